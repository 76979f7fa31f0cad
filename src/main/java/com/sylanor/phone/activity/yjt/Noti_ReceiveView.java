/*
 * Fills a container in a supplied root view with a fixed three-by-three layout of notification
 * rows, without setting any text. The caller constructs it with an activity and root view, then
 * calls load(). load() looks up the loading view, empty-state view and container, hides the empty
 * view, empties the container, and inflates three time groups of three rows each. Tapping a row's
 * content text opens Notification_content_Activity.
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

public class Noti_ReceiveView {
    private View view;
    private Activity context;
    @InjectView(id =
            R.id.linlay_notification)
    private LinearLayout notification;
    private LinearLayout nocontent;
    private View loading;

    public Noti_ReceiveView(Activity context, View view) {
        this.context = context;
        this.view = view;
    }

    /**
     * Views are looked up here rather than in the constructor, so the root view must already
     * contain these ids; removeAllViews makes repeated calls replace rows instead of adding to
     * them.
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

    private void loadData() {
        for (int x = 0; x < 3; x++) {
            // Inflating with a null parent drops the layout_ attributes of the inflated root, so
            // the container's default layout params apply when it is added.
            View time = LayoutInflater.from(context).inflate(R.layout.notification_time, null);
            TextView t = (TextView) time.findViewById(R.id.tvi_notification_time);
            LinearLayout content = (LinearLayout) time.findViewById(R.id.linlay_notification_content);
            for (int y = 0; y < 3; y++) {
                View item = LayoutInflater.from(context).inflate(R.layout.notification_item, null);
                TextView c = (TextView) item.findViewById(R.id.tvi_notification_content);
                TextView s = (TextView) item.findViewById(R.id.tvi_notification_sendername);
                ImageView b = (ImageView) item.findViewById(R.id.img_notification_icon);
                // The tag is the row's index within its group, 0 to 2; the click handler does not
                // read it.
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
