/*
 * Lets a teacher write a new class news post, or edit an existing one, with a title, content, up
 * to five images or videos and a set of target classes, and then save it to the server. When the
 * activity is started with a "noticeinfo" extra, the form is filled in and noticeId is set, so
 * saving goes to the edit endpoint instead of the add endpoint. Media paths are kept in one list
 * that the activity and its grid adapter share; remote entries are http URLs, and local entries
 * are files written at the path in pz after a picker returns. Saving runs as a chain: upFile
 * uploads any local files first, serviceOver takes the returned path string and calls addSave or
 * editSave, and those validate the form through panduan before posting. Every network reply
 * arrives in serviceOver and is dispatched by its action path.
 */
package com.sylanor.phone.activity.yjt;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.OrientationHelper;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.example.mylibrary.ui.PicActivity;
import com.example.wxplay.util.Util;
import com.google.common.reflect.TypeToken;
import com.google.gson.Gson;
import com.hyphenate.easeui.utils.LoaderImage;
import com.hyphenate.easeui.utils.MobileUtil;
import com.hyphenate.easeui.utils.ShareUtils;
import com.hyphenate.easeui.utils.Validate;
import com.lzy.okgo.model.HttpParams;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.sylanor.phone.BaseActivity;
import com.sylanor.phone.R;
import com.sylanor.phone.activity.wkdx.VideoActivity;
import com.sylanor.phone.bo.GetUrlDataBo;
import com.sylanor.phone.bo.InterServer;
import com.sylanor.phone.global.Setting;
import com.sylanor.phone.model.main.TeacherClassNewsListInfo;
import com.sylanor.phone.model.wk.TeacherInClassesInfo;
import com.sylanor.phone.ui.PopupSelectImg;
import com.sylanor.phone.util.ActivityUtils;
import com.sylanor.phone.util.AnimateFirstDisplayListener;
import com.sylanor.phone.util.BitmapUtils;
import com.sylanor.phone.util.CommUtil;
import com.sylanor.phone.util.OpenVerifyStoragePermissions;
import com.sylanor.phone.util.ProgressUtil;

import java.io.File;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/***
 * 新增班级动态
 *
 ***/
