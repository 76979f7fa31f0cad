/*
 * Shows the header and the location card stored in pref "safetyID", filled into a string resource;
 * the only click goes back.
 */
package com.sylanor.phone.activity.yjt;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.hyphenate.easeui.utils.ShareUtils;
import com.sylanor.phone.BaseActivity;
import com.sylanor.phone.R;
import com.sylanor.phone.util.ActivityUtils;
import com.sylanor.phone.util.annotation.InjectView;

/**
 * 平安校园: opened from the home and YJT tiles once a location card (pref "safetyID") is set; shows
 * which card the account is tied to.
 */
public class SafeCampusActivity extends BaseActivity {
    @InjectView(id = R.id.imgvi_back, click = "onClick")
    private ImageView back;
    @InjectView(id = R.id.txtvi_header)
    private TextView header;
    @InjectView(id = R.id.tev_safecampus)
    private TextView card;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.safecampus_activity);
        header.setText(ActivityUtils.getString(this, R.string.safecampus_title));
        // An unset pref fills in an empty string, so the screen still opens.
        card.setText(getString(R.string.safecampus_card, ShareUtils.getString("safetyID", "")));
    }

    public void onClick(View v) {
        // Only the back icon is bound to this handler.
        onBackPressed();
    }
}
