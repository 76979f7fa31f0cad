/*
 * Screen for writing a news item. On release it checks that the trimmed title and content are
 * non-blank, then passes them to NewBo.addNews with this activity as the completion callback. The
 * callback over() shows the returned message and closes the screen only on success. Focus and text
 * listeners on the title show a hint label while the title is empty and hide it otherwise.
 * initView relies on the annotated fields already holding their views when onCreate calls it.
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
import com.sylanor.phone.bo.NewBo;
import com.sylanor.phone.util.ActivityUtils;
import com.sylanor.phone.util.ToastManager;
import com.sylanor.phone.util.annotation.InjectView;

/**
 * 添加新闻
 */
public class AddNewsActivity extends BaseActivity implements OnClickListener, OnFocusChangeListener, TextWatcher, NewBo.CSSAddNews {
    @InjectView(click = "onClick", id = R.id.imgvi_back)
    private ImageView back;
    @InjectView(id = R.id.txtvi_header)
    private TextView header;
    @InjectView(click = "onClick", id = R.id.but_news_release)
    private Button release_but;
    @InjectView(id = R.id.tevi_news_title)
    private EditText title;
    @InjectView(id = R.id.tevi_news_content)
    private EditText news_content;
    @InjectView(id = R.id.tevi_news_titiehint)
    private TextView titiehint;

    NewBo newBo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.add_news_activity);
        initView();
    }

    //设置控件属性和赋值
    public void initView() {
        header.setText(ActivityUtils.getString(this, R.string.found_news));
        title.setOnFocusChangeListener(this);
        title.addTextChangedListener(this);
    }

    //点击事件
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.but_news_release: //发布新闻
                if (checkInput()) {
                    String newst = title.getText().toString().trim();
                    String cont = news_content.getText().toString().trim();
                    // A fresh NewBo is built on every accepted tap, always with the "YJYDB.db"
                    // name. The third argument to addNews is passed as an empty string.
                    newBo = new NewBo(this, "YJYDB.db");
                    // No result is read here; the outcome arrives later through over().
                    newBo.addNews(this, newst, "", cont, this);
                }
                break;

            case R.id.imgvi_back: //返回键
                onBackPressed();
                break;

        }
    }

    //返回事件
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // hideWindow runs after the default back handling, and finish is called explicitly
        // afterwards.
        MobileUtil.hideWindow(this, back);
        finish();
    }

    //检查输入
    private boolean checkInput() {
        String title_str = title.getText().toString().trim();
        String content_str = news_content.getText().toString().trim();

        // Input is trimmed, so a title of only spaces counts as empty. The title is checked first,
        // so when both fields are blank only the title toast appears.
        if ("".equals(title_str)) {
            ToastManager.instance().show(this, R.string.news_title_notnull); //新闻标题不为空
            return false;

        } else if ("".equals(content_str)) {
            ToastManager.instance().show(this, R.string.news_content_notnull); //新闻内容不为空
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
            case R.id.tevi_news_title:
                if (!hasFocus) { // 如果编辑框不获得焦点
                    // Focus loss uses the trimmed length, so a whitespace-only title is treated as
                    // empty here.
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

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // This uses the untrimmed length: typing "   " gives 3 and hides the hint, unlike the
        // focus check above.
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

    @Override
    public void over(boolean result, String msg) {
        // Both branches show msg with 5 as the extra argument. Only success finishes the screen,
        // so after a failure the typed text stays in place for another try.
        if (result) {
            ToastManager.instance().show(this, msg, 5);
            finish();
        } else {
            ToastManager.instance().show(this, msg, 5);
        }
    }
}
