/*
 * Shows chat conversations in a ListView, driven by an inner adapter that reads a private copy of
 * the caller's list. init must run first: it builds the contact and group lookups, takes the
 * source list and installs the adapter. refresh copies the source again and redraws, so changes to
 * the caller's list appear only after refresh. Each row's name comes from the local group or
 * contact lookup and falls back to the conversation id.
 */
package com.sylanor.phone.ui;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.hyphenate.chat.EMConversation;
import com.hyphenate.chat.EMMessage;
import com.sylanor.phone.bo.FriendsRelatedBo;
import com.sylanor.phone.bo.GroupRelatedBo;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * The list of chat conversations: per row the contact or group name (from the local contact and
 * group tables, else the conversation id), the count of unread messages, the last message and its time.
 */
public class EaseConversationList extends ListView {

    /**
     * Snapshot that the adapter reads. It is kept apart from source, so what getCount reports
     * changes only when copy runs, never behind ListView's back.
     */
    private final List<EMConversation> conversations = new ArrayList<EMConversation>();
    private final ConversationAdapter adapter = new ConversationAdapter();
    private FriendsRelatedBo friendsRelatedBo;
    private GroupRelatedBo groupRelatedBo;
    /**
     * The caller's list, held by reference and never modified here; when it is null, the view
     * shows an empty list.
     */
    private List<EMConversation> source;

    public EaseConversationList(Context context) {
        super(context);
    }

    public EaseConversationList(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Shows the given list; refresh() redraws it after the list changed. */
    public void init(List<EMConversation> conversationList) {
        // Both lookups use the same database name, and calling init again replaces them along with
        // the source.
        friendsRelatedBo = new FriendsRelatedBo(getContext(), "YJYDB.db");
        groupRelatedBo = new GroupRelatedBo(getContext(), "YJYDB.db");
        source = conversationList;
        copy();
        // The adapter is attached only after the first copy, so the first layout already sees the
        // rows.
        setAdapter(adapter);
    }

    private void copy() {
        // Clears first, so each copy replaces the previous rows instead of appending to them.
        conversations.clear();
        if (source != null) {
            conversations.addAll(source);
        }
    }

    public void refresh() {
        copy();
        // Must follow copy and run on the UI thread, because the adapter reads conversations
        // directly.
        adapter.notifyDataSetChanged();
    }

    public EMConversation getItem(int position) {
        // Unlike the adapter's getItem, this is bounds-checked: position -1 or size returns null.
        return position >= 0 && position < conversations.size() ? conversations.get(position) : null;
    }

    private String nameOf(EMConversation conversation) {
        String id = conversation.conversationId();
        String name = "";
        // Any exception from the lookups, including a null lookup before init, leaves the name
        // empty, so the id is shown.
        try {
            if (conversation.isGroup()) {
                name = groupRelatedBo.getGroupNames(id);
            } else {
                name = contactName(friendsRelatedBo, id);
            }
        } catch (Exception e) {
            name = "";
        }
        // A null or empty name falls back to the id: a group missing from the local table shows
        // its group id.
        return name == null || name.length() == 0 ? id : name;
    }

    /** A contact's name from the local contact table, else the account. */
    public static String contactName(FriendsRelatedBo friends, String account) {
        // getSvr is asked only when getSvrF accepts the account; otherwise the name is null and
        // the account itself is returned.
        String name = friends.getSvrF(account) ? friends.getSvr(account) : null;
        return name == null || name.length() == 0 ? account : name;
    }

    private class ConversationAdapter extends BaseAdapter {

        /**
         * One formatter per adapter, used only from getView; 7 March 14:05 prints as 03-07 14:05.
         */
        private final SimpleDateFormat format = new SimpleDateFormat("MM-dd HH:mm", Locale.getDefault());

        @Override
        public int getCount() {
            return conversations.size();
        }

        @Override
        public Object getItem(int position) {
            return conversations.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The position serves as the id, so ids are not stable across refreshes.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            Context context = parent.getContext();
            // A recycled row can be cast safely, because this adapter has one view type and only
            // ever returns LinearLayouts.
            LinearLayout row = (LinearLayout) convertView;
            if (row == null) {
                // 12 dp in pixels, 36 at density 3, and half of it pads the badge and the time.
                int pad = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12, context.getResources().getDisplayMetrics());
                row = new LinearLayout(context);
                row.setOrientation(LinearLayout.VERTICAL);
                row.setPadding(pad, pad, pad, pad);
                LinearLayout top = new LinearLayout(context);
                TextView name = new TextView(context);
                name.setTextSize(16);
                name.setTextColor(Color.BLACK);
                name.setSingleLine(true);
                TextView unread = new TextView(context);
                unread.setTextColor(Color.WHITE);
                unread.setBackgroundColor(Color.RED);
                unread.setPadding(pad / 2, 0, pad / 2, 0);
                TextView time = new TextView(context);
                time.setTextSize(12);
                time.setTextColor(Color.GRAY);
                time.setPadding(pad / 2, 0, 0, 0);
                // Width 0 with weight 1 gives the name all the space left after the badge and the
                // time.
                top.addView(name, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
                top.addView(unread);
                top.addView(time);
                TextView message = new TextView(context);
                message.setTextSize(14);
                message.setTextColor(Color.DKGRAY);
                message.setSingleLine(true);
                row.addView(top);
                row.addView(message);
                // The tag keeps the four text views in a fixed order (name, time, message,
                // unread), so a recycled row is filled without searching its children; the indexes
                // below depend on that order.
                row.setTag(new TextView[]{name, time, message, unread});
            }
            TextView[] views = (TextView[]) row.getTag();
            EMConversation conversation = conversations.get(position);
            // An empty conversation has no last message, and its time and text then show empty.
            EMMessage last = conversation.getLastMessage();
            views[0].setText(nameOf(conversation));
            // new Date treats the value as milliseconds since the epoch and formats it in the
            // device's time zone.
            views[1].setText(last == null ? "" : format.format(new Date(last.getMsgTime())));
            // A missing message or a null body shows empty text.
            views[2].setText(last == null || last.getBody() == null ? "" : last.getBody().getMessage());
            int count = conversation.getUnreadMsgCount();
            views[3].setText(String.valueOf(count));
            // GONE at zero, so a reused row never keeps an old badge; any positive count, such as
            // 3, shows as "3".
            views[3].setVisibility(count > 0 ? View.VISIBLE : View.GONE);
            return row;
        }
    }
}
