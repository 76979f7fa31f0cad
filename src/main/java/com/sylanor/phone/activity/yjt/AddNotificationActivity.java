/*
 * Screen for composing a notification. It does not save anything itself: after checking that the
 * trimmed title and content are non-blank, it bundles them and opens SelectSendNotiClassActivity,
 * then closes itself. As on the news screen, focus and text listeners on the title show a hint
 * label while the title is empty. The annotated fields must hold their views before initView runs
 * in onCreate.
 */
package com.sylanor.phone.activity.yjt;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnFocusChangeListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.hyphenate.easeui.utils.MobileUtil;
import com.sylanor.phone.BaseActivity;
import com.sylanor.phone.R;
import com.sylanor.phone.util.ActivityUtils;
import com.sylanor.phone.util.ToastManager;
import com.sylanor.phone.util.annotation.InjectView;

/**
 * 发布通知
 */
public class AddNotificationActivity extends BaseActivity implements OnClickListener, OnFocusChangeListener, TextWatcher {

    @InjectView(click = "onClick", id = R.id.imgvi_back)
    private ImageView back;
    @InjectView(id = R.id.txtvi_header)
    private TextView header;
    @InjectView(click = "onClick", id = R.id.but_noti_release)
    private Button release_but;
    @InjectView(id = R.id.tevi_foundnotification_title)
    private EditText title;
    @InjectView(id = R.id.tevi_foundnotification_content)
    private EditText noti_content;
    @InjectView(id = R.id.tevi_foundnotification_titiehint)
    private TextView titiehint;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.foundnotificationactivity);
        initView();
    }

    //设置控件属性和赋值
    public void initView() {
        header.setText(ActivityUtils.getString(this, R.string.found_notification));
        title.setOnFocusChangeListener(this);
        title.addTextChangedListener(this);
    }

    //点击事件
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.but_noti_release: //发布通知
                if (checkInput()) {
                    String title_str = title.getText().toString().trim();
                    String content_str = noti_content.getText().toString().trim();
                    // The texts travel under the keys "title" and "content"; renaming either key
                    // changes what the next screen receives.
                    Bundle b = new Bundle();
                    b.putString("title", title_str);
                    b.putString("content", content_str);
                    // finish runs right after the jump, so pressing back on the next screen does
                    // not return to this form.
                    ActivityUtils.jump(this, SelectSendNotiClassActivity.class, 0, b);
                    finish();
                }
                break;

            case R.id.imgvi_back: //返回箭头
                onBackPressed();
                break;
        }
    }

    //返回事件
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        MobileUtil.hideWindow(this, back);
        finish();
    }

    //检查输入
    private boolean checkInput() {
        String title_str = title.getText().toString().trim();
        String noti_str = noti_content.getText().toString().trim();

        // The title is validated before the content, so only one toast appears at a time;
        // whitespace-only input fails because it is trimmed first.
        if ("".equals(title_str)) {
            ToastManager.instance().show(this, R.string.noti_title); //通知标题
            return false;

        } else if ("".equals(noti_str)) {
            ToastManager.instance().show(this, R.string.noti_content_notnull); //通知内容不为空
            return false;

        } else {
            return true;

        }
    }

    /**
     * 当焦点改变的时候调用
     */
    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        switch (v.getId()) {
            case R.id.tevi_foundnotification_title:
                if (!hasFocus) { // 如果编辑框不获得焦点
                    // On focus loss a trimmed, non-empty title hides the hint, while an empty one
                    // shows it again.
                    int len = title.getText().toString().trim().length();

                    if (len > 0) {
                        titiehint.setVisibility(View.INVISIBLE);
                    } else if ("".endsWith(ActivityUtils.getViewContent(title).trim())) {
                        titiehint.setVisibility(View.VISIBLE);
                    }
                }
                break;
        }

    }

    /**
     * These empty callbacks are required by TextWatcher; only onTextChanged does any work.
     */
    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // The length here is untrimmed, so spaces alone hide the hint while typing.
        int len = title.getText().length();

        if (len > 0) {
            titiehint.setVisibility(View.INVISIBLE);
        } else {
            titiehint.setVisibility(View.VISIBLE);
        }

    }

    @Override
    public void afterTextChanged(Editable s) {

    }

}
