/*
 * Runs the login screen. On creation it restores remembered credentials, applies the stored server
 * address, registers a "select_school" receiver and starts an app update check. A login click
 * starts an EMClient logout, validates the fields, saves or clears the remembered credentials,
 * shows a loading dialog and calls LoginBo. Success then chains through three callbacks: the login
 * result fetches contacts, the contacts result fetches groups, and the groups result finishes the
 * screen, posts the push client id and broadcasts "loginflag". A failure at any step only signals
 * the loading handler. Update progress and the final result arrive through upOver, which drives
 * UpdateAppPopupWindow.
 */
package com.sylanor.phone.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.text.InputType;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.hyphenate.EMCallBack;
import com.hyphenate.chat.EMClient;
import com.hyphenate.easeui.utils.ShareUtils;
import com.hyphenate.easeui.utils.Validate;
import com.sylanor.phone.BaseActivity1;
import com.sylanor.phone.R;
import com.sylanor.phone.bo.FriendsRelatedBo;
import com.sylanor.phone.bo.GetUrlDataBo;
import com.sylanor.phone.bo.GroupRelatedBo;
import com.sylanor.phone.bo.LoginBo;
import com.sylanor.phone.global.Api;
import com.sylanor.phone.global.Setting;
import com.sylanor.phone.model.yjt.ContacterInfo;
import com.sylanor.phone.model.yjt.GroupsClassInfo;
import com.sylanor.phone.ui.Cbox;
import com.sylanor.phone.ui.UpdateAppPopupWindow;
import com.sylanor.phone.util.ActivityUtils;
import com.sylanor.phone.util.CommUtil;
import com.sylanor.phone.util.MobileLoadingUtil;
import com.sylanor.phone.util.OpenVerifyStoragePermissions;
import com.sylanor.phone.util.UpdateApp;
import com.sylanor.phone.util.annotation.InjectView;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class LoginActivity extends BaseActivity1 implements View.OnClickListener, LoginBo.CSSLogin,
        FriendsRelatedBo.CSSListContacter, GroupRelatedBo.CSSGroupsClassList, UpdateApp.UpdateAppInterface {
    private static final String TAG = "LoginActivity";
    @InjectView(click = "onClick", id = R.id.but_login)
    private Button mLoginBtn;
    @InjectView(id = R.id.edit_login_user)
    private EditText mUserEt;
    @InjectView(id = R.id.edit_login_pass)
    private EditText mPassEt;
    /**
     * Its checked state at login time decides whether toLogin stores the credentials or clears
     * them.
     */
    @InjectView(id = R.id.cb_remember)
    private Cbox mCheckBox;
    @InjectView(id = R.id.flayout_login_showpass)
    private FrameLayout mShowPassView;
    @InjectView(click = "onClick", id = R.id.imgvi_back)
    private ImageView back;

    // 是否显示密码
    private boolean mIsShowPass = false;
    /**
     * Static handler assigned in toLogin and used by every over callback, so those callbacks
     * assume a login has been started.
     */
    private static MobileLoadingUtil.LoadingHandler loadingHandler;
    FriendsRelatedBo friendsRelatedBo;
    GroupRelatedBo groupRelatedBo;
    GetUrlDataBo getUrlDataBo;
    String school_name;
    @BindView(R.id.tev_schoolnamename)
    TextView tevSchoolnamename;
    private ReceiveBroadCast receiveBroadCast;
    /**
     * Preferences file "first_selectIp". When its "selectIp" value is 1, the school label is
     * disabled.
     */
    SharedPreferences preferences;//第一次点击地址图标标志位

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.login_activity);
        // Must come before any use of tevSchoolnamename below, because that field is only filled
        // by the binding.
        ButterKnife.bind(this);
        /**
         * 异地登录
         */
        if (ShareUtils.getBoolean("isbeipo", false)){
            CommUtil.showToast(getApplicationContext(), "您的账号已在异地登录！");
            ShareUtils.putBoolean("isbeipo", false);
        }
        // Creates the handler that setProgres later posts to and registers the receiver that
        // onDestroy unregisters.
        init();

        //第一次点击地址图标
        preferences = getSharedPreferences("first_selectIp",MODE_PRIVATE);
        int isSelectIp = preferences.getInt("selectIp",0);
        if (isSelectIp==1){
            tevSchoolnamename.setEnabled(false);
        }

        Api.setUrl(ShareUtils.getString("ip_port", ""));
        ShareUtils.putString("appurl", "http://" + ShareUtils.getString("ip_port", "")
                + "//uploadFile/photo/");
        // Kept at "1" while this screen exists; onDestroy sets it back to "0".
        Setting.isLoginActivity = "1";
        ShareUtils.putString("isLogin", "0");
        school_name = ShareUtils.getString("school_name", "");
        if ("".equals(school_name)) {
            tevSchoolnamename.setVisibility(View.GONE);
        }
        OpenVerifyStoragePermissions.getPermissions(this);
        showPassEvent();

        // Reads the keys written by toLogin. A non-empty user ticks the remember box and fills
        // both fields.
        String user = ShareUtils.getString("loginusername", "");
        String pass = ShareUtils.getString("loginpassword", "");
        if(!Validate.isEmpty(user)) {
            mCheckBox.setChecked(true);
            mUserEt.setText(user);
            mPassEt.setText(pass);
        }else{
            mUserEt.setText("");
            mPassEt.setText("");
        }

        friendsRelatedBo = new FriendsRelatedBo(this, "YJYDB.db");
        groupRelatedBo = new GroupRelatedBo(this, "YJYDB.db");
        getUrlDataBo = new GetUrlDataBo(this, "YJYDB.db");
        // The update check runs on every creation and again whenever the receiver sees a school
        // change.
        JCUpdateApp();
    }

    private void unregisterBroadcastReceiver() {
        unregisterReceiver(receiveBroadCast);
    }

    public void init() {
        receiveBroadCast = new ReceiveBroadCast();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("select_school");
        registerReceiver(receiveBroadCast, intentFilter);
        // Created on the UI thread, so runnables posted to it from setProgres's worker thread run
        // on the UI thread.
        handler = new Handler();
    }

    public class ReceiveBroadCast extends BroadcastReceiver {
        @Override
        public void onReceive(final Context context, final Intent intent) {
            String action = intent.getAction();
            // After a school is selected, re-reads the school name and "ip_port" so later requests
            // use the newly stored server, then checks for updates again.
            if ("select_school".equals(action)) {
                school_name = ShareUtils.getString("school_name", "");
                if ("".equals(school_name)) {
                    tevSchoolnamename.setVisibility(View.GONE);
                } else {
                    tevSchoolnamename.setText("您当前所在学校:" + school_name);
                }
                Api.setUrl(ShareUtils.getString("ip_port", ""));
                ShareUtils.putString("appurl", "http://" + ShareUtils.getString("ip_port", "")
                        + "//uploadFile/photo/");
                JCUpdateApp();
            }
        }
    }

    private void showPassEvent() {
        // Hold-to-reveal: the password shows while pressed and hides on release. Returning true
        // consumes ACTION_DOWN, which is what lets ACTION_UP reach this listener. Other actions,
        // such as cancel, keep the current flag and only reapply it.
        mShowPassView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(final View v, final MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        // 按下显示密码
                        mIsShowPass = true;// 改变标识，然后再执行一次showPassWord()方法
                        break;
                    case MotionEvent.ACTION_UP:
                        mIsShowPass = false;// 改变标识，然后再执行一次showPassWord()方法
                        break;
                    default:
                        break;
                }
                showPassWord();
                return true;
            }
        });
    }

    @Override
    public void onClick(final View v) {
        int mId = v.getId();
        switch (mId) {
            case R.id.but_login:// 登录
                // The logout is only started here. It completes asynchronously and toLogin does
                // not wait for it.
                loginOut();
                toLogin();
                ActivityUtils.hideInputWindow(LoginActivity.this);
                break;
            case R.id.imgvi_back:// 返回
                ActivityUtils.hideInputWindow(LoginActivity.this);
                finish();
                break;
            default:
                break;
        }
    }

    /**
     * 显示密码
     */
    private void showPassWord() {
        if (mIsShowPass) {
            // Adds the visible-password variation. After either switch, focus and the cursor are
            // moved to the end of the text.
            mPassEt.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD
                    | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
        } else {
            mPassEt.setInputType(InputType.TYPE_CLASS_TEXT
                    | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        }
        mPassEt.requestFocus();
        mPassEt.setSelection(mPassEt.getText().toString().length());
    }

    /**
     * 点击登录
     */
    private void toLogin() {
        final String user = mUserEt.getText().toString().trim();
        final String pass = mPassEt.getText().toString().trim();
        // An empty trimmed user or password shows a toast and returns before anything is saved or
        // requested.
        if (Validate.isEmpty(user)) {
            ActivityUtils.showToast(this, R.string.toast_user_empty);
            return;
        }
        if (Validate.isEmpty(pass)) {
            ActivityUtils.showToast(this, R.string.toast_pass_empty);
            return;
        }
        // Stores the trimmed values when remembered. Otherwise both are cleared, so the next
        // launch starts with empty fields.
        if (mCheckBox.isChecked()) {
            ShareUtils.putString("loginusername", user);
            ShareUtils.putString("loginpassword", pass);
        } else {
            ShareUtils.putString("loginusername", "");
            ShareUtils.putString("loginpassword", "");
        }
        LoginBo bo = new LoginBo(this, "login.db");
        // Shown before the request. Every end of the callback chain sends "success" through this
        // handler.
        loadingHandler = MobileLoadingUtil.showLoadingDialog(this, "正在登录", null);
        bo.toLogin(this, user, pass, this);
    }

    /**
     * Progress value written by setProgres's worker thread and read by udpUIRunnable on the
     * handler.
     */
    private int content = 0;
    private Handler handler = null;
    Runnable udpUIRunnable = new Runnable() {
        @Override
        public void run() {
            // Shows the progress as a percent, so 42 becomes "42%". mPopupWindow must already
            // exist, which update guarantees before any download starts.
            mPopupWindow.setJindunum(content + "%");
        }

    };
    UpdateAppPopupWindow mPopupWindow;

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    public void over(boolean callback) {
        if (callback) {
            EMClient.getInstance()
                    .updateCurrentUserNick(ShareUtils.getString("userName", ""));
            getContacter();

        } else {
            loadingHandler.sendMsg("success");
        }
    }

    /**
     * 获取联系人信息
     */
    public void getContacter() {
        friendsRelatedBo.delSvrlist();
        // Requests contacts with "0". The reply comes to the three-argument over.
        friendsRelatedBo.getListContacter(this, "0", this);
    }

    /**
     * 获取群组信息
     */
    public void getGroups() {
        groupRelatedBo.delSvrlist();
        // Requests groups with "1". The reply comes to over with GroupsClassInfo.
        groupRelatedBo.getGroupsClassList(this, "1", this);
    }

    @Override
    public void over(boolean callback, String uncode, List<ContacterInfo> list) {
        if (callback) {
            getGroups();
        } else {
            loadingHandler.sendMsg("success");
        }

    }

    @Override
    public void over(boolean callback, GroupsClassInfo groupsClassInfo) {
        // The loading handler is signalled before the result is checked, so it is sent on both
        // outcomes.
        loadingHandler.sendMsg("success");
        if (callback) {
            // finish() only schedules the close, so mUserEt can still be read on the next lines.
            LoginActivity.this.finish();
            Map<String, String> map = new HashMap<String, String>();
            map.put("accounts", mUserEt.getText().toString().trim());
            map.put("cid", Setting.clientid);
            map.put("role", ShareUtils.getString("roleId", ""));
            // Sends accounts, the push client id and the role. The null callback means no result
            // comes back here.
            getUrlDataBo.getServiceCenter(LoginActivity.this, "UpGetuiCid", map, null);
            Intent intent = new Intent();
            intent.setAction("loginflag");
            intent.putExtra("isLogin", true);
            sendBroadcast(intent);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        Setting.isLoginActivity = "0";
        // Pairs with the registerReceiver call in init.
        unregisterBroadcastReceiver();
    }

    public void loginOut() {
        // Both callbacks post empty runnables, so the logout result has no effect on this screen.
        EMClient.getInstance().logout(true, new EMCallBack() {

            @Override
            public void onSuccess() {
                LoginActivity.this.runOnUiThread(new Runnable() {
                    public void run() {
                    }
                });
            }

            @Override
            public void onProgress(int progress, String status) {

            }

            @Override
            public void onError(int code, String message) {
                LoginActivity.this.runOnUiThread(new Runnable() {
                    public void run() {
                    }
                });
            }
        });
    }

    @OnClick(R.id.tev_schoolnamename)
    public void onClick() {
        Bundle bb = new Bundle();
        bb.putString("jtype", "1");
        ActivityUtils.jump(LoginActivity.this, SelectSchoolActivity.class,
                1088, bb);
    }

    /****************************************** 开始更新软件 ******************************************/

    // 判断更新接口
    @Override
    public void upOver(boolean success, boolean isProgressing, int jindunum) {

        // Progress reports of 2 or less are ignored. A non-progress report ends the check and
        // shows the update dialog with the success flag.
        if (isProgressing) {
            if (jindunum > 2) {
                setProgres(jindunum);
            }
        } else {
            update(success);
        }

    }

    UpdateApp app;

    public void JCUpdateApp() {

        // Builds a new UpdateApp on each call, replacing the previous one, with this activity as
        // its callback; run starts the check.
        app = new UpdateApp(LoginActivity.this, R.drawable.ic_launcher, false,
                Setting.APPUPDATESAVEPATH,
                ActivityUtils.getString(LoginActivity.this, R.string.app_name), "", "YJYDB.db", this);
        app.run();
    }

    /* 更新对话框 */
    public void update(boolean status) {
        // Decides what cancel does: true kills the whole process through closeApp, while false
        // only dismisses the popup.
        final boolean type = status;
        mPopupWindow = new UpdateAppPopupWindow(LoginActivity.this, ActivityUtils.getString(
                LoginActivity.this, R.string.my_dialog_update_title));
        mPopupWindow.setFocusable(false);
        mPopupWindow.showAtLocation(this.getWindow().getDecorView(), Gravity.CENTER, 0, 0);
        mPopupWindow.setClicklistener(new UpdateAppPopupWindow.ClickListenerInterface() {
            public void doConfirm() {
                getAppDownload();
                // Retitles the popup, then asks UpdateApp to start the download.
                app.executeClick();
            }

            public void doCancel() {
                if (type) {
                    closeApp();
                } else {
                    mPopupWindow.dismiss();
                }
            }
        });

    }

    public void closeApp() {
        this.finish();
        // finish is followed by killing the current process, so nothing else in the app keeps
        // running.
        android.os.Process.killProcess(android.os.Process.myPid());
    }

    /* 下载Button按钮 */
    public void getAppDownload() {
        mPopupWindow.setTitle(ActivityUtils.getString(LoginActivity.this,
                R.string.common_update_app));
    }

    /* 更新进度条 */
    public void setProgres(final int progress) {
        // The first progress report disables the back button. The bar is set directly, while the
        // percent text goes through a new worker thread that posts udpUIRunnable to handler for
        // each report.
        close = false;
        mPopupWindow.setRoundRectlProgress(progress);
        new Thread() {
            public void run() {
                content = progress;
                handler.post(udpUIRunnable);
            }
        }.start();
    }

    /**
     * Starts true. Only setProgres changes it, and nothing in this class sets it back to true.
     */
    Boolean close = true;

    @Override
    public void onBackPressed() {
        // Does not call super, so back closes the screen only while no download progress has been
        // reported.
        if (close) {
            finish();
        }
    }

    /****************************************** 结束更新软件 ******************************************/

}
