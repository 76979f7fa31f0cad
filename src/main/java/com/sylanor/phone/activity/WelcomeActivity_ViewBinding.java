/*
 * Connects WelcomeActivity's loadGifv field to its view when the binding is made, and clears the
 * field on unbind. The target is kept only between these two steps.
 */
package com.sylanor.phone.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.sylanor.phone.R;

/**
 * Binds the splash GIF ImageView of WelcomeActivity. The id must exist in welcome_activity as an
 * ImageView, or binding throws.
 */
public class WelcomeActivity_ViewBinding implements Unbinder {
  private WelcomeActivity target;

  @UiThread
  public WelcomeActivity_ViewBinding(WelcomeActivity target) {
    // The window's decor view is the search root, so the id can be anywhere in the activity's
    // window.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public WelcomeActivity_ViewBinding(WelcomeActivity target, View source) {
    this.target = target;

    target.loadGifv = Utils.findRequiredViewAsType(source, R.id.load_gifv, "field 'loadGifv'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    WelcomeActivity target = this.target;
    // A second unbind throws instead of passing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // The field is set to null so the activity no longer holds the view after unbinding.
    target.loadGifv = null;
  }
}
