/*
 * Shows a paged list of TeacherClassNewsListInfo items of request type "1" for the account stored
 * under "accounts". It supports load-more paging, an item tap that opens a detail screen, and a
 * per-item menu to edit or delete. onViewCreated builds the list and asks for page 1, and
 * ClassDynamicsBo answers through over, which fills or extends the adapter and advances the page
 * counter. A menu tap records the item, its position and its id in fields that the popup, the edit
 * jump and the delete request read later. Deletion posts the id through InterServer, and
 * serviceOver removes the row on success.
 */
package com.sylanor.phone.fragment.main;

import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.hyphenate.easeui.utils.ShareUtils;
import com.lzy.okgo.model.HttpParams;
import com.sylanor.phone.R;
import com.sylanor.phone.activity.main.ClassDynamicsContent_Activity;
import com.sylanor.phone.activity.yjt.AddClassDynamics_Activity;
import com.sylanor.phone.adapter.main.AllNoticeAdapter;
import com.sylanor.phone.bo.ClassDynamicsBo;
import com.sylanor.phone.bo.InterServer;
import com.sylanor.phone.model.main.TeacherClassNewsListInfo;
import com.sylanor.phone.util.ActivityUtils;
import com.sylanor.phone.util.CommUtil;
import com.sylanor.phone.util.PopupwindowUtils;

import java.util.ArrayList;
import java.util.List;

public class AllNotice extends Fragment implements InterServer.CSSGetServiceCenter, ClassDynamicsBo.CSSGetTeacherClassNewsLists, BaseQuickAdapter.RequestLoadMoreListener {

    AllNoticeAdapter mAdapter;
    RecyclerView recycler;
    View view;
    List<TextView> popmeun = new ArrayList<>();
    TextView edit;
    TextView delect;
    TeacherClassNewsListInfo tInfo;
    private PopupWindow mPopupWindow;
    ClassDynamicsBo classDynamicsBo;
    private View loading;
    private LinearLayout  nocontent;
    /**
     * Next page to request. It is static, so every AllNotice shares it, and newInstance and
     * onViewCreated reset it to 1. It advances only after a successful response.
     */
    static int page = 1;

