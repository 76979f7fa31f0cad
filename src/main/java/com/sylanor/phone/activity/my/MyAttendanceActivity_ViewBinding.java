/*
 * Connects MyAttendanceActivity's annotated fields to views in its layout and sends clicks on the
 * back, top and both month-arrow views to its onClick. The constructor looks up each id in the
 * source view and fails at once if a required view is missing or has the wrong type. It keeps the
 * four clickable views so that unbind can detach their listeners. unbind sets every bound field
 * and kept view to null and may run only once per binding.
 */
package com.sylanor.phone.activity.my;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.sylanor.phone.R;
import com.sylanor.phone.ui.CircleImageView;

public class MyAttendanceActivity_ViewBinding implements Unbinder {
  private MyAttendanceActivity target;

  private View imgviBackView;
  private View tviTopView;
  private View recordLeftView;
  private View recordRightView;

  /**
   * Uses the activity window's decor view as the source, so the lookups only succeed after
   * setContentView has inflated the layout.
   */
  @UiThread
  public MyAttendanceActivity_ViewBinding(MyAttendanceActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MyAttendanceActivity_ViewBinding(final MyAttendanceActivity target, View source) {
    this.target = target;

    // view is reused for each clickable id: it is looked up once, cast into its field, kept for
    // unbind and given a listener.
    View view;
    target.txtviHeader = Utils.findRequiredViewAsType(source, R.id.txtvi_header, "field 'txtviHeader'", TextView.class);
    view = Utils.findRequiredView(source, R.id.imgvi_back, "field 'imgviBack' and method 'onClick'");
    target.imgviBack = Utils.castView(view, R.id.imgvi_back, "field 'imgviBack'", ImageView.class);
    imgviBackView = view;
    // DebouncingOnClickListener ignores a click that follows another too closely, so a rapid
    // double tap does not run onClick twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.tvi_top, "field 'tviTop' and method 'onClick'");
    target.tviTop = Utils.castView(view, R.id.tvi_top, "field 'tviTop'", TextView.class);
    tviTopView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    target.cimgHead = Utils.findRequiredViewAsType(source, R.id.cimg_head, "field 'cimgHead'", CircleImageView.class);
    target.tevName = Utils.findRequiredViewAsType(source, R.id.tev_name, "field 'tevName'", TextView.class);
    target.tevTime = Utils.findRequiredViewAsType(source, R.id.tev_time, "field 'tevTime'", TextView.class);
    target.recordTitle = Utils.findRequiredViewAsType(source, R.id.record_title, "field 'recordTitle'", TextView.class);
    target.recordGridView = Utils.findRequiredViewAsType(source, R.id.record_gridView, "field 'recordGridView'", GridView.class);
    target.tevAttendanceTime = Utils.findRequiredViewAsType(source, R.id.tev_attendance_time, "field 'tevAttendanceTime'", TextView.class);
    target.layKq = Utils.findRequiredViewAsType(source, R.id.lay_kq, "field 'layKq'", LinearLayout.class);
    target.tevAttendanceNum = Utils.findRequiredViewAsType(source, R.id.tev_attendance_num, "field 'tevAttendanceNum'", TextView.class);
    target.imgviRight = Utils.findRequiredViewAsType(source, R.id.imgvi_right, "field 'imgviRight'", ImageView.class);
    target.layNocontent = Utils.findRequiredViewAsType(source, R.id.lay_nocontent, "field 'layNocontent'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.record_left, "field 'recordLeft' and method 'onClick'");
    target.recordLeft = Utils.castView(view, R.id.record_left, "field 'recordLeft'", ImageView.class);
    recordLeftView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.record_right, "field 'recordRight' and method 'onClick'");
    target.recordRight = Utils.castView(view, R.id.record_right, "field 'recordRight'", ImageView.class);
    recordRightView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    target.laySknum = Utils.findRequiredViewAsType(source, R.id.lay_sknum, "field 'laySknum'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MyAttendanceActivity target = this.target;
    // A second call finds target already null and throws, because the fields were cleared the
    // first time.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.txtviHeader = null;
    target.imgviBack = null;
    target.tviTop = null;
    target.cimgHead = null;
    target.tevName = null;
    target.tevTime = null;
    target.recordTitle = null;
    target.recordGridView = null;
    target.tevAttendanceTime = null;
    target.layKq = null;
    target.tevAttendanceNum = null;
    target.imgviRight = null;
    target.layNocontent = null;
    target.recordLeft = null;
    target.recordRight = null;
    target.laySknum = null;

    // Listeners are removed from the kept views so they no longer refer to the activity after
    // unbinding.
    imgviBackView.setOnClickListener(null);
    imgviBackView = null;
    tviTopView.setOnClickListener(null);
    tviTopView = null;
    recordLeftView.setOnClickListener(null);
    recordLeftView = null;
    recordRightView.setOnClickListener(null);
    recordRightView = null;
  }
}
