/*
 * Connects OrderDetailsActivity's header, back icon and five order text views to views found under
 * a source view. Only the back icon gets a click listener, and it calls the activity's onClick()
 * with no argument. unbind sets every bound field to null, removes that listener and refuses to
 * run twice.
 */
package com.sylanor.phone.activity.my;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.sylanor.phone.R;

public class OrderDetailsActivity_ViewBinding implements Unbinder {
    /**
     * Set to null by unbind, and unbind uses that null to spot a repeated call.
     */
    private OrderDetailsActivity target;

    /**
     * The one view with a listener is kept here so unbind can remove it.
     */
    private View view2131296649;

    @UiThread
    public OrderDetailsActivity_ViewBinding(OrderDetailsActivity target) {
        // This constructor searches the activity's whole window through its decor view.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public OrderDetailsActivity_ViewBinding(final OrderDetailsActivity target, View source) {
        this.target = target;

        View view;
        // Each lookup throws at once if the id is missing or the view has the wrong type, and the
        // message names the field involved.
        target.txtviHeader = Utils.findRequiredViewAsType(source, R.id.txtvi_header, "field 'txtviHeader'", TextView.class);
        view = Utils.findRequiredView(source, R.id.imgvi_back, "field 'imgviBack' and method 'onClick'");
        target.imgviBack = Utils.castView(view, R.id.imgvi_back, "field 'imgviBack'", ImageView.class);
        view2131296649 = view;
        // Debouncing drops rapid repeat taps, so the back action runs once per tap burst.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                // The target's onClick takes no view, so the clicked view is not passed on.
                target.onClick();
            }
        });
        target.tevOrdernumber = Utils.findRequiredViewAsType(source, R.id.tev_ordernumber, "field 'tevOrdernumber'", TextView.class);
        target.tevOrdername = Utils.findRequiredViewAsType(source, R.id.tev_ordername, "field 'tevOrdername'", TextView.class);
        target.tevOrderPrice = Utils.findRequiredViewAsType(source, R.id.tev_order_price, "field 'tevOrderPrice'", TextView.class);
        target.tevPrice = Utils.findRequiredViewAsType(source, R.id.tev_price, "field 'tevPrice'", TextView.class);
        target.tevPaytime = Utils.findRequiredViewAsType(source, R.id.tev_paytime, "field 'tevPaytime'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        OrderDetailsActivity target = this.target;
        // A second unbind throws instead of clearing fields that are already null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.txtviHeader = null;
        target.imgviBack = null;
        target.tevOrdernumber = null;
        target.tevOrdername = null;
        target.tevOrderPrice = null;
        target.tevPrice = null;
        target.tevPaytime = null;

        // Removing the listener stops the back icon from keeping the activity reachable after
        // unbind.
        view2131296649.setOnClickListener(null);
        view2131296649 = null;
    }
}
