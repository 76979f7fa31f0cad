/*
 * Shows one class news item that arrives in the intent as a serialized TeacherClassNewsListInfo,
 * and lets the reader sign for it. initView reads the item and uses its state code to set the
 * header text and the sign button. It renders the HTML body in a WebView through loadwebview and
 * lists any comma-separated picture entries in a RecyclerView. Tapping the sign button posts the
 * item id and the stored account, and serviceOver receives the reply through the
 * InterServer.CSSGetServiceCenter callback and hides the button on success. Back navigation first
 * walks the WebView history, and only when that is exhausted deletes WebView databases and cache
 * directories and finishes.
 */
package com.sylanor.phone.activity.main;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.hyphenate.easeui.utils.MobileUtil;
import com.hyphenate.easeui.utils.ShareUtils;
import com.hyphenate.easeui.utils.Validate;
import com.lzy.okgo.model.HttpParams;
import com.sylanor.phone.BaseActivity;
import com.sylanor.phone.R;
import com.sylanor.phone.adapter.main.NoticeImgAdapter;
import com.sylanor.phone.bo.InterServer;
import com.sylanor.phone.model.main.TeacherClassNewsListInfo;
import com.sylanor.phone.util.ActivityUtils;
import com.sylanor.phone.util.CommUtil;
import com.sylanor.phone.util.MyWebViewClient;
import com.sylanor.phone.util.SpannableUtils;
import com.sylanor.phone.util.annotation.InjectView;

import java.io.File;
import java.util.Arrays;
import java.util.List;

