/*
 * Connects PaySuccessActivity's header, back icon and two buttons to views found under a source
 * view. Both buttons send clicks to the activity's onClick(View) through
 * DebouncingOnClickListener. The back icon is only bound and gets no listener. unbind sets every
 * bound field to null, removes the two listeners and can run only once.
 */
package com.sylanor.phone.activity.my;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.sylanor.phone.R;

public class PaySuccessActivity_ViewBinding implements Unbinder {
    /**
     * Set to null by unbind, and unbind uses that null to refuse a second call.
     */
    private PaySuccessActivity target;

    /**
     * The two buttons are kept here so unbind can remove their listeners.
     */
    private View view2131296364;
    private View view2131296374;

    @UiThread
    public PaySuccessActivity_ViewBinding(PaySuccessActivity target) {
        // This constructor searches the activity's decor view, the root of its window.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public PaySuccessActivity_ViewBinding(final PaySuccessActivity target, View source) {
        this.target = target;

        View view;
        target.txtviHeader = Utils.findRequiredViewAsType(source, R.id.txtvi_header, "field 'txtviHeader'", TextView.class);
        // Bound without a listener; the activity only hides this icon in init.
        target.imgviBack = Utils.findRequiredViewAsType(source, R.id.imgvi_back, "field 'imgviBack'", ImageView.class);
        // findRequiredView throws if the id is missing, and castView throws if the view is not a
        // Button.
        view = Utils.findRequiredView(source, R.id.but_lookorder, "field 'butLookorder' and method 'onClick'");
        target.butLookorder = Utils.castView(view, R.id.but_lookorder, "field 'butLookorder'", Button.class);
        view2131296364 = view;
        // Debouncing drops rapid repeat taps, so the finish-and-navigate steps do not run twice
        // for one quick double tap.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.but_returnhome, "field 'butReturnhome' and method 'onClick'");
        target.butReturnhome = Utils.castView(view, R.id.but_returnhome, "field 'butReturnhome'", Button.class);
        view2131296374 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        PaySuccessActivity target = this.target;
        // A second unbind throws instead of clearing fields that are already null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.txtviHeader = null;
        target.imgviBack = null;
        target.butLookorder = null;
        target.butReturnhome = null;

        // Removing the listeners stops the buttons from keeping the activity reachable after
        // unbind.
        view2131296364.setOnClickListener(null);
        view2131296364 = null;
        view2131296374.setOnClickListener(null);
        view2131296374 = null;
    }
}
