/*
 * Backs a list of system messages that are either group join requests (type "0") or friend
 * requests (type "1"). Each row shows an icon, a name and the content, plus either an agree button
 * or a status label. Tapping agree stores the request kind, group id and account in shared fields.
 * For a friend request it first accepts the invitation through the EMClient contact manager. It
 * then reports agreement through FriendsRelatedBo.sendFriendRequest, and the answer comes back in
 * over(), which reads whatever the most recent tap stored. For a group, over() goes on to
 * GroupRelatedBo.addGroupMember, whose result lands in overAddGroupMember; for a friend it tells
 * the CssRefresh listener at once.
 */
package com.sylanor.phone.adapter.yjt;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.hyphenate.chat.EMClient;
import com.hyphenate.easeui.utils.LoaderImage;
import com.hyphenate.exceptions.HyphenateException;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.sylanor.phone.R;
import com.sylanor.phone.bo.FriendsRelatedBo;
import com.sylanor.phone.bo.GroupRelatedBo;
import com.sylanor.phone.global.Api;
import com.sylanor.phone.model.yjt.SystemMegInfo;
import com.sylanor.phone.util.AnimateFirstDisplayListener;

import java.util.ArrayList;
import java.util.List;

/**
 * 系统消息
 */
public class SystemMessageAdapter extends BaseAdapter implements
        FriendsRelatedBo.CSSSendFriendRequest, GroupRelatedBo.CSSAddGroupMember {

    /**
     * Default-image options for friend avatars; options1 below uses a different placeholder for
     * group icons.
     */
    private DisplayImageOptions options;
    private DisplayImageOptions options1;
    /**
     * Kept as an Activity, not a plain Context, because the click handler needs runOnUiThread and
     * both Bo calls receive it.
     */
    private Activity context;
    private CssRefresh cssRefresh;
    /**
     * Disabled on every agree tap, before either request path starts.
     */
    View view;
    /**
     * The constructor replaces this initial list with the caller's list, so setDataList and
     * OnClear change the caller's list too.
     */
    private List<SystemMegInfo> list = new ArrayList<SystemMegInfo>();
    FriendsRelatedBo friendsRelatedBo;
    GroupRelatedBo groupRelatedBo;
    String index;
    /**
     * A single slot holding the tapped account, joined into a comma-separated member string in
     * over().
     */
    String[] newmembers = new String[1];
    String groupid = "";
    /**
     * Either "group" or "friends", set by the last tap; it decides which branch over() takes.
     */
    String type = "";

    public SystemMessageAdapter(Activity context, View view, List<SystemMegInfo> list, CssRefresh cssRefresh) {
        this.context = context;
        this.list = list;
        this.cssRefresh = cssRefresh;
        this.view = view;
        options = LoaderImage.initOptions(R.drawable.mr,
                R.drawable.mr, R.drawable.mr, false, true, 0);
        options1  =  LoaderImage.initOptions(R.drawable.mr_qtx,
                R.drawable.mr_qtx, R.drawable.mr_qtx, false, true, 0);
        // Both helpers are opened on the same database file name.
        friendsRelatedBo = new FriendsRelatedBo(context,"YJYDB.db");
        groupRelatedBo = new GroupRelatedBo(context,"YJYDB.db");
    }
    @Override
    public void overAddGroupMember(boolean code) {
        if (code) {
            cssRefresh.overCssRefresh(true);
        }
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

    /*
     * 设置数据
     */
    public void setDataList(List<SystemMegInfo> list) {
        // Appends rather than replaces and ignores null; it does not call notifyDataSetChanged, so
        // the caller must.
        if (list != null) {
            this.list.addAll(list);
        }
    }

    /*
     * 清除数据
     */
    public void OnClear() {
        list.clear();
    }

    public List<SystemMegInfo> getData(){
        return list;
    }


    @Override
    public View getView(final int position, View convertView,
            ViewGroup parent) {
        RecentViewHolder holder = null;
        if (convertView == null) {
            LayoutInflater layoutInflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            holder = new RecentViewHolder();
            convertView = layoutInflater
                    .inflate(R.layout.systemmessage_item, null);
            holder.sysmessage_icon = (ImageView) convertView
                    .findViewById(R.id.img_sysmessage_icon);
            holder.name = (TextView) convertView
                    .findViewById(R.id.tvi_sysmessage_title);
            holder.reason = (TextView) convertView
                    .findViewById(R.id.tvi_sysmessage_content);
            holder.status = (TextView) convertView
                    .findViewById(R.id.tvi_message_state);
            holder.agree = (Button) convertView.findViewById(R.id.but_message);
            convertView.setTag(holder);
            holder.agree.setTag(position);

        } else {
            holder = (RecentViewHolder) convertView.getTag();
        }
        ///0 群 1 好友
        if("0".equals(list.get(position).getType())){
            holder.name.setText(list.get(position).getGroupName());
            // The URL is Api.USERICON followed by the group id and ".jpg", so group id 123 gives
            // USERICON + "123.jpg"; friends use their account instead.
            ImageLoader.getInstance().displayImage(Api.USERICON+list.get(position).getGroupid()+".jpg", holder.sysmessage_icon, options1,
                    new AnimateFirstDisplayListener());
        }else if("1".equals(list.get(position).getType())){
            ImageLoader.getInstance().displayImage(Api.USERICON+list.get(position).getFriendAccounts()+".jpg", holder.sysmessage_icon, options,
                    new AnimateFirstDisplayListener());
            holder.name.setText(list.get(position).getUserName());
        }
        holder.reason.setText(list.get(position).getContent());

        // Status "0" (pending) shows the button and hides the label, and "1" does the reverse;
        // other values keep the recycled row's visibility.
        if("0".equals(list.get(position).getStatus())){
            holder.agree.setVisibility(View.VISIBLE);
            holder.status.setVisibility(View.GONE);
        } else if("1".equals(list.get(position).getStatus())){
            holder.agree.setVisibility(View.GONE);
            holder.status.setVisibility(View.VISIBLE);
        }

        // Keeps the button from taking focus, so the ListView row itself can still receive clicks.
        holder.agree.setFocusable(false);

        // A new listener is attached on every bind, so it always captures this row's current
        // position.
        holder.agree.setOnClickListener(new View.OnClickListener() {// 同意入群或好友请求

            @Override
            public void onClick(View v) {

                view.setEnabled(false);
                // The same friend account serves both as the member to add to a group and as the
                // invitation to accept.
                newmembers[0] = list.get(position).getFriendAccounts();
                index = list.get(position).getFriendAccounts();
                if("0".equals(list.get(position).getType())){
                    type = "group";
                    groupid = list.get(position).getGroupid();
                    // The group path skips the EMClient call and goes straight to reporting
                    // agreement with the message id.
                    agreedRequest(list.get(position).getId());
                }else if("1".equals(list.get(position).getType())){
                    type = "friends";
                    try {
                        // If acceptInvitation throws, the catch only prints the trace and
                        // agreedRequest is never called for this row.
                        EMClient.getInstance().contactManager().acceptInvitation(index);
                        context.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                agreedRequest(list.get(position).getId());
                            }
                        });
                    } catch (HyphenateException e) {
                        e.printStackTrace();
                    }
                }
            }
        });

        return convertView;
    }

    public void agreedRequest(String a) {
        // Sends the message id with status "1"; because this adapter is the callback, the result
        // arrives in over().
        friendsRelatedBo.sendFriendRequest(context, a, "1", this);
    }

    @Override
    public void over(boolean code) {
        if (code) {
           //将成员添加到群
            if("group".equals(type)){
                // Joins the members with trailing commas; one entry "abc" gives "abc,", which the
                // substring below trims to "abc".
                String m = "";
                for (int i = 0; i < newmembers.length; i++) {
                    m += newmembers[i] + ",";
                }
                // 去掉最后一个逗号
                if (m.length() == 0) {
                    return;
                }

                m = m.substring(0, m.length() - 1);
                getaddGroupMember(groupid, m);
            }
            else {
                // The friend path ends here, once the server has accepted the agreement.
                cssRefresh.overCssRefresh(true);
            }
        }
    }

    public void getaddGroupMember(String a, String b) {
        // The result is delivered to overAddGroupMember.
        groupRelatedBo.addGroupMember(context, a, b, SystemMessageAdapter.this);
    }

    class RecentViewHolder {
        ImageView sysmessage_icon;
        TextView name;
        TextView reason;
        TextView status;
        Button agree;
    }

    /**
     * Called with true only after a request fully succeeds.
     */
    public interface CssRefresh {
        public void overCssRefresh(boolean code);
    }
}
