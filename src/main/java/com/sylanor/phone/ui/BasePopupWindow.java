/*
 * Template for popups: the constructor inflates the subclass layout, sizes the window to wrap
 * content, then passes the view to initView and runs initDatas. The hooks run inside the
 * superclass constructor, before the subclass's own field initializers, so they must not rely on
 * those fields.
 */
package com.sylanor.phone.ui;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

/**
 * Base of the app's layout-backed popups: inflates getLayoutId(), then calls initView and
 * initDatas. It closes on a touch outside.
 */
public abstract class BasePopupWindow extends PopupWindow {

    protected Context mContext;
    protected View mContentView;

    public BasePopupWindow(Context context) {
        super(context);
        mContext = context;
        // Inflated with a null parent, so layout params on the layout's root are dropped and the
        // window's own width and height apply.
        mContentView = LayoutInflater.from(context).inflate(getLayoutId(), null);
        setContentView(mContentView);
        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setFocusable(true);
        setOutsideTouchable(true);
        // The background, together with focusable and outside-touchable, lets a touch outside
        // dismiss the window.
        setBackgroundDrawable(new ColorDrawable(0xffffffff));
        initView(mContentView);
        initDatas();
    }

    /** Sets the popup width in pixels, e.g. the width of the view it drops from. */
    public void setPopSize(int width) {
        setWidth(width);
    }

    protected abstract int getLayoutId();

    protected abstract void initView(View mContentView);

    protected abstract void initDatas();
}
