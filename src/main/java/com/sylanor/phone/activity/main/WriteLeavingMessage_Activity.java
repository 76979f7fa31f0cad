/*
 * Lets a parent write a message with up to five attached pictures and send it to the server. Each
 * picked image is saved under a numbered path and appended to the shared imgs list. GridAdapter
 * shows it, and upFile uploads it as soon as it arrives. The text is posted separately through
 * setParentNote.action when the send button is pressed. GetUrlDataBo reports both requests back
 * through serviceOver, which leaves the screen only after the message post succeeds.
 */
package com.sylanor.phone.activity.main;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.example.mylibrary.ui.PicActivity;
import com.hyphenate.easeui.utils.MobileUtil;
import com.hyphenate.easeui.utils.ShareUtils;
import com.hyphenate.easeui.widget.EaseExpandGridView;
import com.sylanor.phone.BaseActivity;
import com.sylanor.phone.R;
import com.sylanor.phone.bo.GetUrlDataBo;
import com.sylanor.phone.global.Setting;
import com.sylanor.phone.ui.PopupSelectImg;
import com.sylanor.phone.util.ActivityUtils;
import com.sylanor.phone.util.OpenVerifyStoragePermissions;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 写留言
 */
public class WriteLeavingMessage_Activity extends BaseActivity implements
        GetUrlDataBo.CSSGetServiceCenter {

    @BindView(R.id.gridview)
    EaseExpandGridView gridview;
    private GridAdapter adapter;
    @BindView(R.id.txtvi_header)
    TextView txtviHeader;
    @BindView(R.id.imgvi_back)
    ImageView imgviBack;
    @BindView(R.id.but_liuyan)
    Button butLiuyan;// 留言
    @BindView(R.id.edi_liuyancontent)
    EditText ediLiuyancontent;// 留言输入内容

    GetUrlDataBo getUrlDataBo;

    /**
     * Local paths of attached pictures, in grid order. The add cell stops new picks once it holds
     * five.
     */
    List<String> imgs = new ArrayList<String>();// 路径
    /**
     * Path the next picked image is written to. It is set by toSelecHeadIcon before the picker
     * opens and read back in onActivityResult.
     */
    private String imagePath;// 图片存储路径
    /**
     * Grows on every picker launch and is never reset, so each image gets its own file name.
     */
    int imageCounter = 0;// 标识哪个图片

    File file;
    /**
     * Same object as this. The add cell's listener hands it to the storage permission check.
     */
    WriteLeavingMessage_Activity instance = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.writeleavingmessage_activity);
        ButterKnife.bind(this);
        init();
    }

    public void init() {
        instance = this;
        // The message post and every picture upload go through this one object, each with this
        // activity as the callback.
        getUrlDataBo = new GetUrlDataBo(this, "YJYDB.db");
        txtviHeader.setText(R.string.writeleavingmessage_title);
        // The adapter holds the same imgs list object, so additions in onActivityResult and
        // removals in the grid both show once notifyDataSetChanged runs.
        adapter = new GridAdapter(this, R.layout.addpic_item, imgs);
        gridview.setAdapter(adapter);
    }

    @OnClick({R.id.imgvi_back, R.id.but_liuyan})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.imgvi_back:
                onBackPressed();
                break;
            case R.id.but_liuyan:
                String leave = ediLiuyancontent.getText().toString().trim();
                // Send is refused only when the text is blank and no picture is attached. A count
                // of 1 means the grid holds just the add cell.
                if ("".equals(leave) && adapter.getCount() == 1)
                    ActivityUtils.showToast(this, "留言内容不能为空");
                else {
                    Map<String, String> params = new HashMap<>();
                    params.put("accounts", ShareUtils.getString("accounts", ""));
                    params.put("content", leave);
                    params.put("classid", ShareUtils.getString("classId", ""));
                    // Pictures are not part of this request; each one went up earlier through
                    // upFile.
                    params.put("filetype", "");
                    getUrlDataBo.getServiceCenter2
                            (this, "setParentNote.action", params, this);
                }
                break;
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        MobileUtil.hideWindow(this, imgviBack);
        this.finish();
    }

    private void toSelecHeadIcon() {
        // Example: account "abc" with imageCounter at 2 gives Setting.IMAGE_PATH + "abc_3.png".
        // Case 4 of onActivityResult later reads the image back from this same path.
        imagePath = Setting.IMAGE_PATH + ShareUtils.getString("accounts", "") + "_" + (++imageCounter) + ".png";
        new PopupSelectImg(this, imagePath, "1").showAtLocation(findViewById(R.id.lay_write), android.view.Gravity.BOTTOM | android.view.Gravity.CENTER_HORIZONTAL, 0, 100);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 0:
                if (data != null)
                    Log.d("tag", "uri=" + data.getData());
                break;
            // Request code 1 carries the image as a URI in data. It is decoded, saved to
            // imagePath, shown in the grid and uploaded right away.
            case 1:
                if (data == null) {
                    return;
                }
                Uri uri1 = data.getData();
                Bitmap photo = null;
                try {
                    photo = MobileUtil.getBitmapFormUri(this, uri1);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                MobileUtil.saveImage(photo, imagePath);
                imgs.add(imagePath);
                adapter.notifyDataSetChanged();
                file = new File(imagePath);
                upFile(file);
                break;
            case 2:
                break;
            // Request code 4 brings no URI. Only on RESULT_OK is the image read from imagePath
            // itself, saved again at the same path, added and uploaded.
            case 4:
                if (resultCode == RESULT_OK) {
                    String path = imagePath;
                    Uri uri = Uri.fromFile(new File(path));

                    Bitmap bm = null;
                    try {
                        bm = MobileUtil.getBitmapFormUri(this, uri);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    MobileUtil.saveImage(bm, imagePath);
                    imgs.add(imagePath);
                    adapter.notifyDataSetChanged();
                    file = new File(imagePath);
                    upFile(file);
                }
                break;

            default:
                break;
        }
    }

    /**
     * Uploads one file with an empty parameter map. The result comes back to serviceOver under the
     * name upFile.action.
     */
    public void upFile(File file) {
        Map<String, String> param = new HashMap<>();
        List<File> files = new ArrayList<>();
        files.add(file);
        getUrlDataBo.getServiceCenterFile(this, "upFile.action", param, files, this);
    }

    @Override
    public void serviceOver(boolean b_serOver, String methedName, Object object) {
        // Unsuccessful calls end here with nothing shown. An upFile.action result needs no action,
        // and only a successful message post shows a toast and leaves the screen.
        if (b_serOver) {
            switch (methedName) {
                case "upFile.action": {
                }
                break;
                case "setParentNote.action": {
                    ActivityUtils.showToast(this, "留言成功");
                    WriteLeavingMessage_Activity.this.onBackPressed();
                }
                break;
                default:
                    break;
            }
        }
        return;
    }

    /**
     * 图片gridview适配器
     */
    private class GridAdapter extends BaseAdapter {

        private Context context;
        private int res;
        public boolean isInDeleteMode;
        private List<String> imgs;

        public GridAdapter(Context context, int res, List<String> imgs) {
            this.imgs = imgs;
            this.context = context;
            this.res = res;
            isInDeleteMode = false;
        }

        @Override
        public int getCount() {
            // One more than the number of pictures. With two pictures the count is 3: positions 0
            // and 1 show images and position 2 is the add cell.
            return imgs.size() + 1;
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(final int position, View v, ViewGroup parent) {
            final ViewHolder vh;
            if (v == null) {
                vh = new ViewHolder();
                v = LayoutInflater.from(context).inflate(res, null);
                vh.imageView = (ImageView) v.findViewById(R.id.iv_pic);
                vh.del = (ImageView) v.findViewById(R.id.iv_del);

                v.setTag(vh);
            } else {
                vh = (ViewHolder) v.getTag();
            }
            // Tags are reset on every call because a recycled row may have held another position.
            // The click listeners read the index back from these tags.
            vh.imageView.setTag(position);
            vh.del.setTag(position);

            if (position == getCount() - 1) {
                vh.del.setVisibility(View.GONE);

                vh.imageView.setBackgroundColor(getResources().getColor(R.color.jiapicbag));
                vh.imageView.setImageResource(R.drawable.jia_bj);
                vh.imageView.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View arg0) {
                        // With five pictures attached (size 5 > 4), the add cell only shows a
                        // toast, so at most five can be picked.
                        if (imgs.size() > 4) {
                            ActivityUtils.showToast(WriteLeavingMessage_Activity.this, "最多可上传5张图片");
                        } else {
                            // The picker opens only if the storage permission check passes.
                            if (OpenVerifyStoragePermissions.isPermissions(instance)) {
                                toSelecHeadIcon();
                            }

                        }
                    }
                });
            } else {
                vh.del.setVisibility(View.VISIBLE);
                // Decodes the picture from its saved path at 200 by 200.
                vh.imageView.setImageBitmap(MobileUtil.loadBitmapByPathAndSize(imgs.get(position), 200, 200));
                vh.imageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent intent = new Intent();
                        // Opens the full picture by passing its path as the url extra.
                        intent.putExtra("url", imgs.get(Integer.parseInt(view.getTag() + "")));
                        intent.putExtra("type", "0");
                        intent.setClass(context, PicActivity.class);
                        context.startActivity(intent);
                    }
                });

                vh.del.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Removes by index, so the grid is refreshed straight away to bring the
                        // later rows' tags back in line with the list.
                        imgs.remove(Integer.parseInt(view.getTag() + ""));
                        adapter.notifyDataSetChanged();
                    }
                });
            }
            return v;
        }

        /**
         * Empties the same list the activity holds.
         */
        public void OnClear() {
            imgs.clear();
        }
    }

    private static class ViewHolder {
        ImageView imageView;
        ImageView del;
    }
}
