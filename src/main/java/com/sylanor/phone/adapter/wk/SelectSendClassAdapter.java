/*
 * Lists classes (TeacherInClassesInfo) with check marks for choosing where to send. Classes in
 * state "1" are already assigned and are never selectable. A click on a row toggles its own flag,
 * setAllSelect sets or clears every selectable class, and verWheAllData reports whether all state
 * "0" classes are chosen. Each row bind posts that result to the supplied Handler as message 1003,
 * with the boolean stored under "isAllSelect", so the owner can keep a select-all control in step.
 */
package com.sylanor.phone.adapter.wk;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.hyphenate.easeui.utils.LoaderImage;
import com.hyphenate.easeui.utils.Validate;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.sylanor.phone.R;
import com.sylanor.phone.model.wk.TeacherInClassesInfo;
import com.sylanor.phone.ui.CircleImageView;

import java.util.ArrayList;
import java.util.List;

public class SelectSendClassAdapter extends BaseAdapter {
    private List<TeacherInClassesInfo> list = new ArrayList<TeacherInClassesInfo>();
    private Activity context;
    private DisplayImageOptions options;
    /**
     * May be null; in that case getView sends no select-all status messages.
     */
    private Handler selectSendClassMessage;

    public SelectSendClassAdapter(Activity context, List<TeacherInClassesInfo> list, Handler selectSendClassMessage) {
        this.context = context;
        this.list = list;
        this.selectSendClassMessage=selectSendClassMessage;
        options = LoaderImage.initOptions(R.color.white_color, R.color.white_color, R.color.white_color,
                false, true, 0);
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    public void setDataList(List<TeacherInClassesInfo> list) {
        if (list != null) {
            this.list.addAll(list);
        }
    }

    public void OnClear() {
        list.clear();
    }

    public List<TeacherInClassesInfo> getData() {
        return list;
    }

    /**
     * 设置全选或取消全选（已布置的班级始终不选）
     */
    public void setAllSelect(Boolean allselect) {

        // Example: states ["0","1","0"] with allselect true give flags [true,false,true]; with
        // false all three become false. Assigned rows are forced to false even if they were true
        // before.
        for (int i = 0; i < list.size(); i++) {
            if("1".equals(list.get(i).getState())){
                list.get(i).setIsselect(false);
                continue;
            }
            list.get(i).setIsselect(allselect);
        }
        SelectSendClassAdapter.this.notifyDataSetChanged();
    }

    /**
     * 判断是否是全选
     */
    public boolean verWheAllData(){
        // The result is true only when at least one state "0" class exists and every one of them
        // is selected, because the loop stops at the first unselected one. An empty list, or one
        // with only state "1" classes, gives false. Example: [state 0 selected, state 1, state 0
        // unselected] returns false.
        Boolean isAllSelect=false;
        if(Validate.isNotEmpty(list)){
            for(TeacherInClassesInfo pro:list){
                if("0".equals(pro.getState())){//非布置班级
                    isAllSelect=pro.getIsselect();
                    if(!isAllSelect) {
                        break;
                    }
                }
            }
        }
        return isAllSelect;
    }
    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final RecentViewHolder v;
        if (convertView == null) {
            LayoutInflater mInflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            v = new RecentViewHolder();
            convertView = mInflater.inflate(R.layout.wk_selectsc_item, null);
            v.icon=(CircleImageView)convertView.findViewById(R.id.img_icon);
            v.title = (TextView) convertView.findViewById(R.id.tvi_wk_title);
            v.classnum = (TextView) convertView.findViewById(R.id.tvi_wk_groupnum);
            v.personnum = (TextView) convertView.findViewById(R.id.tvi_wk_personnum);
            v.isselect = (ImageView) convertView.findViewById(R.id.tvi_wk_select);
            v.lilay = (LinearLayout) convertView.findViewById(R.id.lilay);
            convertView.setTag(v);
            v.isselect.setTag(position);
        } else {
            v = (RecentViewHolder) convertView.getTag();
        }
        // 每次绑定都重设点击事件，避免复用的行仍指向旧的位置
        v.lilay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
               // Clicks on assigned classes do nothing. Otherwise the flag flips, and the refresh
               // re-runs getView, which also resends the select-all status.
               if("1".equals(list.get(position).getState())){
                   return;
               }
               if(list.get(position).getIsselect()){
                   list.get(position).setIsselect(false);
               }else{
                   list.get(position).setIsselect(true);
               }
                SelectSendClassAdapter.this.notifyDataSetChanged();
            }
        });

        v.title.setText(list.get(position).getClassName());
        // State "0" rows show the checked or unchecked drawable according to their flag, while
        // state "1" rows always show the checked drawable with the indicator disabled. Rows in any
        // other state are not restyled by this bind.
        if("0".equals(list.get(position).getState())) {
            if (list.get(position).getIsselect()) {
                v.isselect.setBackgroundResource(R.drawable.q_k_z_big);
            } else {
                v.isselect.setBackgroundResource(R.drawable.q_kz_big);
            }
        }else if("1".equals(list.get(position).getState())) {
            v.isselect.setBackgroundResource(R.drawable.checked);//已经布置的班级设置为不可选
            v.isselect.setEnabled(false);
        }
        v.classnum.setText("班级号: " + list.get(position).getClassNo());
        v.personnum.setText("人数: "+list.get(position).getCount());

        // This runs on every row bind, so one refresh can post several 1003 messages. Each carries
        // the current state, so only the latest one matters.
        if(selectSendClassMessage != null) {
            Boolean isAllSelect = verWheAllData();
            Message msg = new Message();
            msg.what = 1003;
            Bundle bundle = new Bundle();
            bundle.putBoolean("isAllSelect",isAllSelect);
            msg.setData(bundle);
            selectSendClassMessage.sendMessage(msg);
        }
        return convertView;
    }

    class RecentViewHolder {
        CircleImageView icon;
        TextView title;//班级名称
        TextView classnum;//班级号
        TextView personnum;//人数
        ImageView isselect;//是否选择
        LinearLayout lilay;//行布局
    }
}
