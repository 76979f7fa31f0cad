/*
 * Connects SelectSchoolActivity to its layout. It looks up the required list container and next
 * button in the source view and routes button clicks to target.onClick through a debouncing
 * listener. unbind clears those fields and the listener, and it may be called only once.
 */
package com.sylanor.phone.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.sylanor.phone.R;

public class SelectSchoolActivity_ViewBinding implements Unbinder {
  private SelectSchoolActivity target;

  private View view7f09006f;

  @UiThread
  public SelectSchoolActivity_ViewBinding(SelectSchoolActivity target) {
    // With no source given, views are looked up from the activity window's decor view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SelectSchoolActivity_ViewBinding(final SelectSchoolActivity target, View source) {
    this.target = target;

    View view;
    target.laySchoolContent = Utils.findRequiredViewAsType(source, R.id.lay_school_content, "field 'laySchoolContent'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.but_next, "field 'butNext' and method 'onClick'");
    target.butNext = Utils.castView(view, R.id.but_next, "field 'butNext'", Button.class);
    // Keeps the button so unbind can remove its listener.
    view7f09006f = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    SelectSchoolActivity target = this.target;
    // A second unbind throws, because target is nulled on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.laySchoolContent = null;
    target.butNext = null;

    view7f09006f.setOnClickListener(null);
    view7f09006f = null;
  }
}
