/*
 * Binds MyActivity's BindView fields for ButterKnife. The constructor looks up each view by id in
 * the source view, casts it to the field's type and assigns it. It gives ten clickable views a
 * DebouncingOnClickListener that forwards to MyActivity.onClick, while tvMyItem4 and tevIsopen are
 * only assigned. unbind reverses all of this. The one-argument constructor binds against the
 * activity window's decor view, so setContentView must already have run, as it does in
 * MyActivity.onCreate.
 */
package com.sylanor.phone.activity.my;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.sylanor.phone.R;

public class MyActivity_ViewBinding implements Unbinder {
  /**
   * Becomes null in unbind, which is how a second unbind call is detected.
   */
  private MyActivity target;

  /**
   * Each view field keeps one clickable view so unbind can remove its listener without looking it
   * up again.
   */
  private View view2131296828;

  private View view2131296820;

  private View view2131296821;

  private View view2131296822;

  private View view2131296818;

  private View view2131296943;

  private View view2131296823;

  private View view2131296824;

  private View view2131296825;

  private View view2131296651;

  @UiThread
  public MyActivity_ViewBinding(MyActivity target) {
    // Looks up views in the activity's decor view, which contains the content view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MyActivity_ViewBinding(final MyActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws, naming the field and method from this text, if the id is missing
    // from the source. castView throws if the view is not a LinearLayout.
    view = Utils.findRequiredView(source, R.id.llayout_xq, "field 'llayoutXQ' and method 'onClick'");
    target.llayoutXQ = Utils.castView(view, R.id.llayout_xq, "field 'llayoutXQ'", LinearLayout.class);
    view2131296828 = view;
    // DebouncingOnClickListener ignores further clicks on any bound view until the main thread has
    // run once more, and then calls doClick, which passes the clicked view to onClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // Same find, cast, remember and listen steps as above, repeated for each clickable entry.
    view = Utils.findRequiredView(source, R.id.llayout_my_item1, "field 'llayoutMyItem1' and method 'onClick'");
    target.llayoutMyItem1 = Utils.castView(view, R.id.llayout_my_item1, "field 'llayoutMyItem1'", LinearLayout.class);
    view2131296820 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.llayout_my_item2, "field 'llayoutMyItem2' and method 'onClick'");
    target.llayoutMyItem2 = Utils.castView(view, R.id.llayout_my_item2, "field 'llayoutMyItem2'", LinearLayout.class);
    view2131296821 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.llayout_my_item3, "field 'llayoutMyItem3' and method 'onClick'");
    target.llayoutMyItem3 = Utils.castView(view, R.id.llayout_my_item3, "field 'llayoutMyItem3'", LinearLayout.class);
    view2131296822 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.llayout_my_item4, "field 'llayoutMyItem4' and method 'onClick'");
    target.llayoutMyItem4 = Utils.castView(view, R.id.llayout_my_item4, "field 'llayoutMyItem4'", LinearLayout.class);
    view2131296823 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.llayout_my_item5, "field 'llayoutMyItem5' and method 'onClick'");
    target.llayoutMyItem5 = Utils.castView(view, R.id.llayout_my_item5, "field 'llayoutMyItem5'", LinearLayout.class);
    view2131296824 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.llayout_my_about, "field 'llayoutMyAbout' and method 'onClick'");
    target.llayoutMyAbout = Utils.castView(view, R.id.llayout_my_about, "field 'llayoutMyAbout'", LinearLayout.class);
    view2131296818 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // Cast to RelativeLayout to match the field's declared type; a mismatch throws here rather
    // than at first use.
    view = Utils.findRequiredView(source, R.id.rlayout_my_info, "field 'rlayoutMyInfo' and method 'onClick'");
    target.rlayoutMyInfo = Utils.castView(view, R.id.rlayout_my_info, "field 'rlayoutMyInfo'", RelativeLayout.class);
    view2131296943 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // Only assigned, with no listener, because onClick does not list this id.
    target.tvMyItem4 = Utils.findRequiredViewAsType(source, R.id.tv_my_item4, "field 'tvMyItem4'", TextView.class);
    view = Utils.findRequiredView(source, R.id.llayout_my_order, "field 'llayoutMyOrder' and method 'onClick'");
    target.llayoutMyOrder = Utils.castView(view, R.id.llayout_my_order, "field 'llayoutMyOrder'", LinearLayout.class);
    view2131296825 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The settings icon is cast to ImageView and routes its clicks through the same onClick.
    view = Utils.findRequiredView(source, R.id.imgvi_right, "field 'imgviRight' and method 'onClick'");
    target.imgviRight = Utils.castView(view, R.id.imgvi_right, "field 'imgviRight'", ImageView.class);
    view2131296651 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // Only assigned; MyActivity sets its text from serviceOver and the "kqisopen" broadcast.
    target.tevIsopen = Utils.findRequiredViewAsType(source, R.id.tev_isopen, "field 'tevIsopen'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // Reads target before clearing it, so the field writes below still have the activity to work
    // on.
    MyActivity target = this.target;
    // A second unbind call fails here, before any field is touched.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulls every field this binder set. The InjectView fields were not set here and are left as
    // they are.
    target.llayoutXQ = null;
    target.llayoutMyItem1 = null;
    target.llayoutMyItem2 = null;
    target.llayoutMyItem3 = null;
    target.llayoutMyItem4 = null;
    target.llayoutMyItem5 = null;
    target.llayoutMyAbout = null;
    target.rlayoutMyInfo = null;
    target.tvMyItem4 = null;
    target.llayoutMyOrder = null;
    target.imgviRight = null;
    target.tevIsopen = null;

    // Removes each listener before dropping the reference, so the views no longer hold listeners
    // that point to the activity.
    view2131296828.setOnClickListener(null);
    view2131296828 = null;
    view2131296820.setOnClickListener(null);
    view2131296820 = null;
    view2131296821.setOnClickListener(null);
    view2131296821 = null;
    view2131296822.setOnClickListener(null);
    view2131296822 = null;
    view2131296818.setOnClickListener(null);
    view2131296818 = null;
    view2131296943.setOnClickListener(null);
    view2131296943 = null;
    view2131296823.setOnClickListener(null);
    view2131296823 = null;
    view2131296824.setOnClickListener(null);
    view2131296824 = null;
    view2131296825.setOnClickListener(null);
    view2131296825 = null;
    view2131296651.setOnClickListener(null);
    view2131296651 = null;
  }
}
