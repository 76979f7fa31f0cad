/*
 * Assigns GuideActivity's spot1, spot2 and spot3 image fields from a layout, and nulls them again
 * in unbind. Utils.findRequiredViewAsType fails if a view is absent or is not an ImageView.
 */
package com.sylanor.phone.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.sylanor.phone.R;

public class GuideActivity_ViewBinding implements Unbinder {
  private GuideActivity target;

  @UiThread
  public GuideActivity_ViewBinding(GuideActivity target) {
    // The decor view covers the whole window, so the spots are found in whatever content view the
    // activity has set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public GuideActivity_ViewBinding(GuideActivity target, View source) {
    this.target = target;

    target.spot1 = Utils.findRequiredViewAsType(source, R.id.spot1, "field 'spot1'", ImageView.class);
    target.spot2 = Utils.findRequiredViewAsType(source, R.id.spot2, "field 'spot2'", ImageView.class);
    target.spot3 = Utils.findRequiredViewAsType(source, R.id.spot3, "field 'spot3'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    GuideActivity target = this.target;
    // unbind works only once, because target is nulled below and a repeat call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.spot1 = null;
    target.spot2 = null;
    target.spot3 = null;
  }
}
