/*
 * Binds each SubjectInfo into a single text cell of a BaseQuickAdapter list, showing the subject
 * name and highlighting entries whose selection flag is 1.
 */
package com.sylanor.phone.adapter.wk;

import android.graphics.Color;
import android.support.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.sylanor.phone.R;
import com.sylanor.phone.model.wk.SubjectInfo;

import java.util.List;

public class SubjectAdapter extends BaseQuickAdapter<SubjectInfo, BaseViewHolder> {


    public SubjectAdapter(int layoutResId, @Nullable List<SubjectInfo> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, SubjectInfo item) {
        helper.setText(R.id.tv_difficulty, item.getSubjectName());
        // Both branches set the background and the text colour because holders are recycled.
        // Resource 0 drops the highlight shape, so a cell that loses its selection goes back to
        // black text with no background.
        if (item.getIsSelect() == 1) {
            helper.setBackgroundRes(R.id.tv_difficulty, R.drawable.intellect_defficulty_shape);
            helper.setTextColor(R.id.tv_difficulty, Color.parseColor("#FFFFFF"));
        } else {
            helper.setBackgroundRes(R.id.tv_difficulty, 0);
            helper.setTextColor(R.id.tv_difficulty, Color.parseColor("#000000"));
        }
    }
}
