/*
 * Shows the signed-in user's profile, lets them replace the avatar, and lets them edit the
 * personal signature. initDatas reads the stored profile values from ShareUtils and builds one
 * list row per title for the user type. It also reloads the avatar from the server. The avatar
 * flow runs through onActivityResult: a picked or captured image is cropped by the system crop
 * activity into the pz or pto file, rounded, shown, then passed to userUpPerImg. A signature edit
 * result saves the text, rebuilds the list and broadcasts the new value. initDatas must run before
 * initEvents, because initEvents uses the adapter that initDatas creates.
 */
package com.sylanor.phone.activity.my;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.hyphenate.easeui.utils.FileUtil;
import com.hyphenate.easeui.utils.ImageAbsolute;
import com.hyphenate.easeui.utils.LoaderImage;
import com.hyphenate.easeui.utils.MobileUtil;
import com.hyphenate.easeui.utils.ShareUtils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.sylanor.phone.BaseActivity;
import com.sylanor.phone.R;
import com.sylanor.phone.activity.EditDataActivity;
import com.sylanor.phone.adapter.my.InformationAdapter;
import com.sylanor.phone.bo.FriendsRelatedBo;
import com.sylanor.phone.global.Api;
import com.sylanor.phone.global.Setting;
import com.sylanor.phone.model.my.InformationInfo;
import com.sylanor.phone.ui.PopupSelectImg;
import com.sylanor.phone.util.ActivityUtils;
import com.sylanor.phone.util.AnimateFirstDisplayListener;
import com.sylanor.phone.util.BitmapUtils;
import com.sylanor.phone.util.SelectPictureUtils;
import com.sylanor.phone.util.annotation.InjectView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class InformationActivity extends BaseActivity implements View.OnClickListener, InformationAdapter.OnSignClick, FriendsRelatedBo.CSSUserUploadPhoto {
    @InjectView(id = R.id.imgvi_back, click = "onClick")
    private ImageView back;

    @InjectView(id = R.id.txtvi_header)
    private TextView mHeader;

    @InjectView(id = R.id.img_my_information_icon)
    private ImageView mHeadIcon;

    @InjectView(id = R.id.lv_my_information)
    private ListView mListView;

    @InjectView(id = R.id.img_my_information_selecticon, click = "onClick")
    private ImageView img_selecticon;

    private InformationAdapter mAdapter;
    private List<InformationInfo> mDatas;
    List<String> titles;
    /**
     * Profile values in a fixed order: name, account, phone, signature, class, school; row i pairs
     * titles.get(i) with des[i].
     */
    String[] des;
    /**
     * Image file read and written by the crop requests started in branches 4 and 5; branch 7 loads
     * the cropped result from here.
     */
    private String pz = Setting.IMAGE_PATH + "pernewpz.png";
    /**
     * Image file for the other avatar paths: cutImage crops into it, and branches 2, 3 and 5 save
     * the rounded bitmap over it before uploading.
     */
    private String pto = Setting.IMAGE_PATH + "pernewpto.png";

    String username;
    String accounts;
    String phonenumber;
    String signature;
    String classname;
    String schoolname;

    private DisplayImageOptions option;
    private static final int PHOTO_REQUEST_CUT = 40;
    private String base;
    /**
     * File handed to the upload in userUpPerImg; every branch that uploads sets it first, either
     * directly or before starting the crop whose result triggers the upload.
     */
    File file;
    FriendsRelatedBo friendsRelatedBo;



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.my_information_activity);
        getIntent().getExtras();
        mHeader.setText(ActivityUtils.getString(InformationActivity.this, R.string.my_information_title));
        // Display options that use the R.drawable.mr image for the loading, empty and failed
        // states of the avatar.
        option = LoaderImage.initOptions(R.drawable.mr, R.drawable.mr, R.drawable.mr, false, true, 0);
        // Order matters: initDatas creates mAdapter, and initEvents dereferences it.
        initDatas();
        initEvents();
    }



    private void initEvents() {
        mAdapter.setOnSignClick(this);
        // Business object that performs the avatar upload and reports back through
        // overUserUploadPhoto; it is created with the "YJYDB.db" name.
        friendsRelatedBo = new FriendsRelatedBo(InformationActivity.this, "YJYDB.db");


    }

    /**
     * Called on creation and again after each signature edit, so it recreates the row list and the
     * adapter every time rather than mutating the existing ones.
     */
    private void initDatas() {
        // The avatar URL depends only on the account, so clearing both caches forces a fresh
        // download after an upload instead of a stale cached image.
        ImageLoader.getInstance().clearMemoryCache();
        ImageLoader.getInstance().clearDiskCache();
        // URL is Api.USERICON plus the account plus ".jpg"; for account "1001" it ends in
        // "1001.jpg".
        ImageLoader.getInstance().displayImage(Api.USERICON + ShareUtils.getString("accounts", "") + ".jpg",
                mHeadIcon, option, new AnimateFirstDisplayListener());

        username = ShareUtils.getString("userName", "");
        accounts = ShareUtils.getString("accounts", "");
        phonenumber = ShareUtils.getString("phoneNumber", "");
        signature = ShareUtils.getString("signature", "");
        classname = ShareUtils.getString("className", "");
        schoolname = ShareUtils.getString("schoolName", "");

        mDatas = new ArrayList<InformationInfo>();

        // User type "9", "10" and "12" each select a different title array; the number of titles
        // sets how many of the six des values are shown.
        if (("9").equals(Setting.usertype)) {
            titles = ActivityUtils.getArrays(this, R.array.teacher_informations);
        } else if (("10").equals(Setting.usertype)) {
            titles = ActivityUtils.getArrays(this, R.array.student_informations);
        } else if (("12").equals(Setting.usertype)) {
            titles = ActivityUtils.getArrays(this, R.array.parent_informations);
        }
        // Built after the stored values are reread, so a signature saved just before this call
        // appears in the rebuilt rows.
        des = new String[]{username, accounts, phonenumber, signature, classname, schoolname};
        for (int i = 0; i < titles.size(); i++) {
            InformationInfo informationInfo = new InformationInfo(titles.get(i), des[i]);
            mDatas.add(informationInfo);
        }
        // The new adapter replaces the list's previous one; its sign-click callback is wired here
        // as well as in initEvents.
        mAdapter = new InformationAdapter(InformationActivity.this, mDatas);
        mAdapter.setOnSignClick(this);
        mListView.setAdapter(mAdapter);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.imgvi_back:
                onBackPressed();
                break;
            case R.id.img_my_information_selecticon:
                toSelecHeadIcon();
                break;
            default:
                break;
        }
    }

    /**
     * Closes the screen after hiding the soft keyboard anchored on the back view, and reports
     * RESULT_OK to the caller.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        MobileUtil.hideWindow(InformationActivity.this, back);
        setResult(RESULT_OK);
        finish();
    }

    /**
     * Opens the image-source popup anchored to the bottom centre of the layout, 100 px up, passing
     * pz as the target path.
     */
    private void toSelecHeadIcon() {
        PopupSelectImg popupSelectImg = new PopupSelectImg(InformationActivity.this, pz, "1");
        popupSelectImg.showAtLocation(findViewById(R.id.llayout_information), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 100);
    }

    /**
     * Opens the signature editor with the current text and a 50-character limit; its result
     * returns under request code 22.
     */
    @Override
    public void onSignPopShow(View v, String mSign) {
        Bundle bundle = new Bundle();
        bundle.putString("title", "个人签名");
        bundle.putString("content", mSign);
        bundle.putString("type", "4");
        bundle.putInt("maxlength", 50);
        ActivityUtils.jump(InformationActivity.this, EditDataActivity.class, 22, bundle);
    }

    /**
     * Dispatches on request code; branches 2, 3, 5 and 7 end by showing the rounded avatar and
     * uploading it, and branches 22 and 130 update the signature.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        String path = "";
        Uri uri = null;
        Uri newUri = null;
        Intent intent;
        Bitmap photo;
        switch (requestCode) {
            // Result 0 forwards the returned uri to cropPicture1, using it as both source and
            // destination.
            case 0:
                if (data != null) {
                    uri = data.getData();
                    Log.d("tag", "uri=" + uri);
                    SelectPictureUtils.getInstance().cropPicture1(this, uri, uri);
                }
                break;
            // Result 4 crops the image already stored at pz into a 128×128 square PNG written back
            // to pz; the crop result arrives as request 7.
            case 4:
                if (resultCode == RESULT_OK) {
                    path = pz;
                    file = new File(path);
                    Intent cropIntent = new Intent("com.android.camera.action.CROP");
                    Log.d("tag", "系统版本号是===========" + android.os.Build.VERSION.SDK_INT);
                    // On API 24 and up, a file uri cannot be shared with another app, so the
                    // source is offered through the FileProvider authority with read and write
                    // grants.
                    if (Build.VERSION.SDK_INT >= 24) {//大于7.0
                        cropIntent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                        newUri = FileProvider.getUriForFile(getApplicationContext(), "com.sylanor.phone.fileProvider", new File(path));
                        Uri imgUri = Uri.fromFile(new File(path));
                        grantUriPermission(getPackageName(), newUri, Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                        cropIntent.setDataAndType(newUri, "image/*");
                        cropIntent.putExtra(MediaStore.EXTRA_OUTPUT, imgUri);
                    } else if (Build.VERSION.SDK_INT >= 23) {
                        String imagePath = ImageAbsolute.getImageAbsolutePath(InformationActivity.this, Uri.fromFile(new File(path)));
                        cropIntent.setDataAndType(Uri.fromFile(new File(imagePath)),
                                "image/*");
                        cropIntent.putExtra(android.provider.MediaStore.EXTRA_OUTPUT,
                                Uri.fromFile(new File(path)));
                    } else if (Build.VERSION.SDK_INT < 23) {
                        cropIntent.setDataAndType(Uri.fromFile(new File(path)), "image/*");
                        cropIntent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(path)));
                    }
                    cropIntent.putExtra("crop", "true");
                    cropIntent.putExtra("aspectX", 1); // 宽高比例
                    cropIntent.putExtra("aspectY", 1);
                    cropIntent.putExtra("outputX", 128);
                    cropIntent.putExtra("outputY", 128);
                    // With return-data false the crop writes to EXTRA_OUTPUT instead of returning
                    // a bitmap, so branch 7 must reload pz from disk.
                    cropIntent.putExtra("return-data", false);
                    cropIntent.putExtra("outputFormat",
                            Bitmap.CompressFormat.PNG.toString());
                    cropIntent.putExtra("noFaceDetection", false);
                    cropIntent.putExtra("scale", true);

                    startActivityForResult(cropIntent, 7);
                }
                break;
            // Result 1 turns the picked uri into a file path. Uris containing "/document/image" go
            // through FileUtil.getPath1; any other uri goes through SelectPictureUtils.getPath.
            case 1:
                if (data != null) {
                    if (data == null) {
                        break;
                    }
                    uri = data.getData();
                    Log.d("tag", "uri=+++++++++" + uri);
                    if (uri.toString().contains("/document/image")) {
                        path = FileUtil.getPath1(this, uri);
                    } else {
                        path = SelectPictureUtils.getInstance().getPath(this, uri);
                    }
                    newUri = Uri.fromFile(new File(path));
                    // API 24 and up crop from a FileProvider uri into newUri; API 22 and 23 crop
                    // from a plain file uri; older versions use cutImage instead.
                    if (Build.VERSION.SDK_INT >= 24) {//大于7.0
                        Log.d("tag", "11111111111111111");
                        uri = FileProvider.getUriForFile(getApplicationContext(), "com.sylanor.phone.fileProvider", new File(path));
                        grantUriPermission(getPackageName(), uri, Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                        SelectPictureUtils.getInstance().cropPicture1(this, uri, newUri);
                    } else if (Build.VERSION.SDK_INT >= 22) {
                        Log.d("tag", "================" + path);
                        SelectPictureUtils.getInstance().cropPicture1(this, Uri.fromFile(new File(path)), newUri);
                    } else {
                        Log.d("tag", "2222222222222222");
                        cutImage(uri);
                    }
                }
                break;
            // Result 3 follows cutImage's crop: it decodes pto, rounds its corners with radius
            // 150, saves it back to pto, then shows and uploads it.
            case 3:
                if (data != null) {
                    photo = null;
                    try {
                        photo = BitmapFactory.decodeFile(pto);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    photo = BitmapUtils.getRoundedCornerBitmap(photo, 150f);
                    MobileUtil.saveImage(photo, pto);
                    if (photo != null) {
                        mHeadIcon.setImageBitmap(photo);
                        file = new File(pto);
                        userUpPerImg();
                    }
                }
                break;
            // Result 2 takes the bitmap from the "data" extra; it is rounded, saved to pto, shown
            // and uploaded like branch 3.
            case 2:
                if (data != null) {
                    photo = data.getParcelableExtra("data");
                    photo = BitmapUtils.getRoundedCornerBitmap(photo, 150f);
                    MobileUtil.saveImage(photo, pto);
                    if (photo != null) {
                        mHeadIcon.setImageBitmap(photo);
                        file = new File(pto);
                        userUpPerImg();
                    }
                }

                break;
            // Result 5 uses the "data" bitmap when one is returned; otherwise it starts an 80×80
            // crop that writes to pz and returns as request 7.
            case 5:
                if (resultCode == RESULT_OK && data != null) {
                    photo = data.getParcelableExtra("data");
                    photo = BitmapUtils.getRoundedCornerBitmap(photo, 150f);
                    MobileUtil.saveImage(photo, pto);
                    if (photo != null) {
                        mHeadIcon.setImageBitmap(photo);
                        file = new File(pto);
                        userUpPerImg();
                    } else {
                        path = pz;
                        file = new File(path);
                        uri = Uri.fromFile(new File(path));
                        Uri dataUri = data.getData();
                        intent = new Intent("com.android.camera.action.CROP");
                        if (Build.VERSION.SDK_INT >= 24) {//大于7.0
                            intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                            Uri newUris = FileProvider.getUriForFile(getApplicationContext(), "com.sylanor.phone.fileProvider", new File(path));
                            grantUriPermission(getPackageName(), newUris, Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                            intent.setDataAndType(newUris, "image/*");
                        } else if (Build.VERSION.SDK_INT >= 19) {
                            String path1 = ImageAbsolute.getImageAbsolutePath(
                                    InformationActivity.this, dataUri);
                            intent.setDataAndType(Uri.fromFile(new File(path1)),
                                    "image/*");
                        } else {
                            intent.setDataAndType(dataUri, "image/*");
                        }
                        intent.putExtra("crop", "true");
                        intent.putExtra("outputX", 80); // outputX,outputY 是剪裁图片的宽高
                        intent.putExtra("outputY", 80);
                        intent.putExtra("output", uri);
                        intent.putExtra("return-data", false);
                        intent.putExtra("outputFormat",
                                Bitmap.CompressFormat.PNG.toString());
                        intent.putExtra("noFaceDetection", false);
                        startActivityForResult(intent, 7);

                    }
                }

                break;
            // Result 7 means a crop has written pz, so it loads that file, rounds it with radius
            // 150, shows it and uploads the file set before the crop started.
            case 7:
                if (resultCode == RESULT_OK) {
                    mHeadIcon.setImageBitmap(BitmapUtils.getRoundedCornerBitmap(MobileUtil.loadBitmapByPath(pz), 150f));
                    userUpPerImg();
                }
                break;
            // Result 130 stores the returned signature and rebuilds the rows; OnClear runs on the
            // old adapter before initDatas swaps in a new one.
            case 130:
                if (data != null) {
                    String content = data.getStringExtra("content");

                    ShareUtils.putString("signature", content);
                    mAdapter.OnClear();
                    initDatas();
                    mAdapter.notifyDataSetChanged();


                }
                break;
            // Result 22 is the editor started by onSignPopShow; besides rebuilding the rows, it
            // broadcasts the new signature under the "signature" action.
            case 22:
                if (data != null) {
                    String content = data.getStringExtra("content");

                    ShareUtils.putString("signature", content);
                    mAdapter.OnClear();
                    initDatas();
                    mAdapter.notifyDataSetChanged();
                    Intent sign = new Intent();
                    sign.setAction("signature");
                    sign.putExtra("signature", content);
                    sendBroadcast(sign);

                }
                break;


            default:
                break;
        }
    }

    /**
     * Starts a square 300×300 crop of the given uri into pto, with face detection off; the result
     * returns as request 3.
     */
    private void cutImage(Uri uri) {
        if (uri == null) {
            return;
        }
        Intent intent;
        File tempFile = null;
        try {
            tempFile = new File(pto);
            Uri tempUri = Uri.fromFile(tempFile);
            intent = new Intent("com.android.camera.action.CROP");
            intent.setDataAndType(uri, "image/*");
            intent.putExtra("crop", "true");
            intent.putExtra("aspectX", 1);
            intent.putExtra("aspectY", 1);
            intent.putExtra("outputX", 300); // outputX,outputY 是剪裁图片的宽高
            intent.putExtra("outputY", 300);
            intent.putExtra("return-data", false);
            intent.putExtra(MediaStore.EXTRA_OUTPUT, tempUri);
            intent.putExtra("scale", true);
            intent.putExtra("scaleUpIfNeeded", true);
            intent.putExtra("noFaceDetection", true); //no face detection
            startActivityForResult(intent, 3);
        } catch (ActivityNotFoundException notFound) {
            if (tempFile != null && tempFile.exists()) {
                tempFile.delete();
            }
        }

    }

    /**
     * Uploads whatever file currently points to; callers must set it first.
     */
    public void userUpPerImg() {
        friendsRelatedBo.userUploadPhoto(InformationActivity.this, file, this);

    }

    /**
     * Broadcasts the "icon" action once the upload finishes, whatever isCollect reports.
     */
    @Override
    public void overUserUploadPhoto(boolean isCollect) {
        Intent intent = new Intent();
        intent.setAction("icon");
        sendBroadcast(intent);

    }
}
