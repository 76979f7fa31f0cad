/*
 * Connects OpenServiceActivity's header, back button, agreement row and package list container to
 * views found under a source view. Clicks on the back button and the agreement row both go to the
 * activity's onClick(View), through DebouncingOnClickListener. unbind clears those fields and
 * listeners and can run only once.
 */
package com.sylanor.phone.activity.my;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.sylanor.phone.R;

public class OpenServiceActivity_ViewBinding implements Unbinder {
    /**
     * Set to null by unbind, and unbind uses that null to refuse a second call.
     */
    private OpenServiceActivity target;

    /**
     * The two clickable views are kept here so unbind can remove their listeners.
     */
    private View view2131296711;
    private View view2131296649;

    @UiThread
    public OpenServiceActivity_ViewBinding(OpenServiceActivity target) {
        // This constructor searches the activity's decor view, the root of its whole window.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public OpenServiceActivity_ViewBinding(final OpenServiceActivity target, View source) {
        this.target = target;

        View view;
        // findRequiredViewAsType fails at once if the id is missing or the view has the wrong
        // type, and its message names the field.
        target.txtviHeader = Utils.findRequiredViewAsType(source, R.id.txtvi_header, "field 'txtviHeader'", TextView.class);
        view = Utils.findRequiredView(source, R.id.imgvi_back, "field 'imgviBack' and method 'onClick'");
        target.imgviBack = Utils.castView(view, R.id.imgvi_back, "field 'imgviBack'", ImageView.class);
        view2131296649 = view;
        // The debouncing listener drops rapid repeat clicks before they reach target.onClick.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.lay_kt_service_agreement, "field 'layKtServiceAgreement' and method 'onClick'");
        target.layKtServiceAgreement = Utils.castView(view, R.id.lay_kt_service_agreement, "field 'layKtServiceAgreement'", LinearLayout.class);
        view2131296711 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        target.layServiceType = Utils.findRequiredViewAsType(source, R.id.lay_service_type, "field 'layServiceType'", LinearLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        OpenServiceActivity target = this.target;
        // A second unbind throws instead of failing on the views already set to null below.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.txtviHeader = null;
        target.imgviBack = null;
        target.layKtServiceAgreement = null;
        target.layServiceType = null;

        // Removing the listeners stops these views from keeping the activity reachable after
        // unbind.
        view2131296649.setOnClickListener(null);
        view2131296649 = null;
        view2131296711.setOnClickListener(null);
        view2131296711 = null;
    }
}
