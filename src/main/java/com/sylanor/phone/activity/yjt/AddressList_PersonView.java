/*
 * Shows the user's contact list inside a host activity's view. load finds the widgets and asks
 * FriendsRelatedBo for the contacts, passing itself as the callback. When over reports success,
 * the raw ContacterInfo list is kept, its count is shown and its copy in the local database is
 * replaced. setDeta then turns the list into FriendsModel rows, and loadData, posted through the
 * handler, sorts them by pinyin initial and gives them to a FriendsAdapter. The side bar jumps to
 * the first row of a touched letter, and tapping a row maps it back to the server list to open
 * ChatActivity with that contact's id, name and role.
 */
package com.sylanor.phone.activity.yjt;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.hyphenate.easeui.domain.EaseUser;
import com.hyphenate.easeui.utils.EaseCommonUtils;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.sylanor.phone.R;
import com.sylanor.phone.adapter.yjt.FriendsAdapter;
import com.sylanor.phone.bo.FriendsRelatedBo;
import com.sylanor.phone.model.FriendsModel;
import com.sylanor.phone.model.yjt.ContacterInfo;
import com.sylanor.phone.ui.SideBar;
import com.sylanor.phone.util.ActivityUtils;
import com.sylanor.phone.util.CharacterParser;
import com.sylanor.phone.util.CommUtil;
import com.sylanor.phone.util.PinyinComparator;
import com.sylanor.phone.util.annotation.InjectView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** 通讯录界面
 *
 */
public class AddressList_PersonView implements AdapterView.OnItemClickListener,FriendsRelatedBo.CSSListContacter{
    private List<FriendsModel> mFriendsList;
    private FriendsAdapter adapter;
    /**
     * Server-order list from the last successful over call; onItemClick resolves taps against it,
     * and rows only exist after it has been set.
     */
    List<ContacterInfo> contacterInfo;
    private List<FriendsModel> SourceDateList;
    private ListView friends_list;
    private LinearLayout nocontent;
    private Activity context;
    private View view;
    private Handler handler = null;
    FriendsRelatedBo friendsRelatedBo;
    @InjectView(id=R.id.dialog)private TextView dialog;
    private PinyinComparator pinyinComparator;
    private CharacterParser characterParser;
    private SideBar sidrbar;
    TextView persum;
    public AddressList_PersonView(Activity context, View view) {
        super();
        this.context = context;
        this.view = view;

    }

    public void load(){
        ImageLoader.getInstance().clearMemoryCache();//内存
        ImageLoader.getInstance().clearDiskCache();//硬盘
        // Created before the request below, because over calls setDeta, which posts to this
        // handler.
        handler = new Handler();
        friends_list = (ListView) findView(view, R.id.livi_friends_list);
        nocontent = (LinearLayout)findView(view,R.id.linlay_nocontent);
        persum=(TextView)findView(view,R.id.tev_persum);
        sidrbar=(SideBar)findView(view,R.id.sidrbar);
        friends_list.setOnItemClickListener(this);
        friendsRelatedBo = new FriendsRelatedBo(context,"YJYDB.db");
        // Results arrive in over on this object.
        friendsRelatedBo.getListContacter(context,"0",this);
        characterParser = CharacterParser.getInstance();
        pinyinComparator = new PinyinComparator();
        sidrbar.setTextView(dialog);
        sidrbar.setOnTouchingLetterChangedListener(new SideBar.OnTouchingLetterChangedListener() {

            @Override
            public void onTouchingLetterChanged(String s) {
                // no list loaded yet
                if (adapter == null) {
                    return;
                }
                //该字母首次出现的位置
                int position = adapter.getPositionForSection(s.charAt(0));
                // -1 means no contact has that initial, so the list stays where it is.
                if(position != -1){
                    friends_list.setSelection(position);
                }

            }
        });
    }



