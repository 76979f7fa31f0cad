/*
 * Shows the app's about page: title, version name, links to the feedback and feature pages, and a
 * manual update check. The check button builds an UpdateApp that calls back into upOver. A
 * non-progress callback opens UpdateAppPopupWindow, and later progress callbacks feed the same
 * popup. The close flag ties the two together: once progress starts, back no longer closes the
 * screen. Views come from @InjectView fields and from ButterKnife @BindView fields.
 */
package com.sylanor.phone.activity.my;

import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.hyphenate.easeui.utils.MobileUtil;
import com.sylanor.phone.BaseActivity;
import com.sylanor.phone.R;
import com.sylanor.phone.bo.AppUpdateBo;
import com.sylanor.phone.fragment.BaseDialogFragment;
import com.sylanor.phone.fragment.my.UpdateDialogFragment;
import com.sylanor.phone.global.Setting;
import com.sylanor.phone.ui.UpdateAppPopupWindow;
import com.sylanor.phone.util.ActivityUtils;
import com.sylanor.phone.util.CommUtil;
import com.sylanor.phone.util.MobileLoadingUtil;
import com.sylanor.phone.util.UpdateApp;
import com.sylanor.phone.util.annotation.InjectView;

/**
 * 关于
 */
public class AboutActivity extends BaseActivity implements View.OnClickListener, UpdateApp.UpdateAppInterface {

    @InjectView(id = R.id.txtvi_header)
    private TextView mTitle;

    @InjectView(click = "onClick", id = R.id.imgvi_back)
    private ImageView back;

    @InjectView(click = "onClick", id = R.id.btn_my_about_check_up)
    private Button mCheckUp;

    @InjectView(click = "onClick", id = R.id.tv_my_about_feed_back)
    private TextView mFeedBack;

    @InjectView(click = "onClick", id = R.id.tv_my_about_goneng)
    private TextView mGongNeng;

    private MobileLoadingUtil.LoadingHandler loadingHandler = null;

    @BindView(R.id.tv_my_about_version)
    TextView tvMyAboutVersion;
    @BindView(R.id.iv_top_logo)
    ImageView ivTopLogo;

    public static AboutActivity instance;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.my_about_actvity);
        instance = this;
        ButterKnife.bind(this);
        init();
        appUpdateBo = new AppUpdateBo(this, "YJYDB.db");
    }

    public void init() {
        mTitle.setText(ActivityUtils.getString(this, R.string.my_about
        ));
        tvMyAboutVersion.setText(ActivityUtils.getString(this, R.string.my_about_version_name) + MobileUtil.getVersionName(this));
        ivTopLogo.setOnClickListener(new View.OnClickListener() {

            // Kept as a field of the listener, so every tap on the logo passes the same five-slot
            // array.
            long[] mHints = new long[5];

            @Override
            public void onClick(View v) {
                ActivityUtils.clickNum(mHints);
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.imgvi_back:
                onBackPressed();
                break;
            case R.id.btn_my_about_check_up://升级
                // Each press builds a new UpdateApp with this activity as its callback. It is kept
                // in app so the popup's confirm button can call executeClick on it.
                app = new UpdateApp(this, R.drawable.ic_launcher, true, Setting.APPUPDATESAVEPATH, ActivityUtils.getString(this, R.string.app_name), "", "YJYDB.db", this);
                app.run();
                break;
            case R.id.tv_my_about_feed_back:
                ActivityUtils.jump(this, FeedBackActivity.class, -1);
                break;
            case R.id.tv_my_about_goneng:
                ActivityUtils.jump(this, IntroductionActivity.class, -1);
                break;
            default:
                break;
        }

    }

    /**
     * Shows the update dialog fragment, whose confirm and cancel buttons only show toasts.
     */
    private void toUpdate() {
        UpdateDialogFragment dialogFragment = new UpdateDialogFragment();
        dialogFragment.setOnDialogClickListener(new BaseDialogFragment.OnDialogClickListener() {
            @Override
            public void onConfirm() {
                CommUtil.showToast(AboutActivity.this, "升级");
            }

            @Override
            public void onCancel() {
                CommUtil.showToast(AboutActivity.this, "取消");
            }
        });

        dialogFragment.show(getSupportFragmentManager(), AboutActivity.class.getSimpleName());
    }

    UpdateApp app;
    AppUpdateBo appUpdateBo;

    @Override
    public void upOver(boolean b_upOver, boolean b_type, int pro) {
        // When b_type is true the call is a progress report: values of 2 or less are skipped, and
        // larger ones go to the popup. Otherwise b_upOver decides what cancel will do.
        if (b_type) {
            if (pro > 2) {
                setProgres(pro);
            }
        } else
            update(b_upOver);

    }

    UpdateAppPopupWindow mPopupWindow;

    /**
     * A type of true makes cancel end the whole process rather than just dismissing the popup.
     */
    public void update(final boolean type) {
        mPopupWindow = new UpdateAppPopupWindow(
                this, ActivityUtils.getString(this, R.string.my_dialog_update_title)
        );
        mPopupWindow.setFocusable(false);
        mPopupWindow.showAtLocation(this.getWindow().getDecorView(), Gravity.CENTER, 0, 0);

        // 监听接口
        mPopupWindow.setClicklistener(new UpdateAppPopupWindow.ClickListenerInterface() {
            @Override
            public void doConfirm() {
                getAppDownload();
                // The title switches to common_update_app before executeClick runs.
                app.executeClick();
            }

            @Override
            public void doCancel() {
                if (type)
                    closeApp();
                else
                    mPopupWindow.dismiss();
            }
        });
    }

    public void closeApp() {
        this.finish();
        // Ends the app's process as well as this screen.
        android.os.Process.killProcess(android.os.Process.myPid());
    }

    public void getAppDownload() {
        mPopupWindow.setTitle(ActivityUtils.getString(this, R.string.common_update_app));
    }

    public void setProgres(final int pro) {
        // Cleared on the first progress report and never set back, so from then on back presses do
        // not finish the screen.
        close = false;
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Each report starts a new thread to pass its value to the popup.
                mPopupWindow.setRoundRectlProgress(pro);
            }
        }).start();
    }

    Boolean close = true;

    @Override
    public void onBackPressed() {
        // super is not called. hideWindow runs on every press, but the screen finishes only while
        // close is true.
        MobileUtil.hideWindow(this, back);
        if (close)
            this.finish();
    }
}
