/*
 * Binds the back and plus icons of TerClassDynamics_Activity. Each view is looked up, stored in
 * the activity's field, and given a debouncing click listener that calls onClick and then
 * onViewClicked. unbind clears those fields and listeners and may run only once.
 */
package com.sylanor.phone.activity.yjt;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.sylanor.phone.R;

public class TerClassDynamics_Activity_ViewBinding implements Unbinder {
  private TerClassDynamics_Activity target;

  private View view2131296649;

  private View view2131296641;

  @UiThread
  public TerClassDynamics_Activity_ViewBinding(TerClassDynamics_Activity target) {
    // With no source given, views are looked up in the window's decor view, so the content view
    // must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public TerClassDynamics_Activity_ViewBinding(final TerClassDynamics_Activity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the view id is absent from the source.
    view = Utils.findRequiredView(source, R.id.imgvi_back, "field 'imgviBack', method 'onClick', and method 'onViewClicked'");
    target.imgviBack = Utils.castView(view, R.id.imgvi_back, "field 'imgviBack'", ImageView.class);
    // Kept so unbind can detach the listener later.
    view2131296649 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
        target.onViewClicked(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.img_top, "field 'imgTop', method 'onClick', and method 'onViewClicked'");
    target.imgTop = Utils.castView(view, R.id.img_top, "field 'imgTop'", ImageView.class);
    view2131296641 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
        target.onViewClicked(clickedView);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    TerClassDynamics_Activity target = this.target;
    // A second unbind throws, since the first one sets the target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imgviBack = null;
    target.imgTop = null;

    view2131296649.setOnClickListener(null);
    view2131296649 = null;
    view2131296641.setOnClickListener(null);
    view2131296641 = null;
  }
}
