/*
 * Binding class used by ButterKnife.bind in LeavingMessage_Activity. It finds five views, casts
 * them into the activity's fields, and routes clicks on the back and plus views to target.onClick.
 * References to those two views are kept so that unbind can detach their listeners, null every
 * field, and refuse a second call.
 */
package com.sylanor.phone.activity.main;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.sylanor.phone.R;

public class LeavingMessage_Activity_ViewBinding implements Unbinder {
  private LeavingMessage_Activity target;

  /**
   * Kept so that unbind can remove this view's click listener.
   */
  private View imgviBackView;

  private View imgTopView;

  @UiThread
  public LeavingMessage_Activity_ViewBinding(LeavingMessage_Activity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public LeavingMessage_Activity_ViewBinding(final LeavingMessage_Activity target, View source) {
    this.target = target;

    View view;
    target.txtviHeader = Utils.findRequiredViewAsType(source, R.id.txtvi_header, "field 'txtviHeader'", TextView.class);
    // The view is fetched first and cast separately because the uncast view is also needed to
    // attach the listener.
    view = Utils.findRequiredView(source, R.id.imgvi_back, "field 'imgviBack' and method 'onClick'");
    target.imgviBack = Utils.castView(view, R.id.imgvi_back, "field 'imgviBack'", ImageView.class);
    imgviBackView = view;
    // DebouncingOnClickListener filters rapid repeated clicks before calling doClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.img_top, "field 'imgTop' and method 'onClick'");
    target.imgTop = Utils.castView(view, R.id.img_top, "field 'imgTop'", ImageView.class);
    imgTopView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.gank_recycler_view, "field 'mRecyclerView'", RecyclerView.class);
    target.nocoent = Utils.findRequiredViewAsType(source, R.id.lay_nocoent, "field 'nocoent'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    LeavingMessage_Activity target = this.target;
    // A second unbind throws, because target was already cleared by the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.txtviHeader = null;
    target.imgviBack = null;
    target.imgTop = null;
    target.mRecyclerView = null;
    target.nocoent = null;

    // Removing the listeners means the views no longer hold anonymous listeners that reference the
    // activity.
    imgviBackView.setOnClickListener(null);
    imgviBackView = null;
    imgTopView.setOnClickListener(null);
    imgTopView = null;
  }
}
