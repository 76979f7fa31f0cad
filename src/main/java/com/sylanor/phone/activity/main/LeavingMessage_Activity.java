/*
 * Lists notes for the stored account. init sets up the header with a plus button and creates a
 * GetUrlDataBo, and getData posts the account to getParentNoteList.action. serviceOver turns the
 * reply into LeavingMessageInfo items and passes them to setData. The plus button opens
 * WriteLeavingMessage_Activity with request code 138, and when that returns, the list is cleared
 * and fetched again.
 */
package com.sylanor.phone.activity.main;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.hyphenate.easeui.utils.MobileUtil;
import com.hyphenate.easeui.utils.ShareUtils;
import com.sylanor.phone.BaseActivity;
import com.sylanor.phone.R;
import com.sylanor.phone.adapter.main.LeavingMessageAdapter;
import com.sylanor.phone.bo.GetUrlDataBo;
import com.sylanor.phone.model.main.LeavingMessageInfo;
import com.sylanor.phone.util.ActivityUtils;
import com.sylanor.phone.util.RecycleViewDivider;
import com.sylanor.phone.util.annotation.InjectView;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class LeavingMessage_Activity extends BaseActivity implements GetUrlDataBo.CSSGetServiceCenter {
    @BindView(R.id.txtvi_header)
    TextView txtviHeader;
    @BindView(R.id.gank_recycler_view)
    RecyclerView mRecyclerView;
    /**
     * Sends the list request and supplies the Gson used to parse its reply.
     */
    GetUrlDataBo getUrlDataBo;
    @BindView(R.id.img_top)
    ImageView imgTop;
    @InjectView(id = R.id.view_loading)
    private View loading;
    @BindView(R.id.imgvi_back)ImageView imgviBack;
    LeavingMessageAdapter mAdapter;
    @BindView(R.id.lay_nocoent)LinearLayout nocoent;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.leavingmessage_activity);
        ButterKnife.bind(this);
        init();
    }

    public void init() {
        imgTop.setBackgroundResource(R.drawable.plus);
        imgTop.setVisibility(View.VISIBLE);
        txtviHeader.setText(R.string.leavingmessage_title);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        getUrlDataBo = new GetUrlDataBo(this, "YJYDB.db");
        getData();
    }

    public void getData() {
        loading.setVisibility(View.VISIBLE);
        Map<String, String> rgviSchoolMap = new HashMap<String, String>();
        String accounts = ShareUtils.getString("accounts", "");
        rgviSchoolMap.put("accounts",accounts);
        // The loading view stays visible until serviceOver hides it.
        getUrlDataBo.getServiceCenter2(LeavingMessage_Activity.this, "getParentNoteList.action", rgviSchoolMap, this);
    }

    /**
     * The first call creates the adapter and adds the divider. Because the divider is only added
     * in that branch, later refreshes do not stack extra dividers.
     */
    public void setData(List<LeavingMessageInfo> data) {
        if (null == mRecyclerView) {
            return;
        }
        if (null == mAdapter) {
            mAdapter = new LeavingMessageAdapter(data, this);
            mRecyclerView.setItemAnimator(new DefaultItemAnimator());
            mRecyclerView.addItemDecoration(new RecycleViewDivider(this, LinearLayoutManager.VERTICAL));
            mRecyclerView.setAdapter(mAdapter);
        } else {
            mAdapter.setDataList(data);
            mAdapter.notifyDataSetChanged();
        }
    }

    @OnClick({R.id.imgvi_back, R.id.img_top})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.imgvi_back:
                onBackPressed();
                break;
            case R.id.img_top:
                //点击添加
                ActivityUtils.jump(this, WriteLeavingMessage_Activity.class,  138);
                break;
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        MobileUtil.hideWindow(this,imgviBack);
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Reloads for any result code, including a cancel. Old rows are cleared first, so the list
        // is empty while the new request runs.
        if(requestCode==138){
            if(null!=mAdapter){
                mAdapter.OnClear();
                mAdapter.notifyDataSetChanged();
            }
            getData();
        }
    }

    @Override
    public void serviceOver(boolean success, String message, Object data) {
        loading.setVisibility(View.GONE);
        if (success) {
            Gson gson = getUrlDataBo.getGson();
            Type type = new TypeToken<List<LeavingMessageInfo>>() {
            }.getType();
            // data comes in as a plain Object, so it is serialized back to JSON and parsed into a
            // typed list.
            List<LeavingMessageInfo> list = gson.fromJson(gson.toJson(data), type);
            // A null or empty list skips setData and keeps any existing rows; the empty view is
            // shown only when the request fails.
            if(null!=list&&list.size()>0) {
                setData(list);
            }
        } else {
            nocoent.setVisibility(View.VISIBLE);
        }
    }
}
