/*
 * Paged list of signature names, requested with type "1" under the header "签收时间". It mirrors
 * NotSignedFragment. The arguments carry id and classid, onActivityCreated sets up the pull list
 * and requests page 1, onLoadMore requests the next pages, and over records the page count and
 * feeds the SignedAdapter.
 */
package com.sylanor.phone.fragment.yjt;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sylanor.phone.R;
import com.sylanor.phone.adapter.yjt.SignedAdapter;
import com.sylanor.phone.bo.ClassDynamicsBo;
import com.sylanor.phone.model.main.SignaturesNamesInfo;
import com.sylanor.phone.ui.pullview.AbPullListView;
import com.sylanor.phone.util.ToastManager;

import java.util.List;

/**
 * 签收
 */
public class SignedFragment extends Fragment implements
		AbPullListView.AbOnListViewListener,ClassDynamicsBo.CSSGetSignaturesNames {
	private AbPullListView list;
	private LinearLayout nocontent;
	private View loading;
	private SignedAdapter mAdapter;
	String id;
	String classid;
	/**
	 * Holds the current page number rather than a size. It starts at 1, is reset in
	 * onActivityCreated, and is sent as a string.
	 */
	int pagesize = 1;
	/**
	 * Guards onLoadMore against overlapping requests. It is set when a page is requested and
	 * cleared in over.
	 */
	private boolean whetherIsRequesting = false;
	/**
	 * Chooses in over between stopping the refresh header with clearing the adapter, and stopping
	 * the load-more footer. Load-more sets it to false.
	 */
	private boolean currentRefresh = true;
	ClassDynamicsBo classDynamicsBo;
	View view;
	/**
	 * Sent as the type argument of getSignaturesNames. NotSignedFragment sends "0".
	 */
	String type="1";
	// 总页数
	int pagecount;
	
	public static SignedFragment newInstance(String id,String classid) {
		SignedFragment f = new SignedFragment();
		Bundle args = new Bundle();
		args.putString("id",id);
		args.putString("classid",classid);
		f.setArguments(args);
		return f;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		
			// The root view is stored for the view lookups in onActivityCreated.
			view = inflater.inflate(
					R.layout.yzy_hw_list_comm_fragment, container, false);
			  Bundle args = getArguments();
			  // Without arguments, id and classid remain null and are sent as null.
			  if (args != null) {
			     id=args.getString("id");
			     classid=args.getString("classid");
			  } 
	
		
		return view;
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
	}

	
	private View findView(View view, int id) {
		return view.findViewById(id);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Restarts paging at page 1 with no adapter whenever the activity is recreated.
		mAdapter = null;
		pagesize = 1;
		list = (AbPullListView) view.findViewById(R.id.abpl_list);
		loading = findView(view, R.id.view_loading);
		nocontent = (LinearLayout) findView(view, R.id.linlay_nocontent);
		//重置textview
		 TextView tev=(TextView) findView(view, R.id.tev_signtime);
		 // Overwrites the shared layout's column header for this list.
		 tev.setText("签收时间");
		
		nocontent.setVisibility(View.GONE);
		if (mAdapter != null) {
			mAdapter.OnClear();
		}
		
		loading.setVisibility(View.VISIBLE);
		list.getHeaderView().setHeaderProgressBarDrawable(
				getActivity().getResources().getDrawable(
						R.drawable.progress_circular));
		list.getFooterView().setFooterProgressBarDrawable(
				getActivity().getResources().getDrawable(
						R.drawable.progress_circular));

		list.setAbOnListViewListener(this);
		// Pull-to-refresh is disabled, so onRefresh stays empty and only the footer loads pages.
		list.setPullRefreshEnable(false);
		list.setPullLoadEnable(true);
		
		//获取签收状态
		classDynamicsBo=new ClassDynamicsBo(getActivity(), "YJYDB.db");
		// Requests page "1". The response is delivered to over on this fragment.
		classDynamicsBo.getSignaturesNames(getActivity(), id, classid, type, ""+pagesize, this);
		
	}

	@Override
	public void onRefresh() {
	}

	@Override
	public void onLoadMore() {
		// A request is already pending, so the footer is stopped and nothing new is sent.
		if (whetherIsRequesting) {
			list.stopLoadMore();
			return;
		}
		// For example, with pagecount 2 the first call fetches "2". The next call finds pagecount
		// equal to pagesize and only shows the no-more toast.
		if (pagecount == pagesize) {// 没有下一页了
			list.stopLoadMore();
			ToastManager.instance().show(getActivity(), R.string.nomore);
		} else {
			whetherIsRequesting = true;
			currentRefresh = false;
			// pagesize is incremented before it is converted to a string, so the request and the
			// field agree on the page being fetched.
			classDynamicsBo.getSignaturesNames(getActivity(), id, classid, type, ""+ (++pagesize), this);
		}

	}

	@Override
	public void over(boolean isSuccess, String pageCount,
			List<SignaturesNamesInfo> list) {
		whetherIsRequesting = false;
		loading.setVisibility(View.GONE);
		// The list parameter shadows the field, hence this.list. No stop call is made until an
		// adapter exists.
		if (mAdapter != null) {
			if (currentRefresh) {
				this.list.stopRefresh();
				if (mAdapter != null) {
					mAdapter.OnClear();
				}
			} else {
				this.list.stopLoadMore();
			}
		}
		whetherIsRequesting = false;
		loading.setVisibility(View.GONE);
		if(isSuccess){
			// A null or non-numeric pageCount makes Integer.parseInt throw NumberFormatException.
			pagecount = Integer.parseInt(pageCount);
			//不需要加载更多
			if(pagecount==1){
				// pageCount "1" means no further pages, so load-more is switched off.
				this.list.setPullLoadEnable(false);
			}
			
			// Only a null list shows the no-content view. An empty list is passed to the adapter.
			if (list==null) {
				nocontent.setVisibility(View.VISIBLE);
			} else {
				// The first successful page builds and attaches the adapter. Later pages call
				// setDataList and then notifyDataSetChanged.
				if (mAdapter == null) {
					mAdapter = new SignedAdapter(getActivity(), list);
					this.list.setAdapter(mAdapter);
				} else {
					mAdapter.setDataList(list);
					mAdapter.notifyDataSetChanged();
				}
			}
		}else{
			nocontent.setVisibility(View.VISIBLE);
		}
	}
}
