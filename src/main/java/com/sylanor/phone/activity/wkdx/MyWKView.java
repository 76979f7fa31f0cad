/*
 * Drives a pull-to-refresh list of the user's classroom entries inside a host activity's view.
 * `load` binds the widgets and asks `ClassRoomBo` for page 1, and `onRefresh` and `onLoadMore`
 * request further pages. The `over` callbacks then clear or fill the `MyWKListAdapter`. A tap
 * builds a playback address and opens `VideoActivity`. A long press records the row and shows a
 * panel whose buttons either open `Select_SendClass` with that row's id or confirm and delete the
 * row. The request methods and callbacks share `whetherIsRequesting`, `currentRefresh`, `pagesize`
 * and `index`, so `load` must run before any other method.
 */
package com.sylanor.phone.activity.wkdx;

import android.app.Activity;
import android.os.Bundle;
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
import com.sylanor.phone.adapter.wk.MyWKListAdapter;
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

public class MyWKView implements
        AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener,
		AbPullListView.AbOnListViewListener, View.OnClickListener,ClassRoomBo.CSSMyClassRoomList,ClassRoomBo.CSSDelClassRoom {
    private View loading;
	private LinearLayout nocontent;
	private AbPullListView list;
	private RelativeLayout relay;
	private View line;
	private Button send, delect;
	private Activity context;
	private View view;

	/**
	 * Only stores the activity and root view; widgets are looked up and listeners attached later
	 * in `load`.
	 */
	public MyWKView(Activity context, View view) {
		super();
		this.context = context;
		this.view = view;
	}

	ClassRoomBo classRoomBo;
	/**
	 * Holds the number of the last page requested, starting at 1, not a page size; `onLoadMore`
	 * compares it with `pagecount` to stop paging.
	 */
	int pagesize=1;
    /**
     * Stops refresh and load-more requests from overlapping; it is set before each such request
     * and cleared in the list callback.
     */
    private boolean whetherIsRequesting=false;
	/**
	 * Tells the list callback whether a reply answers a refresh (stop the header and clear the
	 * adapter) or a load-more (stop the footer).
	 */
	private boolean currentRefresh=true;
	/**
	 * Total page count parsed from the last successful list reply.
	 */
	int pagecount;
	String subjectid ="2";
	String  KnowledgePoints;
	String type="0";
	/**
	 * Row recorded by the last long press and used by the send and delete buttons; it stays -1
	 * until a long press happens.
	 */
	private  int index =-1 ;

	public void load(String subjectid, String knowledgepoint) {
		this.subjectid = subjectid;
		this.KnowledgePoints = knowledgepoint;
		loading = findView(view, R.id.view_loading);
		nocontent = (LinearLayout) findView(view, R.id.linlay_nocontent);
		list = (AbPullListView) findView(view, R.id.abpl_list);
        relay = (RelativeLayout) findView(view, R.id.relay);
        line = findView(view, R.id.view_line);
        send = (Button) findView(view, R.id.but_send);
        delect = (Button) findView(view, R.id.but_delect);

        nocontent.setVisibility(View.GONE);

		// Clears rows from an earlier `load` so they do not stay visible while the new first page
		// is fetched.
		if (mywklistadapter!=null)
		{
			mywklistadapter.OnClear();
		}
		loading.setVisibility(View.VISIBLE);
		list.getHeaderView().setHeaderProgressBarDrawable(context.getResources().getDrawable(R.drawable.progress_circular));
		list.getFooterView().setFooterProgressBarDrawable(context.getResources().getDrawable(R.drawable.progress_circular));
		list.setAbOnListViewListener(this);
		list.setPullRefreshEnable(true);
		list.setPullLoadEnable(true);
		list.setOnItemClickListener(this);
        relay.setOnClickListener(this);
        send.setOnClickListener(this);
        delect.setOnClickListener(this);

        String roleid=ShareUtils.getString("roleId","");
		// Only role id "9" gets the long-press listener, and with it the send and delete panel.
		if (!"10".equals(roleid) && !"12".equals(roleid)){
			if ("9".equals(roleid))
			{
				list.setOnItemLongClickListener(this);
			}
		}
		loadData(subjectid,knowledgepoint);

	}

	private View findView(View view, int id) {
		return view.findViewById(id);
	}
	/**
	 * Creates a new `ClassRoomBo` on each call and always starts from page 1, without touching
	 * `whetherIsRequesting` or `currentRefresh`.
	 */
	private void loadData(String subjectid,String knowledgepoints) {
		classRoomBo =new ClassRoomBo(context, "YJYDB.db");
		pagesize = 1;
		classRoomBo.myClassRoomList(context,subjectid,knowledgepoints,pagesize+"",this);
	}
	@Override
	public void onRefresh() {

		// A pull during a pending request only closes the header instead of sending a second
		// request.
		if(whetherIsRequesting){
			list.stopRefresh();
			return;
		}
		whetherIsRequesting=true;
		currentRefresh=true;
		pagesize = 1;
		classRoomBo.myClassRoomList(context,subjectid,KnowledgePoints,pagesize+"",this);

	}

	@Override
	public void onLoadMore() {
		if(whetherIsRequesting){
			list.stopLoadMore();
			return;
		}
		// Example: with `pagecount` 3, pages 2 and 3 raise `pagesize` to 3, so the next pull shows
		// the no-more toast. The pre-increment below raises `pagesize` before the page string is
		// built.
		if (pagecount==pagesize)
		{
			list.stopLoadMore();
			ToastManager.instance().show(context, R.string.nomore);
		}else
		{
			whetherIsRequesting=true;
			currentRefresh=false;
			classRoomBo.myClassRoomList(context,subjectid,KnowledgePoints,++pagesize+"",this);
		}
	}
	MyWKListAdapter mywklistadapter;

	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        relay.setVisibility(View.VISIBLE);
        // Stores the row id, not the position; `onClick` later uses it as the index into the
        // adapter data.
        index=(int) id;
		return true;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Uses the row id as the index into the adapter's data list.
		ClassRoomInfo classRoomInfo=mywklistadapter.getData().get((int) id);
		String transformFilePath=classRoomInfo.getFilePath();
		String ips=Const.Url.split("/")[2];
		// Only entries whose transform flag is "1" switch to the transformed path and may be
		// rewritten to an RTMP address. Otherwise the original file path is logged and passed on
		// as the second argument.
		if ("1".equals(classRoomInfo.getTransform()))
		{
			transformFilePath=classRoomInfo.getTransformFilePath();
			if ("www.school.example".equals(ips))
			{
				ips="203.0.113.10";
			}
			// skip past "uploadFile" and the following separator
			if (transformFilePath.endsWith("flv") && !TextUtils.isEmpty(ips)){
				int sIndex=transformFilePath.indexOf("uploadFile")+11;
				int eIndex=transformFilePath.lastIndexOf(".");
				String uploadFile="flv:" +transformFilePath.substring(sIndex,eIndex);
				transformFilePath = "rtmp://" + ips + "/vod/" +uploadFile;
			} else if (transformFilePath.endsWith("mp4") && !TextUtils.isEmpty(ips)){
				int startIndex = transformFilePath.indexOf("uploadFile") + 11;
				int endIndex = transformFilePath.lastIndexOf(".");
				String uploadFile = "mp4:" +transformFilePath.substring(startIndex, endIndex) +".mp4";
				transformFilePath = "rtmp://" + ips + "/vod/" +uploadFile;
			}
		}
		CommonUtil.log("tag","视频地址是----"+transformFilePath);
		// The first argument is the file path unchanged when it contains "http"; otherwise
		// `Const.Url` is prefixed to it.
		toVideo(classRoomInfo.getFilePath().contains("http")?classRoomInfo.getFilePath():Const.Url+classRoomInfo.getFilePath(),transformFilePath,classRoomInfo.getTitle());
	}
	public void toVideo(String url, String transformfilepath, String title) {
		VideoActivity.intentTo(context, url, transformfilepath, title);
	}
	@Override
	public void onClick(View v) {
        switch (v.getId()) {
            case R.id.relay:
                relay.setVisibility(View.GONE);
                break;
            case R.id.but_send:
                relay.setVisibility(View.GONE);
                // Reads the id of the row recorded by the last long press.
                String id=mywklistadapter.getData().get(index).getId();
                Bundle bundle = new Bundle();
				bundle.putString("id", id);
				ActivityUtils.jump(context, Select_SendClass.class, -1, bundle);
                break;

            case R.id.but_delect:
                relay.setVisibility(View.GONE);
                String delid=mywklistadapter.getData().get(index).getId();
				toExit(delid);
                break;
            default:
                break;
        }
	}

    private void toExit(final String id) {
        DialogFragment exitDialogFragment = DialogFragment.newInstance(ActivityUtils.getString(context,R.string.wk_del), ActivityUtils.getString(context,R.string.common_delect), ActivityUtils.getString(context,R.string.common_cancel));
        exitDialogFragment.setOnDialogClickListener(new BaseDialogFragment.OnDialogClickListener() {
            @Override
            public void onConfirm() {
                // Shows the loading view until the delete callback hides it.
                loading.setVisibility(View.VISIBLE);
                delRoom(id);
            }
            @Override
            public void onCancel() {
            }
        });
        // Casts the context to `FragmentActivity`, so the host activity has to be one for the
        // dialog to show.
        exitDialogFragment.show(((FragmentActivity) context).getSupportFragmentManager(),
                ExitDialogFragment.class.getSimpleName());
    }

	@Override
	public void over(boolean falg, String pagecount, List<ClassRoomInfo> classRoomlist) {

		whetherIsRequesting=false;
		loading.setVisibility(View.GONE);
		if (mywklistadapter != null )
		{
			if (currentRefresh)
			{
				list.stopRefresh();
				if (mywklistadapter != null) {
					mywklistadapter.OnClear();
				}
			}else
			{
				list.stopLoadMore();
			}
		}
		whetherIsRequesting=false;
		loading.setVisibility(View.GONE);
		if (falg) {
			// The page count arrives as a string; a count of 1 turns off pull-to-load-more.
			this.pagecount = Integer.parseInt(pagecount);
			if (this.pagecount==1)
				list.setPullLoadEnable(false);
			if (classRoomlist==null)
			{
				nocontent.setVisibility(View.VISIBLE);
			}else {
				// The first non-null page creates and attaches the adapter. Later pages go through
				// `setDataList`, and the adapter decides how they are combined.
				if (mywklistadapter==null)
				{
					mywklistadapter = new MyWKListAdapter(context,type, classRoomlist);
					list.setAdapter(mywklistadapter);
					list.setOnScrollControlPicture(ImageLoader.getInstance(), true, true);
				}else {
					mywklistadapter.setDataList(classRoomlist);
					mywklistadapter.notifyDataSetChanged();
				}
			}
		}else
		{
			nocontent.setVisibility(View.VISIBLE);
		}

	}

	@Override
	public void over(boolean falg) {
		loading.setVisibility(View.GONE);
		if (falg)
		{
			mywklistadapter.getData().remove(index);
			mywklistadapter.notifyDataSetChanged();
		}else
		{
			nocontent.setVisibility(View.VISIBLE);
		}
	}

	public void delRoom(String classroomid) {
		classRoomBo.delClassRoom(context, classroomid,this);
	}
}
