/*
 * Shows sign-up counts per class for the item named by the "id" intent extra, and opens a detail
 * screen when a class row is tapped. onCreate inflates the layout, binds views and calls initView.
 * initView reads the extras, sets up the list with an empty adapter and calls getData, which posts
 * the id to the server with this activity as the callback. serviceOver then fills the adapter and
 * also stores the list in Setting.signlist.
 */
package com.sylanor.phone.activity.main;

import android.os.Bundle;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lzy.okgo.model.HttpParams;
import com.sylanor.phone.BaseActivity;
import com.sylanor.phone.R;
import com.sylanor.phone.activity.yjt.SignuplistActivity;
import com.sylanor.phone.adapter.main.SignDetailsAdapter;
import com.sylanor.phone.bo.InterServer;
import com.sylanor.phone.global.Setting;
import com.sylanor.phone.model.main.SignDetailInfo;
import com.sylanor.phone.util.ActivityUtils;
import com.sylanor.phone.util.SpannableUtils;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public class SignDetailsActivity extends BaseActivity implements InterServer.CSSGetServiceCenter {

    @BindView(R.id.imgvi_back)
    ImageView imgviBack;
    @BindView(R.id.tvi_title)
    TextView tviTitle;
    @BindView(R.id.rey_signdetails)
    RecyclerView reySigndetails;
    SignDetailsAdapter mAdapter;
    /**
     * Comes from the "id" extra and is null if the extra is absent; it is sent to the server and
     * passed on to the detail screen unchanged.
     */
    String id;

    InterServer interServer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_signdetails);
        ButterKnife.bind(this);
        initView();
    }

    public void initView() {
        // Must be read before getData runs, since the request sends this id.
        id = getIntent().getStringExtra("id");
        interServer = new InterServer(this);
        tviTitle.setText(SpannableUtils.str1(this,getIntent().getStringExtra("title")));
        reySigndetails.setLayoutManager(new LinearLayoutManager(this));
        reySigndetails.addItemDecoration(new DividerItemDecoration(this, DividerItemDecoration.VERTICAL));
        mAdapter = new SignDetailsAdapter(R.layout.signdetails_item, new ArrayList<SignDetailInfo>());
        reySigndetails.setAdapter(mAdapter);
        mAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                SignDetailInfo signDetailInfo = mAdapter.getData().get(position);
                Bundle b = new Bundle();
                b.putString("id",id);
                b.putString("classid",signDetailInfo.classid);
                b.putString("yesNum",signDetailInfo.sign);
                // The not-signed count is total minus sign, e.g. total "40" and sign "35" give
                // "5"; both strings must parse as integers or the click throws
                // NumberFormatException.
                b.putString("noNum",String.valueOf(Integer.parseInt(signDetailInfo.total)-Integer.parseInt(signDetailInfo.sign)));
                b.putString("classname",signDetailInfo.classname);
                ActivityUtils.jump(SignDetailsActivity.this,SignuplistActivity.class,-1,b);
            }
        });
        getData();
    }

    public void getData() {
        HttpParams params = new HttpParams();
        params.put("id", id);
        // The reply is delivered to serviceOver, because this activity is passed as the callback.
        interServer.OkGoPostMap("/mobile/mobileinterface/getNewsClassList.action", params, this);
    }

    @Override
    public void serviceOver(boolean enable, String msg, Object result) {
        // When enable is false, msg is ignored and the list keeps its previous contents, which are
        // empty on the first load.
        if (enable) {
            Gson gson = new Gson();
            Type type = new TypeToken<List<SignDetailInfo>>() {}.getType();
            // result is an untyped Object, so it is turned back into JSON with interServer's Gson
            // and parsed with a TypeToken to get a typed List<SignDetailInfo>.
            List<SignDetailInfo> getclasslist = gson.fromJson(interServer.getGson().toJson(result), type);
            // The list is also kept in the static Setting.signlist, which outlives this activity.
            Setting.signlist = getclasslist;
            mAdapter.replaceData(getclasslist);
        }
    }

    @OnClick(R.id.imgvi_back)
    public void onViewClicked() {
        finish();
    }
}
