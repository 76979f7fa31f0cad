/*
 * Rows come from a list that must already be sorted by sort letter, because the header of a letter
 * is shown only on the first row whose letter matches. getPositionForSection finds that first row
 * and serves both getView and callers that jump to a letter. The adapter keeps the caller's list
 * rather than a copy, so OnClear empties the caller's list too.
 */
package com.sylanor.phone.adapter.yjt;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.hyphenate.easeui.utils.LoaderImage;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.sylanor.phone.R;
import com.sylanor.phone.global.Api;
import com.sylanor.phone.model.FriendsModel;
import com.sylanor.phone.util.AnimateFirstDisplayListener;

import java.util.List;

/**
 * Contact rows of the address book, sorted by initial letter: each row shows the avatar and name,
 * and the first row of a letter shows that letter above it.
 */
public class FriendsAdapter extends BaseAdapter {
    private Activity context;
    private List<FriendsModel> list;
    private DisplayImageOptions options;

    public FriendsAdapter(Activity context, List<FriendsModel> list) {
        this.context = context;
        this.list = list;
        options = LoaderImage.initOptions(R.drawable.mr, R.drawable.mr, R.drawable.mr, false, true, 0);
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Empties the very list passed to the constructor, then refreshes the rows.
     */
    public void OnClear() {
        list.clear();
        notifyDataSetChanged();
    }

    /** The first row whose letter is ch, or -1 when no contact starts with it. */
    public int getPositionForSection(int ch) {
        // Linear scan from the top; for sorted letters A, A, B it returns 2 for 'B' and -1 for
        // 'C'.
        for (int i = 0; i < list.size(); i++) {
            // Each model's sort letters must be non-empty; the first letter is upper-cased before
            // comparing.
            if (list.get(i).getSortLetters().toUpperCase().charAt(0) == ch) {
                return i;
            }
        }
        return -1;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // Rows are recycled: a new row looks up its views once and keeps them in the tag, and a
        // reused row reads them back.
        if (convertView == null) {
            convertView = context.getLayoutInflater().inflate(R.layout.friends_item, parent, false);
            holder = new ViewHolder();
            holder.catalog = (TextView) convertView.findViewById(R.id.tev_catalog);
            holder.name = (TextView) convertView.findViewById(R.id.tev_friend_name);
            holder.icon = (ImageView) convertView.findViewById(R.id.img_friend_icon);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        FriendsModel model = list.get(position);
        String letter = model.getSortLetters();
        // The letter header shows only on the first row of its letter: with rows A, A, B, rows 0
        // and 2 show it and row 1 hides it.
        if (position == getPositionForSection(letter.charAt(0))) {
            holder.catalog.setVisibility(View.VISIBLE);
            holder.catalog.setText(letter);
        } else {
            holder.catalog.setVisibility(View.GONE);
        }
        holder.name.setText(model.getName());
        // The avatar address is Api.USERICON + account + ".jpg", so it follows whatever server
        // Api.setUrl last set.
        ImageLoader.getInstance().displayImage(Api.USERICON + model.getAccounts() + ".jpg", holder.icon,
                options, new AnimateFirstDisplayListener());
        return convertView;
    }

    static class ViewHolder {
        TextView catalog;
        TextView name;
        ImageView icon;
    }
}
