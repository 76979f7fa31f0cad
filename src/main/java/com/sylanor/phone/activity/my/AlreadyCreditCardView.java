/*
 * Fills a check-in report panel for one class day with the students in one of three groups:
 * normal, late or leaving early. load finds the three tab views and the list container under the
 * given root, labels the tabs with counts, and shows the group named by type. Tapping a tab clears
 * the list and refills it from the same dayInfo. Group codes are the strings "0", "1" and "2",
 * matching tab indexes 0 to 2 in titleViews.
 */
package com.sylanor.phone.activity.my;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.hyphenate.easeui.utils.LoaderImage;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.sylanor.phone.R;
import com.sylanor.phone.global.Api;
import com.sylanor.phone.model.my.CheckDetailsInfo;
import com.sylanor.phone.model.my.GetClassReportByDayInfo;
import com.sylanor.phone.util.AnimateFirstDisplayListener;

import java.util.ArrayList;
import java.util.List;

public class AlreadyCreditCardView implements View.OnClickListener {

    /**
     * Report from the last load call, which tab clicks read again.
     */
    GetClassReportByDayInfo dayInfo;
    private List<TextView> titleViews;
    private TextView normal;
    private TextView late;
    private TextView leaveearly;
    private LinearLayout listData;
    private Activity context;
    private View view;
    private DisplayImageOptions option;

    public AlreadyCreditCardView(Activity context, View view) {
        this.context = context;
        this.view = view;
    }

    public void load(String type, GetClassReportByDayInfo dayInfo) {
        // R.drawable.mr is passed for all three image arguments of the display options.
        option = LoaderImage.initOptions(R.drawable.mr, R.drawable.mr, R.drawable.mr, false, true, 0);
        // Both image caches are emptied on every load, so avatars are fetched again.
        ImageLoader.getInstance().clearMemoryCache();
        ImageLoader.getInstance().clearDiskCache();
        this.dayInfo = dayInfo;
        listData = (LinearLayout) findView(view, R.id.lay_listdata);
        normal = (TextView) findView(view, R.id.rbut_normal);
        late = (TextView) findView(view, R.id.rbut_late);
        leaveearly = (TextView) findView(view, R.id.rbut_leaveearly);
        normal.setOnClickListener(this);
        late.setOnClickListener(this);
        leaveearly.setOnClickListener(this);

        // The normal label counts its own list, while the late and early labels use totals from
        // the report.
        normal.setText("正常(" + dayInfo.getCheckDetailsInfo().getNormal().size() + ")");
        late.setText("迟到(" + dayInfo.getLate_total() + ")");
        leaveearly.setText("早退(" + dayInfo.getEarly_total() + ")");

        titleViews = new ArrayList<>();
        titleViews.add(normal);
        titleViews.add(late);
        titleViews.add(leaveearly);

        listData.removeAllViews();
        // type must parse to 0, 1 or 2. For example, "1" highlights the late tab and lists the
        // late students.
        resetTitleColor(Integer.parseInt(type));
        setData(type, dayInfo);


    }

    private View findView(View view, int resource) {
        return view.findViewById(
                resource
        );
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.rbut_normal:
                listData.removeAllViews();
                resetTitleColor(0);
                setData("0", dayInfo);
                break;
            case R.id.rbut_late:
                listData.removeAllViews();
                resetTitleColor(1);
                setData("1", dayInfo);
                break;
            case R.id.rbut_leaveearly:
                listData.removeAllViews();
                resetTitleColor(2);
                setData("2", dayInfo);
                break;
        }
    }

    /**
     * Every tab gets bag1 first, then only tab i gets bag2, so exactly one tab stays marked.
     */
    private void resetTitleColor(int i) {
        for (TextView tev : titleViews) {
            tev.setBackgroundResource(R.drawable.bag1);
        }
        titleViews.get(i).setBackgroundResource(R.drawable.bag2);
    }

    public void setData(String code, GetClassReportByDayInfo clazz) {
        // A list is chosen only when code is "0", "1" or "2".
        List<CheckDetailsInfo.BeanInfo> studentInfos = null;
        String str = "";
        if ("0".equals(code)) {
            studentInfos = clazz.getCheckDetailsInfo().getNormal();
            str = "正常";
        } else if ("1".equals(code)) {
            studentInfos = clazz.getCheckDetailsInfo().getLate();
            str = "迟到";
        } else if ("2".equals(code)) {
            studentInfos = clazz.getCheckDetailsInfo().getEarly();
            str = "早退";
        }
        // One row is inflated per student and appended. The container is not cleared here, so
        // callers clear it first.
        for (int i = 0; i < studentInfos.size(); i++) {
            View view = LayoutInflater.from(context).inflate(R.layout.kq_alreadycreditcardview_item, null);
            ImageView cimg_head = (ImageView) view.findViewById(R.id.cimg_head);
            TextView tev_studentsname = (TextView) view.findViewById(R.id.tev_studentsname);
            TextView tev_studentskq_status = (TextView) view.findViewById(R.id.tev_studentskq_status);
            view.setTag(i);
            tev_studentsname.setText(studentInfos.get(i).getName());
            tev_studentskq_status.setText(str);
            // The avatar URL is Api.USERICON followed by the account and ".jpg".
            ImageLoader.getInstance().displayImage(Api.USERICON + studentInfos.get(i).getAccounts() + ".jpg", cimg_head, option, new AnimateFirstDisplayListener());
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View arg0) {
                }
            });
            listData.addView(view);
        }
    }

}
