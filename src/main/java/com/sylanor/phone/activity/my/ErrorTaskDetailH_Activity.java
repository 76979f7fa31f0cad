/*
 * Shows one error-book homework item in the horizontal layout. A web page is shown for the
 * question, and a view built from the returned answer entries is shown alongside it. initView
 * reads hwid and scores from the intent and requests the item with layout code "2". over then
 * loads the returned URL into the WebView and builds an ErrorTaskHView inside the list container.
 * A header toggle swaps between the question and answer panes. Leaving the screen deletes the
 * WebView cache databases and directories.
 */
package com.sylanor.phone.activity.my;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.example.mylibrary.util.WebViewSetting;
import com.hyphenate.easeui.utils.MobileUtil;
import com.hyphenate.easeui.utils.ShareUtils;
import com.sylanor.phone.BaseActivity;
import com.sylanor.phone.R;
import com.sylanor.phone.adapter.yzy.Edittaskactivity_Taskdtk_Adapter;
import com.sylanor.phone.bo.StudentErrorTaskBo;
import com.sylanor.phone.model.yzy.AddTopicInfo;
import com.sylanor.phone.model.yzy.ErrorTaskHorizontalInfo;
import com.sylanor.phone.util.annotation.InjectView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class ErrorTaskDetailH_Activity extends BaseActivity implements View.OnClickListener, StudentErrorTaskBo.CSSGetWQInfoH {
    @InjectView(id = R.id.txtvi_header)
    private TextView header;
    @InjectView(id = R.id.imgvi_back, click = "onClick")
    private ImageView back;
    Bundle bundle;
    /**
     * Only hwid, scores and type are assigned here; name is never set.
     */
    String name, hwid, scores, type;
    Edittaskactivity_Taskdtk_Adapter mAdapter;
    List<AddTopicInfo> listinfo = new ArrayList<>();
    @InjectView(id = R.id.tvi_top)
    private TextView scroce;
    AddTopicInfo addTopicInfo;
    @InjectView(id = R.id.img_type)
    private ImageView imgtype;
    @InjectView(id = R.id.abpl_list)
    private LinearLayout list;
    @InjectView(id = R.id.but_submit, click = "onClick")
    private Button submit;
    @InjectView(click = "onClick", id = R.id.lilay_type)
    private LinearLayout lilaytype;
    @InjectView(id = R.id.scvi_an)
    private ScrollView answer;
    @InjectView(id = R.id.relay_question)
    private RelativeLayout question;
    /**
     * isBoolean is true while the question pane is visible and false while the answer pane is
     * visible. Each tap on lilay_type flips it, along with the arrow icon.
     */
    Boolean isBoolean = true;
    StudentErrorTaskBo studentErrorTaskBo; //错题本
    ErrorTaskHView errorTaskHView;
    @InjectView(id = R.id.web_content)
    private WebView webView;
    /**
     * The directory is resolved under getFilesDir(), while the other cache directory is resolved
     * under getCacheDir().
     */
    private static final String APP_CACAHE_DIRNAME = "/webcache"; // web缓存目录

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.correctingtask_horizontalactivity);
        initView();
    }

    public void initView() {
        bundle = getIntent().getExtras();
        hwid = bundle.getString("hwid");
        scores = bundle.getString("scores");
        header.setText("错题本");
        // The score string is shown with the "分" unit appended; a missing extra would display as
        // "null分".
        scroce.setText(scores + "分");
        submit.setVisibility(View.GONE);
        // The role here is read from ShareUtils under "roleId", whereas the list and vertical
        // screens read Setting.usertype. The mapping is the same: "10" gives "0", "12" gives "1",
        // and any other role leaves type null.
        String usertype = ShareUtils.getString("roleId", "");
        imgtype.setBackgroundResource(R.drawable.right1);

        if ("10".equals(usertype)) {
            type = "0";
        } else if ("12".equals(usertype)) {
            type = "1";
        }
        studentErrorTaskBo = new StudentErrorTaskBo(this, "YJYDB.db");
        // Layout code "2" matches the type value that made the list screen open this horizontal
        // activity.
        studentErrorTaskBo.getWorngQuestionsInfoH(this, hwid, "2", type, this);

    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        clearWebViewCache();
        MobileUtil.hideWindow(ErrorTaskDetailH_Activity.this, back);
        finish();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.imgvi_back:
                onBackPressed();
                break;
            case R.id.lilay_type:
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
                // The soft keyboard is hidden after each pane switch.
                MobileUtil.hideWindow(ErrorTaskDetailH_Activity.this, lilaytype);
                break;
        }
    }

    /**
     * 加载webview
     *
     * @param url
     */
    public void loadwebview(String url) {
        WebViewSetting.Setting(ErrorTaskDetailH_Activity.this, webView, url);
    }

    /**
     * 清除WebView缓存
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
     * @param file file
     */
    public void deleteFile(File file) {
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

    @Override
    public void over(boolean isSuccess, List<ErrorTaskHorizontalInfo> lstinfo, String url) {
        // On failure nothing is loaded, so the WebView and the list container stay empty.
        if (isSuccess) {
            loadwebview(url);
            errorTaskHView = new ErrorTaskHView(this, lstinfo, list);
        }
    }
}
