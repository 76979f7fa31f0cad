/*
 * Lists the user's class groups and opens a group chat when one is tapped. initView shows the
 * loading view and asks GroupRelatedBo for the group class list, passing this activity as the
 * CSSGroupsClassList callback. over then hides the loading view and either fills the content
 * layout through setData or shows the no-content layout. Each row keeps its list index as a tag,
 * and its click handler uses that tag to read the group's fields for ChatActivity.
 */
package com.sylanor.phone.activity.my;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.hyphenate.easeui.utils.LoaderImage;
import com.hyphenate.easeui.utils.MobileUtil;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.sylanor.phone.BaseActivity;
import com.sylanor.phone.R;
import com.sylanor.phone.activity.yjt.ChatActivity;
import com.sylanor.phone.bo.GroupRelatedBo;
import com.sylanor.phone.global.Api;
import com.sylanor.phone.model.yjt.GroupInfo;
import com.sylanor.phone.model.yjt.GroupsClassInfo;
import com.sylanor.phone.util.ActivityUtils;
import com.sylanor.phone.util.AnimateFirstDisplayListener;
import com.sylanor.phone.util.annotation.InjectView;

import java.util.List;

public class MyClassActivity extends BaseActivity implements View.OnClickListener,
        GroupRelatedBo.CSSGroupsClassList {

    /**
     * Only this injected view names a click handler, onClick, which sends it to onBackPressed; the
     * other injected fields only hold views.
     */
    @InjectView(click = "onClick", id = R.id.imgvi_back)
    private ImageView back;
    @InjectView(id = R.id.txtvi_header)
    private TextView header;
    @InjectView(id = R.id.myclass_content)
    private LinearLayout content;
    @InjectView(id = R.id.view_loading)
    private LinearLayout loading;
    @InjectView(id = R.id.linlay_nocontent)
    private LinearLayout nocontent;

    GroupRelatedBo groupRelatedBo;
    /**
     * Shared by every row's icon load; it is set in initView before the list request, so it
     * already exists when setData runs.
     */
    private DisplayImageOptions option;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.myclass_activity);
        initView();
    }

    public void initView() {
        loading.setVisibility(View.VISIBLE);
        option = LoaderImage.initOptions(R.drawable.mr_qtx, R.drawable.mr_qtx,
                R.drawable.mr_qtx, false, true, 0);
        groupRelatedBo = new GroupRelatedBo(MyClassActivity.this, "YJYDB.db");
        // Passing this as the last argument makes over the receiver of the result; the "2"
        // argument is handed to GroupRelatedBo as is.
        groupRelatedBo.getGroupsClassList(this, "2", this);
        header.setText(ActivityUtils.getString(this, R.string.wk_select_class));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.imgvi_back:
                onBackPressed();
                break;
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        MobileUtil.hideWindow(this, back);
        finish();
    }

    @Override
    public void over(boolean b, GroupsClassInfo list) {
        loading.setVisibility(View.GONE);
        if (b) {
            if (list.getMyclass().size() > 0) {
                setData(list.getMyclass());
            } else {
                nocontent.setVisibility(View.VISIBLE);
            }
        } else {
            nocontent.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Rows are appended to content; existing children are not removed here.
     */
    public void setData(final List<GroupInfo> myclass) {
        for (int i = 0; i < myclass.size(); i++) {
            View v = LayoutInflater.from(MyClassActivity.this).inflate(R.layout.my_class_item, null);
            TextView title = (TextView) v.findViewById(R.id.tvi_myclass_title);
            TextView groupnum = (TextView) v.findViewById(R.id.tvi_myclass_groupnum);
            TextView personum = (TextView) v.findViewById(R.id.tvi_myclass_personnum);
            ImageView icon = (ImageView)v.findViewById(R.id.img_icon);
            LinearLayout lilay = (LinearLayout) v.findViewById(R.id.myclass_lilay);
            // The index tag lets one handler shape serve every row. The click reads the tag back
            // to find the matching GroupInfo; for example, tapping the third row reads tag 2 and
            // uses myclass.get(2).
            lilay.setTag(i);
            title.setText(myclass.get(i).getGroupName());
            groupnum.setText("群号：" + myclass.get(i).getHxGroupid());
            personum.setText("人数：" + myclass.get(i).getExistNum());
            // Only a non-empty image name starts a load from Api.groupIconUrl plus that name;
            // otherwise the icon keeps what the layout gives it.
            if (!"".equals(myclass.get(i).getGroupImg())) {
                ImageLoader.getInstance().displayImage(Api.groupIconUrl + myclass.get(i).getGroupImg(),
                        icon, option, new AnimateFirstDisplayListener());
            }
            lilay.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Bundle bundle = new Bundle();
                    // The bundle carries the group's hx id as userId and its name as username,
                    // along with groupAccounts and manager, for ChatActivity to read; 0 is passed
                    // to ActivityUtils.jump as its third argument.
                    bundle.putInt("chatType", 2);
                    bundle.putString("userId", myclass.get((Integer) view.getTag()).getHxGroupid());
                    bundle.putString("username", myclass.get((Integer) view.getTag()).getGroupName());
                    bundle.putString("groupAccounts", myclass.get((Integer) view.getTag()).getGroupAccounts());
                    bundle.putString("manager", myclass.get((Integer) view.getTag()).getManager());
                    ActivityUtils.jump(MyClassActivity.this, ChatActivity.class, 0, bundle);
                }
            });
            content.addView(v);
        }
    }
}
