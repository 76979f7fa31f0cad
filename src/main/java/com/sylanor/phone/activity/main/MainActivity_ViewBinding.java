/*
 * Looks up the main screen's views by resource id, stores them in MainActivity's fields, and gives
 * the clickable ones a listener. The constructor binds the fields; unbind later clears them.
 * Sixteen views (fifteen LinearLayouts and two TextViews among them) share one path: each click
 * goes to the activity's single onClick(View). The other views (banner, vertical text, scroll
 * view, layouts, welfare view, divider and default image) are only assigned to fields. For each
 * clickable view this class also keeps its own reference, so unbind can remove the listener after
 * the activity's field has been set to null.
 */
package com.sylanor.phone.activity.main;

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
import com.sylanor.phone.ui.PullScrollView;
import com.sylanor.phone.ui.VerticalTextview;
import com.sylanor.phone.ui.WelfareView;
import com.youth.banner.Banner;

public class MainActivity_ViewBinding implements Unbinder {
  /**
   * The activity being bound; unbind sets it to null, and a null value marks the binding as
   * already released.
   */
  private MainActivity target;

  /**
   * These fields exist only for views that get a click listener, so unbind can still reach them to
   * detach it; views bound without a listener have no field here.
   */
  private View lilayXxtzView;

  private View lilayBjdtView;

  private View lilayBjzyView;

  private View lilayCjcxView;

  private View lilayXxxwView;

  private View lilayJpwkView;

  private View lilayTblxView;

  private View lilayPaxView;

  private View lilayLybView;

  private View tevUernameView;

  private View tevMoreView;

  private View lilayPmView;

  private View lilayZscpView;

  private View lilayCtbView;

  private View lilayWdbjView;

  private View lilayWkdxView;

  private View lilayXyxwView;

