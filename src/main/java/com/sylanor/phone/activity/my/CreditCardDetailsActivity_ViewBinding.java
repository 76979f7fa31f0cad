/*
 * Binds the views of the credit card details screen to the activity's fields and sends taps on the
 * back image to the activity's onClick. unbind later clears those fields and detaches the
 * listener. The one-argument constructor binds against the window's decor view, so it can only
 * find views once the activity's content view has been set. unbind may run only once.
 */
package com.sylanor.phone.activity.my;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.TabHost;
import android.widget.TabWidget;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.sylanor.phone.R;

public class CreditCardDetailsActivity_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind; a null here is how a second unbind call is detected.
   */
  private CreditCardDetailsActivity target;

  /**
   * Kept separately from target.imgviBack so unbind can still detach the click listener after it
   * has nulled the target's fields.
   */
  private View imgviBackView;

  @UiThread
  public CreditCardDetailsActivity_ViewBinding(CreditCardDetailsActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CreditCardDetailsActivity_ViewBinding(final CreditCardDetailsActivity target,
      View source) {
    this.target = target;

    View view;
    target.txtviHeader = Utils.findRequiredViewAsType(source, R.id.txtvi_header, "field 'txtviHeader'", TextView.class);
    // One lookup serves both the field and the click handler, so the description names both uses
    // in the error reported if the view is absent.
    view = Utils.findRequiredView(source, R.id.imgvi_back, "field 'imgviBack' and method 'onClick'");
    target.imgviBack = Utils.castView(view, R.id.imgvi_back, "field 'imgviBack'", ImageView.class);
    imgviBackView = view;
    // Butter Knife's debouncing listener ignores repeat taps that arrive in quick succession
    // before passing the view to target.onClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // tabs and tabcontent use the platform's android.R ids, which TabHost expects for its tab
    // strip and content frame.
    target.tabs = Utils.findRequiredViewAsType(source, android.R.id.tabs, "field 'tabs'", TabWidget.class);
    target.tabNotiactivityScroll = Utils.findRequiredViewAsType(source, R.id.tab_notiactivity_scroll, "field 'tabNotiactivityScroll'", HorizontalScrollView.class);
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.pager_notiactivity_content, "field 'viewPager'", ViewPager.class);
    target.tabcontent = Utils.findRequiredViewAsType(source, android.R.id.tabcontent, "field 'tabcontent'", FrameLayout.class);
    target.tabHost = Utils.findRequiredViewAsType(source, R.id.tabhost_notiacctivity_content, "field 'tabHost'", TabHost.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CreditCardDetailsActivity target = this.target;
    // A second call throws instead of silently nulling fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.txtviHeader = null;
    target.imgviBack = null;
    target.tabs = null;
    target.tabNotiactivityScroll = null;
    target.viewPager = null;
    target.tabcontent = null;
    target.tabHost = null;

    // The listener is removed through the kept view, because target.imgviBack was already nulled
    // above.
    imgviBackView.setOnClickListener(null);
    imgviBackView = null;
  }
}
