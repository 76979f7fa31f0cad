package com.sylanor.phone.activity.my;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.sylanor.phone.R;

/**
 * Connects MonthStatisticsDataActivity's annotated fields to views found in a source view and
 * sends back-button taps to its onClick(); unbind clears every binding and the listener again.
 */
public class MonthStatisticsDataActivity_ViewBinding implements Unbinder {
  private MonthStatisticsDataActivity target;

  private View imgviBackView;

  @UiThread
  public MonthStatisticsDataActivity_ViewBinding(MonthStatisticsDataActivity target) {
    // Uses the window's decor view as the source, so the whole layout set by setContentView is
    // searched.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MonthStatisticsDataActivity_ViewBinding(final MonthStatisticsDataActivity target,
      View source) {
    this.target = target;

    View view;
    target.txtviHeader = Utils.findRequiredViewAsType(source, R.id.txtvi_header, "field 'txtviHeader'", TextView.class);
    // The back view is kept in imgviBackView so unbind can remove its listener later.
    view = Utils.findRequiredView(source, R.id.imgvi_back, "field 'imgviBack' and method 'onClick'");
    target.imgviBack = Utils.castView(view, R.id.imgvi_back, "field 'imgviBack'", ImageView.class);
    imgviBackView = view;
    // ButterKnife's debouncing listener drops a second click that arrives before the first one has
    // been handled, so finish() is not triggered twice by a double tap.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick();
      }
    });
    target.tevDateClass = Utils.findRequiredViewAsType(source, R.id.tev_date_class, "field 'tevDateClass'", TextView.class);
    target.tevKqPernum = Utils.findRequiredViewAsType(source, R.id.tev_kq_pernum, "field 'tevKqPernum'", TextView.class);
    target.layContent = Utils.findRequiredViewAsType(source, R.id.lay_content, "field 'layContent'", LinearLayout.class);
    target.tevType = Utils.findRequiredViewAsType(source, R.id.tev_type, "field 'tevType'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MonthStatisticsDataActivity target = this.target;
    // A second call throws, because the first call sets target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.txtviHeader = null;
    target.imgviBack = null;
    target.tevDateClass = null;
    target.tevKqPernum = null;
    target.layContent = null;
    target.tevType = null;

    // Removing the listener drops the anonymous listener's reference to the activity.
    imgviBackView.setOnClickListener(null);
    imgviBackView = null;
  }
}
