/*
 * Drives one paged list of micro-lesson items inside a given view. load binds widgets, stores the
 * filter values and asks ClassRoomBo for page 1; results come back through the list over callback,
 * which clears or refills WKListAdapter. Pull-to-refresh and load-more reuse the same request with
 * the page number held in pagesize, and whetherIsRequesting lets only one request run at a time.
 * Tapping an item builds a playback address and opens VideoActivity; a long press shows a delete
 * panel whose button leads through a confirm dialog to delClassRoom and the one-argument over
 * callback.
 */
package com.sylanor.phone.activity.wkdx;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.example.mylibrary.util.CommonUtil;
import com.hyphenate.easeui.utils.ShareUtils;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.sylanor.phone.R;
import com.sylanor.phone.activity.LoginActivity;
import com.sylanor.phone.adapter.wk.WKListAdapter;
import com.sylanor.phone.bo.ClassRoomBo;
import com.sylanor.phone.fragment.BaseDialogFragment;
import com.sylanor.phone.fragment.my.ExitDialogFragment;
import com.sylanor.phone.fragment.yjt.DialogFragment;
import com.sylanor.phone.global.Const;
import com.sylanor.phone.model.wk.ClassRoomInfo;
import com.sylanor.phone.ui.pullview.AbPullListView;
import com.sylanor.phone.util.ActivityUtils;
import com.sylanor.phone.util.ToastManager;

import java.util.List;

