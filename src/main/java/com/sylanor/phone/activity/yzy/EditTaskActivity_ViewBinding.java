/*
 * ButterKnife binding that finds the guide views and the frame layout by id and assigns them to
 * the activity's package-private fields; it reports a named field when a view is missing. Unbind
 * nulls those fields and throws if called again.
 */
package com.sylanor.phone.activity.yzy;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.sylanor.phone.R;

public class EditTaskActivity_ViewBinding implements Unbinder {
  private EditTaskActivity target;

  @UiThread
  public EditTaskActivity_ViewBinding(EditTaskActivity target) {
    // Uses the activity window's decor view as the root for the lookups.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public EditTaskActivity_ViewBinding(EditTaskActivity target, View source) {
    this.target = target;

    target.darkBag = Utils.findRequiredViewAsType(source, R.id.dark_bag, "field 'darkBag'", LinearLayout.class);
    target.hintTev = Utils.findRequiredViewAsType(source, R.id.hint_tev, "field 'hintTev'", TextView.class);
    target.whiteBag = Utils.findRequiredViewAsType(source, R.id.white_bag, "field 'whiteBag'", LinearLayout.class);
    target.flay = Utils.findRequiredViewAsType(source, R.id.flay, "field 'flay'", FrameLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    EditTaskActivity target = this.target;
    // A second unbind finds target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.darkBag = null;
    target.hintTev = null;
    target.whiteBag = null;
    target.flay = null;
  }
}
