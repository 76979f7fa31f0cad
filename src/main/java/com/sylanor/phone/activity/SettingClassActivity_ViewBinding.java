/*
 * Connects SettingClassActivity to its layout. It finds the required class grid, title text and
 * confirm button in the source view and sends confirm clicks to target.onClick through a
 * debouncing listener. unbind nulls those fields and detaches the listener, and it may run only
 * once.
 */
package com.sylanor.phone.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.GridView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.sylanor.phone.R;

public class SettingClassActivity_ViewBinding implements Unbinder {
  private SettingClassActivity target;

  private View view7f090080;

  @UiThread
  public SettingClassActivity_ViewBinding(SettingClassActivity target) {
    // Without a source view, lookups use the activity window's decor view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SettingClassActivity_ViewBinding(final SettingClassActivity target, View source) {
    this.target = target;

    View view;
    target.gvClasslist = Utils.findRequiredViewAsType(source, R.id.gv_classlist, "field 'gvClasslist'", GridView.class);
    target.tevSetclassname = Utils.findRequiredViewAsType(source, R.id.tev_setclassname, "field 'tevSetclassname'", TextView.class);
    view = Utils.findRequiredView(source, R.id.but_ture, "field 'butTure' and method 'onClick'");
    target.butTure = Utils.castView(view, R.id.but_ture, "field 'butTure'", Button.class);
    // Held so unbind can clear the click listener.
    view7f090080 = view;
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
    SettingClassActivity target = this.target;
    // Calling unbind twice throws, because target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.gvClasslist = null;
    target.tevSetclassname = null;
    target.butTure = null;

    view7f090080.setOnClickListener(null);
    view7f090080 = null;
  }
}
