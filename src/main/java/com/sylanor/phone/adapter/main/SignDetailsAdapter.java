/*
 * Lists sign-in counts per class, one SignDetailInfo per row, showing the class name and a
 * signed-over-total figure.
 */
package com.sylanor.phone.adapter.main;

import android.support.annotation.Nullable;
import android.text.Html;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.sylanor.phone.R;
import com.sylanor.phone.model.main.SignDetailInfo;

import java.util.List;

public class SignDetailsAdapter extends BaseQuickAdapter<SignDetailInfo,BaseViewHolder> {

    public SignDetailsAdapter(int layoutResId, @Nullable List<SignDetailInfo> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, SignDetailInfo item) {
        helper.setText(R.id.tev_classname,item.classname);
        // Html.fromHtml colours only the signed count, so sign 12 with total 30 renders as a blue
        // 12 followed by plain /30.
        helper.setText(R.id.tev_signnum,Html.fromHtml("<font color=\"#3399D7\" size=\"25px\">"+item.sign+"</font>"+"/"+item.total));
    }
}