public class AddClassDynamics_Activity extends BaseActivity implements InterServer.CSSGetServiceCenter, GetUrlDataBo.CSSGetServiceCenter {
    /**
     * Static reference set in init and used as the Context for permission checks, toasts and
     * bitmap loading.
     */
    public static AddClassDynamics_Activity instance;
    @BindView(R.id.imgvi_back)
    ImageView imgviBack;
    @BindView(R.id.txtvi_header)
    TextView txtviHeader;
    @BindView(R.id.img_selectimg)
    ImageView imgSelectimg;
    @BindView(R.id.img_selectvideo)
    ImageView imgSelectvideo;
    @BindView(R.id.edi_dynamicstitle)
    EditText ediDynamicstitle;
    @BindView(R.id.edi_dynamicscontent)
    EditText ediDynamicscontent;
    @BindView(R.id.gvi_danamics)
    GridView gviDanamics;
    @BindView(R.id.checkbox)
    CheckBox checkbox;
    @BindView(R.id.rcy_class)
    RecyclerView rcyClass;
    @BindView(R.id.but_finish)
    Button butFinish;
    private DisplayImageOptions options;
    private GridAdapter adapter;
    /**
     * Output path of the media being picked; it is set in onClick before the popup opens and read
     * again in onActivityResult, so only one pick can be pending at a time.
     */
    private String pz;
    /**
     * Holds both http URLs and local file paths. setData passes this same list object to
     * GridAdapter, so adds and removes in the grid are seen by fileSize and upFile.
     */
    List<String> imgs = new ArrayList<>();
    int i = 0;
    String type = "1";// 1图片 2视频
    GetUrlDataBo getUrlDataBo;
    TeacherClassNewsListInfo noticeinfo;
    /**
     * An empty string means a new post; a non-empty id sends every save to the edit endpoint.
     */
    String noticeId = "";
    /**
     * Stays null until the class list reply arrives in serviceOver.
     */
    List<TeacherInClassesInfo> noticeclasslist;
    NoticeClassAdapter noticeClassAdapter;
    /**
     * Comma-separated selected class ids ending in a trailing comma, rebuilt by panduan on each
     * save.
     */
    String classids = "";
    /**
     * Comma-terminated run of the remote URLs already kept, built in upFile and read when the
     * upload reply arrives.
     */
    String imgpath = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.addclassdynamics_activity);
        ButterKnife.bind(this);
        options = LoaderImage.initOptions(R.drawable.ic_launcher, R.drawable.ic_launcher, R.drawable.ic_launcher, false, true, 0);
        init();
    }

    /*** 初始化 ***/
    public void init() {
        instance = this;
        noticeinfo = (TeacherClassNewsListInfo) getIntent().getSerializableExtra("noticeinfo");
        if (noticeinfo != null) {
            noticeId = noticeinfo.getId();
            ediDynamicstitle.setText(noticeinfo.getTitle());
            ediDynamicscontent.setText(noticeinfo.getNewsContent());
            if (!Validate.isEmpty(noticeinfo.getPicture())) {
                List list = Arrays.asList(noticeinfo.getPicture().split(","));
                if (list.size() > 0) {
                    imgs = new ArrayList<>(list);
                }
            }
        }
        //初始化数据库
        getUrlDataBo = new GetUrlDataBo(this, "YJYDB.db");
        txtviHeader.setText(R.string.addclassdynamics_title);
        rcyClass.setLayoutManager(new LinearLayoutManager(this));
        // Starts empty and is filled by replaceData once the class list is returned.
        noticeClassAdapter = new NoticeClassAdapter(R.layout.noticeclass_item, new ArrayList<TeacherInClassesInfo>());
        rcyClass.setAdapter(noticeClassAdapter);
        rcyClass.addItemDecoration(new DividerItemDecoration(this, OrientationHelper.VERTICAL));
        // Fires for the lay_noticeclassnum child that convert registers, so tapping a row toggles
        // that class.
        noticeClassAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                TeacherInClassesInfo info = (TeacherInClassesInfo) adapter.getData().get(position);
                // Deselecting any class always clears the select-all box; selecting one checks the
                // box only when every class is now selected.
                if (info.getIsselect()) {
                    info.setIsselect(false);
                    checkbox.setChecked(false);
                } else {
                    info.setIsselect(true);
                    if (getIsAllSelect()) {
                        checkbox.setChecked(true);
                    }
                }
                noticeClassAdapter.notifyDataSetChanged();
            }
        });
        checkbox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Does nothing until the class list has loaded.
                if (noticeclasslist != null && noticeclasslist.size() > 0) {
                    // A CheckBox toggles before its click listener runs, so isChecked already
                    // gives the new state.
                    if (checkbox.isChecked()) {
                        setAllSelected();
                    } else {
                        setAllNoSelected();
                    }
                }
            }
        });
        // Must run after the intent is parsed, because init may replace imgs and the adapter has
        // to hold the final list.
        setData();
        getClassList();
    }

    /*** 判断是否全选 ***/
    public Boolean getIsAllSelect() {
        // Returns true for an empty list, because no item fails the check.
        for (int i = 0; i < noticeclasslist.size(); i++) {
            if (!noticeclasslist.get(i).getIsselect()) {
                return false;
            }
        }
        return true;
    }

    /*** 全选接口 ***/
    public void setAllSelected() {
        for (int i = 0; i < noticeclasslist.size(); i++) {
            noticeclasslist.get(i).setIsselect(true);
        }
        noticeClassAdapter.notifyDataSetChanged();
    }

    /*** 取消全选 ***/
    public void setAllNoSelected() {
        for (int i = 0; i < noticeclasslist.size(); i++) {
            noticeclasslist.get(i).setIsselect(false);
        }
        noticeClassAdapter.notifyDataSetChanged();
    }

    /*** 获取班级列表 ***/
    public void getClassList() {
        InterServer httpServer = new InterServer(this);
        HttpParams params = new HttpParams();
        params.put("accounts", ShareUtils.getString("accounts", ""));
        params.put("schoolId", ShareUtils.getString("schoolId", ""));
        // For a new post this sends an empty string.
        params.put("newsid", noticeId);
        httpServer.OkGoPostMap("/mobile/mobileinterface/getTeacherInClasses.action", params, this);
    }

    /*** 图片赋值 ***/
    public void setData() {
        adapter = new GridAdapter(AddClassDynamics_Activity.this, R.layout.addpic_item, imgs);
        gviDanamics.setAdapter(adapter);
    }

    @OnClick({R.id.imgvi_back, R.id.img_selectimg, R.id.img_selectvideo, R.id.but_finish, 2131296426})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.imgvi_back:// 返回
                onBackPressed();
                break;
            case R.id.img_selectimg:// 选择图片
                if (OpenVerifyStoragePermissions.isPermissions(instance) && fileSize()) {
                    // File name is the account plus "_" plus a timestamp, so each pick gets its
                    // own local file.
                    pz = Setting.IMAGE_PATH + ShareUtils.getString("accounts", "") + "_" + Util.stampToDate() + ".png";
                    Log.d("tag", "==================" + Util.stampToDate());
                    type = "1";
                    toSelecHeadIcon(pz, type);
                }
                break;
            case R.id.img_selectvideo:// 选择视频
                if (OpenVerifyStoragePermissions.isPermissions(instance) && fileSize()) {
                    pz = Setting.VIDEO_PATH + ShareUtils.getString("accounts", "") + "_" + Util.stampToDate() + ".mp4";
                    type = "2";
                    toSelecHeadIcon(pz, type);
                }
                break;
            case R.id.but_finish:// 完成
                // The dialog is hidden later by serviceOver, or by addSave or editSave when
                // validation fails.
                ProgressUtil.show(this, "正在保存请稍后...");
                upFile();
                break;
        }
    }

    /*** 图片视频总数不能大于5 ***/
    public Boolean fileSize() {
        // Blocks a new pick once five entries exist; with 4 entries, size 4 is not greater than 4,
        // so a fifth is still allowed.
        if (imgs.size() > 4) {
            ActivityUtils.showToast(instance, "最多可上传5个文件");
            return false;
        }
        return true;
    }

    /**
     * 选择图片或视频
     *
     * @param mFile 保存路径
     * @param type  1图片 2视频
     */
    private void toSelecHeadIcon(String mFile, String type) {
        PopupSelectImg main = new PopupSelectImg(this, mFile, type);
        main.showAtLocation(findViewById(R.id.lay_adddynamice),
                Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 100);
    }

    @Override
    public void serviceOver(boolean isSuccess, String action, Object result) {
        if (isSuccess) {
            if ("/mobile/mobileinterface/getTeacherInClasses.action".equals(action)) {
                Type type = new TypeToken<List<TeacherInClassesInfo>>() {
                }.getType();
                // The untyped result is serialized back to JSON and then parsed as a typed list of
                // classes.
                noticeclasslist = new Gson().fromJson(interServer.getGson().toJson(result), type);
                noticeClassAdapter.replaceData(noticeclasslist);
            } else if ("/mobile/mobileinterface/upImgFilesResPath.action".equals(action)) {//上传图片
                if ("".equals(noticeId)) {
                    addSave(imgpath + result.toString());
                } else {
                    editSave(imgpath + result.toString());
                }
            } else if ("/mobile/mobileinterface/addSave_ClassNews.action".equals(action)) {//新增班级消息
                ProgressUtil.hide();
                CommUtil.showToast(this, "新增成功");
                onBackPressed();
            } else if ("/mobile/mobileinterface/editSave_ClassNews.action".equals(action)) {//编辑班级消息
                ProgressUtil.hide();
                CommUtil.showToast(this, "修改成功");
                onBackPressed();
            }
        } else {
            // Any failed request hides the progress dialog so it does not stay on screen.
            ProgressUtil.hide();
        }
    }

    public void toVideo(String path, String name, String id) {
        VideoActivity.intentTo(this, path, name, id);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        MobileUtil.hideWindow(this, imgviBack);
        ActivityUtils.hideInputWindow(this);
        // Reports RESULT_OK to the caller whether or not a post was saved.
        setResult(RESULT_OK);
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent photo) {
        super.onActivityResult(requestCode, resultCode, photo);
        Uri uri = null;
        switch (requestCode) {
            case 0:
                Log.d("tag", "uri=" + photo.getData());
                break;
            case 1:// 相册选取
                // Null data means the pick was cancelled, so nothing is added.
                if (photo != null) {
                    uri = photo.getData();
                    Bitmap bmp = null;
                    try {
                        bmp = MobileUtil.getBitmapFormUri(
                                instance, uri);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // Re-encodes the picked image into the file at pz so that the grid and the
                    // upload read a local copy.
                    MobileUtil.saveImage(bmp, pz);
                    adapter.setDataList(pz);
                }
                break;
            case 2:
                break;
            case 4:// 相机拍照
                // The camera writes straight to pz, so the result code is checked rather than the
                // returned data.
                if (resultCode == RESULT_OK) {
                    String fileName = pz;
                    Bitmap bitmap = null;
                    uri = Uri.fromFile(new File(fileName));
                    try {
                        bitmap = MobileUtil.getBitmapFormUri(
                                instance, uri);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    MobileUtil.saveImage(bitmap, pz);
                    adapter.setDataList(pz);
                }
                break;
            case 14:
                if (photo != null) {
                    adapter.setDataList(pz);
                }
                break;
            case 11:
                if (photo != null) {
                    Uri data = photo.getData();
                    // Copies the chosen video into the file at pz before adding that path to the
                    // grid.
                    MobileUtil.saveVideo(instance, data, pz);
                    adapter.setDataList(pz);
                }
                break;
            default:
                break;
        }
    }

    /*** 视频图片内容赋值 ***/
    private class GridAdapter extends BaseAdapter {
        private Context context;
        private List<String> imgs;
        private int res;
        public boolean isInDeleteMode;

        public GridAdapter(Context context, int res, List<String> products) {
            super();
            this.imgs = products;
            Log.d("tag", "图片地址是=============+++++++++++++++++" + products);
            this.context = context;
            this.res = res;
            isInDeleteMode = false;
        }

        /**
         * A null path adds nothing, but the grid is still refreshed.
         */
        public void setDataList(String data) {
            if (data != null) {
                imgs.add(data);
            }
            notifyDataSetChanged();
        }

        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder = null;
            View rowView = convertView;
            // Recycled rows reuse their holder; only new rows are inflated.
            if (convertView == null) {
                holder = new ViewHolder();
                rowView = LayoutInflater.from(context).inflate(res, null);
                holder.imageView = (ImageView) rowView
                        .findViewById(R.id.iv_pic);
                holder.del = (ImageView) rowView.findViewById(R.id.iv_del);
                rowView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            // Each view carries its position so the shared listeners below can read the index
            // back.
            holder.imageView.setTag(position); //图片设标志
            holder.del.setTag(position);
            String path = imgs.get(position);
            // Video entries show a frame thumbnail scaled to 200x200 instead of being decoded as
            // an image.
            if (path.length() > 0 && path.contains(".mp4")) {
                holder.imageView.setImageBitmap(MobileUtil.zoomImg(
                        BitmapUtils.getVideoThumb(path), 200, 200));
            } else {
                Log.d("tag", "图片地址是=============" + path);
                // Remote URLs load through ImageLoader; local paths are decoded straight from disk
                // at 200x200.
                if (path.contains("http://")) {
                    ImageLoader.getInstance().displayImage(path, holder.imageView, options, new AnimateFirstDisplayListener());
                } else {
                    holder.imageView.setImageBitmap(MobileUtil
                            .loadBitmapByPathAndSize(path, 200, 200));
                }
            }

            holder.imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    String path = imgs.get(Integer.parseInt(view.getTag() + ""));
                    Intent intent = new Intent();
                    intent.putExtra("url", path);
                    // Tells PicActivity whether the path is remote ("1") or local ("0").
                    if (path.contains("http:")) {
                        intent.putExtra("type", "1");
                    } else {
                        intent.putExtra("type", "0");
                    }
                    intent.setClass(context, PicActivity.class);
                    context.startActivity(intent);
                }
            });
            holder.del.setOnClickListener(new View.OnClickListener() { //删除图片
                @Override
                public void onClick(View v) {
                    // Removes by the tagged position. Because the list is shared, the entry is
                    // also left out of the next save.
                    imgs.remove(Integer.parseInt(v.getTag() + ""));
                    adapter.notifyDataSetChanged();
                }
            });
            return rowView;
        }

        public void OnClear() {
            imgs.clear();
        }

        public int getCount() {
            return imgs.size();
        }

        public Object getItem(int arg0) {
            return null;
        }

        public long getItemId(int arg0) {
            return 0;
        }
    }

    private static class ViewHolder {
        ImageView imageView, del;
    }

    public class NoticeClassAdapter extends BaseQuickAdapter<TeacherInClassesInfo, BaseViewHolder> {

        public NoticeClassAdapter(int layoutResId, @Nullable List<TeacherInClassesInfo> data) {
            super(layoutResId, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, TeacherInClassesInfo item) {
            helper.setText(R.id.tev_classname, item.getClassName());
            helper.setText(R.id.tev_itemname, item.getCount() + "人");
            // Makes row taps reach the child-click listener set in init.
            helper.addOnClickListener(R.id.lay_noticeclassnum);
            ImageView img = helper.getView(R.id.img_select);
            // Shows the selected or unselected icon from the item's own flag, which the listeners
            // toggle in place.
            if (item.getIsselect()) {
                img.setImageResource(R.drawable.xuanz);
            } else {
                img.setImageResource(R.drawable.weixuanz);
            }
        }
    }

    /*** 上传图片 ***/
    public void upFile() {
        // Set only when at least one local file needs uploading.
        Boolean isupimg = false;
        HttpParams params = new HttpParams();
        // 每次保存时重新拼接已有的网络图片地址
        imgpath = "";
        if (imgs.size() > 0) {
            for (int i = 0; i < imgs.size(); i++) {
                // Entries with "http:" are already on the server and are kept as URLs; every other
                // entry is a local file to upload.
                if (imgs.get(i).contains("http:")) {
                    imgpath += imgs.get(i) + ",";
                } else {
                    File file = new File(imgs.get(i));
                    // Each local file is put under the "image" key of the upload request.
                    params.put("image", file);
                    isupimg = true;
                    Log.d("tag", "图片路径file事=======" + file);
                }
            }
            // When there is an upload, the save continues in serviceOver after the reply;
            // otherwise it saves at once.
            if (isupimg) {//有要上传的图片
                interServer.OkGoPostMap("/mobile/mobileinterface/upImgFilesResPath.action", params, this);
            } else {
                if ("".equals(noticeId)) {
                    addSave(imgpath.substring(0, imgpath.length() - 1));
                } else {
                    editSave(imgpath.substring(0, imgpath.length() - 1));
                }
            }
        } else {
            // With no media, the post is saved with an empty picture value.
            if ("".equals(noticeId)) {
                addSave("");
            } else {
                editSave("");
            }
        }

    }

    /*** 新增班级消息 ***/
    public void addSave(String img) {
        // Validation also builds classids, which the substring below needs to be non-empty.
        if (panduan()) {
            InterServer interSever = new InterServer(this);
            HttpParams params = new HttpParams();
            params.put("accounts", ShareUtils.getString("accounts", ""));
            // Cuts the trailing comma, so "3,7," becomes "3,7"; panduan returns true only when
            // classids is non-empty.
            params.put("classid", classids.substring(0, classids.length() - 1));
            params.put("title", ediDynamicstitle.getText().toString().trim());
            params.put("content", ediDynamicscontent.getText().toString().trim());
            params.put("picture", img);
            // The same intype value is sent by both the add and the edit request.
            params.put("intype", 1);
            interSever.OkGoPostMap("/mobile/mobileinterface/addSave_ClassNews.action", params, this);
        } else {
            ProgressUtil.hide();
        }
    }

    /*** 空判断 ***/
    public Boolean panduan() {
        // 每次判断时重新拼接所选班级
        classids = "";
        // If the class list never loaded, classids stays empty and the "please choose a class"
        // check below rejects the save.
        for (int i = 0; noticeclasslist != null && i < noticeclasslist.size(); i++) {
            TeacherInClassesInfo info = noticeclasslist.get(i);
            if (info.getIsselect()) {
                classids += info.getClassId() + ",";
            }
        }
        // Checks run in order (classes, then title, then content), and only the first failure is
        // shown.
        if ("".equals(classids)) {
            CommUtil.showToast(this, "请选择班级");
            return false;
        } else if ("".equals(ediDynamicstitle.getText().toString().trim())) {
            CommUtil.showToast(this, "标题不能为空");
            return false;
        } else if ("".equals(ediDynamicscontent.getText().toString().trim())) {
            CommUtil.showToast(this, "内容不能为空");
            return false;
        } else {
            return true;
        }
    }

    /*** 编辑班级消息 ***/
    public void editSave(String img) {
        if (panduan()) {
            InterServer interSever = new InterServer(this);
            HttpParams params = new HttpParams();
            // The edit request identifies the post by id and, unlike addSave, sends no account.
            params.put("id", noticeId);
            params.put("classid", classids.substring(0, classids.length() - 1));
            params.put("title", ediDynamicstitle.getText().toString().trim());
            params.put("content", ediDynamicscontent.getText().toString().trim());
            params.put("picture", img);
            params.put("intype", 1);
            interSever.OkGoPostMap("/mobile/mobileinterface/editSave_ClassNews.action", params, this);
        } else {
            ProgressUtil.hide();
        }
    }
}
