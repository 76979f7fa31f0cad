/*
 * Shows leave-message entries in a RecyclerView with an optional header; each row holds the
 * message text and a GridView of images. The header handling matches ClassDynamicsAdapter: one
 * extra position at index 0, and a shift of minus one from layout position to list index. Every
 * bind builds an image list and a new GridAdapter for the row's grid. Tapping an image starts
 * PicActivity with that image's address as "url" and "1" as "type". setDataList appends to, and
 * OnClear empties, the constructor's list without notifying the RecyclerView.
 */
package com.sylanor.phone.adapter.main;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.mylibrary.ui.PicActivity;
import com.example.mylibrary.util.PicassoUtils;
import com.sylanor.phone.R;
import com.sylanor.phone.model.main.LeavingMessageInfo;

import java.util.ArrayList;
import java.util.List;

public class LeavingMessageAdapter extends RecyclerView.Adapter<LeavingMessageAdapter.ViewHolder> {
    private List<LeavingMessageInfo> list;
    Context mContext;

    public static final int TYPE_HEADER = 0;
    public static final int TYPE_NORMAL = 1;
    private View mHeaderView;

    public void setHeaderView(View headerView) {
        mHeaderView = headerView;
    }

    public LeavingMessageAdapter(List<LeavingMessageInfo> list,Context context) {
        this.list = list;
        mContext = context;
    }

    @Override
    public LeavingMessageAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (mHeaderView != null && viewType == TYPE_HEADER) {
            return new ViewHolder(mHeaderView);
        }
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.leavingmessage_item, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final LeavingMessageAdapter.ViewHolder holder, final int _position) {
        //还要区分，如果是头部就不处理
        if (getItemViewType(_position) == TYPE_HEADER) {
            return;
        }

        // With a header, layout position 1 is list index 0; without a header the two numbers are
        // equal.
        final int pos = getRealPosition(holder);

        LeavingMessageInfo m = list.get(pos);
        holder.content.setText(m.getTitle());

        //设置多张图片
        List<String> imgs = new ArrayList<>();
        imgs.add("http://img03.tooopen.com/uploadfile/downs/images/20110714/sy_20110714135215645030.jpg");
        imgs.add("http://img.zcool.cn/community/017c5d554909920000019ae9d202fe.jpg@1280w_1l_2o_100sh.jpg");
        imgs.add("http://pic36.nipic.com/20131215/15111776_132407484349_2.jpg");
        imgs.add("http://pic22.nipic.com/20120801/8527205_180056893000_2.jpg");
        imgs.add("http://pic14.nipic.com/20110512/3408688_201945792964_2.jpg");
        // A new GridAdapter is created on every bind and replaces the grid's previous adapter, so
        // a recycled row never keeps the image adapter of another row.
        GridAdapter gridAdapter = new GridAdapter(mContext, imgs);
        holder.liuyanpic.setAdapter(gridAdapter);

    }

    private int getRealPosition(ViewHolder holder) {
        int position = holder.getLayoutPosition();
        return mHeaderView == null ? position : position-1;
    }


    class ViewHolder extends RecyclerView.ViewHolder {
        TextView content;
        TextView time;
        GridView liuyanpic;
        ViewHolder(View itemView) {
            super(itemView);
            //如果是头部就不需要后面的操作
            if (itemView == mHeaderView) return;
            content = (TextView) itemView.findViewById(R.id.tvi_content);
            time = (TextView) itemView.findViewById(R.id.tvi_time);
            liuyanpic = (GridView) itemView.findViewById(R.id.gvi_liuyanpic);
        }

    }

    @Override
    public int getItemCount() {
        //有头部时多出一个 itemview
        return mHeaderView == null ? list.size() : list.size()+1;
    }

    @Override
    public int getItemViewType(int position) {
        if (mHeaderView == null) return TYPE_NORMAL;
        if (position == 0) return TYPE_HEADER;
        return TYPE_NORMAL;
    }

    /**
     * A null argument is ignored; new items are appended after existing ones, not swapped in.
     */
    public void setDataList(List<LeavingMessageInfo> newDatas) {
        if (null != newDatas) {
            list.addAll(newDatas);
        }
    }

    public void OnClear() {
        list.clear();
    }

    public List<LeavingMessageInfo> getData() {
        return list;
    }

    /**
     * 留言图片的 GridView 适配器，点击图片打开大图。
     */
    private class GridAdapter extends BaseAdapter {
        private Context context;
        private List<String> imgs;
        public boolean isInDeleteMode;

        public GridAdapter(Context context, List<String> imgs) {
            this.imgs = imgs;
            this.context = context;
            isInDeleteMode = false;
        }

        @Override
        public int getCount() {
            return imgs.size();
        }

        /**
         * getItem returns null and getItemId returns 0 for every position; nothing in this adapter
         * reads them.
         */
        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }


        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            GridViewHolder holder;

            // When convertView is null, the cell is inflated and its two image views are looked up
            // once and cached in a GridViewHolder stored as the view's tag. A reused cell reads
            // that holder back instead.
            if (convertView == null) {
                holder = new GridViewHolder();
                // Because the root is null, the item layout's own root layout attributes are not
                // applied.
                convertView = LayoutInflater.from(context).
                        inflate(R.layout.addpic_item, null);
                holder.imageView = (ImageView) convertView.findViewById(R.id.iv_pic);
                holder.del = (ImageView) convertView.findViewById(R.id.iv_del);
                convertView.setTag(holder);
            }else {
                holder = (GridViewHolder) convertView.getTag();
            }

            // The position is stored on the image view because convertView may later be reused for
            // another position. The click handler reads this tag to know which image was tapped.
            holder.imageView.setTag(position);
            // The delete icon from the addpic_item layout stays hidden in this grid.
            holder.del.setVisibility(View.GONE);

            PicassoUtils.loadIMG(context,holder.imageView,imgs.get(position), R.drawable.ic_launcher,R.drawable.ic_launcher);
            holder.imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent();
                    // The tag is converted back to an index by string concatenation and parseInt,
                    // and that index selects the address passed as the url extra.
                    intent.putExtra("url", imgs.get(Integer.parseInt(v.getTag() + "")));
                    intent.putExtra("type", "1");
                    intent.setClass(context, PicActivity.class);
                    context.startActivity(intent);
                }
            });

            return convertView;
        }

        public void OnClear() {
            imgs.clear();
        }

    }

    /**
     * Caches one cell's two image views, so findViewById runs only when a cell is first inflated.
     */
    private static class GridViewHolder {
        ImageView imageView;
        ImageView del;
    }
}