    public static AllNotice newInstance(String id) {
        AllNotice tab = new AllNotice();
        Bundle bundle = new Bundle();
        bundle.putString("id", id);
        tab.setArguments(bundle);
        // Resets the shared counter so a new list starts from page 1.
        page = 1;
        return tab;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.allnotice_fragment, container, false);
        // Created here because deleteCourseInfo posts through it.
        interServer = new InterServer(getActivity());
        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        recycler = (RecyclerView) view.findViewById(R.id.mynotice_recycler_view);
        recycler.setLayoutManager(new LinearLayoutManager(getActivity()));
        mAdapter = new AllNoticeAdapter(R.layout.terclassdynamicsitem, new ArrayList<TeacherClassNewsListInfo>());
        recycler.setAdapter(mAdapter);
        loading = findChildView(view,R.id.view_loading);
        nocontent = (LinearLayout)findChildView(view,R.id.linlay_nocontent);
        nocontent.setVisibility(View.GONE);
        classDynamicsBo = new ClassDynamicsBo(getActivity(), "YJYDB.db");
        mAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // This local shadows the field tInfo, so opening an item leaves the menu's
                // selection unchanged. The state is set to "3" on the adapter's own object before
                // that object is passed on.
                TeacherClassNewsListInfo  tInfo = mAdapter.getData().get(position);
                Bundle bundle = new Bundle();
                tInfo.setState("3");
                bundle.putSerializable("notice", tInfo);
                ActivityUtils.jump(getActivity(), ClassDynamicsContent_Activity.class, -1, bundle);
            }
        });
        mAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // Saved for every child tap, before the id check; the popup, edit and delete paths
                // later read tInfo, pos and noticeId.
                tInfo = (TeacherClassNewsListInfo) adapter.getData().get(position);
                pos = position;
                noticeId = tInfo.getId();
                switch (view.getId()) {
                    case R.id.img_menu:
                        showPopupWindow(view);
                        break;
                }
            }
        });
        // Each load-more request calls onLoadMoreRequested, which fetches whatever page the
        // counter holds.
        mAdapter.setOnLoadMoreListener(this, recycler);
        // Hidden once a response arrives, whether it succeeds or fails.
        loading.setVisibility(View.VISIBLE);
        page = 1;
        getData();
    }

    private View findChildView(View view, int viewLoading) {
        return view.findViewById(viewLoading);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

    }

    public void getData() {
        // The page is sent as text, so page 2 becomes "2"; the account falls back to an empty
        // string when none is stored.
        classDynamicsBo.getTeacherClassNewsLists(getActivity(), "1", ShareUtils.getString("accounts", ""), page + "", this);
    }

    @Override
    public void onLoadMoreRequested() {
        getData();
    }

    @Override
    public void over(boolean isSuccess, String mes, List<TeacherClassNewsListInfo> list) {
        if (isSuccess) {
            recycler.setVisibility(View.VISIBLE);
            loading.setVisibility(View.GONE);
            // An empty page 1 clears the list and shows the empty view; an empty later page only
            // ends load-more and keeps the rows already shown.
            if (list == null || list.size() == 0) {
                if (page == 1) {
                    nocontent.setVisibility(View.VISIBLE);
                    mAdapter.replaceData(new ArrayList<TeacherClassNewsListInfo>());
                }
                mAdapter.loadMoreEnd();
            } else {
                if (page == 1) {
                    mAdapter.replaceData(list);
                    mAdapter.loadMoreComplete();
                } else {
                    mAdapter.addData(list);
                    mAdapter.loadMoreComplete();
                }
            }
            // Advanced after every success, even an empty one: after pages 1 and 2 arrive, it
            // holds 3.
            page++;

        } else {
            // A failure leaves page unchanged, so the next load-more retries the same page;
            // recycler visibility is not touched here.
            loading.setVisibility(View.GONE);
            mAdapter.loadMoreFail();
        }
    }

    /**
     * 显示popupWindow
     *
     * @param view
     */
    private void showPopupWindow(View view) {
        View contentView = getPopupWindowContentView();

        mPopupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        mPopupWindow.setBackgroundDrawable(new ColorDrawable());//点击外部消失

        // The base coordinates come from PopupwindowUtils; x is then moved 20 pixels left, so 500
        // becomes 480.
        int[] point = PopupwindowUtils.calculatePopWindowPos(getActivity(), view, contentView);
        int dX = -20;
        point[0] = point[0] + dX;
        mPopupWindow.showAtLocation(view, Gravity.START | Gravity.TOP, point[0], point[1]);//利用计算好的坐标设置显示的位置
    }

    /**
     * 获取PopupWindow的contentView
     */
    private View getPopupWindowContentView() {
        View contentView = LayoutInflater.from(getActivity()).inflate(R.layout.pop_window, null);

        //设置popwindow中各控件的点击监听事件
        View.OnClickListener btnListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The action is chosen by the button's visible text, so only the exact labels "编辑"
                // and "删除" do anything.
                TextView btn = (TextView) v;
                setTextbagColor(btn);
                String action = btn.getText().toString().trim();
                if ("编辑".equals(action)) {
                    if (mPopupWindow != null) {
                        mPopupWindow.dismiss();
                    }
                    Bundle bundle = new Bundle();
                    // Passes the item recorded at menu time, not one re-read from the adapter.
                    bundle.putSerializable("noticeinfo", tInfo);
                    ActivityUtils.jump(getActivity(), AddClassDynamics_Activity.class, 0x80, bundle);
                } else if ("删除".equals(action)) {
                    // The popup stays open until serviceOver reports success.
                    CommUtil.showToast(getActivity(), "正在删除");

                    deleteCourseInfo();
                }
            }
        };
        edit = (TextView) contentView.findViewById(R.id.tev_edit);
        edit.setOnClickListener(btnListener);
        delect = (TextView) contentView.findViewById(R.id.tev_delect);
        delect.setOnClickListener(btnListener);
        // Editing is offered only when the item's inType is "1"; delete is always shown.
        if ("1".equals(tInfo.getInType())) {
            edit.setVisibility(View.VISIBLE);
        } else {
            edit.setVisibility(View.GONE);
        }
        // The new buttons are appended, so setTextbagColor also walks the buttons added by earlier
        // popups.
        popmeun.add(edit);
        popmeun.add(delect);

        return contentView;
    }

    /**
     * Gives the tapped button white text on edit_bagstroke, and resets every other listed button
     * to black text with no background.
     */
    public void setTextbagColor(TextView btn) {
        for (int i = 0; i < popmeun.size(); i++) {
            TextView textv = popmeun.get(i);
            if (btn == textv) {
                textv.setTextColor(getResources().getColor(R.color.white_color));

                textv.setBackgroundResource(R.color.edit_bagstroke);
            } else {
                textv.setTextColor(getResources().getColor(R.color.black_color));
                textv.setBackgroundResource(0);
            }
        }
    }

    /**
     * Adapter position and id of the item whose menu was last opened, both set in
     * onItemChildClick.
     */
    int pos;
    InterServer interServer;
    String noticeId;

    public void deleteCourseInfo() {
        HttpParams httpParams = new HttpParams();
        httpParams.put("id", noticeId);
        // The result arrives in serviceOver.
        interServer.OkGoPostMap("/mobile/mobileinterface/delete_ClassNews.action", httpParams, this);
    }

    @Override
    public void serviceOver(boolean isok, String errMsg, Object wsresult) {
        // On failure nothing happens: no message is shown, and the popup is not dismissed.
        if (isok) {
            if (mPopupWindow != null) {
                mPopupWindow.dismiss();
            }
            CommUtil.showToast(getActivity(), "删除成功");

            // Removes the row at the position saved when the menu was opened.
            mAdapter.remove(pos);
        }
    }
}
