/*
 * Runs the screen where a teacher builds a homework item: pictures come from the camera or the
 * gallery, go through ShotActivity (request 10), and are uploaded through TeacherTaskBo. The
 * upload result reloads the WebView with the returned content. Question cards come back from
 * AddTaskTypeActivity (request 150) and are drawn into the list by the adapter. The next button
 * checks every answer, saves the card through TeacherArrangementTaskBo, and on success opens
 * TaskSelect_SendClass. The pieces share the current local image path pz, its counter i and the
 * taskContext flag, which gates adding questions.
 */
package com.sylanor.phone.activity.yzy;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.util.Log;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.example.mylibrary.util.WebViewSetting;
import com.hyphenate.easeui.utils.MobileUtil;
import com.hyphenate.easeui.utils.ShareUtils;
import com.hyphenate.easeui.utils.Validate;
import com.sylanor.phone.BaseActivity;
import com.sylanor.phone.R;
import com.sylanor.phone.adapter.yzy.Edittaskactivity_Taskdtk_Adapter;
import com.sylanor.phone.bo.TeacherArrangementTaskBo;
import com.sylanor.phone.bo.TeacherEditTaskDB;
import com.sylanor.phone.bo.TeacherTaskBo;
import com.sylanor.phone.global.Setting;
import com.sylanor.phone.model.yzy.AddTopicInfo;
import com.sylanor.phone.model.yzy.HwhqListInfo;
import com.sylanor.phone.util.ActivityUtils;
import com.sylanor.phone.util.CommUtil;
import com.sylanor.phone.util.JsonUtil;
import com.sylanor.phone.util.SelectPictureUtils;
import com.sylanor.phone.util.ToastManager;
import com.sylanor.phone.util.annotation.InjectView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * class describe：布置作业主界面
 */
