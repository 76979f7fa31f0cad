/*
 * Runs an edit screen for a single text value. initDatas reads the title, starting content,
 * character cap, type and groupid from the launching Intent, then fills the header and the capped
 * editor. On submit, the text goes through StringUtil.sig and is sent to SignatureBo when type is
 * "4", or to GroupRelatedBo for any other type except "5", which only logs. Both business objects
 * report back through overSignaTure or overEditGroupInfo, and only a true result reaches setBack,
 * which returns the text to the caller and closes. Type "5" switches the editor to digits with an
 * 11-character cap and never fills the remaining-count label.
 */
package com.sylanor.phone.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.hyphenate.easeui.utils.MobileUtil;
import com.hyphenate.easeui.utils.StringUtil;
import com.sylanor.phone.BaseActivity;
import com.sylanor.phone.R;
import com.sylanor.phone.bo.GroupRelatedBo;
import com.sylanor.phone.bo.SignatureBo;
import com.sylanor.phone.global.Setting;
import com.sylanor.phone.ui.LimitNumEditText;
import com.sylanor.phone.util.ActivityUtils;
import com.sylanor.phone.util.CommUtil;
import com.sylanor.phone.util.annotation.InjectView;

public class EditDataActivity extends BaseActivity implements View.OnClickListener, GroupRelatedBo.CSSEditGroupInfo, SignatureBo.CSSSignaTure {

    /**
     * Keys of the Intent extras a caller sets: TITLE fills the header, CONTENT is the starting
     * text and is also the key of the returned text, and MAXLENGTH is the character cap, which
     * defaults to 50.
     */
    public static final String TITLE = "title";
    public static final String CONTENT = "content";
    public static final String MAXLENGTH = "maxlength";
    public static final int RESULT_CODE = 22;
    public static final int PHONERESULT_CODE = 130;

    @InjectView(id = R.id.et_edit_data_input)
    private LimitNumEditText     mEditLimit;
    @InjectView(id = R.id.tv_edit_data_length)
    private TextView             mUnusedTxt;
    @InjectView(click = "onClick", id = R.id.btn_edit_data_submit)
    private Button               mSubmit;
    @InjectView(click = "onClick", id = R.id.imgvi_back)
    private ImageView            back;
    @InjectView(id = R.id.txtvi_header)
    private TextView             mHeader;

