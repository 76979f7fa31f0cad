/*
 * Finds the back image, title and list of SignDetailsActivity in its layout and stores them in the
 * activity's fields. The back image calls onViewClicked when clicked, and unbind clears everything
 * once.
 */
package com.sylanor.phone.activity.main;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.sylanor.phone.R;

public class SignDetailsActivity_ViewBinding implements Unbinder {
  private SignDetailsActivity target;

  private View imgviBackView;

  @UiThread
  public SignDetailsActivity_ViewBinding(SignDetailsActivity target) {
    // The decor view only contains these views after setContentView, so this constructor must be
    // called after it.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SignDetailsActivity_ViewBinding(final SignDetailsActivity target, View source) {
    this.target = target;

    View view;
    // Throws IllegalStateException naming the field and method if imgvi_back is missing from the
    // layout.
    view = Utils.findRequiredView(source, R.id.imgvi_back, "field 'imgviBack' and method 'onViewClicked'");
    target.imgviBack = Utils.castView(view, R.id.imgvi_back, "field 'imgviBack'", ImageView.class);
    imgviBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // The handler takes no argument, so the clicked view is not passed on.
        target.onViewClicked();
      }
    });
    target.tviTitle = Utils.findRequiredViewAsType(source, R.id.tvi_title, "field 'tviTitle'", TextView.class);
    target.reySigndetails = Utils.findRequiredViewAsType(source, R.id.rey_signdetails, "field 'reySigndetails'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SignDetailsActivity target = this.target;
    // A second unbind throws, because the first call already set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imgviBack = null;
    target.tviTitle = null;
    target.reySigndetails = null;

    // Removes the listener, which holds the activity, so the view no longer refers back to it.
    imgviBackView.setOnClickListener(null);
    imgviBackView = null;
  }
}
