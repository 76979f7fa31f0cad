/*
 * Wires AgreementDataActivity's three annotated fields to views found in a layout, and routes taps
 * on the back icon to onViewClicked. The one-argument constructor searches the activity window's
 * decor view, so the content view must already be set. unbind clears the fields and the click
 * listener, and it may run only once per instance.
 */
package com.sylanor.phone.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.sylanor.phone.R;

public class AgreementDataActivity_ViewBinding implements Unbinder {
  private AgreementDataActivity target;

  /**
   * Keeps the back icon so that unbind can still remove its listener after the activity field is
   * nulled.
   */
  private View view2131296650;

  @UiThread
  public AgreementDataActivity_ViewBinding(AgreementDataActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AgreementDataActivity_ViewBinding(final AgreementDataActivity target, View source) {
    this.target = target;

    View view;
    target.txtviHeader = Utils.findRequiredViewAsType(source, R.id.txtvi_header, "field 'txtviHeader'", TextView.class);
    view = Utils.findRequiredView(source, R.id.imgvi_back, "field 'imgviBack' and method 'onViewClicked'");
    target.imgviBack = Utils.castView(view, R.id.imgvi_back, "field 'imgviBack'", ImageView.class);
    view2131296650 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
    target.webAgreeContent = Utils.findRequiredViewAsType(source, R.id.web_agree_content, "field 'webAgreeContent'", WebView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AgreementDataActivity target = this.target;
    // A second call throws, because the first call nulls target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.txtviHeader = null;
    target.imgviBack = null;
    target.webAgreeContent = null;

    view2131296650.setOnClickListener(null);
    view2131296650 = null;
  }
}