    public void loadData(List<FriendsModel> mFriendsList) {

        // A null or empty list shows the no-content layout instead of filling the list.
        if (mFriendsList != null) {
            if (mFriendsList.size() > 0) {

                List<FriendsModel> filledData = filledData(mFriendsList);
                Collections.sort(filledData,pinyinComparator);
                // Release the previous adapter before a reload replaces it.
                if(adapter != null){
                    adapter.OnClear();
                }
                adapter = new FriendsAdapter(context, filledData);
                friends_list.setAdapter(adapter);

            } else
                nocontent.setVisibility(View.VISIBLE);
        } else
            nocontent.setVisibility(View.VISIBLE);
    }

    /**
     * Copies each user's name and account into a new model with a sort letter, which is the
     * upper-cased first letter of its pinyin. For example, a name read as "zhang" gets "Z", while
     * one whose converted first character isn't A to Z, such as "3M", gets "#". The result is also
     * kept in SourceDateList.
     */
    private List<FriendsModel> filledData(List<FriendsModel> users){
        SourceDateList = new ArrayList<FriendsModel>();
        for(int i=0; i<users.size(); i++){
            FriendsModel sortModel = new FriendsModel();
            sortModel.setName(users.get(i).getName());

            sortModel.setAccounts(users.get(i).getAccounts());
            //汉字转换成拼音
            String pinyin = characterParser.getSelling(users.get(i).getName());
            String sortString = pinyin.substring(0, 1).toUpperCase();

            // 正则表达式，判断首字母是否是英文字母
            if(sortString.matches("[A-Z]")){
                sortModel.setSortLetters(sortString.toUpperCase());
            }else{
                sortModel.setSortLetters("#");
            }


            SourceDateList.add(sortModel);
        }
        return SourceDateList;

    }
    private View findView(View view, int resId) {
        return view.findViewById(resId);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {


        Bundle bundle = new Bundle();
        // The rows are pinyin-sorted: find the tapped contact in contacterInfo, the server's order.
        String accounts = ((FriendsModel) adapter.getItem(position)).getAccounts();
        // Without a match, position stays the adapter row; if accounts repeat, the last match
        // wins. Example: if tapped row 0 holds the contact at index 3 of contacterInfo, position
        // becomes 3.
        for (int i = 0; i < contacterInfo.size(); i++) {
            if (accounts.equals(contacterInfo.get(i).getAccounts())) {
                position = i;
            }
        }
        bundle.putString("userId", contacterInfo.get(position).getAccounts());

        bundle.putString("username", contacterInfo.get(position).getUserName());
        bundle.putString("roleId", contacterInfo.get(position).getRoleId());
        CommUtil.LogD("tag", "点击的好友名字是------"+contacterInfo.get(position).getUserName());
        ActivityUtils.jump(context, ChatActivity.class, -1, bundle);

    }


    /**
     * Runs loadData on the handler's thread with the list that setDeta built.
     */
    Runnable runnableUi = new Runnable() {
        @Override
        public void run() {

            loadData(mFriendsList);
        }
    };

    /**
     * 得到环信通讯录
     */
    public void setDeta(List<ContacterInfo> list) {
        mFriendsList = new ArrayList<>();
        Map<String, EaseUser> easeUserList = new HashMap<>();
        // Each contact also gets an EaseUser with its initial letter set, keyed by username, so a
        // repeated name keeps only the last one.
        for (int i = 0; i < list.size(); i++) {
            String username = list.get(i).getUserName();
            FriendsModel friends = new FriendsModel();
            friends.setName(username);
            friends.setMobile(list.get(i).getMobile());
            friends.setAccounts(list.get(i).getAccounts());
            mFriendsList.add(friends);
            EaseUser user = new EaseUser(username);
            EaseCommonUtils.setUserInitialLetter(user);
            easeUserList.put(username, user);
        }
        handler.post(runnableUi);
    }
    @Override
    public void over(boolean isOk, String information,
                     List<ContacterInfo> list) {//保存从服务器上获取的列表
        // On failure nothing changes: the list, the count and the cached table keep their old
        // state.
        if (isOk){
            this.contacterInfo = list;
            persum.setText(list.size() + "位联系人");
            setDeta(list);
            // Deleting before inserting leaves the local table holding only this latest server
            // list.
            friendsRelatedBo.delSvrlist();
            friendsRelatedBo.insertSvrlist(list);
        }
    }

}
