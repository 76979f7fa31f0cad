/*
 * Same code-built screen frame as BaseActivity, with a title bar, content area and bottom bar,
 * plus a static class-name map of live instances, view injection after each content change, and a
 * user type refresh in onStart. It has no server helper and no chat connection listener. onCreate
 * does all setup inline. Subclasses supply content through setAbContentView and can override
 * updateUi to receive bundles sent with noticeUpdateUi.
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

import com.hyphenate.easeui.utils.LoaderImage;
import com.hyphenate.easeui.utils.ShareUtils;
import com.sylanor.phone.global.Setting;
import com.sylanor.phone.ui.AbBottomBar;
import com.sylanor.phone.ui.AbTitleBar;
import com.sylanor.phone.util.Injector;
import com.sylanor.phone.util.OpenVerifyStoragePermissions;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * updateUi接口的定义；
 */
public abstract class BaseActivity1 extends FragmentActivity {
    /**
     * Separate from BaseActivity's map, so noticeUpdateUi here reaches only BaseActivity1
     * subclasses, one entry per class name.
     */
    public static Map<String, BaseActivity1> cacheActivitys = new HashMap<String, BaseActivity1>();

    private RelativeLayout contentLayout;
    private LinearLayout.LayoutParams layoutParamsFF;
    protected InputMethodManager inputMethodManager;
    protected AbTitleBar mAbTitleBar = null;
    protected AbBottomBar mAbBottomBar = null;
    /**
     * Defaults kept only until onCreate reads the display.
     */
    public int diaplayWidth = 320;
    public int diaplayHeight = 480;
    public LayoutInflater mInflater;
    private Injector injector;

    /**
     * 重写onCreate方法
     */
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        OpenVerifyStoragePermissions.getPermissions(this);
        this.mInflater = LayoutInflater.from(this);
		/* 进每个activity的时候就添加到list中 */
        try {
            // Registered before the launcher check, so an instance finished there stays in the map
            // until its onDestroy runs.
            cacheActivitys.put(getClass().getName(), this);
        } catch (Exception localException) {
        }
        /* 获取屏幕分辨率 */
        Display display = getWindowManager().getDefaultDisplay();
        this.diaplayWidth = display.getWidth();
        this.diaplayHeight = display.getHeight();

		/* 先添加头部布局 */
        LinearLayout.LayoutParams localLayoutParams1 = new LinearLayout.LayoutParams(-1, -2);
        // Fill-parent size used for the root view and for any view given to setAbContentView.
        this.layoutParamsFF = new LinearLayout.LayoutParams(-1, -1);

        this.mAbTitleBar = new AbTitleBar(this);
        RelativeLayout localRelativeLayout = new RelativeLayout(this);
        localRelativeLayout.setBackgroundColor(Color.rgb(255, 255, 255));
        this.contentLayout = new RelativeLayout(this);
        this.contentLayout.setPadding(0, 0, 0, 0);
        this.mAbBottomBar = new AbBottomBar(this);

        /* 添加各容器到根布局 */
        localRelativeLayout.addView(this.mAbTitleBar, localLayoutParams1);
        RelativeLayout.LayoutParams localLayoutParams2 = new RelativeLayout.LayoutParams(-1, -2);
        // 12 is ALIGN_PARENT_BOTTOM, with -1 meaning true.
        localLayoutParams2.addRule(12, -1);
        localRelativeLayout.addView(this.mAbBottomBar, localLayoutParams2);

        RelativeLayout.LayoutParams localLayoutParams3 = new RelativeLayout.LayoutParams(-1, -2);
        // 3 is BELOW and 2 is ABOVE, so the content fills the space between the bars.
        localLayoutParams3.addRule(3, this.mAbTitleBar.getId());
        localLayoutParams3.addRule(2, this.mAbBottomBar.getId());
        localRelativeLayout.addView(this.contentLayout, localLayoutParams3);
        // This override also runs injection once on the empty frame.
        setContentView(localRelativeLayout, this.layoutParamsFF);