public class ClassDynamicsContent_Activity extends BaseActivity implements View.OnClickListener, InterServer.CSSGetServiceCenter {
    /**
     * Appended to the app files directory. loadwebview points the WebView database and app cache
     * at this path and clearWebViewCache deletes the same path, so both must keep using this
     * constant.
     */
    private static final String APP_CACAHE_DIRNAME = "/webcache";
    /**
     * Copied from the intent item in initView. sign and totalnum are only set when state is "3",
     * and id is reused by the sign request and by the sign-details jump.
     */
    String id, noticetype, content, state, picture, totalnum,sign;
    TeacherClassNewsListInfo notice;
    @InjectView(id = R.id.web_noti_content)
    private WebView webView;
    @InjectView(id = R.id.tvi_title)
    private TextView title;
    @InjectView(click = "onClick", id = R.id.but_noti_qs)
    private Button but_qs;
    @InjectView(id = R.id.tvi_top)
    private TextView tvi;
    @InjectView(click = "onClick", id = R.id.imgvi_back)
    private ImageView back;
    @InjectView(click = "onClick", id = R.id.imgvi_right)
    private ImageView imgvi_right;
    @InjectView(id = R.id.tvi_noticetitle)
    private TextView noticetitle;
    @InjectView(id = R.id.tvi_noticedate)
    private TextView noticedate;
    @InjectView(id = R.id.rey_noticeimg)
    private RecyclerView noticeimgrey;
    /**
     * Created only when the item has a non-empty picture string, otherwise it stays null.
     */
    NoticeImgAdapter mAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.notification_content);
        // Must follow setContentView, since initView writes to the views of that layout.
        initView();
    }

    public void initView() {
        // The caller must put a TeacherClassNewsListInfo under the "notice" key; without it notice
        // is null and the next line throws.
        notice = (TeacherClassNewsListInfo) getIntent().getSerializableExtra("notice");
        id = notice.getId();
        noticetype = notice.getInType();
        content = notice.getNewsContent();
        state = notice.getState();
        picture = notice.getPicture();

        // State "1" means already signed: the button is hidden and the header shows the signed
        // text. "0" shows the button. "3" shows a signed/total count with a link to details. Any
        // other value leaves the layout defaults untouched.
        if ("1".equals(state)) {
            but_qs.setVisibility(View.GONE);
            tvi.setText(ActivityUtils.getString(ClassDynamicsContent_Activity.this, R.string.already_sign));
        } else if ("0".equals(state)) {
            but_qs.setVisibility(View.VISIBLE);
        } else if ("3".equals(state)) {
            sign = notice.getYes();
            totalnum = notice.getTotalNum();
            // For example, yes "12" and total "30" give "12/30", which is styled by
            // SpannableUtils.str1 before display.
            title.setText(SpannableUtils.str1(ClassDynamicsContent_Activity.this,sign + "/" + totalnum));
            but_qs.setVisibility(View.GONE);
            tvi.setText(ActivityUtils.getString(ClassDynamicsContent_Activity.this, R.string.qsxq));
            tvi.setTextColor(Color.parseColor("#515151"));
            // The handler reads id, sign and totalnum when tapped, not when it is created, so it
            // sees whatever values the fields hold at that moment.
            tvi.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Bundle bundle=new Bundle();
                    bundle.putString("id",id);
                    // The same "sign/total" text as the header is passed on as the detail screen's
                    // title.
                    bundle.putString("title",sign + "/" + totalnum);
                    ActivityUtils.jump(ClassDynamicsContent_Activity.this,SignDetailsActivity.class,-1,bundle);
                }
            });
        }
        noticetitle.setText(notice.getTitle());
        noticedate.setText(notice.getUserName() + "   " + notice.getAddDate());
        loadwebview(content);
        if (!Validate.isEmpty(picture)) {
            // For example, "a.jpg,b.jpg" gives two entries. "a.jpg," gives one entry, because
            // String.split drops trailing empty strings.
            List<String> picturelist = Arrays.asList(picture.split(","));
            noticeimgrey.setLayoutManager( new LinearLayoutManager(this));
            mAdapter = new NoticeImgAdapter(R.layout.noticeimg_item,picturelist);
            noticeimgrey.setAdapter(mAdapter);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.but_noti_qs:
                HttpParams params = new HttpParams();
                params.put("id", id, new boolean[0]);
                params.put("accounts", ShareUtils.getString("accounts",""), new boolean[0]);
                // The reply comes back through serviceOver. interServer is not declared in this
                // class, so this uses the inherited field.
                interServer.OkGoPostMap("/mobile/mobileinterface/signatureClassNews.action", params, (InterServer.CSSGetServiceCenter) ClassDynamicsContent_Activity.this);
                break;
            case R.id.imgvi_back:
                onBackPressed();
                break;
        }
    }

    @Override
    public void onBackPressed() {
        MobileUtil.hideWindow(this, back);
        // Back first steps through pages the WebView has navigated to. Only when there is no
        // history does it clear the cache and close the screen.
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            clearWebViewCache();
            finish();
        }
    }

    public void loadwebview(String content) {
        // Two scripts are appended after the body. The first runs once all earlier img tags exist
        // and widens any image rendered wider than 250 px to full width with auto height. The
        // second defines nofind(), which forwards to a JavaScript object named imagelistner.
        String message = content + "<script type=\"text/javascript\">\n" +
                "var img_arr = document.getElementsByTagName(\"img\")\n" +
                "for(i= 0;i<img_arr.length;i++){\n" +
                "var img=img_arr[i];\n" +
                "imgOffsetWidth = img.offsetWidth;\n" +
                "if(imgOffsetWidth>250){\n" +
                " img.style.width = '100%';\n" +
                "img.style.height = 'auto';" +
                "}}\n" +
                " </script>\n" +
                "<script type=\"text/javascript\"> \n" +
                "function nofind(){ \n" +
                "window.imagelistner.imgerror();" +
                "  } \n" +
                "</script> ";
        CommUtil.LogD("tag", "班级动态内容是======" + message);
        WebSettings settings = webView.getSettings();
        settings.setLoadWithOverviewMode(true);
        settings.setJavaScriptEnabled(true);
        //打开webview支持JavaScript
        webView.getSettings().setJavaScriptEnabled(true);
        settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        webView.getSettings().setRenderPriority(WebSettings.RenderPriority.HIGH);
        webView.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);
        webView.getSettings().setDomStorageEnabled(true);
        webView.getSettings().setDatabaseEnabled(true);
        // This is the same directory that clearWebViewCache later deletes as appCacheDir.
        String cacheDirPath = getFilesDir().getAbsolutePath() + APP_CACAHE_DIRNAME;
        webView.getSettings().setDatabasePath(cacheDirPath);
        webView.getSettings().setAppCachePath(cacheDirPath);
        webView.getSettings().setAppCacheEnabled(true);
        webView.getSettings().setDefaultTextEncodingName("utf-8");//设置编码格式
        // A null base URL means relative links or image paths in the content have no base to
        // resolve against.
        webView.loadDataWithBaseURL(null, message, "text/html", "utf-8", null);
        webView.setWebViewClient(new MyWebViewClient(this));
    }


    /**
     * Called only on the back path once WebView history is empty. It removes the two WebView
     * database files through Context.deleteDatabase and then the two cache directories.
     */
    public void clearWebViewCache() {
        try {
            // deleteDatabase returns false for a database that does not exist; the catch only logs
            // anything thrown.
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
     * Depth-first recursive delete: children go first because File.delete cannot remove a
     * non-empty directory. A path that does not exist is ignored, and delete results are not
     * checked.
     */
    public void deleteFile(File file) {
        if (file.exists()) {
            if (file.isFile()) {
                file.delete();
            } else if (file.isDirectory()) {
                File files[] = file.listFiles();
                for (int i = 0; i < files.length; i++) {
                    this.deleteFile(files[i]);
                }
            }
            // For a directory this removes the directory itself after its children are gone.
            file.delete();
        }
    }

    @Override
    public void serviceOver(boolean success, String message, Object data) {
        if (success) {
            CommUtil.showToast(this, "签收成功");
            but_qs.setVisibility(View.GONE);
            tvi.setText(ActivityUtils.getString(ClassDynamicsContent_Activity.this, R.string.already_sign));
        } else {
            CommUtil.showToast(this, data.toString());
        }
    }
}
