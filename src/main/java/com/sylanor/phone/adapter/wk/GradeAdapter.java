/*
 * Binds each GradeInfo into a single text cell of a BaseQuickAdapter list, showing the grade name
 * and highlighting the entries whose selection flag is 1.
 */
package com.sylanor.phone.adapter.wk;

import android.graphics.Color;
import android.support.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.sylanor.phone.R;
import com.sylanor.phone.model.wk.GradeInfo;

import java.util.List;

public class GradeAdapter extends BaseQuickAdapter<GradeInfo, BaseViewHolder> {


    public GradeAdapter(int layoutResId, @Nullable List<GradeInfo> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, GradeInfo item) {
        helper.setText(R.id.tv_difficulty, item.getName());
        // Both branches set the background and the text colour because recycled holders keep
        // earlier styling. Resource 0 removes the highlight, so a cell that was selected and is
        // now unselected turns plain again.
        if (item.getIsSelect() == 1) {
            helper.setBackgroundRes(R.id.tv_difficulty, R.drawable.intellect_defficulty_shape);
            helper.setTextColor(R.id.tv_difficulty, Color.parseColor("#FFFFFF"));
        } else {
            helper.setBackgroundRes(R.id.tv_difficulty, 0);
            helper.setTextColor(R.id.tv_difficulty, Color.parseColor("#000000"));
        }
    }
}
