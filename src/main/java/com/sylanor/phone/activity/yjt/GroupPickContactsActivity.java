/*
 * Builds the candidate list once in onCreate, as two parallel lists: accounts here and display
 * names in the adapter, so row i is accounts.get(i). The save button reads the ticked rows back
 * through the ListView's checked positions and returns their accounts. Any other click leaves
 * without setting a result, so the caller gets RESULT_CANCELED.
 */
package com.sylanor.phone.activity.yjt;

import android.content.Intent;
import android.os.Bundle;
import android.util.SparseBooleanArray;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.sylanor.phone.BaseActivity;
import com.sylanor.phone.R;
import com.sylanor.phone.bo.FriendsRelatedBo;
import com.sylanor.phone.model.yjt.ContacterInfo;
import com.sylanor.phone.util.ActivityUtils;
import com.sylanor.phone.util.annotation.InjectView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 选择联系人加入群组: lists the cached contacts that are not yet in the group (extra
 * "groupusernames" holds the members' accounts) and returns the ticked accounts as "newmembers"
 * to GroupDetailsActivity, which sends them to AddGroupMember.action.
 */
public class GroupPickContactsActivity extends BaseActivity implements View.OnClickListener {
    @InjectView(id = R.id.imgvi_back, click = "onClick")
    private ImageView back;
    @InjectView(id = R.id.txtvi_header)
    private TextView header;
    @InjectView(id = R.id.livi_pick)
    private ListView listView;
    @InjectView(id = R.id.tev_nocontent)
    private TextView nocontent;
    @InjectView(id = R.id.but_pick_save, click = "onClick")
    private Button save;
    /**
     * Each candidate account appears once, in the same order as the rows.
     */
    private final List<String> accounts = new ArrayList<String>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.grouppickcontacts_activity);
        header.setText(ActivityUtils.getString(this, R.string.grouppick_title));
        String[] members = getIntent().getStringArrayExtra("groupusernames");
        // A missing extra excludes no one.
        List<String> exist = members == null ? new ArrayList<String>() : Arrays.asList(members);
        List<String> names = new ArrayList<String>();
        for (ContacterInfo info : new FriendsRelatedBo(this, "YJYDB.db").getSvrlist()) {
            // Members and repeated accounts are skipped, and an account and its name are added
            // together. Example: members [a] with contacts a, b, b, c give accounts [b, c].
            if (!exist.contains(info.getAccounts()) && !accounts.contains(info.getAccounts())) {
                accounts.add(info.getAccounts());
                names.add(info.getUserName());
            }
        }
        // The list is still set up when there are no candidates. It is simply empty under the
        // notice.
        if (accounts.isEmpty()) {
            nocontent.setVisibility(View.VISIBLE);
        }
        // The choice mode is set before the adapter, so the multiple-choice rows can be ticked.
        listView.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
        listView.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_multiple_choice, names));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.but_pick_save:
                List<String> picked = new ArrayList<String>();
                SparseBooleanArray checked = listView.getCheckedItemPositions();
                for (int i = 0; i < accounts.size(); i++) {
                    // Rows never ticked read as false. With rows b and c and only c ticked, picked
                    // is [c].
                    if (checked.get(i)) {
                        picked.add(accounts.get(i));
                    }
                }
                // Nothing picked is a cancel, so the caller opens no progress dialog.
                if (!picked.isEmpty()) {
                    setResult(RESULT_OK, new Intent().putExtra("newmembers", picked.toArray(new String[0])));
                }
                finish();
                break;
            default:
                // The back icon lands here. It returns no result, so no members are added.
                onBackPressed();
                break;
        }
    }
}
