/*
 * Connects ScreenActivity's @BindView fields to their views under a root view and sends clicks on
 * the six @OnClick ids to ScreenActivity.onClick. Each clickable view is also kept in a field so
 * that unbind() can remove its listener later. unbind() clears the activity's fields and those
 * listeners, and a second call fails.
 */
package com.sylanor.phone.activity.lx;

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

public class ScreenActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind(), which is how a repeated unbind is detected.
   */
  private ScreenActivity target;

  private View view2131297070;

  private View view2131297074;

  private View view2131297069;

  private View view2131296376;

  private View view2131296649;

  private View view2131297035;

  @UiThread
  public ScreenActivity_ViewBinding(ScreenActivity target) {
    // Uses the window's decor view as the root, so the content view must already be set;
    // ScreenActivity calls ButterKnife.bind right after setContentView.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ScreenActivity_ViewBinding(final ScreenActivity target, View source) {
    this.target = target;

    View view;
    // Throws IllegalStateException if the id is missing under the root; the description string is
    // used in that error message.
    view = Utils.findRequiredView(source, R.id.tev_kq, "field 'tevKq' and method 'onClick'");
    target.tevKq = Utils.castView(view, R.id.tev_kq, "field 'tevKq'", TextView.class);
    view2131297070 = view;
    // DebouncingOnClickListener drops further clicks until it re-enables itself on the main
    // thread, so a fast double tap reaches onClick only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tev_kz, "field 'tevKz' and method 'onClick'");
    target.tevKz = Utils.castView(view, R.id.tev_kz, "field 'tevKz'", TextView.class);
    view2131297074 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tev_kh, "field 'tevKh' and method 'onClick'");
    target.tevKh = Utils.castView(view, R.id.tev_kh, "field 'tevKh'", TextView.class);
    view2131297069 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.but_search, "field 'butSearch' and method 'onClick'");
    target.butSearch = Utils.castView(view, R.id.but_search, "field 'butSearch'", Button.class);
    view2131296376 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // Only header is bound without a click listener, so no view field is kept for it.
    target.header = Utils.findRequiredViewAsType(source, R.id.txtvi_header, "field 'header'", TextView.class);
    view = Utils.findRequiredView(source, R.id.imgvi_back, "field 'back' and method 'onClick'");
    target.back = Utils.castView(view, R.id.imgvi_back, "field 'back'", ImageView.class);
    view2131296649 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tev_all, "field 'tevAll' and method 'onClick'");
    target.tevAll = Utils.castView(view, R.id.tev_all, "field 'tevAll'", TextView.class);
    view2131297035 = view;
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
    ScreenActivity target = this.target;
    // The second call to unbind() fails here because target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tevKq = null;
    target.tevKz = null;
    target.tevKh = null;
    target.butSearch = null;
    target.header = null;
    target.back = null;
    target.tevAll = null;

    // Removing the listeners drops their references to the activity through target.
    view2131297070.setOnClickListener(null);
    view2131297070 = null;
    view2131297074.setOnClickListener(null);
    view2131297074 = null;
    view2131297069.setOnClickListener(null);
    view2131297069 = null;
    view2131296376.setOnClickListener(null);
    view2131296376 = null;
    view2131296649.setOnClickListener(null);
    view2131296649 = null;
    view2131297035.setOnClickListener(null);
    view2131297035 = null;
  }
}
