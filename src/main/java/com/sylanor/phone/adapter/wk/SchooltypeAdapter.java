/*
 * Binds each SchoolTypeInfo into a single text cell of a BaseQuickAdapter list, reading its public
 * name and selection fields directly and highlighting entries flagged 1.
 */
package com.sylanor.phone.adapter.wk;

import android.graphics.Color;
import android.support.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.sylanor.phone.R;
import com.sylanor.phone.model.wk.SchoolTypeInfo;

import java.util.List;

public class SchooltypeAdapter extends BaseQuickAdapter<SchoolTypeInfo, BaseViewHolder> {


    public SchooltypeAdapter(int layoutResId, @Nullable List<SchoolTypeInfo> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, SchoolTypeInfo item) {
        helper.setText(R.id.tv_difficulty, item.schoolTypeName);
        // Both branches set the background and the text colour because holders are recycled.
        // Resource 0 clears the highlight, so a previously selected cell that is now unselected
        // shows plain black text.
        if (item.isSelect == 1) {
            helper.setBackgroundRes(R.id.tv_difficulty, R.drawable.intellect_defficulty_shape);
            helper.setTextColor(R.id.tv_difficulty, Color.parseColor("#FFFFFF"));
        } else {
            helper.setBackgroundRes(R.id.tv_difficulty, 0);
            helper.setTextColor(R.id.tv_difficulty, Color.parseColor("#000000"));
        }
    }
}
