/*
 * Shows a list of image address strings. As BaseQuickAdapter binds each row, that row's string is
 * loaded into its notice_img view through GlideUtils.
 */
package com.sylanor.phone.adapter.main;

import android.support.annotation.Nullable;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.sylanor.phone.R;
import com.sylanor.phone.util.GlideUtils;

import java.util.List;

public class NoticeImgAdapter extends BaseQuickAdapter<String,BaseViewHolder> {

    public NoticeImgAdapter(int layoutResId, @Nullable List<String> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, String s) {
        ImageView imageView = helper.getView(R.id.notice_img);
        GlideUtils.loadIMG(mContext,imageView,s);
    }
}
