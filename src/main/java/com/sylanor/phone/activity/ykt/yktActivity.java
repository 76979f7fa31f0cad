/*
 * Shows the main grid of feature tiles and answers every tile tap with the same toast. onCreate
 * builds the tile models from a string array paired by index with a fixed list of drawables and
 * hands them to YktAdapter. Only then does it register the click listener, because initEvents
 * needs mAdapter to exist. A separate path shows an IP-entry dialog, and the text it accepts is
 * passed to toConnect, which only logs it. Back presses go to a shared handler instead of closing
 * the screen.
 */
package com.sylanor.phone.activity.ykt;

import android.os.Bundle;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.sylanor.phone.BaseActivity;
import com.sylanor.phone.R;
import com.sylanor.phone.adapter.OnCustomItemClick;
import com.sylanor.phone.adapter.ykt.YktAdapter;
import com.sylanor.phone.fragment.BaseDialogFragment;
import com.sylanor.phone.fragment.ykt.SetIpFragmentDialog;
import com.sylanor.phone.global.DefineHandler;
import com.sylanor.phone.model.ykt.YktModel;
import com.sylanor.phone.util.ActivityUtils;
import com.sylanor.phone.util.CommUtil;
import com.sylanor.phone.util.annotation.InjectView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 一课通主界面
 */
public class yktActivity extends BaseActivity implements View.OnClickListener {
    @InjectView(id = R.id.txtvi_header) private TextView mHeader;
    @InjectView(id = R.id.imgvi_back) private ImageView mBack;
    @InjectView(click = "onClick", id = R.id.img_top) private ImageView mSetIpImg;
    @InjectView(id = R.id.gv_ykt_main) private GridView mGridView;
    private YktAdapter mAdapter;

    private List<String> names;

    /******************** 各种函数方法 ************************/
    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ykt_activity);
        mHeader.setText(R.string.ykt_title);
        mBack.setVisibility(View.GONE);
        mSetIpImg.setImageResource(R.drawable.wi);

        initDatas();
        initEvents();
    }

    /**
     * 初始化数据
     */
    private void initDatas() {
        List<YktModel> list = new ArrayList<>();
        names = ActivityUtils.getArrays(this, R.array.ykt_mains);
        /**
         * 注意：名称和图片相对应
         */
        List<Integer> images = new ArrayList<>(
            Arrays.asList(
                R.drawable.gpy,
                R.drawable.kkjp,
                R.drawable.dzhb,
                R.drawable.zxqk,
                R.drawable.sdpm,
                R.drawable.tspm,
                R.drawable.zqpm,
                R.drawable.fh,
                R.drawable.szdtk
            )
        );

        for (int i = 0; i < names.size(); i++) {
            list.add(new YktModel(images.get(i),names.get(i)));
        }
    mAdapter = new YktAdapter(this,list);
    mGridView.setAdapter(mAdapter);
    }

    /**
     * Grid点击事件
     */
    private void initEvents() {
        mAdapter.setOnCustomItemClick(new OnCustomItemClick<YktModel>() {
            @Override public void onCustomClick(YktModel data, int pos) {
                CommUtil.showToast(yktActivity.this, ActivityUtils.getString(yktActivity.this,R.string.ykt_hiti));
            }
        });
    }

    @Override public void onClick(View v){
        switch (v.getId()){
            case R.id.img_top:
            break;
        }
    }

    /**
     * 设置IP
     */
    public void showSetIpPop(){
        SetIpFragmentDialog dialog = new SetIpFragmentDialog();
        dialog.show(getSupportFragmentManager(),yktActivity.class.getSimpleName());
        dialog.setOnDialogTextListener(new BaseDialogFragment.OnDialogTextListener() {
            @Override
            public void onGetTextOk(String ip) {
                // Text the dialog accepts is passed on as the IP. Text it rejects comes back
                // through onGetTextError and is shown as a long toast.
                toConnect(ip);
            }

            @Override
            public void onGetTextError(String text) {
                CommUtil.showToastLong(yktActivity.this,text);
            }
        });

    }

    private void toConnect(String ip){
        CommUtil.LogD(yktActivity.class,ip);
    }

    @Override
    public void onBackPressed() {
        // super is not called, so the default back handling does not finish this screen. Message
        // 2000 is sent to DefineHandler.NoticeMainExecute, and its effect is decided there.
        DefineHandler.NoticeMainExecute.sendEmptyMessage(2000);
    }
}
