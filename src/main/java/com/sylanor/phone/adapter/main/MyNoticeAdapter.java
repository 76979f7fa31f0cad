/*
 * Binds class notice records to rows via BaseQuickAdapter. The add date is split into a formatted
 * day and a time shown with the teacher's name, and the row shows the signed-over-total count.
 * Unlike AllNoticeAdapter it never changes the menu icon's visibility, but it still registers the
 * icon for child clicks that the host handles.
 */
package com.sylanor.phone.adapter.main;

import android.support.annotation.Nullable;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.hyphenate.easeui.utils.DateFormatUtils;
import com.sylanor.phone.R;
import com.sylanor.phone.model.main.TeacherClassNewsListInfo;
import com.sylanor.phone.util.SpannableUtils;

import java.util.List;

public class MyNoticeAdapter extends BaseQuickAdapter<TeacherClassNewsListInfo,BaseViewHolder> {

    public MyNoticeAdapter(int layoutResId, @Nullable List<TeacherClassNewsListInfo> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, TeacherClassNewsListInfo item) {

        TextView TviClassnoticeDate = helper.getView(R.id.tvi_classnotice_date);
        TextView TviClassnoticeTitle  = helper.getView(R.id.tvi_news_title);
        TextView TviClassnoticeSendertime  = helper.getView(R.id.tvi_news_sendertime);
        TextView TviClassnoticeQdnum = helper.getView(R.id.tvi_classnotice_qdnum);

        // Both date views are set only when the add date has a whitespace-separated time part. A
        // value without one leaves them as a recycled row had them.
        String[] split = item.getAddDate().split("\\s+");
        if (split.length>1) {
            TviClassnoticeDate.setText(DateFormatUtils.getDateTransformation(split[0], "yyyy年MM月dd日"));
            TviClassnoticeSendertime.setText(item.getUserName()+"老师"+"  于"+split[1]+"发布");
        }
        TviClassnoticeTitle.setText(item.getTitle());

        TviClassnoticeQdnum.setText(SpannableUtils.str(mContext,"已签收 "+item.getYes()+"/"+item.getTotalNum()));

        helper.addOnClickListener(R.id.img_menu);
    }
}
