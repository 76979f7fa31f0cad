/*
 * Lets the user pick an attendance time slot and a class, then broadcasts both choices and closes.
 * init reads the caller's extras, registers the grid's item listener and calls setData. setData
 * fills the three slot labels from the PeriodListModel when type is not "1", loads the class list
 * from ClassRoomBo into SAdapter and preselects the class whose name matches className. Taps on
 * slot labels and grid items overwrite the shared kqTime, kqTimeType, kqClass, kqClasscount and
 * classId fields. OK copies these into an Intent broadcast whose action is "terclass" when type is
 * "1" and "selectkqclass" otherwise.
 */
package com.sylanor.phone.activity.my;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.sylanor.phone.BaseActivity;
import com.sylanor.phone.R;
import com.sylanor.phone.bo.ClassRoomBo;
import com.sylanor.phone.model.my.PeriodListModel;
import com.sylanor.phone.model.wk.TeacherInClassesInfo1;

import java.util.ArrayList;
import java.util.List;

public class SelectAttendancetimeActivity extends BaseActivity {
    @BindView(R.id.txtvi_header)
    TextView txtviHeader;
    @BindView(R.id.imgvi_back)
    ImageView imgviBack;
    @BindView(R.id.tev_time1)
    TextView tevTime1;
    @BindView(R.id.tev_time2)
    TextView tevTime2;
    @BindView(R.id.tev_time3)
    TextView tevTime3;
    @BindView(R.id.tev_time4)
    TextView tevTime4;
    @BindView(R.id.gv_classlist)
    GridView gvClasslist;
    @BindView(R.id.but_cancel)
    Button butCancel;
    @BindView(R.id.but_ok)
    Button butOk;
    @BindView(R.id.lay_s)
    LinearLayout layS;
    Bundle bundle;
    /**
     * type is overwritten from the extras in init; a missing extra leaves null, which the
     * "1".equals checks treat like any value other than "1". kqTimeType "1" matches the first
     * slot, which setData also leaves in place when no slot matches.
     */
    String date, attendancetime, className, classId, type = "0",kqTimeType="1";
    String kqClasscount;
    String kqTime;
    String kqClass;
    PeriodListModel model;
    SAdapter mAdapter;
    ClassRoomBo classRoomBo;

