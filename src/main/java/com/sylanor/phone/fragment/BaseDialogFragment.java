/*
 * Base for dialog fragments that show either a shared title-and-two-button layout or a subclass
 * layout, chosen by mIsDeault when onCreateDialog runs. In default mode, the text setters and
 * setButType can be called before or after that point. They store values that initDefaultViews
 * applies, and they also update the views once those are bound. onCreateDialog inflates the layout
 * and wires it. commSet then builds and shows an AlertDialog whose window hosts the view, and that
 * dialog is returned. Taps on the default buttons reach onClick, which reports them to an
 * OnDialogClickListener and then dismisses the dialog.
 */
package com.sylanor.phone.fragment;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;

import com.sylanor.phone.R;
import com.sylanor.phone.util.ActivityUtils;

/**
 * @描述: 通用Dialog
 */

public abstract class BaseDialogFragment extends DialogFragment implements View.OnClickListener {


    /**
     * Receives confirm and cancel taps; while it is null, tapping a default button does nothing,
     * not even dismiss the dialog.
     */
    protected OnDialogClickListener mOnDialogClickListener;
    protected OnDialogTextListener mOnDialogTextListener;
    /**
     * Must be set before onCreateDialog runs; while it is false, the text setters ignore their
     * calls.
     */
    protected boolean mIsDeault = true;// 是否使用默认样式（请看布局文件：common_dialog_fragment）
    protected boolean mButType = true;
    /**
     * Built in commSet and returned by onCreateDialog; null until then.
     */
    protected AlertDialog mShow;
    private TextView mTitle;
    private TextView mCancelBtn;
    private TextView mConfirmBtn;
    /**
     * Pending texts, kept so that values set before the views exist are applied in
     * initDefaultViews; null keeps the layout's own text.
     */
    private String mTitleText;
    private String mConfirmText;
    private String mCancelText;

    /**
     * 设置取消、确定按钮的点击回调
     */
    public void setOnDialogClickListener(OnDialogClickListener mOnDialogClickListener) {
        this.mOnDialogClickListener = mOnDialogClickListener;
    }


    /**
     * 设置文本回调
     */
    public void setOnDialogTextListener(OnDialogTextListener onDialogTextListener) {
        mOnDialogTextListener = onDialogTextListener;
    }

    /**
     * 在show之前 获得dialog的唯一方法
     *
     * @return Dialog
     */
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // The default branch inflates the common layout and the other branch the subclass layout.
        // The flag also picks the built-in wiring or the subclass hooks initViews and initEvtents.
        if (mIsDeault) {
            View view = LayoutInflater.from(getActivity()).inflate(R.layout.common_dialog_fragment, null);
            initDefaultViews(view);
            initDefaultEvents();
            commSet(view);
        } else {
            View view = LayoutInflater.from(getActivity()).inflate(getLayoutId(), null);
            initViews(view);
            initEvtents();
            commSet(view);
        }
        return this.mShow;
    }


    /**
     * Hooks used only in non-default mode, called with the view inflated from getLayoutId before
     * commSet shows it.
     */
    protected void initViews(View view) {

    }

    protected void initEvtents() {

    }

    /**
     * 默认事件
     */
    private void initDefaultEvents() {
        mCancelBtn.setOnClickListener(this);
        mConfirmBtn.setOnClickListener(this);
    }

    /**
     * 默认控件
     */
    private void initDefaultViews(View view) {
        mTitle = (TextView) view.findViewById(R.id.tv_comm_dialog_title);
        mCancelBtn = (TextView) view.findViewById(R.id.tv_comm_dialog_cancel);
        mConfirmBtn = (TextView) view.findViewById(R.id.tv_comm_dialog_confirm);
        if (mTitleText != null) mTitle.setText(mTitleText);
        if (mConfirmText != null) mConfirmBtn.setText(mConfirmText);
        if (mCancelText != null) mCancelBtn.setText(mCancelText);
        // Applies a setButType(false) call made before the views existed.
        if (!mButType) mCancelBtn.setVisibility(View.GONE);
    }

    /**
     * 为false时隐藏取消按钮
     */
    public void setButType(Boolean buttype) {
        // The choice is kept and applied to mCancelBtn once onCreateDialog has run in default mode.
        // Passing true changes nothing.
        mButType = buttype;
        if (!buttype && this.mCancelBtn != null) {
            this.mCancelBtn.setVisibility(View.GONE);
        }
    }

    public void setTitle(String title) {
        // Takes effect only in default mode; the text is kept until onCreateDialog binds the views.
        if (mIsDeault) {
            mTitleText = title;
            if (mTitle != null) mTitle.setText(title);
        }
    }

    /**
     * Same deferral as setTitle, for the confirm button's text.
     */
    public void setConfirmStr(String confirmStr) {
        if (mIsDeault) {
            mConfirmText = confirmStr;
            if (mConfirmBtn != null) mConfirmBtn.setText(confirmStr);
        }
    }

    public void setCancalStr(String cancal) {
        if (mIsDeault) {
            mCancelText = cancal;
            if (mCancelBtn != null) mCancelBtn.setText(cancal);

        }
    }


    @Override
    public void onClick(View view) {
        // Only the two default button ids are handled; any other id is ignored.
        switch (view.getId()) {

            case R.id.tv_comm_dialog_cancel: {
                // 取消
                if (mOnDialogClickListener != null) {
                    mOnDialogClickListener.onCancel();
                    // Dismissal comes after the callback, so the listener runs while the dialog is
                    // still showing.
                    mShow.dismiss();
                }
                break;
            }
            case R.id.tv_comm_dialog_confirm: {
                // 确定
                if (mOnDialogClickListener != null) {
                    mOnDialogClickListener.onConfirm();
                    mShow.dismiss();
                }
                break;
            }
            default:
                break;


        }
    }


    /**
     * 设置
     */
    private void commSet(View view) {
        // Builder.show() creates and displays the dialog at once, so it is already on screen when
        // onCreateDialog returns it.
        mShow = new AlertDialog.Builder(getActivity()).show();

        mShow.getWindow().setContentView(view);
        int screenWidth = ActivityUtils.getScreenWidth(getActivity());
        // Width is four fifths of the screen, with the integer division done first: 1080 gives
        // 1080/5*4 = 864, and 1001 gives 200*4 = 800. Height wraps the content.
        mShow.getWindow().setLayout(screenWidth / 5 * 4, ViewGroup.LayoutParams.WRAP_CONTENT);
        mShow.getWindow().setGravity(Gravity.CENTER);

        //清除该标志，使对话框中可以弹出输入法
        mShow.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
    }


    /**
     * Every subclass must implement this, but it is read only when mIsDeault is false.
     */
    protected abstract int getLayoutId();


    /**
     * 设置dialog的点击事件
     */
    public interface OnDialogClickListener {
        void onConfirm();

        void onCancel();
    }

    /**
     * Text callbacks stored through setOnDialogTextListener for subclasses; nothing in this class
     * calls them.
     */
    public interface OnDialogTextListener {

        void onGetTextOk(String content);

        void onGetTextError(String error);

    }


}
