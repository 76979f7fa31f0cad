/*
 * Connects SelectAttendancetimeActivity's annotated fields to the views under a root view, sends
 * clicks on seven of them to its onClick(View), and undoes both in unbind. The constructor looks
 * up each view by id and fails with an exception naming the field if a view is missing or of the
 * wrong type. It keeps every clickable view in its own field so unbind can later detach that
 * view's listener. unbind must run at most once, because it nulls target and throws on a second
 * call.
 */
package com.sylanor.phone.activity.my;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.sylanor.phone.R;

public class SelectAttendancetimeActivity_ViewBinding implements Unbinder {
  /**
   * Cleared in unbind and checked there to detect a repeated call.
   */
  private SelectAttendancetimeActivity target;

  /**
   * Each of these fields keeps one clickable view so unbind can remove its listener. The
   * constructor sets them in this order: back button, four time labels, cancel, OK.
   */
  private View view2131296649;

  private View view2131297132;

  private View view2131297133;

  private View view2131297134;

  private View view2131297135;

  private View view2131296349;

  private View view2131296370;

  @UiThread
  public SelectAttendancetimeActivity_ViewBinding(SelectAttendancetimeActivity target) {
    // Uses the window's decor view as the root, so every id must be somewhere in the activity's
    // content.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SelectAttendancetimeActivity_ViewBinding(final SelectAttendancetimeActivity target,
      View source) {
    this.target = target;

    // A single local is reused for every clickable view before the view is cast into its field and
    // stored.
    View view;
    target.txtviHeader = Utils.findRequiredViewAsType(source, R.id.txtvi_header, "field 'txtviHeader'", TextView.class);
    view = Utils.findRequiredView(source, R.id.imgvi_back, "field 'imgviBack' and method 'onClick'");
    target.imgviBack = Utils.castView(view, R.id.imgvi_back, "field 'imgviBack'", ImageView.class);
    view2131296649 = view;
    // DebouncingOnClickListener drops clicks that arrive before a reset it posts to the main
    // thread has run, so a quick double tap reaches onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tev_time1, "field 'tevTime1' and method 'onClick'");
    target.tevTime1 = Utils.castView(view, R.id.tev_time1, "field 'tevTime1'", TextView.class);
    view2131297132 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tev_time2, "field 'tevTime2' and method 'onClick'");
    target.tevTime2 = Utils.castView(view, R.id.tev_time2, "field 'tevTime2'", TextView.class);
    view2131297133 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tev_time3, "field 'tevTime3' and method 'onClick'");
    target.tevTime3 = Utils.castView(view, R.id.tev_time3, "field 'tevTime3'", TextView.class);
    view2131297134 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tev_time4, "field 'tevTime4' and method 'onClick'");
    target.tevTime4 = Utils.castView(view, R.id.tev_time4, "field 'tevTime4'", TextView.class);
    view2131297135 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The grid gets no click listener here; the activity's init sets up its item clicks.
    target.gvClasslist = Utils.findRequiredViewAsType(source, R.id.gv_classlist, "field 'gvClasslist'", GridView.class);
    view = Utils.findRequiredView(source, R.id.but_cancel, "field 'butCancel' and method 'onClick'");
    target.butCancel = Utils.castView(view, R.id.but_cancel, "field 'butCancel'", Button.class);
    view2131296349 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.but_ok, "field 'butOk' and method 'onClick'");
    target.butOk = Utils.castView(view, R.id.but_ok, "field 'butOk'", Button.class);
    view2131296370 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.layS = Utils.findRequiredViewAsType(source, R.id.lay_s, "field 'layS'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SelectAttendancetimeActivity target = this.target;
    // A second call finds target null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulls the activity's view fields so the activity no longer refers to these views after
    // unbinding.
    target.txtviHeader = null;
    target.imgviBack = null;
    target.tevTime1 = null;
    target.tevTime2 = null;
    target.tevTime3 = null;
    target.tevTime4 = null;
    target.gvClasslist = null;
    target.butCancel = null;
    target.butOk = null;
    target.layS = null;

    // Removing each listener drops the anonymous class that holds target, and then the stored view
    // is released.
    view2131296649.setOnClickListener(null);
    view2131296649 = null;
    view2131297132.setOnClickListener(null);
    view2131297132 = null;
    view2131297133.setOnClickListener(null);
    view2131297133 = null;
    view2131297134.setOnClickListener(null);
    view2131297134 = null;
    view2131297135.setOnClickListener(null);
    view2131297135 = null;
    view2131296349.setOnClickListener(null);
    view2131296349 = null;
    view2131296370.setOnClickListener(null);
    view2131296370 = null;
  }
}