        // 不是任务根且由启动器入口打开时，直接结束本页面
        if (!isTaskRoot()) {
            Intent intent = getIntent();
            String action = intent.getAction();
            // Both checks must hold: a launcher start of a non-root activity, meaning the app's
            // task is already running.
            if (intent.hasCategory(Intent.CATEGORY_LAUNCHER) && action.equals(Intent.ACTION_MAIN)) {

                finish();
                return;
            }
        }
        // Left null when the activity finished early above; hideSoftKeyboard depends on it.
        inputMethodManager = (InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE);
    }

    /**
     * 隐藏软键盘
     */
    protected void hideSoftKeyboard() {
        // Needs a focused view to supply the window token; without one nothing happens.
        if (this.getWindow().getAttributes().softInputMode != WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN) {
            if (getCurrentFocus() != null)
                inputMethodManager.hideSoftInputFromWindow(this.getCurrentFocus()
                        .getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    /* (non-Javadoc)
     * @see android.app.Activity#setContentView(int)
     */
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Injection follows each content change so injected fields match the new views.
        init();
    }

    /* (non-Javadoc)
     * @see android.app.Activity#setContentView(android.view.View, android.view.ViewGroup.LayoutParams)
     */
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        init();
    }

    /* (non-Javadoc)
     * @see android.app.Activity#setContentView(android.view.View)
     */
    public void setContentView(View view) {
        super.setContentView(view);
        init();
    }

    @Override
    protected void onStart() {
        // Refreshed before super.onStart, so a subclass's onStart sees the current user type.
        initUserType();
        super.onStart();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    private void initUserType() {
        String roleId = ShareUtils.getString("roleId", "0");
        // A missing roleId gives "0" and then "9"; any other value, empty included, is copied
        // unchanged.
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
        // Only the middle area changes; the bars stay in place.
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
        // Inflated without a parent, so layoutParamsFF sizes the root.
        setAbContentView(this.mInflater.inflate(resLayoutId, null));
    }

    /**
     * Configuration
     *
     * @param paramConfiguration
     * @see android.app.Activity#onConfigurationChanged(Configuration)
     */
    public void onConfigurationChanged(Configuration paramConfiguration) {
        try {
            super.onConfigurationChanged(paramConfiguration);
            if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                // 当前为横屏， 在此处添加额外的处理代码

            } else if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
                // 当前为竖屏， 在此处添加额外的处理代码
            }
        } catch (Exception localException) {
        }
    }

    @Override
    public Resources getResources() {
        Resources resources = super.getResources();
        Configuration configuration = new Configuration();
        configuration.setToDefaults();
        // Each call resets the shared resources to a default configuration, so text ignores the
        // system font scale.
        resources.updateConfiguration(configuration, resources.getDisplayMetrics());
        return resources;
    }

    /**
     * updateUi
     *
     * @param paramBundle
     */
    public void noticeUpdateUi(Bundle paramBundle) {
        // Delivers the same Bundle to every registered BaseActivity1, the sender included.
        Iterator iter = cacheActivitys.keySet().iterator();
        while (iter.hasNext()) {
            BaseActivity1 localAbActivity = cacheActivitys.get(iter.next());
            localAbActivity.updateUi(paramBundle);
        }
    }

    public void updateUi(Bundle paramBundle) {
        // 接收调用通知，子类重写
    }

    private void init() {
        // Fetched on first use and reused afterwards.
        if (injector == null) {
            injector = Injector.getInstance();
        }
        injector.inJectAll(this);
    }

    /**
     * onDestroy
     *
     * @see android.app.Activity#onDestroy()
     */
    protected void onDestroy() {
        try {
            // Removes by class name, so whichever instance currently holds the key is dropped.
            if (cacheActivitys.containsKey(getClass().getName())) {
                cacheActivitys.remove(getClass().getName());
            }
        } catch (Exception localException) {
            localException.printStackTrace();
        }
        super.onDestroy();
    }

    public void initImageLoader(Context cxt, String fileStr) {
        // Passes the given context and path string straight to LoaderImage.
        LoaderImage.initImageLoader(cxt, fileStr);
    }
}