public class WKCommunityView implements AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener,
		AbPullListView.AbOnListViewListener, View.OnClickListener, ClassRoomBo.CSSClassRoomList,
		ClassRoomBo.CSSDelClassRoom {
	private Activity context;
	private View view;
	private AbPullListView list;
	private View loading;
	private RelativeLayout relay;
	private Button send, delect;
	private LinearLayout nocontent;
	private View line;
	WKListAdapter wklistadapter;
	/**
	 * Holds the page number last requested, starting at 1; pagecount is the total page count from
	 * the last successful response.
	 */
	int pagesize = 1;
	int pagecount;
	/**
	 * Set while a list request is outstanding; refresh and load-more return early while it is
	 * true, and the list callback clears it.
	 */
	private boolean whetherIsRequesting = false;
	/**
	 * Tells the list callback whether to clear the adapter (refresh) or not (load-more).
	 */
	private boolean currentRefresh = true;
	String gradeid = "1";
	String subjectid = "10";
	String type = "1";
	String KnowledgePoints = "";
	String schooltypeid = "1";
	/**
	 * Adapter index picked by the last long press; the delete button and the delete callback both
	 * read it.
	 */
	private int index = -1;
	ClassRoomBo classRoomBo;

	public WKCommunityView(Activity context, View view) {
		this.context = context;
		this.view = view;
	}

	public void load(String mGradeid, String mSubjectid, String mSchoolTypeid, String mKnowledgePoints) {
		this.gradeid = mGradeid;
		this.subjectid = mSubjectid;
		this.KnowledgePoints = mKnowledgePoints;
		this.schooltypeid = mSchoolTypeid;
		loading = findView(view, R.id.view_loading);
		nocontent = (LinearLayout) findView(view, R.id.linlay_nocontent);
		list = (AbPullListView) findView(view, R.id.abpl_list);
		relay = (RelativeLayout) findView(view, R.id.relay);
		line = findView(view, R.id.view_line);
		send = (Button) findView(view, R.id.but_send);
		delect = (Button) findView(view, R.id.but_delect);
		loading.setVisibility(View.VISIBLE);
		nocontent.setVisibility(View.GONE);
		line.setVisibility(View.GONE);
		send.setVisibility(View.GONE);
		// Clears old rows so a new filter set does not show the previous results while the first
		// page loads.
		if (wklistadapter != null) {
			wklistadapter.OnClear();
		}
		list.getHeaderView().setHeaderProgressBarDrawable(context.getResources().getDrawable(R.drawable.progress_circular));
		list.getFooterView().setFooterProgressBarDrawable(context.getResources().getDrawable(R.drawable.progress_circular));
		list.setAbOnListViewListener(this);
		list.setPullRefreshEnable(true);
		list.setPullLoadEnable(true);
		list.setOnItemClickListener(this);
		relay.setOnClickListener(this);
		delect.setOnClickListener(this);
		String role = ShareUtils.getString("roleId", "");
		// Because role must equal "9", the two other checks never change the outcome; long press
		// is wired only for that role.
		if (!"10".equals(role) && !"12".equals(role)
				&& "9".equals(role)) {
			list.setOnItemLongClickListener(this);
		}
		loadData();
	}

	private View findView(View view, int id) {
		return view.findViewById(id);
	}

	/**
	 * 加载数据
	 */
	private void loadData() {
		// A new ClassRoomBo is made on each load; onRefresh and onLoadMore reuse it, so load must
		// run before any pull gesture.
		classRoomBo = new ClassRoomBo(context, "YJYDB.db");
		pagesize = 1;
		classRoomBo.classRoomList(context, schooltypeid, gradeid, subjectid,
				KnowledgePoints, pagesize + "", this);

	}

	@Override
	public void onRefresh() {
		if (whetherIsRequesting) {
			list.stopRefresh();
			return;
		}
		whetherIsRequesting = true;
		currentRefresh = true;
		pagesize = 1;
		classRoomBo.classRoomList(context, schooltypeid, gradeid, subjectid,
				KnowledgePoints, pagesize + "", this);
	}

	@Override
	public void onLoadMore() {
		if (whetherIsRequesting) {
			list.stopLoadMore();
			return;
		}
		// Stops when the last requested page equals the page count: with pagecount 3 the requests
		// go 1, 2, 3 and the next pull only shows the no-more toast.
		if (pagecount == pagesize) {
			list.stopLoadMore();
			ToastManager
					.instance()
					.show(context, R.string.nomore);
			return;
		}
		whetherIsRequesting = true;
		currentRefresh = false;
		// pagesize is incremented before the call, so it already names the page being fetched when
		// the result arrives.
		classRoomBo.classRoomList(context, schooltypeid, gradeid, subjectid,
				KnowledgePoints, (++pagesize) + "", this);
	}

	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view,
			int position, long id) {

		// Stores id rather than position; onItemClick also indexes the adapter data by id.
		this.index = (int) id;
		relay.setVisibility(View.VISIBLE);

		return true;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		String userId = ShareUtils.getString("roleId", "");
		// The stored role id serves as the logged-in check: empty means no session.
		if ("".equals(userId)) {
			toLogin();
		} else {
			ClassRoomInfo classRoom = wklistadapter.getData().get((int) id);
			String IP = Const.Url.split("/")[2];// 得到服务器地址
			String address = classRoom.getFilePath();
			if ("1".equals(classRoom.getTransform())) {
				address = classRoom.getTransformFilePath();
				// One fixed host name is replaced by a fixed address before the stream URL is
				// built.
				if ("www.school.example".equals(IP)) {
					IP = "203.0.113.167";
				}
				if (address.endsWith("flv") && !TextUtils.isEmpty(IP)) {
					String temp = address.substring(address.indexOf("uploadFile") + 11, address.lastIndexOf("."));
					String path = "flv:" + temp;
					address = "rtmp://" + IP + "/vod/" + path;
				} else if (address.endsWith("mp4") && !TextUtils.isEmpty(IP)) {
					String temp = address.substring(address.indexOf("uploadFile") + 11, address.lastIndexOf("."));
					String path = "mp4:" + temp + ".mp4";
					address = "rtmp://" + IP + "/vod/" + path;
				}
			}

			CommonUtil.log("tag", "视频地址是----"+address);
			// The untransformed file path, prefixed with Const.Url when it lacks "http", becomes
			// the player's fallback, while address is played first.
			toVideo(classRoom.getFilePath().contains("http") ? classRoom.getFilePath() : Const.Url
							+ classRoom.getFilePath(), address,
					classRoom.getTitle());

		}

	}

	/**
	 * 转到登陆
	 */
	public void toLogin() {
		Intent intent = new Intent(context, LoginActivity.class);
		context.startActivity(intent);
		context.overridePendingTransition(R.anim.base_slide_right_in,
				R.anim.out_to_lef);
	}

	public void toVideo(String yuanUrl, String address, String title) {
		VideoActivity.intentTo(context, yuanUrl, address, title);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.relay:
			relay.setVisibility(View.GONE);
			break;
		case R.id.but_delect:
			relay.setVisibility(View.GONE);
			toExit(wklistadapter.getData().get(index).getId(),
					wklistadapter.getData().get(index).getAccounts());
			break;
		default:
			break;
		}

	}

	/**
	 * 确认删除微课，只能删除自己下发的微课
	 * @param id
	 * @param accounts
	 */
	private void toExit(final String id, final String accounts) {
		// Compares the item's owner account with the stored account; on a mismatch only a toast is
		// shown and no dialog opens.
		if (accounts.equals(ShareUtils.getString("accounts", ""))) {
			DialogFragment dialog = DialogFragment.newInstance(
					ActivityUtils.getString(context, R.string.wk_del),
					ActivityUtils.getString(context,
							R.string.common_delect),
					ActivityUtils.getString(context,
							R.string.common_cancel));
			dialog.setOnDialogClickListener(new BaseDialogFragment.OnDialogClickListener() {
				@Override
				public void onConfirm() {
					loading.setVisibility(View.VISIBLE);
					delRoom(id);
				}

				@Override
				public void onCancel() {

				}
			});
			// The cast requires the host Activity to be a FragmentActivity.
			dialog.show(((FragmentActivity) context).getSupportFragmentManager(),
					ExitDialogFragment.class.getSimpleName());
		} else {
			ToastManager
					.instance()
					.show(context,
							"只能删除自己下发的微课");
		}

	}

	public void delRoom(String id) {

		classRoomBo.delClassRoom(context, id, this);
	}

	@Override
	public void over(boolean ok, String count, List<ClassRoomInfo> mContentList) {
		// Handles both refresh and load-more results; the adapter is cleared only on refresh, and
		// a load-more page goes to setDataList without clearing.
		whetherIsRequesting = false;
		loading.setVisibility(View.GONE);
		// On the very first response the adapter is still null, so neither stop call is made here.
		if (wklistadapter != null) {
			if (currentRefresh) {
				list.stopRefresh();
				if (wklistadapter != null) {
					wklistadapter.OnClear();
				}
			} else {
				list.stopLoadMore();
			}
		}
		whetherIsRequesting = false;
		loading.setVisibility(View.GONE);
		if (ok) {
			// A non-numeric count throws NumberFormatException; a single-page result turns off
			// load-more.
			pagecount = Integer.parseInt(count);
			if (pagecount == 1) {
				list.setPullLoadEnable(false);
			}
			int len = mContentList.size();
			if (len > 0) {
				// The adapter and scroll-controlled image loading are set up on the first
				// non-empty page; later pages go through setDataList.
				if (wklistadapter == null) {
					wklistadapter = new WKListAdapter(context, type,
							mContentList);
					list.setAdapter(wklistadapter);
					list.setOnScrollControlPicture(
							ImageLoader.getInstance(), true, true);
				} else {
					wklistadapter.setDataList(mContentList);
					wklistadapter.notifyDataSetChanged();
				}
			} else {
				// An empty page or a failed request shows the no-content view.
				nocontent.setVisibility(View.VISIBLE);
			}
		} else {
			nocontent.setVisibility(View.VISIBLE);
		}

	}

	@Override
	public void over(boolean ok) {
		loading.setVisibility(View.GONE);
		if (ok) {
			// Removes the long-pressed row locally instead of reloading the list.
			wklistadapter.getData().remove(index);
			wklistadapter.notifyDataSetChanged();
		} else {
			nocontent.setVisibility(View.VISIBLE);
		}
	}

}
