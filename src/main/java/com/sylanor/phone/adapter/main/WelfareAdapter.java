/*
 * Feeds a looping banner ViewPager with pictures from a list held in a static field, so every
 * instance shares and overwrites the same data. setDatas replaces the list and notifies the pager.
 * getCount then reports Integer.MAX_VALUE pages whenever data exists, and instantiateItem maps
 * each page position back onto the list with a modulo. Because getItemPosition returns
 * POSITION_NONE, every notify makes the pager destroy and rebuild its pages.
 */
package com.sylanor.phone.adapter.main;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.sylanor.phone.R;
import com.sylanor.phone.model.main.PictureRotationTopInfo;
import com.sylanor.phone.util.ActivityUtils;
import com.sylanor.phone.util.GlideUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * function：加载轮播图片的 PagerAdapter
 */
public class WelfareAdapter extends PagerAdapter {

    private Context mContext;
    public static List<PictureRotationTopInfo> dataList = new ArrayList<PictureRotationTopInfo>();

    public WelfareAdapter(Context context){
        mContext = context;
    }

    public void setDatas(List<PictureRotationTopInfo> datas){
        // Both branches clear the list and notify. In the empty case the list stays empty, so
        // getCount drops to 0. A null argument throws on size().
        if(datas.size()<=0){
            dataList.clear();
            notifyDataSetChanged();
            return;
        }else {
            dataList.clear();
            dataList.addAll(datas);
            notifyDataSetChanged();
        }
    }

    //无限循环，无数据时不显示页面
    @Override
    public int getCount() {
        return dataList.isEmpty() ? 0 : Integer.MAX_VALUE;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {

        // With 3 pictures, page 7 maps to index 1 (7 % 3). The negative check adds the size back
        // if the remainder ever falls below zero.
        int newPos = position % dataList.size();//真实的数据位置
        if (newPos<0){
            newPos = newPos+dataList.size();
        }
        final PictureRotationTopInfo data = dataList.get(newPos);

        View view = LayoutInflater.from(mContext).inflate(R.layout.item_finefare_layout,null);
        ViewHolder viewHolder = new ViewHolder(view);
        bindView(viewHolder,data);

        // The view is added filling the container and is returned as the page key.
        // isViewFromObject compares against it by identity.
        container.addView(view,ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT);
        return view;
    }

    /**
     * 加载图片
     */
    private void bindView(ViewHolder holder, final PictureRotationTopInfo data) {
        // The picture path is appended to ActivityUtils.getUrl() and loaded as a rounded image
        // with a value of 15.
        GlideUtils.loadRoundIMG(mContext, holder.welfareImage, ActivityUtils.getUrl() + data.getPicture(), 15);
        holder.welfareImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    //数据变化时重建所有页面
    @Override
    public int getItemPosition(Object object) {
        return POSITION_NONE;
    }

    class ViewHolder {
        @BindView(R.id.welfare_image)
        ImageView welfareImage;

        ViewHolder(View view) {
            ButterKnife.bind(this, view);
            view.setTag(this);
        }

        public void reset() {
            welfareImage.setBackground(mContext.getResources().getDrawable(R.drawable.banner));
        }
    }
}
