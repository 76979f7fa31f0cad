/*
 * Lets a logged-in user change their password. Three password fields, each limited to a character
 * set defined in resources, feed checkInput. checkInput validates locally, including against the
 * password cached under the "loginpassword" preference key, before onClick posts the account, old
 * password and new password to the reset endpoint through InterServer. The server's answer arrives
 * in serviceOver. On success it overwrites the cached password with the new one, so the next
 * change is checked against it, and closes the screen. initView must run after setContentView
 * because it uses the header and field views.
 */
package com.sylanor.phone.activity.my;

import android.os.Bundle;
import android.text.InputType;
import android.text.method.DigitsKeyListener;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.hyphenate.easeui.utils.MobileUtil;
import com.hyphenate.easeui.utils.ShareUtils;
import com.lzy.okgo.model.HttpParams;
import com.sylanor.phone.BaseActivity;
import com.sylanor.phone.R;
import com.sylanor.phone.bo.InterServer;
import com.sylanor.phone.util.ActivityUtils;
import com.sylanor.phone.util.CommUtil;
import com.sylanor.phone.util.annotation.InjectView;

public class ChangePasswordActivity extends BaseActivity implements InterServer.CSSGetServiceCenter, View.OnClickListener {
    @InjectView(id = R.id.txtvi_header)
    private TextView header;
    @InjectView(id = R.id.edt_chpass_oldpass)
    private EditText edtOldPwd;
    @InjectView(id = R.id.edt_chpass_newpass)
    private EditText edtNewPwd;
    @InjectView(id = R.id.edt_chpass_confirmnewpass)
    private EditText edtConfirmNewPwd;
    @InjectView(id = R.id.but_confirm, click = "onClick")
    private Button confirm;
    @InjectView(id = R.id.imgvi_back, click = "onClick")
    private ImageView back;
    /**
     * Created in initView. onClick uses it to post the reset request and passes this activity, so
     * the result comes back through serviceOver.
     */
    InterServer interServer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.changepassword_activity);
        initView();
    }

    public void initView() {
        interServer = new InterServer(this);
        header.setText(ActivityUtils.getString(this, R.string.setting_changepassword));
        // Each field gets its own listener. Its accepted characters are the login_only_can_input
        // string split into single chars, so keys outside that set are dropped. The array is
        // rebuilt from resources on every call.
        edtOldPwd.setKeyListener(new DigitsKeyListener() {
            @Override
            protected char[] getAcceptedChars() {
                char[] data = getStringData(R.string.login_only_can_input).toCharArray();
                return data;
            }

            @Override
            public int getInputType() {
                return InputType.TYPE_TEXT_VARIATION_PASSWORD;
            }
        });
        edtNewPwd.setKeyListener(new DigitsKeyListener() {
            @Override
            protected char[] getAcceptedChars() {
                char[] data = getStringData(R.string.login_only_can_input).toCharArray();
                return data;
            }

            @Override
            public int getInputType() {
                return InputType.TYPE_TEXT_VARIATION_PASSWORD;
            }
        });
        edtConfirmNewPwd.setKeyListener(new DigitsKeyListener() {
            @Override
            protected char[] getAcceptedChars() {
                char[] data = getStringData(R.string.login_only_can_input).toCharArray();
                return data;
            }

            @Override
            public int getInputType() {
                return InputType.TYPE_TEXT_VARIATION_PASSWORD;
            }
        });
    }

    public String getStringData(int StringID) {
        return getResources().getString(StringID);
    }

    @Override
    public void onBackPressed() {
        // After the default back handling, MobileUtil.hideWindow is given this activity and the
        // back view, and then finish is called. The back icon in onClick routes here too.
        super.onBackPressed();
        MobileUtil.hideWindow(this, back);
        finish();
        return;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.imgvi_back:
                onBackPressed();
                break;
            case R.id.but_confirm:
                if (!checkInput()) {
                    return;
                }
                String oldPwd = ActivityUtils.getViewContent(edtOldPwd);
                String newPwd = ActivityUtils.getViewContent(edtNewPwd);
                HttpParams httpParams = new HttpParams();
                // The account comes from the "accounts" preference. If it is missing, the empty
                // default is sent.
                httpParams.put("accounts", ShareUtils.getString("accounts", ""));
                httpParams.put("password", oldPwd);
                httpParams.put("newpassword", newPwd);
                // The request is posted only when ActivityUtils.noDoubleClick() returns true, so a
                // tap it rejects does nothing even after validation passed.
                if (ActivityUtils.noDoubleClick()) {
                    interServer.OkGoPostMap("/mobile/mobileinterface/resetPassword.action", httpParams, this);
                }
                break;
        }
    }

    /**
     * The checks run in a fixed order and stop at the first failure, which shows that check's
     * toast and returns false. Example: an old password "abc123" that matches the cached one, with
     * new password "abc12", passes the empty checks but fails the six-character minimum, so the
     * confirm field is never examined.
     */
    private boolean checkInput() {
        String oldPwd = ActivityUtils.getViewContent(edtOldPwd);
        String newPwd = ActivityUtils.getViewContent(edtNewPwd);
        String confirmPwd = ActivityUtils.getViewContent(edtConfirmNewPwd);
        if ("".equals(oldPwd)) {
            CommUtil.showToast(this, R.string.setting_changepass_inputnonull);
            return false;
        }
        // Compares against the password cached at login or by a previous successful change. With
        // nothing cached, the empty default never matches, because empty input was already
        // rejected above.
        if (!ShareUtils.getString("loginpassword", "").equals(oldPwd)) {
            CommUtil.showToast(this, R.string.setting_changepass_oldpasserror);
            return false;
        }
        if ("".equals(newPwd)) {
            CommUtil.showToast(this, R.string.setting_changepass_inputnonull);
            return false;
        }
        if (newPwd.length() < 6) {
            CommUtil.showToast(this, ActivityUtils.getString(this, R.string.setting_changepass_newpasswordlength));
            return false;
        }
        if (newPwd.equals(oldPwd)) {
            CommUtil.showToast(this, R.string.setting_changepass);
            return false;
        }
        if ("".equals(confirmPwd)) {
            CommUtil.showToast(this, R.string.setting_changepass_inputnonull);
            return false;
        }
        if (!newPwd.equals(confirmPwd)) {
            CommUtil.showToast(this, R.string.setting_changepass_twoinputpwdisnot);
            return false;
        }
        return true;
    }

    @Override
    public void serviceOver(boolean success, String typeCode, Object data) {
        if (success) {
            // Reads the new-password field again rather than the value that was sent, then updates
            // the cache that checkInput compares against.
            ShareUtils.putString("loginpassword", ActivityUtils.getViewContent(edtNewPwd));
            CommUtil.showToast(this, "修改成功！");
            finish();
        } else {
            // On failure, data is logged and its text is shown as the toast. The screen stays open
            // for another attempt.
            Log.d("tag", "==================" + data.toString());
            CommUtil.showToast(this, data.toString());
        }
    }
}
