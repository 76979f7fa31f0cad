/*
 * Builds the address-book group list inside a content view that belongs to another Activity, in
 * three sections backed by the getMyclass, getMyGroups and getJoinGroups lists. load() must be
 * called first: it shows a progress dialog, looks up the views from the content view, clears
 * earlier sections, and calls getDeta(). getDeta() requests the data from GroupRelatedBo, passing
 * this object as the CSSGroupsClassList callback. over() then closes the dialog and either shows
 * the empty-state layout, or writes a class/group count summary and calls loadData. loadData
 * inflates one titled section per list and one clickable row per entry, and each row opens
 * ChatActivity for its group.
 */
package com.sylanor.phone.activity.yjt;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.hyphenate.easeui.utils.LoaderImage;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.sylanor.phone.R;
import com.sylanor.phone.bo.GroupRelatedBo;
import com.sylanor.phone.global.Api;
import com.sylanor.phone.model.yjt.GroupInfo;
import com.sylanor.phone.model.yjt.GroupsClassInfo;
import com.sylanor.phone.util.ActivityUtils;
import com.sylanor.phone.util.AnimateFirstDisplayListener;
import com.sylanor.phone.util.annotation.InjectView;

import java.util.List;

/**
 * 通讯录分组页面
 */
public class AddressList_GroupingView implements GroupRelatedBo.CSSGroupsClassList {

	@InjectView(id = R.id.linlay_addresslist_grouping)
	private LinearLayout grouping;// 顶部所有分组

	@InjectView(id = R.id.linlay_nocontent)
	private LinearLayout nocontent;// 无数据
	

	/**
	 * Summary of class and group counts; written only in over().
	 */
	TextView persum;
	private View loading;
	private DisplayImageOptions option;
	private Activity context;
	private ProgressDialog progressDialog;
	private View view;
	/**
	 * Created anew on every load() call.
	 */
	GroupRelatedBo groupRelatedBo;

	/**
	 * Only stores the activity and view; nothing is looked up or requested until load() runs.
	 */
	public AddressList_GroupingView(Activity context, View contentView) {
		this.context = context;
		this.view=contentView;
	}

	public void load() {
		// A new dialog on each call; over() dismisses it whether or not the request succeeded.
		progressDialog = new ProgressDialog(context);
		progressDialog.setMessage("正在加载...");
		progressDialog.show();
		groupRelatedBo = new GroupRelatedBo(context, "YJYDB.db");
		// All three image slots use R.drawable.mr_qtx; the options are rebuilt on each load and
		// shared by every row icon.
		option = LoaderImage.initOptions(R.drawable.mr_qtx, R.drawable.mr_qtx,
				R.drawable.mr_qtx, false, true, 0);

		// The annotated fields are assigned here from contentView, so load() must run before
		// over() or loadData use them.
		loading = findView(view, R.id.view_notiactivity_loading);
		nocontent = (LinearLayout) findView(view,
				R.id.linlay_nocontent);
		grouping = (LinearLayout) findView(view,
				R.id.linlay_addresslist_grouping);

		persum = (TextView) findView(view, R.id.tev_persum);

		nocontent.setVisibility(View.GONE);
	
		// Removing old sections first keeps a repeated load() from stacking duplicates; persum is
		// not cleared and keeps its old text until over() writes it again.
		grouping.removeAllViews();

		getDeta();
	}

	public void getDeta() {
		// Both ImageLoader caches are emptied before every request, so each group icon is fetched
		// again when the rows are rebuilt.
		ImageLoader.getInstance().clearMemoryCache();
		ImageLoader.getInstance().clearDiskCache();
		// delSvrlist is called before the list request is issued; the list request's result
		// arrives through over().
		groupRelatedBo.delSvrlist();
		groupRelatedBo.getGroupsClassList(context, "1", this);
	}

	private View findView(View view, int ids) {
		return view.findViewById(ids);
	}

