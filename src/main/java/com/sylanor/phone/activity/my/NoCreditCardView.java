/*
 * Fills a list container with one row per student in the report's lose list, each row showing an
 * avatar, a name and a fixed status label. load must be called first: it builds the image options
 * and finds lay_listdata, both of which setData relies on, and then it calls setData itself.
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

import java.util.List;

public class NoCreditCardView {

    private Activity context;
    private View view;
    private LinearLayout listData;
    private DisplayImageOptions option;

    public NoCreditCardView(Activity context, View view) {
        this.context = context;
        this.view = view;
    }

    public void load(GetClassReportByDayInfo getClassReportByDayInfo) {
        option = LoaderImage.initOptions(R.drawable.mr, R.drawable.mr, R.drawable.mr, false, true, 0);
        // Every load empties ImageLoader's memory and disk caches, so each avatar is fetched again
        // instead of being served from a cached copy.
        ImageLoader.getInstance().clearMemoryCache();
        ImageLoader.getInstance().clearDiskCache();
        listData = (LinearLayout) findChildView(view, R.id.lay_listdata);
        setData(getClassReportByDayInfo);
    }

    private View findChildView(View view, int id) {
        return view.findViewById(id);
    }

    public void setData(final GetClassReportByDayInfo getClassReportByDayInfo) {
        // Removing the old rows first means a repeated call shows only the new report's entries.
        listData.removeAllViews();

        final List<CheckDetailsInfo.BeanInfo> list = getClassReportByDayInfo.getCheckDetailsInfo().getLose();
        for (int i = 0; i < list.size(); i++) {
            View v = LayoutInflater.from(context).inflate(R.layout.kq_alreadycreditcardview_item, null);
            ImageView imageViews = (ImageView) v.findViewById(R.id.cimg_head);
            TextView tev_studentslegalcalltime = (TextView) v.findViewById(R.id.tev_studentsname);
            TextView tev_kq_status = (TextView) v.findViewById(R.id.tev_studentskq_status);
            v.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                }
            });
            // The avatar URL joins Api.USERICON, the account id and ".jpg"; for example, account
            // a1 maps to Api.USERICON + "a1.jpg".
            ImageLoader.getInstance().displayImage(Api.USERICON + list.get(i).getAccounts() + ".jpg",
                    imageViews, option, new AnimateFirstDisplayListener());

            tev_studentslegalcalltime.setText(list.get(i).getName());
            // Every row gets the same literal, since every entry in this list is shown with that
            // one status.
            tev_kq_status.setText("未刷卡");
            listData.addView(v);
        }
    }
}
