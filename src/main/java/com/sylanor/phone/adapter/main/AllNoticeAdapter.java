/*
 * Binds each class notice record to a list row through BaseQuickAdapter's convert callback. The
 * row's add date is split into a formatted day and a time shown with the sender, and the row shows
 * the signed-over-total count. The menu icon is visible only when the record's flag is "true".
 * Taps on the menu icon are registered as child clicks, so the host receives them through the
 * adapter's child-click listener.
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

public class AllNoticeAdapter extends BaseQuickAdapter<TeacherClassNewsListInfo,BaseViewHolder> {


    public AllNoticeAdapter(int layoutResId, @Nullable List<TeacherClassNewsListInfo> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, TeacherClassNewsListInfo item) {
        TextView TviClassnoticeDate = helper.getView(R.id.tvi_classnotice_date);
        TextView TviClassnoticeTitle  = helper.getView(R.id.tvi_news_title);
        TextView TviClassnoticeSendertime  = helper.getView(R.id.tvi_news_sendertime);
        TextView TviClassnoticeQdnum = helper.getView(R.id.tvi_classnotice_qdnum);
        // The add date is split on whitespace. Only when it yields both a day part and a time part
        // are the date and sender views set; otherwise those views keep whatever a recycled row
        // last showed.
        String[] split = item.getAddDate().split("\\s+");
        if (split.length>1) {
            TviClassnoticeDate.setText(DateFormatUtils.getDateTransformation(split[0], "yyyy年MM月dd日"));
            TviClassnoticeSendertime.setText(item.getUserName()+"老师"+"  于"+split[1]+"发布");
        }
        TviClassnoticeTitle.setText(item.getTitle());
        // Produces text such as 已签收 3/40 from the signed and total counts, passed through
        // SpannableUtils.str for styling.
        TviClassnoticeQdnum.setText(SpannableUtils.str(mContext,"已签收 "+item.getYes()+"/"+item.getTotalNum()));
        //flag 为 true 时显示菜单按钮
        if ("true".equals(item.getFlag())) {
            helper.setVisible(R.id.img_menu,true);
        }else{
            helper.setVisible(R.id.img_menu,false);
        }
        helper.addOnClickListener(R.id.img_menu);
    }
}
