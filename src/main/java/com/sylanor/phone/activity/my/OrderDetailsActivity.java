/*
 * Shows one order's details. initView takes the ListBean stored under "orderinfo" from the intent
 * extras, and setData copies its trade number, description, fee and notice time into the text
 * views. onCreate calls initView before setData because setData reads orderInfo.
 */
package com.sylanor.phone.activity.my;

import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.hyphenate.easeui.utils.StringUtil;
import com.sylanor.phone.BaseActivity;
import com.sylanor.phone.R;
import com.sylanor.phone.model.my.OrderListInfo;
import com.sylanor.phone.util.ActivityUtils;

public class OrderDetailsActivity extends BaseActivity {

    @BindView(R.id.imgvi_back)
    ImageView imgviBack;
    @BindView(R.id.txtvi_header)
    TextView txtviHeader;
    @BindView(R.id.tev_ordernumber)
    TextView tevOrdernumber;
    @BindView(R.id.tev_ordername)
    TextView tevOrdername;
    @BindView(R.id.tev_order_price)
    TextView tevOrderPrice;
    @BindView(R.id.tev_price)
    TextView tevPrice;
    @BindView(R.id.tev_paytime)
    TextView tevPaytime;

    Bundle bundle;
    OrderListInfo.ListBean orderInfo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.orderdetails_activity);
        ButterKnife.bind(this);
        initView();
        setData();
    }

    public void initView() {
        txtviHeader.setText(ActivityUtils.getString(this, R.string.myorder_orderdetails));

        bundle = getIntent().getExtras();
        // The caller has to put an OrderListInfo.ListBean under the key "orderinfo".
        orderInfo = (OrderListInfo.ListBean) bundle.getSerializable("orderinfo");
    }

    public void setData() {
        tevOrdernumber.setText(orderInfo.getOut_trade_no());
        tevOrdername.setText(orderInfo.getDescription());
        // Both price views show the same total_fee with a yuan sign in front.
        tevOrderPrice.setText("¥" + StringUtil.getString(orderInfo.getTotal_fee()));
        tevPrice.setText("¥" + StringUtil.getString(orderInfo.getTotal_fee()));
        tevPaytime.setText(orderInfo.getNotice_time());
    }

    @Override
    public void onBackPressed() {
        // Calls the default back handling and then finish.
        super.onBackPressed();
        finish();
    }

    @OnClick(R.id.imgvi_back)
    public void onClick() {
        onBackPressed();
    }
}