    /**
     * Holds tevTime1 to tevTime4 in that order, so indexes 0 to 3 in resetTitleColor map to those
     * labels.
     */
    private List<TextView> titleViews;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.selectattendancetime);
        // Binding must happen before init, which reads the bound views at once.
        ButterKnife.bind(this);
        init();
    }

    public void init() {
        // setData reads the class list shown in the grid from this object.
        classRoomBo = new ClassRoomBo(this, "YJYDB.db");
        txtviHeader.setText("选择班级考勤");
        titleViews = new ArrayList<>();
        titleViews.add(tevTime1);
        titleViews.add(tevTime2);
        titleViews.add(tevTime3);
        titleViews.add(tevTime4);
        // The caller must pass extras, because getExtras returns null otherwise and the next line
        // throws.
        bundle = getIntent().getExtras();
        // Dots become hyphens, so 1.2.3 becomes 1-2-3; a missing date extra throws here.
        date = bundle.getString("date").replace(".", "-");
        attendancetime = bundle.getString("attendancetime");
        // kqTime starts as the passed-in slot text. setData replaces it with the matching slot's
        // range, or else the morning range, whenever type is not "1".
        kqTime = bundle.getString("attendancetime");
        className = bundle.getString("className");
        type = bundle.getString("type");
        classId=bundle.getString("classId");
        // Read only by setData, and only when type is not "1"; in that case it must be non-null.
        model = (PeriodListModel) bundle.getSerializable("model");
        gvClasslist.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The tapped row becomes the selection: setNum redraws the grid with this row
                // highlighted, and its name, count and id replace whatever setData or the extras
                // set.
                TeacherInClassesInfo1 info= (TeacherInClassesInfo1) mAdapter.getItem(position);
                mAdapter.setNum(position);
                kqClass=info.getClassName();
                kqClasscount=info.getCount();
                classId=info.getClassId();
            }
        });

        setData();

    }

    @OnClick({R.id.but_cancel, R.id.but_ok, R.id.imgvi_back,
            R.id.tev_time1, R.id.tev_time2, R.id.tev_time3, R.id.tev_time4})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.but_cancel:
                finish();
                break;
            // Sends whatever the fields hold now; with no taps these are the values setData chose,
            // and classId is still the extra.
            case R.id.but_ok:
                Intent intent = new Intent();
                intent.putExtra("kqClass", kqClass);
                intent.putExtra("kqTime", kqTime);
                intent.putExtra("kqClasscount", kqClasscount);
                intent.putExtra("kqTimeType", kqTimeType);
                intent.putExtra("classId", classId);
                // The same extras go out under one of two actions, so only receivers registered
                // for the matching action get the result.
                if ("1".equals(type)) {
                    intent.setAction("terclass");
                } else {
                    intent.setAction("selectkqclass");
                }
                sendBroadcast(intent);
                finish();
                break;
            case R.id.imgvi_back:
                finish();
                break;
            case R.id.tev_time1:
                // Each slot tap highlights its label, records the slot number as a string and
                // takes the trimmed label text as kqTime; when type is not "1" that text is the
                // "in-out" range built in setData.
                resetTitleColor(0);
                kqTimeType="1";
                kqTime = tevTime1.getText().toString().trim();
                break;
            case R.id.tev_time2:
                resetTitleColor(1);
                kqTimeType="2";
                kqTime = tevTime2.getText().toString().trim();
                break;
            case R.id.tev_time3:
                resetTitleColor(2);
                kqTimeType="3";
                kqTime = tevTime3.getText().toString().trim();
                break;
            default:
                break;
        }
    }

    /**
     * Resets all four labels to grey text with no background, then highlights the one at index; an
     * index outside 0 to 3 throws IndexOutOfBoundsException.
     */
    private void resetTitleColor(int index) {
        for (TextView textView : titleViews) {
            textView.setTextColor(Color.parseColor("#666666"));
            textView.setBackgroundResource(0);
        }
        titleViews.get(index).setTextColor(Color.parseColor("#ffffff"));
        titleViews.get(index).setBackgroundResource(R.drawable.kqtime_bag);
    }

    public void setData() {
        // The slot row is shown and filled only when type is not "1"; otherwise kqTime stays the
        // passed attendancetime and kqTimeType stays "1".
        if (!"1".equals(type)) {
            layS.setVisibility(View.VISIBLE);
            // Defaults to the morning range before matching, so when attendancetime equals no slot
            // nothing is highlighted, yet the morning range and kqTimeType "1" are still sent.
            kqTime =model.getMorning_in() + "-" + model.getMorning_out();
            tevTime1.setText(model.getMorning_in() + "-" + model.getMorning_out());
            tevTime2.setText(model.getAfternoon_in() + "-" + model.getAfternoon_out());
            tevTime3.setText(model.getEvening_in() + "-" + model.getEvening_out());
            // Each range is built as in + "-" + out. With afternoon_in 14:00 and afternoon_out
            // 15:00, an attendancetime of 14:00-15:00 takes the second branch, highlights index 1
            // and sets kqTimeType "2". A morning match only highlights, because the defaults
            // already fit.
            if (attendancetime.equals(model.getMorning_in() + "-" + model.getMorning_out())) {
                resetTitleColor(0);
            } else if (attendancetime.equals(model.getAfternoon_in() + "-" + model.getAfternoon_out())) {
                resetTitleColor(1);
                kqTimeType="2";
                kqTime = attendancetime;
            } else if (attendancetime.equals(model.getEvening_in() + "-" + model.getEvening_out())) {
                resetTitleColor(2);
                kqTimeType="3";
                kqTime = attendancetime;
            }
        }
        List<TeacherInClassesInfo1> list = classRoomBo.getSvrlist();
        mAdapter = new SAdapter(this, list);
        gvClasslist.setAdapter(mAdapter);
        // The highlighted class, or else the first class, supplies the values OK sends until a
        // class is tapped, so an empty list throws here. classId keeps its value from the extras.
        kqClass=list.get(0).getClassName();
        kqClasscount=list.get(0).getCount();
        // The loop has no break, so if several classes share className the last one is highlighted
        // and its values win; a null className throws on the first comparison.
        for (int i = 0; i < list.size(); i++) {
            if (className.equals(list.get(i).getClassName())) {
                mAdapter.setNum(i);
                kqClass=list.get(i).getClassName();
                kqClasscount=list.get(i).getCount();
            }
        }
    }

    /**
     * Grid adapter over the class list that draws one row per class and highlights at most the row
     * at mPosition.
     */
    class SAdapter extends BaseAdapter {
        private LayoutInflater mInflater;
        private Context mContext;
        private List<TeacherInClassesInfo1> mDatas;
        /**
         * -1 means no row is highlighted until setNum is called.
         */
        private int mPosition=-1;

        public SAdapter(Context mContext, List<TeacherInClassesInfo1> mDatas) {
            this.mContext = mContext;
            this.mInflater = LayoutInflater.from(mContext);
            this.mDatas = mDatas;
        }

        /**
         * Appends to the existing list instead of replacing it, and ignores null. It does not
         * notify the grid, so the caller must.
         */
        public void setDataList(List<TeacherInClassesInfo1> list) {
            if (list != null) {
                mDatas.addAll(list);
            }
        }

        public void OnClear() {
            mDatas.clear();
        }

        /**
         * notifyDataSetInvalidated makes the grid rebuild its rows, which clears the old highlight
         * and draws the new one.
         */
        public void setNum(int position){
            this.mPosition=position;
            this.notifyDataSetInvalidated();
        }

        public List<TeacherInClassesInfo1> getData() {
            return mDatas;
        }

        // 返回数据源的条目数
        public int getCount() {
            return mDatas.size();
        }

        // 返回数据源数据
        public Object getItem(int position) {
            return mDatas.get(position);
        }

        // 返回数据id
        public long getItemId(int position) {
            // Row ids are just positions, so they shift when the list changes.
            return position;
        }

        // 设置返回视图内容
        public View getView(int position, View view, ViewGroup parent) {
            ViewHolder viewHolder = null;
            TeacherInClassesInfo1 calbean = mDatas.get(position);

            // 重用convertViews对象，提高显示效率
            if (view == null) {
                // 根据自定义的Item布局加载布局
                view = mInflater.inflate(R.layout.kq_classitem, parent,
                        false);
                viewHolder = new ViewHolder(view);

                // 将设置号的组件封装到ViewHolder中，并设置到view中
                view.setTag(viewHolder);
            } else {
                // 通过view中的tag属性，获得缓存中的ViewHolder对象
                viewHolder = (ViewHolder) view.getTag();
            }

            // Both branches set the color and background, because a recycled view may still carry
            // the highlight from the row it showed before.
            if (position==mPosition){
                viewHolder.classname.setTextColor(Color.parseColor("#ffffff"));
                viewHolder.classname.setBackgroundResource(R.drawable.kqtime_bag);
            }else{
                viewHolder.classname.setTextColor(Color.parseColor("#666666"));
                viewHolder.classname.setBackgroundResource(0);
            }
            viewHolder.classname.setText(calbean.getClassName());
            return view;

        }

        private class ViewHolder {
            TextView classname;

            public ViewHolder(View view) {
                classname = (TextView) view.findViewById(R.id.tev_classname);
            }
        }
    }

}
