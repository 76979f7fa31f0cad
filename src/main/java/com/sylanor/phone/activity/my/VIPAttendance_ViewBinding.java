/*
 * Connects VIPAttendance's four view fields to views in its layout. Clicks on the back image and
 * the service button go to VIPAttendance.onClick. The constructor finds each required view in
 * source and casts it to the field type. unbind nulls the fields, removes both click listeners,
 * and works only once.
 */
package com.sylanor.phone.activity.my;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.sylanor.phone.R;

public class VIPAttendance_ViewBinding implements Unbinder {
  private VIPAttendance target;

  private View imgviBackView;

  private View ktServiceView;

  @UiThread
  public VIPAttendance_ViewBinding(VIPAttendance target) {
    // Uses the activity's decor view as the source, so the content view must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public VIPAttendance_ViewBinding(final VIPAttendance target, View source) {
    this.target = target;

    target.txtviHeader = Utils.findRequiredViewAsType(source, R.id.txtvi_header, "field 'txtviHeader'", TextView.class);
    View view;
    view = Utils.findRequiredView(source, R.id.imgvi_back, "field 'imgviBack' and method 'onClick'");
    target.imgviBack = Utils.castView(view, R.id.imgvi_back, "field 'imgviBack'", ImageView.class);
    // Kept so unbind can later remove this view's listener.
    imgviBackView = view;
    // A debounced listener drops a rapid repeat click before it reaches onClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The service button is found, cast and wired the same way as the back image.
    view = Utils.findRequiredView(source, R.id.but_kt_service, "field 'layKtService' and method 'onClick'");
    target.layKtService = Utils.castView(view, R.id.but_kt_service, "field 'layKtService'", Button.class);
    ktServiceView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.webView = Utils.findRequiredViewAsType(source, R.id.web_attendance_introduce, "field 'webView'", WebView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    VIPAttendance target = this.target;
    // A second call throws, because the first call set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.txtviHeader = null;
    target.imgviBack = null;
    target.layKtService = null;
    target.webView = null;

    // Removing the listeners stops the views from holding the old target through their click
    // handlers.
    imgviBackView.setOnClickListener(null);
    imgviBackView = null;
    ktServiceView.setOnClickListener(null);
    ktServiceView = null;
  }
}
