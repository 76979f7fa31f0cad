/*
 * Connects KQMonthstatisticsActivity to its inflated layout. The constructor looks up each bound
 * view by id, stores it in the matching field of the activity, and attaches click listeners to the
 * eight views the activity's onClick handles. Each listener forwards the clicked view to
 * target.onClick, which tells the views apart by id. The clickable views are also kept in private
 * fields, so that unbind can detach their listeners after it has cleared every bound field of the
 * activity. unbind may run only once per instance.
 */
package com.sylanor.phone.activity.my;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.sylanor.phone.R;
import com.sylanor.phone.ui.CircleImageView;

/**
 * @Description: 月度统计
 */
public class KQMonthstatisticsActivity_ViewBinding implements Unbinder {
    /**
     * The activity being bound. unbind sets it to null, which marks this binding as cleared.
     */
    private KQMonthstatisticsActivity target;

    /**
     * Clickable views kept only so that unbind can remove their listeners later.
     */
    private View imgviBackView;
    private View recordLeftView;
    private View recordRightView;
    private View tevAttendView;
    private View layCheckView;
    private View layLateView;
    private View layEarlyView;
    private View layLoseView;

    /**
     * This form needs no explicit root: it searches the activity's own window.
     */
    @UiThread
    public KQMonthstatisticsActivity_ViewBinding(KQMonthstatisticsActivity target) {
        // Uses the window's decor view as the search root, so it has to run after setContentView
        // has inflated the layout; otherwise the required lookups throw.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public KQMonthstatisticsActivity_ViewBinding(final KQMonthstatisticsActivity target, View source) {
        this.target = target;

        // findRequiredViewAsType throws an IllegalStateException naming the field when the id is
        // absent or the view has another type. The description string is used only in that
        // message.
        target.txtviHeader = Utils.findRequiredViewAsType(source, R.id.txtvi_header, "field 'txtviHeader'", TextView.class);
        // A view that is both a field and a click target is looked up once, cast to its field
        // type, then given a listener. The local variable is reused for each such view.
        View view = Utils.findRequiredView(source, R.id.imgvi_back, "field 'imgviBack' and method 'onClick'");
        target.imgviBack = Utils.castView(view, R.id.imgvi_back, "field 'imgviBack'", ImageView.class);
        imgviBackView = view;
        // DebouncingOnClickListener ignores clicks that follow too closely on one already being
        // handled, so a quick double tap reaches onClick only once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        // A CircleImageView is required here; ImageLoader later draws the avatar into this field.
        target.cimgHead = Utils.findRequiredViewAsType(source, R.id.cimg_head, "field 'cimgHead'", CircleImageView.class);
        target.tevName = Utils.findRequiredViewAsType(source, R.id.tev_name, "field 'tevName'", TextView.class);
        target.tevClassname = Utils.findRequiredViewAsType(source, R.id.tev_classname, "field 'tevClassname'", TextView.class);
        // Both month arrows route to the same onClick as the back button; the activity switches on
        // the view id to move the period.
        view = Utils.findRequiredView(source, R.id.record_left, "field 'recordLeft' and method 'onClick'");
        target.recordLeft = Utils.castView(view, R.id.record_left, "field 'recordLeft'", ImageView.class);
        recordLeftView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        target.tevKqTime = Utils.findRequiredViewAsType(source, R.id.tev_kq_time, "field 'tevKqTime'", TextView.class);
        view = Utils.findRequiredView(source, R.id.record_right, "field 'recordRight' and method 'onClick'");
        target.recordRight = Utils.castView(view, R.id.record_right, "field 'recordRight'", ImageView.class);
        recordRightView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.tev_attend, "field 'tevAttend' and method 'onClick'");
        target.tevAttend = Utils.castView(view, R.id.tev_attend, "field 'tevAttend'", TextView.class);
        tevAttendView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        target.tevAttendanceRate = Utils.findRequiredViewAsType(source, R.id.tev_attendance_rate, "field 'tevAttendanceRate'", TextView.class);
        target.tevCheckDays = Utils.findRequiredViewAsType(source, R.id.tev_check_days, "field 'tevCheckDays'", TextView.class);
        target.imgCheck = Utils.findRequiredViewAsType(source, R.id.img_check, "field 'imgCheck'", ImageView.class);
        // Each of the four section headers forwards to onClick, which calls reset with that
        // header's index.
        view = Utils.findRequiredView(source, R.id.lay_check, "field 'layCheck' and method 'onClick'");
        target.layCheck = Utils.castView(view, R.id.lay_check, "field 'layCheck'", LinearLayout.class);
        layCheckView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        // Content containers are bound but have no listener; the activity only toggles their
        // visibility.
        target.layCheckContent = Utils.findRequiredViewAsType(source, R.id.lay_check_content, "field 'layCheckContent'", LinearLayout.class);
        target.tevLateTotal = Utils.findRequiredViewAsType(source, R.id.tev_late_total, "field 'tevLateTotal'", TextView.class);
        target.imgLate = Utils.findRequiredViewAsType(source, R.id.img_late, "field 'imgLate'", ImageView.class);
        view = Utils.findRequiredView(source, R.id.lay_late, "field 'layLate' and method 'onClick'");
        target.layLate = Utils.castView(view, R.id.lay_late, "field 'layLate'", LinearLayout.class);
        layLateView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        target.layLateContent = Utils.findRequiredViewAsType(source, R.id.lay_late_content, "field 'layLateContent'", LinearLayout.class);
        target.tevEarlyTotal = Utils.findRequiredViewAsType(source, R.id.tev_early_total, "field 'tevEarlyTotal'", TextView.class);
        target.imgEarly = Utils.findRequiredViewAsType(source, R.id.img_early, "field 'imgEarly'", ImageView.class);
        view = Utils.findRequiredView(source, R.id.lay_early, "field 'layEarly' and method 'onClick'");
        target.layEarly = Utils.castView(view, R.id.lay_early, "field 'layEarly'", LinearLayout.class);
        layEarlyView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        target.layEarlyContent = Utils.findRequiredViewAsType(source, R.id.lay_early_content, "field 'layEarlyContent'", LinearLayout.class);
        target.tevLoseTotal = Utils.findRequiredViewAsType(source, R.id.tev_lose_total, "field 'tevLoseTotal'", TextView.class);
        target.imgLose = Utils.findRequiredViewAsType(source, R.id.img_lose, "field 'imgLose'", ImageView.class);
        view = Utils.findRequiredView(source, R.id.lay_lose, "field 'layLose' and method 'onClick'");
        target.layLose = Utils.castView(view, R.id.lay_lose, "field 'layLose'", LinearLayout.class);
        layLoseView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        target.layLoseContent = Utils.findRequiredViewAsType(source, R.id.lay_lose_content, "field 'layLoseContent'", LinearLayout.class);
        // The ScrollView the activity scrolls to the top when a section header is clicked.
        target.svi = Utils.findRequiredViewAsType(source, R.id.svi, "field 'svi'", ScrollView.class);
        // Shown by the activity when the chosen month is refused, hidden again before a new
        // request.
        target.layNocontent = Utils.findRequiredViewAsType(source, R.id.lay_nocontent, "field 'layNocontent'", LinearLayout.class);
    }

    /**
     * Clears the binding in two phases: first the activity's bound fields, then the listeners on
     * the kept click views.
     */
    @Override
    @CallSuper
    public void unbind() {
        KQMonthstatisticsActivity target = this.target;
        // A second call finds target already null and throws, because the first call cleared it.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Nulling every field drops the activity's references into the view hierarchy; after this,
        // any use of those fields in the activity fails.
        target.txtviHeader = null;
        target.imgviBack = null;
        target.cimgHead = null;
        target.tevName = null;
        target.tevClassname = null;
        target.recordLeft = null;
        target.tevKqTime = null;
        target.recordRight = null;
        target.tevAttend = null;
        target.tevAttendanceRate = null;
        target.tevCheckDays = null;
        target.imgCheck = null;
        target.layCheck = null;
        target.layCheckContent = null;
        target.tevLateTotal = null;
        target.imgLate = null;
        target.layLate = null;
        target.layLateContent = null;
        target.tevEarlyTotal = null;
        target.imgEarly = null;
        target.layEarly = null;
        target.layEarlyContent = null;
        target.tevLoseTotal = null;
        target.imgLose = null;
        target.layLose = null;
        target.layLoseContent = null;
        target.svi = null;
        target.layNocontent = null;

        // Removing the listeners means a view that outlives the binding no longer calls back into
        // the activity.
        imgviBackView.setOnClickListener(null);
        imgviBackView = null;
        recordLeftView.setOnClickListener(null);
        recordLeftView = null;
        recordRightView.setOnClickListener(null);
        recordRightView = null;
        tevAttendView.setOnClickListener(null);
        tevAttendView = null;
        layCheckView.setOnClickListener(null);
        layCheckView = null;
        layLateView.setOnClickListener(null);
        layLateView = null;
        layEarlyView.setOnClickListener(null);
        layEarlyView = null;
        layLoseView.setOnClickListener(null);
        layLoseView = null;
    }
}