	/**
	 * 加载数据
	 * 
	 * @param groupsClassInfo
	 */
	private void loadData(final GroupsClassInfo groupsClassInfo) {

		// Section titles come from R.array.addresslist_grouptype_name by index 0 to 2, so that
		// array needs at least three entries; i also picks the list: 0 getMyclass, 1 getMyGroups,
		// 2 getJoinGroups.
		List<String> lsitType = ActivityUtils.getArrays(context,
				R.array.addresslist_grouptype_name);
		for (int i = 0; i < 3; i++) {
			View grouplayout = LayoutInflater.from(context).inflate(
					R.layout.yjt_addresslist_groupingname, null);
			TextView addlistgroupingname = (TextView) grouplayout
					.findViewById(R.id.tvi_addlistgroupingname);

			LinearLayout addlistgrouping_content = (LinearLayout) grouplayout
					.findViewById(R.id.linlay_addlistgrouping_content);
			addlistgroupingname.setText(lsitType.get(i));


			if (i == 0) {

				if (groupsClassInfo.getMyclass().size() == 0) {
					// An empty list only hides its section; the section view is still added to
					// grouping at the end of the loop.
					grouplayout.setVisibility(View.GONE);

				} else {
					grouplayout.setVisibility(View.VISIBLE);

					// 加载我的班级
					for (int j = 0; j < groupsClassInfo.getMyclass().size(); j++) {
						View gl = LayoutInflater.from(context).inflate(
								R.layout.yjt_addresslist_groupingitem, null);
						TextView grouping_name = (TextView) gl
								.findViewById(R.id.tvi_grouping_name);
						ImageView grouping_icon = (ImageView) gl
								.findViewById(R.id.img_grouping_icon);
						LinearLayout lay_grouping = (LinearLayout) gl
								.findViewById(R.id.lay_grouping);
						// The loop variable j changes every iteration, so the anonymous listener
						// cannot capture it; the index is stored as the row's tag and read back
						// with (int) v.getTag() on click.
						lay_grouping.setTag(j);

						grouping_name.setText(groupsClassInfo.getMyclass()
								.get(j).getGroupName());

						// An icon load starts only for a non-empty getGroupImg; the URL is
						// Api.groupIconUrl with that value appended, and with an empty value no
						// load is started.
						if (!"".equals(groupsClassInfo.getMyclass().get(j)
								.getGroupImg())) {

							ImageLoader
									.getInstance()
									.displayImage(
											Api.groupIconUrl
													+ groupsClassInfo
															.getMyclass()
															.get(j)
															.getGroupImg(),
											grouping_icon, option,
											new AnimateFirstDisplayListener());

						}

						lay_grouping.setOnClickListener(new View.OnClickListener() {

							@Override
							public void onClick(View v) {

								// Opens ChatActivity with request code 0, chatType 2, the group's
								// hxGroupid as userId, its name as username, and its
								// getGroupAccounts and getManager values.
								Bundle bundle = new Bundle();
								bundle.putInt("chatType",2);
								bundle.putString("userId", groupsClassInfo
										.getMyclass().get((int) v.getTag())
										.getHxGroupid());

								bundle.putString(
										"username",
										groupsClassInfo.getMyclass()
												.get((int) v.getTag())
												.getGroupName());

								bundle.putString("groupAccounts",groupsClassInfo.getMyclass()
										.get((int) v.getTag()).getGroupAccounts());

								bundle.putString("manager",groupsClassInfo.getMyclass()
										.get((int) v.getTag()).getManager());

								ActivityUtils.jump(context, ChatActivity.class,
										0, bundle);

							}
						});

						addlistgrouping_content.addView(gl);

					}
				}

			} else if (i == 1) {

				// Same row building as the first section, applied to getMyGroups.
				if (groupsClassInfo.getMyGroups().size() == 0) {
					grouplayout.setVisibility(View.GONE);

				} else {
					grouplayout.setVisibility(View.VISIBLE);
					for (int j = 0; j < groupsClassInfo.getMyGroups().size(); j++) {

						// 图像
						String headUrl = groupsClassInfo.getMyGroups().get(j).getGroupImg();
						View gl = LayoutInflater.from(context).inflate(
								R.layout.yjt_addresslist_groupingitem, null);
						TextView grouping_name = (TextView) gl
								.findViewById(R.id.tvi_grouping_name);
						ImageView grouping_icon = (ImageView) gl
								.findViewById(R.id.img_grouping_icon);
						LinearLayout lay_grouping = (LinearLayout) gl
								.findViewById(R.id.lay_grouping);

						lay_grouping.setTag(j);

						grouping_name.setText(groupsClassInfo.getMyGroups()
								.get(j).getGroupName());
						
						
						if (!"".equals(groupsClassInfo.getMyGroups().get(j)
								.getGroupImg())) {
							
							ImageLoader
							.getInstance()
							.displayImage(
									Api.groupIconUrl
											+ groupsClassInfo
													.getMyGroups()
													.get(j)
													.getGroupImg(),
									grouping_icon, option,
									new AnimateFirstDisplayListener());
							
						}

						lay_grouping.setOnClickListener(new View.OnClickListener() {

							@Override
							public void onClick(View v) {

								Bundle bundle = new Bundle();
								bundle.putInt("chatType",2);
								bundle.putString("userId", groupsClassInfo
										.getMyGroups().get((int) v.getTag())
										.getHxGroupid());

								bundle.putString(
										"username",
										groupsClassInfo.getMyGroups()
												.get((int) v.getTag())
												.getGroupName());

								
								bundle.putString("groupAccounts",groupsClassInfo.getMyGroups()
										.get((int) v.getTag()).getGroupAccounts());


								bundle.putString("manager",groupsClassInfo.getMyGroups()
										.get((int) v.getTag()).getManager());
								
								ActivityUtils.jump(context, ChatActivity.class,
										0, bundle);


							}
						});

						addlistgrouping_content.addView(gl);
					}

				}

			} else if (i == 2) {

				// Same row building again, applied to getJoinGroups.
				if (groupsClassInfo.getJoinGroups().size() == 0) {
					grouplayout.setVisibility(View.GONE);

				} else {
					grouplayout.setVisibility(View.VISIBLE);

					for (int j = 0; j < groupsClassInfo.getJoinGroups().size(); j++) {
						
						View gl = LayoutInflater.from(context).inflate(
								R.layout.yjt_addresslist_groupingitem, null);
						TextView grouping_name = (TextView) gl
								.findViewById(R.id.tvi_grouping_name);
						ImageView grouping_icon = (ImageView) gl
								.findViewById(R.id.img_grouping_icon);
						LinearLayout lay_grouping = (LinearLayout) gl
								.findViewById(R.id.lay_grouping);
						lay_grouping.setTag(j);

						grouping_name.setText(groupsClassInfo.getJoinGroups()
								.get(j).getGroupName());
					

						if (!"".equals(groupsClassInfo.getJoinGroups().get(j)
								.getGroupImg())) {
							ImageLoader
							.getInstance()
							.displayImage(
									Api.groupIconUrl
											+ groupsClassInfo
													.getJoinGroups()
													.get(j)
													.getGroupImg(),
									grouping_icon, option,
									new AnimateFirstDisplayListener());

						}
						
						lay_grouping
								.setOnClickListener(new View.OnClickListener() {

									@Override
									public void onClick(View v) {

										Bundle bundle = new Bundle();
										bundle.putInt("chatType",2);
										bundle.putString("userId",
												groupsClassInfo.getJoinGroups()
														.get((int) v.getTag())
														.getHxGroupid());

										bundle.putString("username",
												groupsClassInfo
														.getJoinGroups()
														.get((int) v.getTag())
														.getGroupName());

										
										bundle.putString("groupAccounts",groupsClassInfo.getJoinGroups()
												.get((int) v.getTag()).getGroupAccounts());

										bundle.putString("manager",groupsClassInfo.getJoinGroups()
												.get((int) v.getTag()).getManager());
										
										ActivityUtils.jump(context, ChatActivity.class,
												0, bundle);

									}
								});

						addlistgrouping_content.addView(gl);
					}


				}

			}

			// Each loadData call appends three sections, hidden ones included, so a second call
			// without load() would duplicate them.
			grouping.addView(grouplayout);
		
		}
		
	}

