/*
 * Base screen for activities that build a title bar, a content area and a bottom bar in code, keep
 * a static class-name map of live instances, and listen for chat connection loss. onCreate calls
 * initBase, which builds the layout, registers the instance and adds the listener. setContentView
 * and setAbContentView rerun view injection after each content change, and onStart refreshes the
 * global user type from shared preferences. onDestroy removes the map entry and the listener, and
 * signOut ends the whole process after a login conflict.
 */
package com.sylanor.phone;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.hyphenate.EMCallBack;
import com.hyphenate.EMConnectionListener;
import com.hyphenate.chat.EMChatService;
import com.hyphenate.chat.EMClient;
import com.hyphenate.easeui.utils.LoaderImage;
import com.hyphenate.easeui.utils.ShareUtils;
import com.sylanor.phone.activity.WelcomeActivity;
import com.sylanor.phone.bo.InterServer;
import com.sylanor.phone.global.Setting;
import com.sylanor.phone.ui.AbBottomBar;
import com.sylanor.phone.ui.AbTitleBar;
import com.sylanor.phone.util.CommUtil;
import com.sylanor.phone.util.Injector;
import com.sylanor.phone.util.LoginOutHX;
import com.sylanor.phone.util.OpenVerifyStoragePermissions;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public abstract class BaseActivity extends FragmentActivity {
    /**
     * Static registry keyed by the concrete class name, so a second instance of the same class
     * replaces the first entry; noticeUpdateUi walks it and onDestroy removes from it.
     */
    public static Map<String, BaseActivity> cacheActivitys = new HashMap<String, BaseActivity>();
    public InterServer interServer;
    private RelativeLayout contentLayout;
    private LinearLayout.LayoutParams layoutParamsFF;
    protected InputMethodManager inputMethodManager;
    protected AbTitleBar mAbTitleBar = null;
    protected AbBottomBar mAbBottomBar = null;
    /**
     * Placeholder screen size, overwritten with the default display's size in initBase.
     */
    public int diaplayWidth = 320;
    public int diaplayHeight = 480;
    public LayoutInflater mInflater;
    private Injector injector;
    /**
     * Held so onDestroy can unregister the same object; stays null when initBase returns early
     * after the launcher check.
     */
    private MyConnectionListener connectionListener;

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initBase();
    }

    /**
     * The order matters: the root layout exists before setContentView (whose override runs
     * injection), and the listener is only added after the launcher check, so an instance finished
     * there never registers one.
     */
    public void initBase() {
        this.interServer = new InterServer(this);
        OpenVerifyStoragePermissions.getPermissions(this);
        this.mInflater = LayoutInflater.from(this);
        try {
            cacheActivitys.put(getClass().getName(), this);
        } catch (Exception localException) {
        }
        Display display = getWindowManager().getDefaultDisplay();
        this.diaplayWidth = display.getWidth();
        this.diaplayHeight = display.getHeight();
        // -1 and -2 are MATCH_PARENT and WRAP_CONTENT: full-width bars of natural height, and a
        // fill-parent size reused for the root and for content set through setAbContentView.
        LinearLayout.LayoutParams localLayoutParams1 = new LinearLayout.LayoutParams(-1, -2);
        this.layoutParamsFF = new LinearLayout.LayoutParams(-1, -1);

        this.mAbTitleBar = new AbTitleBar(this);
        RelativeLayout localRelativeLayout = new RelativeLayout(this);
        localRelativeLayout.setBackgroundColor(Color.rgb(255, 255, 255));
        this.contentLayout = new RelativeLayout(this);
        this.contentLayout.setPadding(0, 0, 0, 0);
        this.mAbBottomBar = new AbBottomBar(this);

        localRelativeLayout.addView(this.mAbTitleBar, localLayoutParams1);
        RelativeLayout.LayoutParams localLayoutParams2 = new RelativeLayout.LayoutParams(-1, -2);
        // Rule 12 with value -1 (true) is ALIGN_PARENT_BOTTOM, which pins the bottom bar to the
        // bottom edge.
        localLayoutParams2.addRule(12, -1);
        localRelativeLayout.addView(this.mAbBottomBar, localLayoutParams2);

        RelativeLayout.LayoutParams localLayoutParams3 = new RelativeLayout.LayoutParams(-1, -2);
        // Rules 3 and 2 are BELOW and ABOVE, so the content area sits between the two bars; this
        // relies on both bars having ids.
        localLayoutParams3.addRule(3, this.mAbTitleBar.getId());
        localLayoutParams3.addRule(2, this.mAbBottomBar.getId());
        localRelativeLayout.addView(this.contentLayout, localLayoutParams3);
        // Goes through the override below, so injection runs once here against the bare frame.
        setContentView(localRelativeLayout, this.layoutParamsFF);


        // When the app's task already exists and the launcher icon starts this activity again,
        // finishing it brings the existing task forward instead of stacking a new copy.
        if (!isTaskRoot()) {
            Intent intent = getIntent();
            String action = intent.getAction();
            if (intent.hasCategory(Intent.CATEGORY_LAUNCHER) && action.equals(Intent.ACTION_MAIN)) {
                finish();
                return;
            }
        }
        inputMethodManager = (InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE);

        //注册一个监听连接状态的listener
        connectionListener = new MyConnectionListener();
        // Each live BaseActivity adds its own listener to the chat client singleton, and each one
        // is removed again in onDestroy.
        EMClient.getInstance().addConnectionListener(connectionListener);
    }

    protected void hideSoftKeyboard() {
        // Skips the call when the window's soft input state is already hidden, and needs a focused
        // view because the window token comes from it.
        if (getWindow().getAttributes().softInputMode != WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN) {
            if (getCurrentFocus() != null)
                inputMethodManager.hideSoftInputFromWindow(getCurrentFocus()
                        .getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    /**
     * All three overloads call init afterwards so fields are injected against the view that was
     * just set.
     */
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        init();
    }

    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        init();
    }

    public void setContentView(View view) {
        super.setContentView(view);
        init();
    }

    @Override
    protected void onStart() {
        // Runs before super.onStart so subclasses see Setting.usertype updated whenever the screen
        // comes back to the foreground.
        initUserType();
        super.onStart();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    private void initUserType() {
        // A missing roleId reads as "0" and maps to user type "9"; any other stored value,
        // including an empty string, is copied as it is, so "3" gives "3".
        String roleId = ShareUtils.getString("roleId", "0");
        if (!"0".equals(roleId)) {
            Setting.usertype = roleId;
        } else {
            Setting.usertype = "9";
        }
    }

    /**
     * 设置内容View
     *
     * @param view
     */
    public void setAbContentView(View view) {
        // Replaces whatever the content area held, keeping the title and bottom bars, then injects
        // again.
        this.contentLayout.removeAllViews();
        this.contentLayout.addView(view, layoutParamsFF);
        init();
    }

    /**
     * 设置内容View
     *
     * @param resLayoutId
     */
    public void setAbContentView(int resLayoutId) {
        // Inflated with no parent, so the layout's own root params are dropped and layoutParamsFF
        // applies instead.
        setAbContentView(this.mInflater.inflate(resLayoutId, null));
    }

    public void onConfigurationChanged(Configuration paramConfiguration) {
        try {
            super.onConfigurationChanged(paramConfiguration);
            if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            } else if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            }
        } catch (Exception localException) {
        }
    }

    @Override
    public Resources getResources() {
        Resources resources = super.getResources();
        Configuration configuration = new Configuration();
        configuration.setToDefaults();
        // Every lookup resets the shared Resources to a default Configuration, for example font
        // scale back to 1.0, so text size ignores the system font setting.
        resources.updateConfiguration(configuration, resources.getDisplayMetrics());
        return resources;
    }

    /**
     * updateUi
     *
     * @param paramBundle
     */
    public void noticeUpdateUi(Bundle paramBundle) {
        // Calls updateUi on each registered activity, the caller included, passing the same Bundle
        // to all.
        Iterator iter = cacheActivitys.keySet().iterator();
        while (iter.hasNext()) {
            BaseActivity localAbActivity = cacheActivitys.get(iter.next());
            localAbActivity.updateUi(paramBundle);
        }
    }

    public void updateUi(Bundle paramBundle) {
        // 接收调用通知，子类重写
    }

    private void init() {
        // The injector is fetched lazily on the first content change and reused afterwards.
        if (injector == null) {
            injector = Injector.getInstance();
        }
        injector.inJectAll(this);
    }

    protected void onDestroy() {
        try {
            // Removal is by class name, so it drops whichever instance currently holds that key.
            if (cacheActivitys.containsKey(getClass().getName())) {
                cacheActivitys.remove(getClass().getName());
            }
        } catch (Exception localException) {
            localException.printStackTrace();
        }
        // Nulled after removal so a repeated call does nothing.
        if (connectionListener != null) {
            EMClient.getInstance().removeConnectionListener(connectionListener);
            connectionListener = null;
        }
        super.onDestroy();
    }

    public void initImageLoader(Context cxt, String fileStr) {
        LoaderImage.initImageLoader(cxt, fileStr);
    }


    /**
     * Reconnects the chat account after specific disconnect codes; a successful connection needs
     * no action.
     */
    private class MyConnectionListener implements EMConnectionListener {

        @Override
        public void onConnected() {

        }

        @Override
        public void onDisconnected(final int error) {
            // The callback arrives from the chat SDK, so the work is posted to the UI thread.
            runOnUiThread(new Runnable() {

                @Override
                public void run() {
                    // 仅在错误码为206时重新连接环信
                    if (error != 207 && error == 206) {
                        // Logs in again with the stored account name (empty if none) and the fixed
                        // password in Setting.HXPASSWORD; errors and progress reports are ignored.
                        EMClient.getInstance().login(ShareUtils.getString("accounts",""), Setting.HXPASSWORD, new EMCallBack() {

                            @Override
                            public void onSuccess() {
                                // After login the current user is set and the locally stored
                                // groups and conversations are loaded again so chat screens have
                                // data.
                                DemoHelper.getInstance().setCurrentUserName(ShareUtils.getString("accounts",""));
                                // 获取群聊列表(群聊里包括我创建的群和别人邀请我加入的群)
                                EMClient.getInstance().groupManager().loadAllGroups();
                                // 获取所有会话，包括陌生人
                                EMClient.getInstance().chatManager().loadAllConversations();

                            }

                            @Override
                            public void onError(int code, String message) {

                            }

                            @Override
                            public void onProgress(int progress, String status) {

                            }
                        });
                    }
                }
            });

        }

    }

    /**
     * 当前账号在其他地方登陆
     */
    protected void onConnectionConflict() {
        // Counts conflict notices in shared preferences; only the call that moves the stored count
        // from 0 to 1 signs out, so with a stored 1 the next call writes 2 and does nothing
        // further.
        int editTime = ShareUtils.getInt("beipoxiaxian", 0) + 1;
        ShareUtils.putInt("beipoxiaxian", editTime);
        int isBeiPoxiaxian = ShareUtils.getInt("beipoxiaxian", 0);
        CommUtil.LogD("tag", "++++++++++++++++-------------！" + isBeiPoxiaxian);
        if (isBeiPoxiaxian == 1) {
            CommUtil.LogD("tag", "++++++++++++++++您的账号已在异地登录！");
            signOut();
        }
    }

    /**
     * 被迫下线
     */
    public void signOut() {
        // Order: log out of chat, record the forced logout, clear roleId, close this screen, start
        // WelcomeActivity in a new task with the conflict extra, stop the chat service, then kill
        // the process, after which nothing else runs.
        CommUtil.showToast(getApplicationContext(), "您的账号已在异地登录！");
        LoginOutHX.loginOut();
        ShareUtils.putBoolean("isbeipo", true);
        ShareUtils.putString("roleId", "");
        finish();
        Intent intent = new Intent(BaseActivity.this, WelcomeActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra(Constant.ACCOUNT_CONFLICT, true);
        startActivity(intent);
        this.stopService(new Intent(this, EMChatService.class));
        android.os.Process.killProcess(android.os.Process.myPid());
    }
}