    /**
     * Chooses the submit path: "4" goes to the signature update, "5" goes to numeric-only mode,
     * and anything else, including null, goes to the group edit.
     */
    String                       type;
    String                       groupid;
    String                       content;
    /**
     * Set on each submit and read by editGroupInfo, editPersonInfo and setBack, so it always holds
     * the last submitted text.
     */
    String                       mEditLimitText;
    GroupRelatedBo               groupRelatedBo;
    SignatureBo                  signatureBo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.edit_data_activity);
        initDatas();
        initEvents();
    }

    /**
     * Must run after initDatas because it reads type, which initDatas sets. In type "5" no
     * listener is attached, so the label stays empty.
     */
    private void initEvents() {
        if (!"5".equals(type)) {
            mEditLimit.setOnTextCountChangeListener(new LimitNumEditText.OnTextCountChangeListener() {

                @Override
                public void onTextCountChange(int count) {
                    String content = String.format(ActivityUtils.getString(EditDataActivity.this,
                            R.string.my_feed_back_msg_length), count);
                    mUnusedTxt.setText(content);
                }
            });
        }

    }

    private void initDatas() {
        groupRelatedBo = new GroupRelatedBo(this, "YJYDB.db");
        signatureBo = new SignatureBo(this, "YJYDB.db");
        Intent _Intent = getIntent();
        String title = _Intent.getStringExtra(TITLE);
        content = _Intent.getStringExtra(CONTENT);
        // A missing MAXLENGTH extra gives a cap of 50. Type "5" later overrides it with 11.
        int maxlength = _Intent.getIntExtra(MAXLENGTH, 50);
        type = _Intent.getStringExtra("type");
        groupid = _Intent.getStringExtra("groupid");
        mHeader.setText(title);

        if ("5".equals(type)) {
            maxlength = 11;
            mEditLimit.setInputType(InputType.TYPE_CLASS_NUMBER);
        } else {
            // Starting remaining count is the cap minus the content length. For example, a cap of
            // 50 with content "hello" shows 45. Outside type "5" the caller must pass CONTENT,
            // because its length is read here.
            String text = String.format(
                    ActivityUtils.getString(this, R.string.my_feed_back_msg_length),
                    maxlength - content.length());
            mUnusedTxt.setText(text);
        }
        mEditLimit.setMaxLength(maxlength);
        mEditLimit.setText(content);
    }

    @Override
    public void onClick(View v) {
        int mId = v.getId();
        switch (mId) {
            case R.id.btn_edit_data_submit:
                // The text passes through StringUtil.sig once here, and every submit path uses
                // this processed value rather than the raw editor text.
                mEditLimitText = StringUtil.sig(mEditLimit.getText().toString());
                CommUtil.LogD("tag", "处理后的字符串是============" + mEditLimitText);

                if ("4".equals(type)) {
                    editPersonInfo();
                } else if ("5".equals(type)) {//更改手机号码
                    CommUtil.LogD("tag", "修改手机号码的操作===========");
                } else {
                    editGroupInfo();
                }
                break;
            case R.id.imgvi_back:
                onBackPressed();
                break;
            default:
                break;
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Calls MobileUtil.hideWindow with the back view after the default back handling. The
        // header back image also ends up here.
        MobileUtil.hideWindow(this, back);
        finish();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Returns the submitted text to the launching activity under the CONTENT key with RESULT_OK,
     * then hides the window and closes the screen.
     */
    private void setBack() {
        // 向intent加入bundle数据
        Intent mIntent = new Intent();
        mIntent.putExtra(CONTENT, mEditLimitText.toString());

        // 调用setResult方法表示我将Intent对象返回给之前的那个Activity，这样就可以在onActivityResult方法中得到Intent对象
        setResult(RESULT_OK, mIntent);
        MobileUtil.hideWindow(this, back);
        finish();
    }

    public void editGroupInfo() {
        // Passes groupid, type and the processed text on. This activity is both the context and
        // the callback, so the outcome arrives in overEditGroupInfo.
        groupRelatedBo.editGroupinfo(this, groupid, type, mEditLimitText.toString(), this);
    }

    public void editPersonInfo() {
        // Sends the text together with Setting.usertype. The outcome arrives in overSignaTure.
        signatureBo.signaTure(this, Setting.usertype, mEditLimitText.toString(), this);
    }

    @Override
    public void overEditGroupInfo(boolean back) {
        // On false nothing happens: the user stays on the screen and can submit again.
        if (back) {
            setBack();
        }
    }

    @Override
    public void overSignaTure(boolean back) {
        if (back) {
            setBack();
        }
    }

    /** 检测是否有emoji表情 */
    public static boolean containsEmoji(String source) {
        // Walks the UTF-16 chars and returns true at the first char outside the set accepted by
        // isEmojiCharacter. Emoji stored as surrogate pairs (0xD800–0xDFFF) land outside that set.
        // For example, in "a😀" the 'a' (0x61) passes, but the high surrogate 0xD83D fails, so the
        // result is true. An empty string returns false.
        int len = source.length();
        for (int i = 0; i < len; i++) {
            char codePoint = source.charAt(i);
            if (!isEmojiCharacter(codePoint)) {
                // 如果不能匹配,则该字符是Emoji表情 //这里的.length()返回的是字符的个数,一个emoji表情返回的长度是2
                return true;
            }
        }
        return false;
    }

    /** 判断是否是Emoji */
    private static boolean isEmojiCharacter(char codePoint) {
        // Returns true for characters that are allowed, so a false result is what marks a
        // character as emoji. Tab, LF and CR pass, while other controls below 0x20 and the
        // surrogate block fail.
        return (codePoint == 0x0) || (codePoint == 0x9) || (codePoint == 0xA)
                || (codePoint == 0xD) || ((codePoint >= 0x20) && (codePoint <= 0xD7FF))
                || ((codePoint >= 0xE000) && (codePoint <= 0xFFFD))
                || ((codePoint >= 0x10000) && (codePoint <= 0x10FFFF));

    }

}
