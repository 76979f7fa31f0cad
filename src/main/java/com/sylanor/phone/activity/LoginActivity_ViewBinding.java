/*
 * Binds LoginActivity's school-name TextView to its tevSchoolnamename field and routes clicks on
 * it to the no-argument onClick through a debouncing listener; unbind undoes both.
 */
package com.sylanor.phone.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.sylanor.phone.R;

public class LoginActivity_ViewBinding implements Unbinder {
  private LoginActivity target;

  private View tevSchoolnamenameView;

  @UiThread
  public LoginActivity_ViewBinding(LoginActivity target) {
    // Looks the view up from the activity window's decor view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public LoginActivity_ViewBinding(final LoginActivity target, View source) {
    this.target = target;

    View view;
    // Throws if the layout lacks this id, naming the field and method in the message.
    view = Utils.findRequiredView(source, R.id.tev_schoolnamename, "field 'tevSchoolnamename' and method 'onClick'");
    target.tevSchoolnamename = Utils.castView(view, R.id.tev_schoolnamename, "field 'tevSchoolnamename'", TextView.class);
    tevSchoolnamenameView = view;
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
    LoginActivity target = this.target;
    // A second unbind throws. The target is cleared first, then the field and the click listener
    // are released.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tevSchoolnamename = null;

    tevSchoolnamenameView.setOnClickListener(null);
    tevSchoolnamenameView = null;
  }
}
