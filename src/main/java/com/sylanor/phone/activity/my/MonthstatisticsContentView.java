/*
 * Fills four caller-supplied LinearLayout containers with one inflated row per attendance record
 * in an OneReportByMonthInfo. Check records go to index 0, late records to 1, early-leave records
 * to 2 and lose records to 3. The constructor stores the context and info and then calls setView
 * at once, so info must be non-null when it is constructed. Because setView empties every
 * container first, calling it again replaces the rows instead of adding to them.
 */
package com.sylanor.phone.activity.my;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sylanor.phone.R;
import com.sylanor.phone.model.my.OneReportByMonthInfo;

import java.util.List;

public class MonthstatisticsContentView {

    Context context;
    OneReportByMonthInfo info;
    /**
     * Must hold at least four layouts whenever the matching record list is non-empty, because
     * setView writes to fixed indexes 0 to 3.
     */
    List<LinearLayout> viewlist;

    public MonthstatisticsContentView(Context context, List<LinearLayout> viewlist, OneReportByMonthInfo info) {
        this.viewlist = viewlist;
        this.context = context;
        this.info = info;
        setView(viewlist);
    }

    public void setView(List<LinearLayout> viewlist) {
        // Clears every container, not just the first four, so rows from an earlier call never stay
        // on screen.
        for (int i = 0; i < viewlist.size(); i++) {
            viewlist.get(i).removeAllViews();
        }
        // A null list skips its category, and an empty list adds no rows; either way the cleared
        // container stays empty.
        if (info.getCheckList() != null) {
            for (int i = 0; i < info.getCheckList().size(); i++) {
                View view = LayoutInflater.from(context).inflate(R.layout.monthstatisticscontent_view, null);

                TextView tev_date = (TextView) view.findViewById(R.id.tev_date);
                TextView tev_status = (TextView) view.findViewById(R.id.tev_status);
                // The tag is the index within this category only, so tags 0, 1, … repeat across
                // the four containers.
                view.setTag(i);
                tev_date.setText(info.getCheckList().get(i).getCheck_time());
                tev_status.setVisibility(View.GONE);
                viewlist.get(0).addView(view);
            }
        }
        if (info.getLate() != null) {
            for (int i = 0; i < info.getLate().size(); i++) {
                View view = LayoutInflater.from(context).inflate(R.layout.monthstatisticscontent_view, null);

                TextView tev_date = (TextView) view.findViewById(R.id.tev_date);
                TextView tev_status = (TextView) view.findViewById(R.id.tev_status);
                view.setTag(i);
                tev_date.setText(info.getLate().get(i).getCheck_time());
                // Math.abs drops the sign of the minutes. For example, a normal time of 08:00 and
                // minutes of -5 give "上学时间08:00 迟到5分钟".
                tev_status.setText("上学时间" + info.getLate().get(i).getNormal_time() + " 迟到" + Math.abs(info.getLate().get(i).getMinutes()) + "分钟");
                viewlist.get(1).addView(view);
            }
        }
        if (info.getEarly() != null) {
            for (int i = 0; i < info.getEarly().size(); i++) {
                View view = LayoutInflater.from(context).inflate(R.layout.monthstatisticscontent_view, null);

                TextView tev_date = (TextView) view.findViewById(R.id.tev_date);
                TextView tev_status = (TextView) view.findViewById(R.id.tev_status);
                view.setTag(i);
                tev_date.setText(info.getEarly().get(i).getCheck_time());
                // Same row format as the late rows but with "早退". Normal time 17:00 and minutes 12
                // give "上学时间17:00 早退12分钟".
                tev_status.setText("上学时间" + info.getEarly().get(i).getNormal_time() + " 早退" + Math.abs(info.getEarly().get(i).getMinutes()) + "分钟");
                viewlist.get(2).addView(view);
            }
        }
        if (info.getLose() != null) {
            for (int i = 0; i < info.getLose().size(); i++) {
                View view = LayoutInflater.from(context).inflate(R.layout.monthstatisticscontent_view, null);

                TextView tev_date = (TextView) view.findViewById(R.id.tev_date);
                TextView tev_status = (TextView) view.findViewById(R.id.tev_status);
                view.setTag(i);
                tev_date.setText(info.getLose().get(i).getCheck_time());
                // Like check rows, these rows show only the date because the status text is
                // hidden.
                tev_status.setVisibility(View.GONE);
                viewlist.get(3).addView(view);
            }
        }
    }
}
