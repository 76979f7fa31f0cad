/*
 * Searches people and groups by the typed keyword and opens a person's or a group's detail screen
 * when a result is tapped. Typing shows two prompt rows ending in the keyword. The search button
 * runs a combined query through SearchBo, and over() fills a scroll view with up to two people and
 * two groups. A prompt row or a "more" link switches to a paged list: it sets type, resets
 * pagesize to 1, clears both adapters and calls searchPer or searchGro. overPer and overGro record
 * pagecount and fill whichever adapter is current. Pull-to-refresh and load-more reuse type,
 * pagesize, whetherIsRequesting and currentRefresh.
 */
package com.sylanor.phone.activity.yjt;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.hyphenate.easeui.utils.LoaderImage;
import com.hyphenate.easeui.utils.MobileUtil;
import com.hyphenate.easeui.utils.Validate;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.sylanor.phone.BaseActivity;
import com.sylanor.phone.R;
import com.sylanor.phone.adapter.yjt.SearchGroAdapter;
import com.sylanor.phone.adapter.yjt.SearchPerAdapter;
import com.sylanor.phone.bo.SearchBo;
import com.sylanor.phone.global.Api;
import com.sylanor.phone.model.yjt.GroupInfo;
import com.sylanor.phone.model.yjt.SearchInfo;
import com.sylanor.phone.model.yjt.SearchUserInfo;
import com.sylanor.phone.ui.pullview.AbPullListView;
import com.sylanor.phone.util.ActivityUtils;
import com.sylanor.phone.util.AnimateFirstDisplayListener;
import com.sylanor.phone.util.ToastManager;
import com.sylanor.phone.util.annotation.InjectView;

import java.util.List;

/**
 * 搜索
 */
