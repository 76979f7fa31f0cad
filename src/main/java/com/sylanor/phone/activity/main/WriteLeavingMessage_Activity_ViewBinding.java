/*
 * Connects WriteLeavingMessage_Activity's annotated fields to views found under the given root.
 * Clicks on the back icon and the send button go to the activity's onClick. Each click passes
 * through DebouncingOnClickListener, which drops repeats that arrive too quickly. unbind clears
 * the fields and listeners and may run only once.
 */
package com.sylanor.phone.activity.main;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.hyphenate.easeui.widget.EaseExpandGridView;
import com.sylanor.phone.R;

public class WriteLeavingMessage_Activity_ViewBinding implements Unbinder {
  private WriteLeavingMessage_Activity target;

  private View imgviBackView;
  private View butLiuyanView;

  @UiThread
  public WriteLeavingMessage_Activity_ViewBinding(WriteLeavingMessage_Activity target) {
    // Uses the activity's decor view as the root, so lookups cover the whole window.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public WriteLeavingMessage_Activity_ViewBinding(final WriteLeavingMessage_Activity target,
      View source) {
    this.target = target;

    View view;
    target.txtviHeader = Utils.findRequiredViewAsType(source, R.id.txtvi_header, "field 'txtviHeader'", TextView.class);
    // The view is also kept in imgviBackView so that unbind can remove its listener later.
    view = Utils.findRequiredView(source, R.id.imgvi_back, "field 'imgviBack' and method 'onClick'");
    target.imgviBack = Utils.castView(view, R.id.imgvi_back, "field 'imgviBack'", ImageView.class);
    imgviBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.ediLiuyancontent = Utils.findRequiredViewAsType(source, R.id.edi_liuyancontent, "field 'ediLiuyancontent'", EditText.class);
    target.gridview = Utils.findRequiredViewAsType(source, R.id.gridview, "field 'gridview'", EaseExpandGridView.class);
    view = Utils.findRequiredView(source, R.id.but_liuyan, "field 'butLiuyan' and method 'onClick'");
    target.butLiuyan = Utils.castView(view, R.id.but_liuyan, "field 'butLiuyan'", Button.class);
    butLiuyanView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    WriteLeavingMessage_Activity target = this.target;
    // A second unbind fails here because the first one set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.txtviHeader = null;
    target.imgviBack = null;
    target.ediLiuyancontent = null;
    target.gridview = null;
    target.butLiuyan = null;

    // Listeners are removed too, so these views stop calling into the activity.
    imgviBackView.setOnClickListener(null);
    imgviBackView = null;
    butLiuyanView.setOnClickListener(null);
    butLiuyanView = null;
  }
}