  @UiThread
  public MainActivity_ViewBinding(MainActivity target) {
    // Uses the window's decor view as the search root, so this only finds the views after the
    // activity has set its content view; before that the required-view lookups fail.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MainActivity_ViewBinding(final MainActivity target, View source) {
    this.target = target;

    // One local variable is reused for each clickable view, first to look it up and then to attach
    // its listener.
    View view;
    // findRequiredView throws IllegalStateException when the id is not found under source; the
    // quoted text names the field and method in that error message.
    view = Utils.findRequiredView(source, R.id.lilay_xxtz, "field 'lilayXxtz' and method 'onClick'");
    // castView throws if the view found is not a LinearLayout, so a layout change to another
    // widget type fails here rather than later in the activity.
    target.lilayXxtz = Utils.castView(view, R.id.lilay_xxtz, "field 'lilayXxtz'", LinearLayout.class);
    lilayXxtzView = view;
    // DebouncingOnClickListener drops a click that arrives before an earlier debounced click's
    // re-enable has run on the main thread, so a quick double tap calls the handler once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // Every clickable view calls the same target.onClick, which must tell them apart by the
        // view passed in.
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.lilay_bjdt, "field 'lilayBjdt' and method 'onClick'");
    target.lilayBjdt = Utils.castView(view, R.id.lilay_bjdt, "field 'lilayBjdt'", LinearLayout.class);
    lilayBjdtView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.lilay_bjzy, "field 'lilayBjzy' and method 'onClick'");
    target.lilayBjzy = Utils.castView(view, R.id.lilay_bjzy, "field 'lilayBjzy'", LinearLayout.class);
    lilayBjzyView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.lilay_cjcx, "field 'lilayCjcx' and method 'onClick'");
    target.lilayCjcx = Utils.castView(view, R.id.lilay_cjcx, "field 'lilayCjcx'", LinearLayout.class);
    lilayCjcxView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.lilay_xxxw, "field 'lilayXxxw' and method 'onClick'");
    target.lilayXxxw = Utils.castView(view, R.id.lilay_xxxw, "field 'lilayXxxw'", LinearLayout.class);
    lilayXxxwView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.lilay_jpwk, "field 'lilayJpwk' and method 'onClick'");
    target.lilayJpwk = Utils.castView(view, R.id.lilay_jpwk, "field 'lilayJpwk'", LinearLayout.class);
    lilayJpwkView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.lilay_tblx, "field 'lilayTblx' and method 'onClick'");
    target.lilayTblx = Utils.castView(view, R.id.lilay_tblx, "field 'lilayTblx'", LinearLayout.class);
    lilayTblxView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.lilay_pax, "field 'lilayPax' and method 'onClick'");
    target.lilayPax = Utils.castView(view, R.id.lilay_pax, "field 'lilayPax'", LinearLayout.class);
    lilayPaxView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // These views get no listener, so findRequiredViewAsType does the lookup and cast in one call
    // and no holder field is kept.
    target.banner = Utils.findRequiredViewAsType(source, R.id.banner, "field 'banner'", Banner.class);
    target.verticalText = Utils.findRequiredViewAsType(source, R.id.text, "field 'verticalText'", VerticalTextview.class);
    target.pullScrollView = Utils.findRequiredViewAsType(source, R.id.pullScrollView, "field 'pullScrollView'", PullScrollView.class);
    view = Utils.findRequiredView(source, R.id.lilay_lyb, "field 'lilayLyb' and method 'onClick'");
    target.lilayLyb = Utils.castView(view, R.id.lilay_lyb, "field 'lilayLyb'", LinearLayout.class);
    lilayLybView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tev_uername, "field 'tevUername' and method 'onClick'");
    // Unlike the row layouts, this view is cast to TextView, but its clicks go to the same
    // onClick.
    target.tevUername = Utils.castView(view, R.id.tev_uername, "field 'tevUername'", TextView.class);
    tevUernameView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tev_more, "field 'tevMore' and method 'onClick'");
    target.tevMore = Utils.castView(view, R.id.tev_more, "field 'tevMore'", TextView.class);
    tevMoreView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.lilay_pm, "field 'lilayPm' and method 'onClick'");
    target.lilayPm = Utils.castView(view, R.id.lilay_pm, "field 'lilayPm'", LinearLayout.class);
    lilayPmView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.lilay_zscp, "field 'lilayZscp' and method 'onClick'");
    target.lilayZscp = Utils.castView(view, R.id.lilay_zscp, "field 'lilayZscp'", LinearLayout.class);
    lilayZscpView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.lilay_ctb, "field 'lilayCtb' and method 'onClick'");
    target.lilayCtb = Utils.castView(view, R.id.lilay_ctb, "field 'lilayCtb'", LinearLayout.class);
    lilayCtbView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.lilay_wdbj, "field 'lilayWdbj' and method 'onClick'");
    target.lilayWdbj = Utils.castView(view, R.id.lilay_wdbj, "field 'lilayWdbj'", LinearLayout.class);
    lilayWdbjView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.lilay_wkdx, "field 'lilayWkdx' and method 'onClick'");
    target.lilayWkdx = Utils.castView(view, R.id.lilay_wkdx, "field 'lilayWkdx'", LinearLayout.class);
    lilayWkdxView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // layDcl is only bound, not made clickable, even though it sits among the clickable rows.
    target.layDcl = Utils.findRequiredViewAsType(source, R.id.lay_dcl, "field 'layDcl'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.lilay_xyxw, "field 'lilayXyxw' and method 'onClick'");
    target.lilayXyxw = Utils.castView(view, R.id.lilay_xyxw, "field 'lilayXyxw'", LinearLayout.class);
    lilayXyxwView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.layNews = Utils.findRequiredViewAsType(source, R.id.lay_news, "field 'layNews'", RelativeLayout.class);
    target.welfareView = Utils.findRequiredViewAsType(source, R.id.welfare_view, "field 'welfareView'", WelfareView.class);
    // line is bound as a plain View with no cast, so any widget type with this id is accepted.
    target.line = Utils.findRequiredView(source, R.id.line, "field 'line'");
    target.imgDefault = Utils.findRequiredViewAsType(source, R.id.img_default, "field 'imgDefault'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MainActivity target = this.target;
    // A second call throws, because this.target was set to null by the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // this.target is cleared before any other step, so if a later step throws, a retry still
    // reports the binding as cleared.
    this.target = null;

    // After this the activity's view fields are null, so activity code that runs after unbind and
    // reads them gets a NullPointerException.
    target.lilayXxtz = null;
    target.lilayBjdt = null;
    target.lilayBjzy = null;
    target.lilayCjcx = null;
    target.lilayXxxw = null;
    target.lilayJpwk = null;
    target.lilayTblx = null;
    target.lilayPax = null;
    target.banner = null;
    target.verticalText = null;
    target.pullScrollView = null;
    target.lilayLyb = null;
    target.tevUername = null;
    target.tevMore = null;
    target.lilayPm = null;
    target.lilayZscp = null;
    target.lilayCtb = null;
    target.lilayWdbj = null;
    target.lilayWkdx = null;
    target.layDcl = null;
    target.lilayXyxw = null;
    target.layNews = null;
    target.welfareView = null;
    target.line = null;
    target.imgDefault = null;

    // Each anonymous listener holds the final target, so removing it means the views no longer
    // keep the activity reachable through their click handlers.
    lilayXxtzView.setOnClickListener(null);
    lilayXxtzView = null;
    lilayBjdtView.setOnClickListener(null);
    lilayBjdtView = null;
    lilayBjzyView.setOnClickListener(null);
    lilayBjzyView = null;
    lilayCjcxView.setOnClickListener(null);
    lilayCjcxView = null;
    lilayXxxwView.setOnClickListener(null);
    lilayXxxwView = null;
    lilayJpwkView.setOnClickListener(null);
    lilayJpwkView = null;
    lilayTblxView.setOnClickListener(null);
    lilayTblxView = null;
    lilayPaxView.setOnClickListener(null);
    lilayPaxView = null;
    lilayLybView.setOnClickListener(null);
    lilayLybView = null;
    tevUernameView.setOnClickListener(null);
    tevUernameView = null;
    tevMoreView.setOnClickListener(null);
    tevMoreView = null;
    lilayPmView.setOnClickListener(null);
    lilayPmView = null;
    lilayZscpView.setOnClickListener(null);
    lilayZscpView = null;
    lilayCtbView.setOnClickListener(null);
    lilayCtbView = null;
    lilayWdbjView.setOnClickListener(null);
    lilayWdbjView = null;
    lilayWkdxView.setOnClickListener(null);
    lilayWkdxView = null;
    lilayXyxwView.setOnClickListener(null);
    lilayXyxwView = null;
  }
}
