/*
 * Binds ClassAttendanceActivity's annotated fields to views in its layout and routes clicks on
 * back, tvi_baobiao and tvi_qingjiashenpi to the activity's onClick, through ButterKnife's
 * DebouncingOnClickListener. The one-argument constructor searches from the window's decor view,
 * so the activity must call setContentView before binding. The three clickable views are also kept
 * here so unbind can detach their listeners, and unbind then nulls the activity's fields. A
 * binding can be unbound only once.
 */
package com.sylanor.phone.activity.my;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.TabHost;
import android.widget.TabWidget;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.sylanor.phone.R;

public class ClassAttendanceActivity_ViewBinding implements Unbinder {
  private ClassAttendanceActivity target;

  private View imgviBackView;
  private View tviBaobiaoView;
  private View tviQingjiashenpiView;

  @UiThread
  public ClassAttendanceActivity_ViewBinding(ClassAttendanceActivity target) {
    // Using the decor view as the search root means any view in the activity's content can be
    // found by id.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ClassAttendanceActivity_ViewBinding(final ClassAttendanceActivity target, View source) {
    this.target = target;

    View view;
    target.txtviHeader = Utils.findRequiredViewAsType(source, R.id.txtvi_header, "field 'txtviHeader'", TextView.class);
    // findRequiredView throws if the id is not in the layout, using the description string in the
    // error message.
    view = Utils.findRequiredView(source, R.id.imgvi_back, "field 'imgviBack' and method 'onClick'");
    target.imgviBack = Utils.castView(view, R.id.imgvi_back, "field 'imgviBack'", ImageView.class);
    imgviBackView = view;
    // The debouncing listener drops rapid repeated clicks, so onClick runs once for a quick double
    // tap.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tvi_baobiao, "field 'tviBaobiao' and method 'onClick'");
    target.tviBaobiao = Utils.castView(view, R.id.tvi_baobiao, "field 'tviBaobiao'", TextView.class);
    tviBaobiaoView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tvi_qingjiashenpi, "field 'tviQingjiashenpi' and method 'onClick'");
    target.tviQingjiashenpi = Utils.castView(view, R.id.tvi_qingjiashenpi, "field 'tviQingjiashenpi'", TextView.class);
    tviQingjiashenpiView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // These remaining fields get no click listeners; they are only looked up and cast to their
    // declared types.
    target.tabs = Utils.findRequiredViewAsType(source, android.R.id.tabs, "field 'tabs'", TabWidget.class);
    target.tabNotiactivityScroll = Utils.findRequiredViewAsType(source, R.id.tab_notiactivity_scroll, "field 'tabNotiactivityScroll'", HorizontalScrollView.class);
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.pager_notiactivity_content, "field 'viewPager'", ViewPager.class);
    target.tabcontent = Utils.findRequiredViewAsType(source, android.R.id.tabcontent, "field 'tabcontent'", FrameLayout.class);
    target.tabHost = Utils.findRequiredViewAsType(source, R.id.tabhost_notiacctivity_content, "field 'tabHost'", TabHost.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ClassAttendanceActivity target = this.target;
    // A second unbind throws IllegalStateException, because target was set to null by the first
    // one.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.txtviHeader = null;
    target.imgviBack = null;
    target.tviBaobiao = null;
    target.tviQingjiashenpi = null;
    target.tabs = null;
    target.tabNotiactivityScroll = null;
    target.viewPager = null;
    target.tabcontent = null;
    target.tabHost = null;

    // Removing the listeners stops the views from holding references to the activity through their
    // click handlers after unbinding.
    imgviBackView.setOnClickListener(null);
    imgviBackView = null;
    tviBaobiaoView.setOnClickListener(null);
    tviBaobiaoView = null;
    tviQingjiashenpiView.setOnClickListener(null);
    tviQingjiashenpiView = null;
  }
}
