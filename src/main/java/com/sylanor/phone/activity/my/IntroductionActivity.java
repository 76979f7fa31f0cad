/*
 * Shows a static introduction screen: it sets the header text, draws four section titles in fake
 * bold, and closes on the back arrow or the system back key.
 */
package com.sylanor.phone.activity.my;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.hyphenate.easeui.utils.MobileUtil;
import com.sylanor.phone.BaseActivity;
import com.sylanor.phone.R;
import com.sylanor.phone.util.ActivityUtils;
import com.sylanor.phone.util.annotation.InjectView;

public class IntroductionActivity extends BaseActivity implements View.OnClickListener {

    @InjectView(id = R.id.imgvi_back, click = "onClick")
    private ImageView back;
    @InjectView(id = R.id.txtvi_header)
    private TextView mTitle;
    @InjectView(id = R.id.tev_title1)
    private TextView title1;
    @InjectView(id = R.id.tev_title2)
    private TextView title2;
    @InjectView(id = R.id.tev_title3)
    private TextView title3;
    @InjectView(id = R.id.tev_title4)
    private TextView title4;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.my_introduction_activity);
        mTitle.setText(ActivityUtils.getString(IntroductionActivity.this, R.string.my_introduction_title));
        init();

    }

    /**
     * Fake bold has Paint draw the titles thicker, so the layout needs no bold typeface for these
     * four views.
     */
    public void init() {
        title1.getPaint().setFakeBoldText(true);
        title2.getPaint().setFakeBoldText(true);
        title3.getPaint().setFakeBoldText(true);
        title4.getPaint().setFakeBoldText(true);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.imgvi_back:
                onBackPressed();
                break;
            default:
                break;
        }

    }

    /**
     * After the default back handling, hides the soft keyboard tied to the back view and finishes,
     * with no result set.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        MobileUtil.hideWindow(IntroductionActivity.this, back);
        finish();

    }
}
