/*
 * Connects MainAgreementActivity's four agreement-screen views and sends a tap on any of them to
 * the single onViewClicked(View), which tells them apart by view id. Each view is looked up once
 * with findRequiredView, cast to its field type with castView, kept in its own View field for
 * later cleanup, and given a click listener. unbind reverses this: it nulls the activity fields,
 * detaches the four listeners and drops the views. It can run only once.
 */
package com.sylanor.phone.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.kproduce.roundcorners.RoundTextView;
import com.sylanor.phone.R;

public class MainAgreementActivity_ViewBinding implements Unbinder {
  private MainAgreementActivity target;

  /**
   * Each of these four View fields holds a clicked view independently of the activity's field, so
   * its listener can still be cleared in unbind.
   */
  private View view2131297105;

  private View view2131297094;

  private View view2131297078;

  private View view2131297029;

  @UiThread
  public MainAgreementActivity_ViewBinding(MainAgreementActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MainAgreementActivity_ViewBinding(final MainAgreementActivity target, View source) {
    this.target = target;

    // Reused for each lookup in turn, and each view is saved into its own field before the
    // variable is overwritten.
    View view;
    view = Utils.findRequiredView(source, R.id.tev_serviceagreement, "field 'tevServiceagreement' and method 'onViewClicked'");
    target.tevServiceagreement = Utils.castView(view, R.id.tev_serviceagreement, "field 'tevServiceagreement'", TextView.class);
    view2131297105 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // Passes the clicked view on so that onViewClicked can switch on its id.
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tev_privacyagreement, "field 'tevPrivacyagreement' and method 'onViewClicked'");
    target.tevPrivacyagreement = Utils.castView(view, R.id.tev_privacyagreement, "field 'tevPrivacyagreement'", TextView.class);
    view2131297094 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tev_noagree, "field 'tevNoagree' and method 'onViewClicked'");
    target.tevNoagree = Utils.castView(view, R.id.tev_noagree, "field 'tevNoagree'", TextView.class);
    view2131297078 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tev_agree, "field 'tevAgree' and method 'onViewClicked'");
    // tevAgree is cast to RoundTextView instead of TextView, to match its declared field type.
    target.tevAgree = Utils.castView(view, R.id.tev_agree, "field 'tevAgree'", RoundTextView.class);
    view2131297029 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    MainAgreementActivity target = this.target;
    // Guards against a second unbind, which would otherwise reach setOnClickListener on view
    // fields that are already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tevServiceagreement = null;
    target.tevPrivacyagreement = null;
    target.tevNoagree = null;
    target.tevAgree = null;

    view2131297105.setOnClickListener(null);
    view2131297105 = null;
    view2131297094.setOnClickListener(null);
    view2131297094 = null;
    view2131297078.setOnClickListener(null);
    view2131297078 = null;
    view2131297029.setOnClickListener(null);
    view2131297029 = null;
  }
}
