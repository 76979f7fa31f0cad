/*
 * Lists the students behind one attendance count (late, early leave or missed punch) for a given
 * month and class. init reads the bundle that MonthStatistics filled, sets the header texts and
 * uses the title string to choose which list in CheckDetailsBean to render. setData inflates one
 * row per entry, showing the avatar, name, count and minutes. Tapping a row opens
 * KQMonthstatisticsActivity for that student with jumpType "1" and the same title.
 * ButterKnife.bind must run after setContentView and before init, since init writes to the bound
 * views.
 */
package com.sylanor.phone.activity.my;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.hyphenate.easeui.utils.LoaderImage;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.sylanor.phone.BaseActivity;
import com.sylanor.phone.R;
import com.sylanor.phone.global.Api;
import com.sylanor.phone.model.my.CheckDetailsBean;
import com.sylanor.phone.util.ActivityUtils;
import com.sylanor.phone.util.AnimateFirstDisplayListener;

import java.util.List;

/**
 * 迟到，早退，缺卡  明细
 */
public class MonthStatisticsDataActivity extends BaseActivity {

    Bundle bundle;
    private String title;
    private String date;
    private String className;
    private String personnum;
    CheckDetailsBean check_details;
    private DisplayImageOptions option;

    @BindView(R.id.tev_date_class)
    TextView tevDateClass;
    @BindView(R.id.tev_kq_pernum)
    TextView tevKqPernum;
    @BindView(R.id.lay_content)
    LinearLayout layContent;
    @BindView(R.id.tev_type)
    TextView tevType;
    @BindView(R.id.txtvi_header)
    TextView txtviHeader;
    @BindView(R.id.imgvi_back)
    ImageView imgviBack;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.monthstatisticsdata_activity);
        ButterKnife.bind(this);
        init();
    }

    public void init() {
        option = LoaderImage.initOptions(R.drawable.mr, R.drawable.mr,
                R.drawable.mr, false, true, 0);
        // Both image caches are cleared each time this screen opens, so avatars are fetched again
        // instead of reused.
        ImageLoader.getInstance().clearMemoryCache();
        ImageLoader.getInstance().clearDiskCache();
        bundle = getIntent().getExtras();
        title = bundle.getString("title");
        date = bundle.getString("date");
        className = bundle.getString("className");
        personnum = bundle.getString("personnum");
        check_details = (CheckDetailsBean) bundle.getSerializable("info");

        txtviHeader.setText(title);
        // date arrives as "yyyy.MM"; the dot becomes 年 and 月 is appended, so "YYYY.05" reads
        // "YYYY年05月" followed by the class name.
        tevDateClass.setText(date.replace(".", "年") + "月   " + className);
        tevKqPernum.setText(personnum);
        tevType.setText(title + "共");
        layContent.removeAllViews();

        // The title must equal one of the three labels MonthStatistics sends; any other title
        // leaves the list empty.
        if ("迟到".equals(title)) {
            setData(check_details.getLate());
        } else if ("早退".equals(title)) {
            setData(check_details.getEarly());
        } else if ("缺卡".equals(title)) {
            setData(check_details.getLose());
        }
    }

    @OnClick(R.id.imgvi_back)
    public void onClick() {
        finish();
    }

    public void setData(final List<CheckDetailsBean.EarlyBean> list) {
        for (int i = 0; i < list.size(); i++) {
            View view = LayoutInflater.from(this).inflate(R.layout.monthstatisticsdata_activity_tem, null);
            ImageView imageView = (ImageView) view.findViewById(R.id.cimg_head);
            TextView tev_studentsname = (TextView) view.findViewById(R.id.tev_studentsname);
            TextView tev_cishu = (TextView) view.findViewById(R.id.tev_cishu);
            TextView tev_date = (TextView) view.findViewById(R.id.tev_date);
            // The row index is kept as the tag and parsed back in the listener to find that row's
            // entry in list.
            view.setTag(i);
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Bundle bundle = new Bundle();
                    bundle.putString("name", list.get(Integer.parseInt(v.getTag() + "")).getName());
                    bundle.putString("className",className);
                    bundle.putString("accounts", list.get(Integer.parseInt(v.getTag() + "")).getAccounts());
                    bundle.putString("jumpType","1");//1代表是从统计·明细界面跳转过去的
                    bundle.putString("dakaType",title);//打卡的类型
                    ActivityUtils.jump(MonthStatisticsDataActivity.this, KQMonthstatisticsActivity.class, 0, bundle);
                }
            });

            // The avatar URL is Api.USERICON followed by the account and ".jpg"; R.drawable.mr is
            // shown while it loads or if it fails.
            ImageLoader.getInstance().displayImage(Api.USERICON + list.get(i).getAccounts() + ".jpg", imageView, option, new AnimateFirstDisplayListener());
            tev_studentsname.setText(list.get(i).getName());
            tev_cishu.setText(list.get(i).getState_count() + "次");
            // Seconds become whole minutes by integer division, so 150 seconds shows "2分钟" and 45
            // seconds shows "0分钟"; a value of 0 hides the field.
            if(list.get(i).getState_seconds() != 0){
                tev_date.setText(list.get(i).getState_seconds()/60 + "分钟");
            }else{
                tev_date.setVisibility(View.GONE);
            }
            layContent.addView(view);
        }
    }
}