	@Override
	public void over(boolean bl, GroupsClassInfo groupsClassInfo) {
	
		
		// The dialog closes before bl is checked, so a failed request only closes it and leaves
		// the list as load() cleared it.
		if(progressDialog!=null){
			progressDialog.dismiss();
		}
		
		if (bl) {
			// When all three lists are empty, the empty-state layout is shown and loadData is
			// skipped.
			if (groupsClassInfo.getJoinGroups().size() == 0
					&& groupsClassInfo.getMyclass().size() == 0
					&& groupsClassInfo.getMyGroups().size() == 0) {

				nocontent.setVisibility(View.VISIBLE);

			} else {
				
				// Classes come from getMyclass, and groups sum getJoinGroups and getMyGroups; e.g.
				// 2 classes, 1 joined and 3 owned groups gives "2个班级4个群", and 0 classes with 4
				// groups gives "4个群". Both counts zero cannot reach here, because the empty check
				// above catches it.
				int peclassSum = groupsClassInfo.getMyclass().size();
				int groupSum = groupsClassInfo.getJoinGroups().size()
						+ groupsClassInfo.getMyGroups().size();

				if (peclassSum != 0 && groupSum != 0) {
					persum.setText(peclassSum + "个班级" + groupSum + "个群");
				} else if(peclassSum == 0 && groupSum != 0){
					persum.setText(groupSum + "个群");
				}else if(groupSum == 0 && peclassSum != 0){
					persum.setText(peclassSum + "个班级");
				}




				// Rows are built after the summary is set; loadData appends to grouping, which
				// load() emptied before the request.
				loadData(groupsClassInfo);
			}

		}
	}
}
