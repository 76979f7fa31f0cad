/*
 * Shows the agreement prompt and swallows several hardware keys until the user makes a choice.
 * Tapping either agreement link opens AgreementDataActivity with type "1" or "2". Agreeing just
 * finishes this screen, while declining finishes it and GuideActivity and then kills the app's
 * process. The activity extends BaseActivity1 and binds its four text views after setting the
 * layout.
 */
package com.sylanor.phone.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.kproduce.roundcorners.RoundTextView;
import com.sylanor.phone.BaseActivity1;
import com.sylanor.phone.R;
import com.sylanor.phone.util.ActivityUtils;

public class MainAgreementActivity extends BaseActivity1 {

    @BindView(R.id.tev_serviceagreement)
    TextView tevServiceagreement;
    @BindView(R.id.tev_privacyagreement)
    TextView tevPrivacyagreement;
    @BindView(R.id.tev_noagree)
    TextView tevNoagree;
    @BindView(R.id.tev_agree)
    RoundTextView tevAgree;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mainagreement);
        ButterKnife.bind(this);
        init();
    }

    public void init(){

    }

    @OnClick({R.id.tev_serviceagreement, R.id.tev_privacyagreement, R.id.tev_noagree, R.id.tev_agree})
    public void onViewClicked(View view) {
        // Builds a new bundle on each click; only the two agreement links put anything in it.
        Bundle bundle = new Bundle();
        switch (view.getId()) {
            case R.id.tev_serviceagreement:
                //服务协议
                bundle.putString("type","1");
                // The -1 is passed unchanged to ActivityUtils.jump, and its meaning is set there.
                ActivityUtils.jump(this, AgreementDataActivity.class,-1,bundle);
                break;
            case R.id.tev_privacyagreement:
                //隐私协议
                bundle.putString("type","2");
                ActivityUtils.jump(this, AgreementDataActivity.class,-1,bundle);
                break;
            case R.id.tev_noagree:
                //不同意，退出app
                finish();
                // Reads the static GuideActivity.instance, so declining needs that field to hold
                // the guide screen.
                GuideActivity.instance.finish();
                // Ends the app's own process after both activities have been asked to finish.
                android.os.Process.killProcess(android.os.Process.myPid());
                System.exit(0);
                break;
            case R.id.tev_agree:
                //同意
                finish();

                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returning true marks the listed keys as handled, so back, both volume keys, call, star
        // and sym do nothing here. Back in particular cannot close the prompt without a choice.
        switch(keyCode) {
            case KeyEvent.KEYCODE_HOME:
                return true;
            case KeyEvent.KEYCODE_BACK:
                return true;
            case KeyEvent.KEYCODE_VOLUME_DOWN:
                return true;
            case KeyEvent.KEYCODE_CALL:
                return true;
            case KeyEvent.KEYCODE_STAR:
                return true;
            case KeyEvent.KEYCODE_VOLUME_UP:
                return true;
            case KeyEvent.KEYCODE_SYM:
                return true;
        }
        // Every key not listed above keeps the default handling.
        return super.onKeyDown(keyCode, event);
    }
}
