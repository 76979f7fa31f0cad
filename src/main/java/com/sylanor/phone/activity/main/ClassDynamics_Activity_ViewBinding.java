/*
 * Binding class used by ButterKnife.bind in ClassDynamics_Activity that fills its RecyclerView and
 * SwipeRefreshLayout fields. The one-argument constructor looks the views up under the window's
 * decor view. unbind nulls both fields and may be called only once.
 */
package com.sylanor.phone.activity.main;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.sylanor.phone.R;

public class ClassDynamics_Activity_ViewBinding implements Unbinder {
  private ClassDynamics_Activity target;

  @UiThread
  public ClassDynamics_Activity_ViewBinding(ClassDynamics_Activity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ClassDynamics_Activity_ViewBinding(ClassDynamics_Activity target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is missing from the layout or the view has another
    // type, and the error message names the field.
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.gank_recycler_view, "field 'mRecyclerView'", RecyclerView.class);
    target.swipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.gank_swipe_refresh_layout, "field 'swipeRefreshLayout'", SwipeRefreshLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ClassDynamics_Activity target = this.target;
    // A second unbind throws, because target was already cleared by the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRecyclerView = null;
    target.swipeRefreshLayout = null;
  }
}
