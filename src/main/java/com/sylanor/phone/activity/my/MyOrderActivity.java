/*
 * Shows the payment orders for the account stored under "accounts" and opens the details of a
 * tapped order. onCreate binds views with ButterKnife and runs init, which creates the
 * GetUrlDataBo and shows the loading view; only after that does getMyOrder send the
 * pay.GetPayDetailsList request. This order matters because getMyOrder uses the Bo and serviceOver
 * hides the loading view. serviceOver turns the reply into the orderData field and then either
 * lists it through setMyOrder or shows the no-order layout.
 */
package com.sylanor.phone.activity.my;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.hyphenate.easeui.utils.ShareUtils;
import com.hyphenate.easeui.utils.StringUtil;
import com.sylanor.phone.BaseActivity;
import com.sylanor.phone.R;
import com.sylanor.phone.bo.GetUrlDataBo;
import com.sylanor.phone.model.my.OrderListInfo;
import com.sylanor.phone.util.ActivityUtils;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

public class MyOrderActivity extends BaseActivity implements GetUrlDataBo.CSSGetServiceCenter {

    private GetUrlDataBo getUrlDataBo;
    private OrderListInfo orderData;
    @BindView(R.id.imgvi_back)
    ImageView imgviBack;
    @BindView(R.id.txtvi_header)
    TextView txtviHeader;
    @BindView(R.id.lay_orderdata)
    LinearLayout layOrderdata;
    @BindView(R.id.lay_noorder)
    LinearLayout layNoorder;
    /**
     * This view is looked up by hand in init instead of being bound by ButterKnife, so it can only
     * be used after init has run.
     */
    private View loading;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.myorder_activity);
        ButterKnife.bind(this);
        init();
        getMyOrder();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
    }

    public void init() {
        getUrlDataBo = new GetUrlDataBo(this, "YJYDB.db");
        txtviHeader.setText(ActivityUtils.getString(this, R.string.myorder_activity_title));

        loading = this.findViewById(R.id.view_loading);
        loading.setVisibility(View.VISIBLE);
    }

    public void getMyOrder() {
        Map<String, Object> map = new HashMap<String, Object>();
        // The account falls back to an empty string when nothing is stored under "accounts", and
        // the request is sent anyway.
        map.put("accounts", ShareUtils.getString("accounts", ""));
        getUrlDataBo.getServiceCenter(MyOrderActivity.this, "pay.GetPayDetailsList", map, this);
    }

    @OnClick(R.id.imgvi_back)
    public void onClick() {
        onBackPressed();
    }

    /**
     * Clears layOrderdata before adding rows, so a repeated call replaces the list instead of
     * adding to it.
     */
    public void setMyOrder(OrderListInfo orderData) {
        layOrderdata.removeAllViews();
        for (int i = 0; i < orderData.getList().size(); i++) {
            View v = LayoutInflater.from(MyOrderActivity.this).inflate(R.layout.myorder_item, null);
            OrderListInfo.ListBean listBean = orderData.getList().get(i);

            TextView tev_ordername = (TextView) v.findViewById(R.id.tev_ordername);
            TextView tev_ordertime = (TextView) v.findViewById(R.id.tev_ordertime);
            TextView tev_orderprice = (TextView) v.findViewById(R.id.tev_orderprice);

            tev_ordername.setText(listBean.getDescription());
            tev_ordertime.setText(listBean.getNotice_time());
            tev_orderprice.setText("¥" + StringUtil.getString(listBean.getTotal_fee()));

            // The tag is turned into a string and parsed back into the row index; for example, tag
            // 3 becomes "3" and selects list item 3.
            v.setTag(i);
            v.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Bundle bundle = new Bundle();
                    // The item is read from the orderData field, not from the method parameter.
                    // serviceOver assigns that field just before calling setMyOrder, so both refer
                    // to the same list.
                    bundle.putSerializable("orderinfo", (Serializable) MyOrderActivity.this.orderData.getList()
                            .get(Integer.parseInt("" + v.getTag())));
                    ActivityUtils.jump(MyOrderActivity.this, OrderDetailsActivity.class, -1, bundle);
                }
            });
            layOrderdata.addView(v);
        }
    }

    @Override
    public void serviceOver(boolean isTrue, String info, Object obj) {
        if (isTrue) {
            Gson gson = getUrlDataBo.getGson();
            // obj is serialized back to JSON and parsed again with the Bo's Gson instance, which
            // turns it into an OrderListInfo whatever its runtime type.
            orderData = gson.fromJson(gson.toJson(obj), OrderListInfo.class);

            loading.setVisibility(View.GONE);
            if (orderData.getList().size() == 0) {
                layNoorder.setVisibility(View.VISIBLE);
            } else {
                setMyOrder(orderData);
            }
        } else {
            loading.setVisibility(View.GONE);
            layNoorder.setVisibility(View.VISIBLE);
        }
    }
}
