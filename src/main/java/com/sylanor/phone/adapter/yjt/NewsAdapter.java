/*
 * Feeds a ListView with one row per NewsInfo, showing each item's title, add date and accounts
 * text. The constructor keeps the caller's list object rather than a copy, so setDataList, OnClear
 * and getData all act on that same list. After changing it, the caller must notify the adapter
 * before the rows redraw. getView reuses rows through a holder stored in each row's tag.
 */
package com.sylanor.phone.adapter.yjt;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.hyphenate.easeui.utils.LoaderImage;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.sylanor.phone.R;
import com.sylanor.phone.bo.NewBo;
import com.sylanor.phone.model.NewsInfo;

import java.util.ArrayList;
import java.util.List;

public class NewsAdapter extends BaseAdapter {

    private Activity context;
    private List<NewsInfo> list = new ArrayList<NewsInfo>();
    NewBo newBo;
    private DisplayImageOptions options;


    /**
     * list must be non-null, since getCount and getView use it directly; it replaces the ArrayList
     * from the field initializer.
     */
    public NewsAdapter(Activity context,
                       List<NewsInfo> list) {
        super();
        this.context = context;
        this.list = list;
        newBo = new NewBo(context, "YJYDB.db");
        options = LoaderImage.initOptions(R.color.white_color, R.color.white_color, R.color.white_color, false, true, 0);

    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int location) {
        return list.get(location);
    }
    /**
     * Appends rather than replaces, so loading a second batch of 10 after a first of 10 gives
     * getCount 20; a null batch is ignored and nothing is notified.
     */
    public void setDataList(List<NewsInfo> madapaterdatas) {
        if (madapaterdatas != null) {
            list.addAll(madapaterdatas);
        }
    }
    public void OnClear() {
        list.clear();
    }
    public List<NewsInfo>  getData() {
        return list;
    }
    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup arg2) {
        RecentViewHolder holder = null;
        // A null convertView means no recycled row was offered: the layout is inflated and its
        // views are looked up once into a holder kept as the tag, so later calls skip
        // findViewById.
        if (convertView == null) {
            LayoutInflater mInflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            holder = new RecentViewHolder();
            convertView = mInflater.inflate(
                    R.layout.yjt_main_news_item, null);
            holder.news_title = convertView
                    .findViewById(R.id.tvi_news_title);
            holder.news_sendertime = convertView
                    .findViewById(R.id.tvi_news_sendertime);
            holder.news_sendername = convertView
                    .findViewById(R.id.tvi_news_sendername);
            holder.news_icon = convertView
                    .findViewById(R.id.img_news_icon);
            convertView.setTag(holder);
        } else {
            holder = (RecentViewHolder) convertView.getTag();
        }

        // All three texts are set on every call, because a recycled row still shows the item it
        // last displayed.
        holder.news_title.setText(list.get(position).getTitle());
        holder.news_sendertime.setText(list.get(position).getAddDate());
        holder.news_sendername.setText(list.get(position).getAccounts());

        return convertView;
    }

    class RecentViewHolder {
        TextView news_title, news_sendertime, news_sendername;
        ImageView news_icon;
    }
}
