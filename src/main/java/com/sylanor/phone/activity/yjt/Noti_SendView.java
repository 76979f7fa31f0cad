/*
 * Builds the same fixed layout of three time groups, each with three inflated notification rows,
 * inside a supplied root view. After construction, load() finds the loading, empty-state and
 * container views, hides the empty view, clears the container and inflates the rows. The content
 * text of each row opens Notification_content_Activity when clicked. No text is set on the rows.
 */
package com.sylanor.phone.activity.yjt;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sylanor.phone.R;
import com.sylanor.phone.util.ActivityUtils;
import com.sylanor.phone.util.annotation.InjectView;

public class Noti_SendView {
    private View view;
    private Activity context;
    @InjectView(id =
            R.id.linlay_notification)
    private LinearLayout notification;
    /**
     * Whatever this annotation supplies, load() assigns the field again from the root view before
     * using it.
     */
    @InjectView(id = R.id.linlay_nocontent)
    private LinearLayout nocontent;
    private View loading;

    public Noti_SendView(Activity context, View view) {
        this.context = context;
        this.view = view;
    }

    /**
     * Must run after the root view is inflated; the container is emptied first, so calling it
     * again rebuilds the nine rows rather than duplicating them.
     */
    public void load() {
        loading = findView(view, R.id.view_notiactivity_loading);
        nocontent = (LinearLayout) findView(view, R.id.linlay_nocontent);
        notification = (LinearLayout) findView(view, R.id.linlay_notification);
        nocontent.setVisibility(View.GONE);
        notification.removeAllViews();
        loadData();
    }

    private View findView(View v, int id) {
        return v.findViewById(id);
    }

    /**
     * Outer loop makes one time header per group; inner loop adds three rows to that header's
     * content layout before the group is attached to the container.
     */
    private void loadData() {
        for (int x = 0; x < 3; x++) {
            View time = LayoutInflater.from(context).inflate(R.layout.notification_time, null);
            TextView t = (TextView) time.findViewById(R.id.tvi_notification_time);
            LinearLayout content = (LinearLayout) time.findViewById(R.id.linlay_notification_content);
            for (int y = 0; y < 3; y++) {
                View item = LayoutInflater.from(context).inflate(R.layout.notification_item, null);
                TextView c = (TextView) item.findViewById(R.id.tvi_notification_content);
                TextView s = (TextView) item.findViewById(R.id.tvi_notification_sendername);
                ImageView b = (ImageView) item.findViewById(R.id.img_notification_icon);
                // Stores the row index 0 to 2 within its group; nothing shown reads it back.
                c.setTag(y);
                c.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ActivityUtils.jump(context, Notification_content_Activity.class, 0);
                    }
                });
                content.addView(item);
            }
            notification.addView(time);
        }
    }
}
