/*
 * Screen for sending feedback text with an optional contact. A counter label starts at 300 and
 * then shows the count the text field reports on each change. Submitting passes the trimmed
 * message and contact to SettingBo.toFeedback with this activity as the callback, and over closes
 * the screen when the callback reports success. Back, from the header button or the system, hides
 * the window via MobileUtil and finishes.
 */
package com.sylanor.phone.activity.my;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.hyphenate.easeui.utils.MobileUtil;
import com.hyphenate.easeui.utils.Validate;
import com.sylanor.phone.BaseActivity;
import com.sylanor.phone.R;
import com.sylanor.phone.bo.SettingBo;
import com.sylanor.phone.ui.LimitNumEditText;
import com.sylanor.phone.util.ActivityUtils;
import com.sylanor.phone.util.CommUtil;
import com.sylanor.phone.util.annotation.InjectView;

//意见反馈
public class FeedBackActivity extends BaseActivity implements View.OnClickListener, SettingBo.CSSFeedback {
    @InjectView(id = R.id.txtvi_header)
    private TextView mTitle;

    @InjectView(id = R.id.et_my_feed_back_msg)
    private LimitNumEditText mFeedMsgEt;

    @InjectView(id = R.id.tv_my_feed_back_msg_length)
    private TextView mFeedMsgLengthTv;

    @InjectView(id = R.id.et_my_feed_back_contact)
    private EditText mContackEt;

    @InjectView(click = "onClick", id = R.id.btn_my_feed_back_commit)
    private Button mCommitBtn;

    @InjectView(click = "onClick", id = R.id.imgvi_back)
    private ImageView back;

    SettingBo settingBo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The content view must be set before the injected views are used on the next lines.
        setContentView(R.layout.my_feed_back_activity);

        // 标题
        mTitle.setText(ActivityUtils.getString(this, R.string.my_feed_back_title));

        // 提示
        String length = String.format(ActivityUtils.getString(this, R.string.my_feed_back_msg_length), 300);
        mFeedMsgLengthTv.setText(length);

        settingBo = new SettingBo(this, "YJYDB.db");

        initDatas();
    }

    /**
     * Keeps the counter label in step with the number LimitNumEditText reports after each text
     * change.
     */
    private void initDatas() {
        mFeedMsgEt.setOnTextCountChangeListener(new LimitNumEditText.OnTextCountChangeListener() {
            @Override
            public void onTextCountChange(int len) {
                String length = String.format(ActivityUtils.getString(FeedBackActivity.this, R.string.my_feed_back_msg_length), len);
                mFeedMsgLengthTv.setText(length);
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_my_feed_back_commit:
                //提交
                toCommit();
                break;
            case R.id.imgvi_back:
                // Routed through onBackPressed so the header button and system back take the same
                // path.
                onBackPressed();
                break;

            default:
                break;
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Runs after super.onBackPressed and before finish, using the back view to hide the
        // window.
        MobileUtil.hideWindow(this, back);
        finish();
    }

    private void toCommit() {
        // A message that is empty after trimming, including whitespace only, shows a toast and is
        // not sent.
        String msg = mFeedMsgEt.getText().toString().trim();
        if (Validate.isEmpty(msg)) {
            CommUtil.showToast(this, ActivityUtils.getString(this, R.string.my_feed_back_toast_no_msg));
            return;
        }

        // Contact is optional: it is trimmed and passed on even when empty.
        String contact = mContackEt.getText().toString().trim();
        Validate.isEmpty(contact);

        // The result arrives later through over rather than as a return value.
        settingBo.toFeedback(FeedBackActivity.this, msg, contact, this);
    }

    /**
     * Closes only on success; on false the screen stays open with the entered text.
     */
    @Override
    public void over(boolean tag) {
        if (tag) {
            finish();
        }
    }
}