public class EditTaskActivity extends BaseActivity implements View.OnClickListener,
        TeacherTaskBo.CSSUpImgFile, TeacherArrangementTaskBo.CSSDelQuestion, Edittaskactivity_Taskdtk_Adapter.CSSDel, TeacherArrangementTaskBo.CSSSaveOrUpdCard, TeacherTaskBo.CSSDelUpImgFile {
    //-----------------------------------------------------------------------------------------------------------
    //  1.1 private variable(私有变量)
    //-----------------------------------------------------------------------------------------------------------
    @InjectView(id = R.id.abpl_list)
    private LinearLayout list;
    @InjectView(id = R.id.imgvi_back, click = "onClick")
    private ImageView back;
    @InjectView(id = R.id.img_camera, click = "onClick")
    private TextView camera;
    @InjectView(id = R.id.img_addimg, click = "onClick")
    private TextView addimg;
    @InjectView(id = R.id.lilay_type, click = "onClick")
    private LinearLayout lilaytype;
    @InjectView(id = R.id.img_type)
    private ImageView imgtype;
    @InjectView(id = R.id.lilay_add, click = "onClick")
    private LinearLayout add_task;
    @InjectView(id = R.id.but_edittask_next, click = "onClick")
    private Button next;
    @InjectView(id = R.id.txtvi_header)
    private TextView header;
    @InjectView(id = R.id.relay_question)
    private RelativeLayout question;
    @InjectView(id = R.id.scvi_an)
    private ScrollView answer;
    @InjectView(id = R.id.web_content)
    private WebView webView;
    @InjectView(id = R.id.but_del, click = "onClick")
    private Button butdel;
    @InjectView(id = R.id.del_ly, click = "onClick")
    private LinearLayout delllay;
    @BindView(R.id.dark_bag)
    LinearLayout darkBag;
    @BindView(R.id.hint_tev)
    TextView hintTev;
    @BindView(R.id.white_bag)
    LinearLayout whiteBag;
    @BindView(R.id.flay)
    FrameLayout flay;
    /**
     * Replaced as a whole by the list returned from AddTaskTypeActivity under request 150.
     */
    List<AddTopicInfo> listinfo = new ArrayList<>();
    String hwid, name;
    AddTopicInfo addTopicInfo;
    /***
     * 图片地址
     */
    private String pz = Setting.IMAGE_PATH
            + "grouppz.png";
    /**
     * Image that request 10 or 2 hands to upImg; it keeps its old value when a branch does not
     * reassign it.
     */
    File file;
    /**
     * Stays false until an upload or delete callback runs, so the add-question button only shows a
     * toast before any content exists.
     */
    Boolean taskContext = false;
    Bundle bundle;

    /* 本地缓存目录*/
    private static final String APP_CACAHE_DIRNAME = "/webcache";
    TeacherEditTaskDB teacherEditTaskDB;
    Edittaskactivity_Taskdtk_Adapter mAdapter;
    /**
     * Static handle to the latest instance, set in initView.
     */
    public static EditTaskActivity instance;
    /**
     * True while the question pane is shown (right1 icon) and false while the answer pane is
     * shown; lilay_type flips it.
     */
    Boolean isBoolean = true;
    /**
     * i is the numeric suffix of the image file name and grows after each successful upload; num
     * holds the guide-open counter.
     */
    int i = 0, num;
    TeacherTaskBo teacherTaskBo;
    TeacherArrangementTaskBo teacherArrangementTaskBo;
    /**
     * Last path segment of the image that was last long-pressed in the WebView; but_del sends it
     * for deletion.
     */
    String delfilename;

    //-----------------------------------------------------------------------------------------------------------
    //  1.2 activity init(activity初始化)
    //-----------------------------------------------------------------------------------------------------------
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.edittask_activity);
        ButterKnife.bind(this);
        // The counter is incremented on every creation and read back in initView. On a first open,
        // 0 is stored as 1, so the guide shows with num = 1.
        num = ShareUtils.getInt("GUIDENUM", 0);
        ShareUtils.putInt("GUIDENUM", num + 1);
        initView();
        // Starts the WebView with empty content until an upload returns real content.
        loadwebview("");
    }

    //-----------------------------------------------------------------------------------------------------------
    //  1.3 init controls(初始化页面)
    //-----------------------------------------------------------------------------------------------------------

    //初始化页面
    public void initView() {
        num = ShareUtils.getInt("GUIDENUM", 0);
        // The guide overlay shows while the stored counter is 1, 2 or 3, which is the first three
        // opens. From the fourth open on, num is 4 and only the dark layer is hidden.
        if (num < 4) {
            whiteBag.setVisibility(View.VISIBLE);
            darkBag.setVisibility(View.VISIBLE);
            hintTev.setVisibility(View.VISIBLE);
        } else {
            darkBag.setVisibility(View.GONE);

        }
        instance = this;
        // 创建数据库，删除语音列表
        teacherEditTaskDB = new TeacherEditTaskDB(EditTaskActivity.this, "YJYDB.db");
        // Clears the voice list in the local database each time the screen opens.
        teacherEditTaskDB.delSvrlist();
        // Expects the launching intent to carry extras holding "name" and "hwid".
        bundle = getIntent().getExtras();
        name = bundle.getString("name");
        hwid = bundle.getString("hwid");
        teacherTaskBo = new TeacherTaskBo(EditTaskActivity.this, "YJYDB.db");
        //默认进去为题目书写模式
        imgtype.setBackgroundResource(R.drawable.right1);
        teacherArrangementTaskBo = new TeacherArrangementTaskBo(EditTaskActivity.this, "YJYDB.db");
        // The path is built from the account, hwid and i. For example, account "t1", hwid "42" and
        // i 0 give "t1_42_0.png" under IMAGE_PATH; the camera writes here and the crop result is
        // read from here.
        pz = Setting.IMAGE_PATH
                + ShareUtils.getString("accounts", "")
                + "_" + hwid + "_" + i +
                ".png";
        header.setText(name);
        // On creation the list has no cards, so next stays hidden until request 150 or the delete
        // callback supplies some.
        if (list.getChildCount() == 0) {
            next.setVisibility(View.GONE);
        }
    }

    /**
     * Hides the three guide views; camera, gallery and the type toggle each call it.
     */
    public void closeHlnt() {
        whiteBag.setVisibility(View.GONE);
        darkBag.setVisibility(View.GONE);
        hintTev.setVisibility(View.GONE);
    }

    //-----------------------------------------------------------------------------------------------------------
    //  1.4 on clicks(点击事件)
    //-----------------------------------------------------------------------------------------------------------

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.imgvi_back:
                onBackPressed();
                break;
            case R.id.img_camera:
                closeHlnt();
                Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                if (Build.VERSION.SDK_INT >= 24) {
                    //通过FileProvider创建一个content类型的Uri
                    intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    Uri uri = FileProvider.getUriForFile(EditTaskActivity.this, "com.sylanor.phone.fileProvider", new File(pz));
                    grantUriPermission(getPackageName(), uri, Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
                } else {
                    intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(pz)));
                }
                intent.putExtra("outputFormat", "PNG");
                // The camera writes straight into pz, and the result arrives as request 4.
                startActivityForResult(intent, 4);
                break;
            case R.id.img_addimg:
                closeHlnt();
                SelectPictureUtils.getInstance().selectPicture(EditTaskActivity.this, "1");
                break;
            case R.id.lilay_add:
                // Questions may be added only after an image upload or delete has produced
                // content.
                if (taskContext) {
        /*动态扩展 添加题目界面*/
                    Bundle bundle = new Bundle();
                    bundle.putString("hwid", hwid);
                    // Cards come back to onActivityResult under request 150.
                    ActivityUtils.jump(EditTaskActivity.this, AddTaskTypeActivity.class, 150, bundle);
                } else {
                    ToastManager.instance().show(EditTaskActivity.this, ActivityUtils.getString(EditTaskActivity.this, R.string.yzy_addtaskcontext));
                }
                break;
            case R.id.lilay_type:
                closeHlnt();
                if (isBoolean) {
                    imgtype.setBackgroundResource(R.drawable.left1);
                    answer.setVisibility(View.VISIBLE);
                    question.setVisibility(View.GONE);
                    isBoolean = false;
                } else {
                    imgtype.setBackgroundResource(R.drawable.right1);
                    answer.setVisibility(View.GONE);
                    question.setVisibility(View.VISIBLE);
                    isBoolean = true;
                }
                break;
            case R.id.but_edittask_next:
                // 每道题都需有答案或图片才能提交
                List<AddTopicInfo> listInfo = mAdapter.getData();
                Boolean answerBol = true;
                for (int i = 0; i < listInfo.size(); i++) {
                    List<HwhqListInfo> listhwhq = listInfo.get(i).getHwhqList();
                    for (int j = 0; j < listhwhq.size(); j++) {
                        // One entry with neither answer text nor a file path, in any card, fails
                        // the whole check; the loops keep running but cannot set the flag back to
                        // true.
                        if (Validate.isEmpty(listhwhq.get(j).getAnswer()) &&
                                Validate.isEmpty(listhwhq.get(j).getFilePath())) {
                            answerBol = false;
                        }
                    }
                }
                if (answerBol) {
                    // Sends the full card list as JSON; the result comes back through
                    // over(boolean).
                    teacherArrangementTaskBo.saveOrUpdCard(EditTaskActivity.this, hwid,
                            JsonUtil.createJsonString(listInfo), this);
                } else {
                    CommUtil.showToast(EditTaskActivity.this, "答案还未布置");
                }
                break;
            case R.id.but_del:
                // delfilename is set by the WebView long-press handler; delUpImg ignores null.
                delUpImg(delfilename);
                break;
            case R.id.del_ly:
                delllay.setVisibility(View.GONE);
                break;
            default:
                break;
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // 界面关闭时调用，隐藏键盘
        MobileUtil.hideWindow(EditTaskActivity.this, back);
        finish();
    }

    //-----------------------------------------------------------------------------------------------------------
    //  1.5 on activity result(activity返回数据接收)
    //-----------------------------------------------------------------------------------------------------------
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // Request codes handled here: 1 and 0 are gallery picks, 4 is the camera, 10 is the return
        // from ShotActivity, 2 is crop data and 150 is the card list.
        switch (requestCode) {
            case 1: {//相册
                // Decodes the picked image scaled to fit 720x1280, overwrites pz with it, then
                // opens ShotActivity on that path under request 10.
                if (intent != null) {
                    Uri uri = intent.getData();
                    Log.d("tag", "uri=" + uri);
                    String path = SelectPictureUtils.getInstance().getPath(this, uri);
                    Bitmap bitmap = MobileUtil.readBitmapAutoSize(path, 720, 1280);
                    MobileUtil.saveImage(bitmap, pz);
                    Bundle bundle = new Bundle();
                    bundle.putString("imgpath", pz);
                    ActivityUtils.jump(EditTaskActivity.this, ShotActivity.class, 10, bundle);
                }
                break;
            }
            case 4://相机
                // A cancelled capture stops here, so no crop screen opens.
                if (resultCode != RESULT_OK) {
                    break;
                }
                String filePath = pz;
                Bitmap bitmap2 = MobileUtil.readBitmapAutoSize(filePath, 720, 1280);
                // On Samsung devices the captured bitmap is turned 90 degrees before it is saved
                // back to pz.
                if ("samsung".equals(MobileUtil.getBrand())) {
                    bitmap2 = MobileUtil.rotaingImageView(90, bitmap2);
                }
                MobileUtil.saveImage(bitmap2, pz);
                Bundle bundle2 = new Bundle();
                bundle2.putString("imgpath", pz);
                ActivityUtils.jump(EditTaskActivity.this, ShotActivity.class, 10, bundle2);
                break;
            case 150:
                if (resultCode == RESULT_OK) {
                    listinfo = (List<AddTopicInfo>) intent.getSerializableExtra("addTopicInfo");
                    list.removeAllViews();
                    // Clears old card views first so the new adapter draws only the returned list.
                    mAdapter = new Edittaskactivity_Taskdtk_Adapter(EditTaskActivity.this, listinfo, list, this);
                    next.setVisibility(View.VISIBLE);
                }
                break;
            case 10://裁剪返回
                // Uploads only while the shared "isre" flag is true; it defaults to true when it
                // was never stored.
                if (ShareUtils.getBoolean("isre", true)) {
                    file = new File(pz);
                    int read = MobileUtil.readPictureDegree(file.getAbsolutePath());
                    // Any non-zero EXIF rotation is handled by turning the image 90 degrees and
                    // rewriting pz.
                    if (read != 0) {
                        Bitmap bitmap3 = MobileUtil.loadBitmapByPath(pz);
                        bitmap3 = MobileUtil.rotaingImageView(90, bitmap3);
                        file.delete();
                        MobileUtil.saveImage(bitmap3, pz);
                        file = new File(pz);
                    }
                    if (file != null) {
                        upImg(file);
                    }
                }
                break;
            case 2: {//裁剪图片
                if (intent != null) {
                    Bitmap bitmap = intent.getParcelableExtra("data");
                    MobileUtil.saveImage(bitmap, pz);
                    // If no bitmap came back, file keeps its previous value, and upImg skips the
                    // upload only when that value is null.
                    if (bitmap != null) {
                        file = new File(pz);
                    }
                    upImg(file);
                }
                break;
            }
            // Same steps as the request 1 branch; it is the last case, so it needs no break.
            case 0: {
                if (intent != null) {
                    Uri uri = intent.getData();
                    Log.d("tag", "uri=++++++" + uri);
                    String path = SelectPictureUtils.getInstance().getPath(this, uri);
                    Bitmap bitmap = MobileUtil.readBitmapAutoSize(path, 720, 1280);
                    MobileUtil.saveImage(bitmap, pz);
                    Bundle bundle = new Bundle();
                    bundle.putString("imgpath", pz);
                    ActivityUtils.jump(EditTaskActivity.this, ShotActivity.class, 10, bundle);
                }
            }
        }
    }

    /**
     * 上传图片
     *
     * @param file
     */
    public void upImg(File file) {
        if (file != null) {
            teacherTaskBo.geUpImgFile(EditTaskActivity.this, file, this);
        }
    }



    /**
     * 上传图片完成回调
     */
    @Override
    public void over(boolean is, String url) {
        // On success, i is pre-incremented before pz is rebuilt, so the next capture writes a new
        // file. For example, "t1_42_0.png" becomes "t1_42_1.png". The WebView cache is cleared so
        // the reload fetches fresh content.
        if (is) {
            taskContext = true;
            pz = Setting.IMAGE_PATH
                    + ShareUtils.getString("accounts", "")
                    + "_" + hwid + "_" + ++i +
                    ".png";
            //清除webview缓存
            clearWebViewCache();
            loadwebview(url);
        }
    }

    /**
     * 删除图片
     */
    public void delUpImg(String filename) {
        if (filename != null) {
            // Hides the delete bar and shows a progress toast before the deletion request;
            // overDelP receives the result.
            delllay.setVisibility(View.GONE);
            ToastManager.instance().show(EditTaskActivity.this, ActivityUtils.getString(EditTaskActivity.this, R.string.yzy_deling));
            teacherTaskBo.delUpImgFile(EditTaskActivity.this, filename, this);
        }
    }

    @Override
    public void overDelP(boolean is, String url) {
        // Unlike the upload callback, this runs whatever is reports and reloads with the returned
        // url.
        taskContext = true;
        //清除webview缓存
        clearWebViewCache();
        loadwebview(url);
    }

    /*
    * @加载问题
    * */
    public void loadwebview(String datas) {
        // The long-press listener is set again on every load, replacing the previous one.
        WebViewSetting.Setting(EditTaskActivity.this, webView, datas);
        //长按获取图片
        webView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                WebView.HitTestResult result = webView.getHitTestResult();
                int type = result.getType();
                // Only image hits are handled. The hit extra is split on "/" and its last segment
                // kept, so ".../img/a_1.png" gives "a_1.png". Returning true consumes the long
                // press; other hit types fall through to the default handling.
                if (type == WebView.HitTestResult.IMAGE_TYPE) {
                    String dsdd = result.getExtra();
                    String sdf[] = dsdd.split("/");
                    delfilename = sdf[sdf.length - 1];
                    if (!Validate.isEmpty(delfilename)) {
                        delllay.setVisibility(View.VISIBLE);
                    }
                    return true;
                }
                return false;
            }
        });
    }

    /**
     * Removes the WebView databases and both cache directories so reloaded content is not served
     * from the old cache.
     */
    public void clearWebViewCache() {

        //清理Webview缓存数据库
        try {
            deleteDatabase("webview.db");
            deleteDatabase("webviewCache.db");
        } catch (Exception e) {
            e.printStackTrace();
        }

        //WebView 缓存文件
        File appCacheDir = new File(getFilesDir().getAbsolutePath() + APP_CACAHE_DIRNAME);
        File webviewCacheDir = new File(getCacheDir().getAbsolutePath() + "/webviewCache");

        //删除webview 缓存目录
        if (webviewCacheDir.exists()) {
            deleteFile(webviewCacheDir);
        }
        //删除webview 缓存 缓存目录
        if (appCacheDir.exists()) {
            deleteFile(appCacheDir);
        }
    }

    /**
     * 递归删除 文件/文件夹
     *
     * @param file
     */
    public void deleteFile(File file) {
        // Deletes depth first: each child is removed before the directory itself, because a
        // directory can only be deleted once it is empty.
        if (file.exists()) {
            if (file.isFile()) {
                file.delete();
            } else if (file.isDirectory()) {
                File files[] = file.listFiles();
                for (int i = 0; i < files.length; i++) {
                    deleteFile(files[i]);
                }
            }
            file.delete();
        }
    }

    /*
    * 如果所有问题已被删除，
    * */
    @Override
    public void over(boolean is, List<AddTopicInfo> lsdtif) {
        //所有数据已经删除
        if (is) {
            list.removeAllViews();
            if (lsdtif != null) {
                mAdapter = new Edittaskactivity_Taskdtk_Adapter(EditTaskActivity.this, lsdtif, list, this);
                next.setVisibility(View.VISIBLE);
            } else {
                next.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void overDel(boolean is, String hwqid) {
        // The adapter reports which question to delete; the server call uses this homework's hwid,
        // and its result arrives in over(boolean, List).
        teacherArrangementTaskBo.delQuestion(EditTaskActivity.this, hwid, hwqid, this);
    }

    @Override
    public void over(boolean isTrue) {
        // Result of saving the card. On success it opens class selection and passes hwid as "id".
        if (isTrue) {
            Bundle bundle = new Bundle();
            bundle.putString("id", hwid);
            ActivityUtils.jump(EditTaskActivity.this, TaskSelect_SendClass.class, -1, bundle);
        }
    }

}