public class SearchActivity extends BaseActivity implements
		View.OnClickListener, AdapterView.OnItemClickListener, AbPullListView.AbOnListViewListener, TextWatcher,
		SearchBo.CSSSearch, SearchBo.CSSSearchPerInfo, SearchBo.CSSSearchGroInfo{

	@InjectView(id = R.id.imgvi_back, click = "onClick")
	private ImageView back;
	@InjectView(id = R.id.tev_serach_groupmore, click = "onClick")
	private TextView groupmore;
	@InjectView(id = R.id.tev_serach_personmore, click = "onClick")
	private TextView personmore;
	@InjectView(id = R.id.tvi_search_person, click = "onClick")
	private TextView search_person;
	@InjectView(id = R.id.tvi_search_group, click = "onClick")
	private TextView search_group;
	@InjectView(id = R.id.img_search, click = "onClick")
	private ImageView search;
	@InjectView(id = R.id.tevi_keyword)
	private EditText keyword;
	@InjectView(id = R.id.lilay_search_type)
	private LinearLayout lilay_search_type;// 找人 找群
	@InjectView(id = R.id.lilay_search_personresult)
	private LinearLayout personresult;// 人结果布局
	@InjectView(id = R.id.lilay_search_groupresult)
	private LinearLayout groupresult;// 圈结果布局
	@InjectView(id = R.id.lilay_serachresult)
	private LinearLayout serachresult;// 整个搜索结果
	@InjectView(id = R.id.lilay_person)
	private LinearLayout person;// 人结果
	@InjectView(id = R.id.lilay_group)
	private LinearLayout group;// 组结果
	@InjectView(id = R.id.view_loading)
	private View loading;// 加载
	@InjectView(id = R.id.abpl_search_list)
	private AbPullListView search_list;
	@InjectView(id = R.id.scrollv)
	private ScrollView scrollView;
	@InjectView(id = R.id.linlay_nocontent)
	private LinearLayout nocontent;// 空布局
	SearchBo searchBo;
	SearchInfo searchInfo;
	/**
	 * Sent as the page argument of each paged request. It is reset to 1 for every new list search
	 * and every refresh, and raised by one before each load-more request.
	 */
	int pagesize = 1;
	/**
	 * Total pages from the last paged reply. onLoadMore stops asking once pagesize equals it.
	 */
	int pagecount;
	SearchGroAdapter searchGroAdapter;
	SearchPerAdapter searchPerAdapter;
	/**
	 * Stays null until a person or group list search is chosen, so until then onRefresh and
	 * onLoadMore send no request.
	 */
	String type;// 1找人，2找群
	/**
	 * Set by onRefresh and onLoadMore before they request, and cleared in overPer and overGro. A
	 * second pull while a request is pending only stops that pull's spinner.
	 */
	private boolean whetherIsRequesting = false;
	/**
	 * Tells overPer and overGro which pull the reply answers. Refresh stops the header and clears
	 * old rows; load-more stops the footer. It starts true.
	 */
	private boolean currentRefresh = true;

	/**
	 * Options for person avatars, falling back to R.drawable.mr; option1 below does the same for
	 * group icons with R.drawable.mr_qtx.
	 */
	private DisplayImageOptions option;
	private DisplayImageOptions option1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.search_activity);
		initView();
		search_list.getHeaderView().setHeaderProgressBarDrawable(
				this.getResources().getDrawable(R.drawable.progress_circular));
		search_list.getFooterView().setFooterProgressBarDrawable(
				this.getResources().getDrawable(R.drawable.progress_circular));
		/*
		 * 设置允许下拉和加载更多
		 */
		search_list.setPullRefreshEnable(true);
		search_list.setPullLoadEnable(true);
		// 设置监听器
		search_list.setAbOnListViewListener(this);
		search_list.setOnItemClickListener(this);
	}

	public void initView() {
		keyword.addTextChangedListener(this);
		// The BO gets the activity and a database file name; all three search calls go through
		// this one instance.
		searchBo = new SearchBo(this, "YJYDB.db");
		option = LoaderImage.initOptions(R.drawable.mr, R.drawable.mr,
				R.drawable.mr, false, true, 0);
		option1 = LoaderImage.initOptions(R.drawable.mr_qtx, R.drawable.mr_qtx,
				R.drawable.mr_qtx, false, true, 0);
	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		case R.id.imgvi_back:
			MobileUtil.hideWindow(this, back);
			finish();
			break;
		case R.id.img_search:
			// The list and the empty view are hidden before validation, so an empty keyword leaves
			// neither visible.
			search_list.setVisibility(View.GONE);
			InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(search.getWindowToken(), 0);
			nocontent.setVisibility(View.GONE);
			if (!checkInput()) {
				return;
			}
			// checkInput has already rejected text that trims to empty, so k has at least one
			// visible character.
			String k = keyword.getText().toString().trim();
			lilay_search_type.setVisibility(View.GONE);
			scrollView.setVisibility(View.VISIBLE);
			searchAll(k);// 通用 搜索
			break;
		// Both adapters are cleared so no rows from the other search type show while the first
		// page loads. type and pagesize set up the state that later pulls reuse.
		case R.id.tvi_search_person:
			groOnClear();
			perOnClear();
			type = "1";
			pagesize = 1;
			scrollView.setVisibility(View.GONE);
			InputMethodManager imm1 = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
			imm1.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
			nocontent.setVisibility(View.GONE);
			lilay_search_type.setVisibility(View.GONE);
			String key = keyword.getText().toString().trim();
			search_list.setVisibility(View.VISIBLE);
			searchPer("1", key);
			break;
		case R.id.tvi_search_group:
			groOnClear();
			perOnClear();
			type = "2";
			pagesize = 1;
			scrollView.setVisibility(View.GONE);
			InputMethodManager imm2 = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
			imm2.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
			nocontent.setVisibility(View.GONE);
			lilay_search_type.setVisibility(View.GONE);
			String keyy = keyword.getText().toString().trim();
			search_list.setVisibility(View.VISIBLE);
			searchGro("1", keyy);
			break;
		// The "more" links sit inside the combined results shown after the search button. They
		// only switch to the paged list and leave the keyboard and prompt rows alone.
		case R.id.tev_serach_personmore:
			groOnClear();
			perOnClear();
			type = "1";
			pagesize = 1;
			scrollView.setVisibility(View.GONE);
			search_list.setVisibility(View.VISIBLE);
			searchPer("1", keyword.getText().toString().trim());
			break;
		case R.id.tev_serach_groupmore:
			groOnClear();
			perOnClear();
			type = "2";
			pagesize = 1;
			scrollView.setVisibility(View.GONE);
			search_list.setVisibility(View.VISIBLE);
			searchGro("1", keyword.getText().toString().trim());
			break;
		}
	}

	/**
	 * Whitespace-only text counts as empty: a toast is shown and false is returned.
	 */
	private boolean checkInput() {
		if ("".equals(keyword.getText().toString().trim())) {
			ToastManager.instance().show(SearchActivity.this,
					R.string.yjt_addresslist_keywordnotnull);
			return false;
		}
		return true;
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		nocontent.setVisibility(View.GONE);
		String k = keyword.getText().toString().trim();
		if (keyword.getText().length() > 0) {
			lilay_search_type.setVisibility(View.VISIBLE);
			serachresult.setVisibility(View.GONE);
			search_person.setText(ActivityUtils.getString(this,
					R.string.yjt_addresslist_foundfriends) + k);
			search_group.setText(ActivityUtils.getString(this,
					R.string.yjt_addresslist_foundgroup) + k);
		} else {
			lilay_search_type.setVisibility(View.GONE);
		}

	}

	@Override
	public void afterTextChanged(Editable s) {
	}

	/**
	 * 搜索通用
	 * 
	 * @param keyword
	 */
	public void searchAll(String keyword) {
		// The loading view stays up until over() hides it.
		loading.setVisibility(View.VISIBLE);
		searchBo.searchUserQuery(SearchActivity.this, keyword, this);
	}

	/**
	 * 搜索人
	 * 
	 * @param page
	 * @param keyword
	 */
	public void searchPer(String page, String keyword) {
		loading.setVisibility(View.VISIBLE);
		searchBo.searchUserQueryPer(SearchActivity.this, page, keyword, this);
	}

	/**
	 * 搜索群
	 * 
	 * @param page
	 * @param keyword
	 */
	public void searchGro(String page, String keyword) {
		loading.setVisibility(View.VISIBLE);
		searchBo.searchUserQueryGro(SearchActivity.this, page, keyword, this);
	}

	// 用户解析
	@Override
	public void over(boolean isSuccess, SearchInfo obj) {
		// Callback of searchUserQuery. On failure only the loading view is hidden, and earlier
		// results stay on screen. A null result or two empty lists show the empty view; otherwise
		// both sections are rebuilt.
		loading.setVisibility(View.GONE);
		if (isSuccess) {// 解析成功
			if (obj == null) {// 空
				nocontent.setVisibility(View.VISIBLE);
			} else {
				loading.setVisibility(View.GONE);
				searchInfo = obj;
				if (searchInfo.getFriendslist().size() == 0
						&& searchInfo.getGrouplist().size() == 0) {
					nocontent.setVisibility(View.VISIBLE);
					scrollView.setVisibility(View.GONE);
					search_list.setVisibility(View.GONE);
				} else {
					serachresult.setVisibility(View.VISIBLE);
					scrollView.setVisibility(View.VISIBLE);
					setPerson(obj.getFriendslist());
					setGroup(obj.getGrouplist());
				}

			}
		}

	}

	// 添加人
	public void setPerson(final List<SearchUserInfo> friendslist) {
		// The rows are rebuilt on each call and capped at two. With 5 friends, 2 rows are added
		// and personmore is shown; with 0, the whole person section is hidden.
		int size = friendslist.size();
		personresult.removeAllViews();
		if (friendslist.size() == 0) {
			person.setVisibility(View.GONE);
		} else {
			person.setVisibility(View.VISIBLE);
			if (friendslist.size() > 2) {
				personmore.setVisibility(View.VISIBLE);
				size = 2;
			} else {
				size = friendslist.size();
			}
			for (int i = 0; i < size; i++) {
				View item = LayoutInflater.from(this).inflate(
						R.layout.search_person_item, null);
				TextView pername = (TextView) item
						.findViewById(R.id.tvi_serach_pername);
				TextView pernumber = (TextView) item
						.findViewById(R.id.tvi_serach_pernumber);
				TextView perintroduce = (TextView) item
						.findViewById(R.id.tvi_serach_perintroduce);
				ImageView img = (ImageView) item.findViewById(R.id.img_per_icon);
				// The avatar URL is Api.USERICON followed by the account and ".jpg".
				ImageLoader.getInstance().displayImage(
						Api.USERICON + friendslist.get(i).getAccounts() + ".jpg",
						img, option, new AnimateFirstDisplayListener());
				pername.setText(friendslist.get(i).getUserName());
				pernumber.setText(friendslist.get(i).getAccounts());
				perintroduce.setText(friendslist.get(i).getClassName());
				// The tag holds the row index, which the click listener uses to read the entry
				// from the final list.
				item.setTag(i);
				item.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						Bundle bundle = new Bundle();
						// The string "2" is passed as the type extra to
						// PersonalInformationActivity, as onItemClick also does.
						bundle.putString("type", 2+"");
						bundle.putString("username",
								friendslist.get((Integer) v.getTag())
										.getAccounts());
						bundle.putString("roleId",
								friendslist.get((Integer) v.getTag())
										.getRoleId());
						ActivityUtils.jump(SearchActivity.this,
								PersonalInformationActivity.class, -1, bundle);
					}
				});
				personresult.addView(item);
			}
		}
	}

	// 添加圈
	public void setGroup(final List<GroupInfo> grouplist) {
		// Same cap of two as setPerson. More than two groups shows groupmore; none hides the group
		// section.
		int size = grouplist.size();
		groupresult.removeAllViews();
		if (grouplist.size() == 0) {
			group.setVisibility(View.GONE);
		} else {
			group.setVisibility(View.VISIBLE);
			if (grouplist.size() > 2) {
				groupmore.setVisibility(View.VISIBLE);
				size = 2;
			} else {
				size = grouplist.size();
			}
			for (int i = 0; i < size; i++) {
				View item = LayoutInflater.from(this).inflate(
						R.layout.search_group_item, null);
				TextView groupname = (TextView) item
						.findViewById(R.id.tvi_serach_groupname);
				TextView groupnum = (TextView) item
						.findViewById(R.id.tvi_serach_groupnum);
				TextView address = (TextView) item
						.findViewById(R.id.tvi_serach_address);
				TextView groupintroduce = (TextView) item
						.findViewById(R.id.tvi_serach_groupintroduce);
				TextView manager = (TextView) item.findViewById(R.id.tev_manager);
				ImageView img = (ImageView) item
						.findViewById(R.id.img_serach_groupicon);
				// Group icons use the same USERICON base, keyed by the group's hx id instead of an
				// account.
				ImageLoader.getInstance().displayImage(
						Api.USERICON + grouplist.get(i).getHxGroupid() + ".jpg",
						img, option1, new AnimateFirstDisplayListener());
				groupname.setText(grouplist.get(i).getGroupName());
				// Shows the member count between slashes: existNum 12 gives "/12人/".
				groupnum.setText("/" + (grouplist.get(i).getExistNum() + "") + "人/");
				// Each row is freshly inflated, so hiding an empty address needs no reset on the
				// other branch.
				if (Validate.isEmpty(grouplist.get(i).getAddress())) {
					address.setVisibility(View.GONE);
				} else {
					address.setText(grouplist.get(i).getAddress());
				}
				groupintroduce.setText(grouplist.get(i).getGroupInfo());

				manager.setText("管理员："
						+ grouplist.get(i).getManager());
				item.setTag(i);
				item.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						Bundle bundle = new Bundle();
						bundle.putString("groupId",
								grouplist.get((Integer) v.getTag())
										.getHxGroupid());
						// This path sends type "search", which the list-mode click in onItemClick
						// does not.
						bundle.putString("type", "search");
						ActivityUtils.jump(SearchActivity.this,
								GroupDetailsActivity.class, -1, bundle);
					}
				});
				groupresult.addView(item);
			}
		}
	}

	// 人解析
	@Override
	public void overPer(boolean isSuccess, String pagecount, List<SearchUserInfo> list) {
		// Callback for paged people searches. The stop/clear step runs only once a people adapter
		// exists, so the very first page needs no clearing.
		whetherIsRequesting = false;
		loading.setVisibility(View.GONE);
		if (searchPerAdapter != null) {
			if (currentRefresh) {
				search_list.stopRefresh();
				if (searchPerAdapter != null) {
					searchPerAdapter.OnClear();
				}
			} else {
				search_list.stopLoadMore();

			}
		}
		// Everything below runs for both a refresh reply and a load-more reply.
		whetherIsRequesting = false;
		loading.setVisibility(View.GONE);
		if (isSuccess) {// 解析成功
			if (list == null) {// 空
				nocontent.setVisibility(View.VISIBLE);
			} else {
				search_list.setPullLoadEnable(true);
				// parseInt throws NumberFormatException if pagecount is not numeric. With "3",
				// load-more stays allowed until pagesize reaches 3.
				this.pagecount = Integer.parseInt(pagecount);
				setPerView(list);
				// Only a one-page result turns off pull-to-load; for longer results the stop comes
				// from the equality check in onLoadMore.
				if (this.pagecount == 1) {
					search_list.setPullLoadEnable(false);
				}
			}
		}
	}

	// 群解析
	@Override
	public void overGro(boolean isSuccess, String pagecount, List<GroupInfo> list) {
		// Group version of overPer. It takes the same steps with searchGroAdapter and setGroView.
		whetherIsRequesting = false;
		loading.setVisibility(View.GONE);
		if (searchGroAdapter != null) {
			if (currentRefresh) {
				search_list.stopRefresh();
				if (searchGroAdapter != null) {
					searchGroAdapter.OnClear();
				}
			} else {
				search_list.stopLoadMore();

			}
		}
		whetherIsRequesting = false;
		loading.setVisibility(View.GONE);
		if (isSuccess) {// 解析成功
			if (list == null) {// 空
				nocontent.setVisibility(View.VISIBLE);
			} else {
				this.pagecount = Integer.parseInt(pagecount);
				search_list.setPullLoadEnable(true);
				setGroView(list);
				if (this.pagecount == 1) {
					search_list.setPullLoadEnable(false);
				}
			}
		}
	}

	@Override
	public void onRefresh() {
		// A pending request makes this pull end at once, without sending a second request.
		if (whetherIsRequesting) {
			search_list.stopRefresh();
			return;
		}
		whetherIsRequesting = true;
		currentRefresh = true;
		// A refresh always goes back to page 1 and shows no loading view, since the pull header
		// shows progress.
		pagesize = 1;
		if ("1".equals(type)) {
			searchBo.searchUserQueryPer(SearchActivity.this, pagesize + "",
					keyword.getText().toString().trim(), this);
		} else if ("2".equals(type)) {
			searchBo.searchUserQueryGro(SearchActivity.this, pagesize + "",
					keyword.getText().toString().trim(), this);
		}

	}

	@Override
	public void onLoadMore() {
		if (whetherIsRequesting) {
			search_list.stopLoadMore();
			return;
		}
		// With pagecount 3 and pagesize 3, this shows the "no more" toast. With pagesize 1, the
		// pre-increment below requests page "2".
		if (pagecount == pagesize) {
			search_list.stopLoadMore();
			ToastManager.instance().show(this, R.string.nomore);
		} else {
			whetherIsRequesting = true;
			currentRefresh = false;
			if ("1".equals(type)) {
				searchBo.searchUserQueryPer(SearchActivity.this, ++pagesize + "",
						keyword.getText().toString().trim(), this);
			} else if ("2".equals(type)) {
				searchBo.searchUserQueryGro(SearchActivity.this, ++pagesize + "",
						keyword.getText().toString().trim(), this);
			}
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// The entry is looked up by the id argument in the current adapter's data, and type
		// chooses which adapter to use. The group jump sends only groupId.
		if ("1".equals(type)) {
			SearchUserInfo user = searchPerAdapter.getData().get((int) id);
			Bundle bundle = new Bundle();
			bundle.putString("type", 2+"");
			bundle.putString("username",
					user.getAccounts());
			bundle.putString("roleId", user.getRoleId());
			ActivityUtils.jump(SearchActivity.this,
					PersonalInformationActivity.class, -1, bundle);
		} else if ("2".equals(type)) {
			GroupInfo group = searchGroAdapter.getData().get((int) id);
			Bundle bundle = new Bundle();
			bundle.putString("groupId", group.getHxGroupid());
			ActivityUtils.jump(SearchActivity.this,
					GroupDetailsActivity.class, -1, bundle);
		}
	}

	public void setPerView(List<SearchUserInfo> obj) {
		if (obj == null) {
			return;
		}
		// The first reply creates the adapter and nulls the group adapter, so only one adapter is
		// live at a time. Later replies go to setDataList on the existing adapter.
		if (searchPerAdapter == null) {
			searchPerAdapter = new SearchPerAdapter(SearchActivity.this, obj);
			search_list.setAdapter(searchPerAdapter);
			searchGroAdapter = null;
			search_list.setOnScrollControlPicture(ImageLoader.getInstance(),
					true, true);
		} else {
			searchPerAdapter.setDataList(obj);
			searchPerAdapter.notifyDataSetChanged();
			loading.setVisibility(View.GONE);
		}
	}

	/**
	 * Mirror of setPerView for groups; creating this adapter nulls searchPerAdapter.
	 */
	public void setGroView(List<GroupInfo> obj) {
		if (obj == null) {
			return;
		}
		if (searchGroAdapter == null) {
			searchGroAdapter = new SearchGroAdapter(SearchActivity.this, obj);
			search_list.setAdapter(searchGroAdapter);
			searchPerAdapter = null;
			search_list.setOnScrollControlPicture(ImageLoader.getInstance(),
					true, true);
		} else {
			searchGroAdapter.setDataList(obj);
			searchGroAdapter.notifyDataSetChanged();
			loading.setVisibility(View.GONE);
		}
	}

	/**
	 * Does nothing when no people adapter exists; groOnClear behaves the same way for groups.
	 */
	public void perOnClear() {
		if (searchPerAdapter != null) {
			searchPerAdapter.OnClear();
			searchPerAdapter.notifyDataSetChanged();
		}

	}

	public void groOnClear() {
		if (searchGroAdapter != null) {
			searchGroAdapter.OnClear();
			searchGroAdapter.notifyDataSetChanged();
		}
	}

}
