/*
 * Shows a list of choice strings in a popup and reports which one was tapped. The constructor
 * loads three string arrays from resources. initView finds the ListView, and initDatas builds the
 * adapter, whose click callback forwards to mOnPopItemClick. setDatas chooses which array the
 * adapter shows, so it needs initDatas to have run first, because it uses mAdapter.
 */
package com.sylanor.phone.fragment.ykt;

import android.content.Context;
import android.view.View;
import android.widget.ListView;

import com.sylanor.phone.R;
import com.sylanor.phone.adapter.OnCustomItemClick;
import com.sylanor.phone.adapter.ykt.AddQuestionSelAdapter;
import com.sylanor.phone.ui.BasePopupWindow;
import com.sylanor.phone.util.ActivityUtils;

import java.util.List;

/**
 * 功能描述：添加试题选择类型
 */

public class AddQuestionSelPopup extends BasePopupWindow {
    private ListView mListView;
    private AddQuestionSelAdapter mAdapter;
    /**
     * setDatas selects the list by number: 0 picks mTypes, 1 picks mDans, 2 picks mDuos.
     */
    private List<String> mTypes;
    private List<String> mDans;
    private List<String> mDuos;

    private OnPopItemClick mOnPopItemClick;

    public void setOnPopItemClick(OnPopItemClick onPopItemClick) {
        mOnPopItemClick = onPopItemClick;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.ykt_add_question_sel_popup;
    }

    public AddQuestionSelPopup(Context context) {
        super(context);
        mTypes = ActivityUtils.getArrays(mContext, R.array.ykt_add_qusetion_types);
        mDans = ActivityUtils.getArrays(mContext, R.array.ykt_add_qusetion_dan_xuan);
        mDuos = ActivityUtils.getArrays(mContext, R.array.ykt_add_qusetion_duo_xuan);
    }

    @Override
    protected void initView(View mContentView) {
        mListView = mContentView.findViewById(R.id.lv_add_question_sel_popup);
    }

    @Override
    protected void initDatas() {
        mAdapter = new AddQuestionSelAdapter(mContext);
        mAdapter.setOnCustomItemClick(new OnCustomItemClick<String>() {
            @Override
            public void onCustomClick(String item, int position) {
                if (mOnPopItemClick != null) {
                    // Every click passes the first entries of mDans and mDuos along, whichever
                    // list is showing. Both arrays must be non-empty, or get(0) throws.
                    mOnPopItemClick.onPopClick(item, position, mDans.get(0), mDuos.get(0));
                }
            }
        });
    }

    public void setDatas(int type) {
        List<String> datas = null;
        // Any other type leaves datas null, and that null is handed to the adapter.
        switch (type) {
            case 0:
                datas = mTypes;
                break;
            case 1:
                datas = mDans;
                break;
            case 2:
                datas = mDuos;
                break;
        }
        mAdapter.setDatas(datas);
        // The adapter is attached again on each call, so the ListView rebinds to the newly chosen
        // list.
        mListView.setAdapter(mAdapter);
    }

    public interface OnPopItemClick {
        void onPopClick(String title, int position, String dan, String duo);
    }
}
