/*
 * Lets the user pick a school from a list fetched from the server, then saves that choice and
 * moves on according to the launch mode "jtype". getData reads the saved school values and asks
 * getUrlDataBo for the school config list; the reply comes back through serviceOver, which parses
 * it and calls setData to build one row per school. Tapping a row copies that school's values into
 * the shared fields and rebuilds the list with the row highlighted. The next button saves those
 * fields to ShareUtils. It then opens login, sends a "select_school" broadcast, or does both after
 * stopping the chat service.
 */
package com.sylanor.phone.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.hyphenate.chat.EMChatService;
import com.hyphenate.easeui.utils.ShareUtils;
import com.sylanor.phone.BaseActivity1;
import com.sylanor.phone.DemoHelper;
import com.sylanor.phone.R;
import com.sylanor.phone.activity.my.AboutActivity;
import com.sylanor.phone.activity.my.MyActivity;
import com.sylanor.phone.bo.GetUrlDataBo;
import com.sylanor.phone.global.Api;
import com.sylanor.phone.model.SchoolConfigListModel;
import com.sylanor.phone.util.ActivityUtils;
import com.sylanor.phone.util.CommUtil;
import com.sylanor.phone.util.ToastManager;

import java.util.HashMap;
import java.util.Map;

public class SelectSchoolActivity extends BaseActivity1 implements
		GetUrlDataBo.CSSGetServiceCenter {

	@BindView(R.id.lay_school_content)
	LinearLayout laySchoolContent;
	@BindView(R.id.but_next)
	Button butNext;
	private View loading;
	GetUrlDataBo getUrlDataBo;
	/**
	 * Current choice: getData fills these with the saved values, row taps overwrite them, and
	 * onClick saves whatever they hold.
	 */
	String jtype, ip_port, school_name, easemob_appkey;
	SchoolConfigListModel model;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.selectschool_activity);
		loading = this.findViewById(R.id.view_loading);
		// Stays visible until serviceOver reports failure or setData finishes building rows.
		loading.setVisibility(View.VISIBLE);
		getUrlDataBo = new GetUrlDataBo(this, "YJYDB.db");
		ButterKnife.bind(this);
		// The launching intent must carry extras, or getExtras returns null and this line throws.
		jtype = getIntent().getExtras().getString("jtype");
		getData();
	}

	public void getData() {
		ip_port = ShareUtils.getString("ip_port", "");
		school_name = ShareUtils.getString("school_name", "");
		// Because these start from the saved values, a user who already chose a school can press
		// next without tapping a row.
		easemob_appkey = ShareUtils.getString("easemob_appkey", "");

		Map<String, String> paramaters = new HashMap<String, String>();
		// Only "2" requests the "test" list; "0", "1", null and any other value request
		// "development".
		if ("2".equals(jtype)) {
			paramaters.put("type", "test");
		} else {
			paramaters.put("type", "development");
		}
		paramaters.put("product_id", "6013");
		paramaters.put("version_id", "7010");
		paramaters.put("channel", "");
		// Passing this as the callback routes the reply to serviceOver.
		getUrlDataBo.getServiceCenter1(SelectSchoolActivity.this,
				"GetSchoolConfigList", paramaters, this);
	}

	@Override
	public void serviceOver(boolean IsSuccess, String ErrInfo, Object result) {
		// On failure only the spinner is hidden, so the list keeps its current rows.
		if (!IsSuccess) {
			loading.setVisibility(View.GONE);
			return;
		}
		Gson gson = getUrlDataBo.getGson();
		// The result arrives as a generic object, so it is turned back into JSON and parsed again
		// into the typed model.
		model = gson.fromJson(gson.toJson(result),
				SchoolConfigListModel.class);
		if (null != model) {
			// -1 tells setData to highlight the row whose name matches the saved school name.
			setData(model, -1);
		}
	}

	public void setData(final SchoolConfigListModel info, int num) {
		// The list is rebuilt from scratch on each call, including each row tap.
		laySchoolContent.removeAllViews();
		for (int i = 0; i < info.getList().size(); i++) {
			View view = LayoutInflater.from(SelectSchoolActivity.this).inflate(
					R.layout.selectschool_item, null);
			TextView tviSchool = (TextView) view
					.findViewById(R.id.tvi_schoolname);
			// The row index stored in the tag is how the click handler finds its school.
			view.setTag(i);
			tviSchool.setText(info.getList().get(i).getSchool_name());
			tviSchool.setTag(i);
			view.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// The tag is read back as a string and parsed, so a row tagged 3 yields index
					// 3 in the list.
					school_name = info.getList().get(Integer.parseInt(v.getTag() + "")).getSchool_name();
					ip_port = info.getList().get(Integer.parseInt(v.getTag() + "")).getIp_port();
					easemob_appkey = info.getList().get(Integer.parseInt(v.getTag() + "")).getEasemob_appkey();
					// Passes the field model; it is the same object as info because serviceOver is
					// the only outside caller.
					setData(model, Integer.parseInt(v.getTag() + ""));
				}
			});
			laySchoolContent.addView(view);
			// With num -1 and a saved name matching row 2, row 2 turns white text on a blue
			// background; if no name matches, no row is highlighted. With num 4, row 4 is
			// highlighted.
			if (num == -1) {
				if (info.getList().get(i).getSchool_name().equals(ShareUtils.getString("school_name", ""))) {
					tviSchool.setTextColor(Color.parseColor("#ffffff"));
					// Called right after row i is added, so getChildAt(i) already exists.
					setlectSchool(i);
				}
			} else {
				if (num == i) {
					tviSchool.setTextColor(Color.parseColor("#ffffff"));
					setlectSchool(i);
				}
			}
		}
		loading.setVisibility(View.GONE);
	}

	public void setlectSchool(int num) {
		// Rows carry click listeners, so they are touchable and are reset to white here before the
		// chosen row is colored.
		for (View view : laySchoolContent.getTouchables()) {
			view.setBackgroundColor(Color.parseColor("#ffffff"));
		}
		laySchoolContent.getChildAt(num).setBackgroundColor(Color.parseColor("#23b5eb"));
	}

	@OnClick(R.id.but_next)
	public void onClick() {
		// No app key means no school has been chosen; the toast asks the user to select a school.
		if ("".equals(easemob_appkey) || easemob_appkey == null) {
			ToastManager.instance().show(SelectSchoolActivity.this, "请选择学校");
			return;
		}
		if ("0".equals(jtype)) {
			ShareUtils.remove("school_name");
			ShareUtils.remove("ip_port");
			ShareUtils.remove("easemob_appkey");

			ShareUtils.putString("school_name", school_name);
			ShareUtils.putString("ip_port", ip_port);
			ShareUtils.putString("easemob_appkey", easemob_appkey);
			Api.setUrl(ShareUtils.getString("ip_port", ""));
			ShareUtils.putString("appurl", "http://"
					+ ShareUtils.getString("ip_port", "")
					+ "//uploadFile/photo/");
			CommUtil.LogD("tag", "环信在选择学校页面初始化============" + easemob_appkey);

			// Runs only after the new values are stored.
			DemoHelper.getInstance().init(this);
			ActivityUtils.jump(this, LoginActivity.class, -1);
			finish();
		} else if ("1".equals(jtype)) {
			ShareUtils.remove("school_name");
			ShareUtils.remove("ip_port");
			ShareUtils.remove("easemob_appkey");

			ShareUtils.putString("school_name", school_name);
			ShareUtils.putString("ip_port", ip_port);
			ShareUtils.putString("easemob_appkey", easemob_appkey);
			Intent intent=new Intent();
			intent.setAction("select_school");
			SelectSchoolActivity.this.sendBroadcast(intent);
			finish();
		} else if ("2".equals(jtype)) {
			ShareUtils.remove("school_name");
			ShareUtils.remove("ip_port");
			ShareUtils.remove("easemob_appkey");

			ShareUtils.putString("school_name", school_name);
			ShareUtils.putString("ip_port", ip_port);
			ShareUtils.putString("easemob_appkey", easemob_appkey);
			Intent intent=new Intent();
			intent.setAction("select_school");
			SelectSchoolActivity.this.sendBroadcast(intent);

			//关闭后台服务
			stopService(new Intent(this, EMChatService.class));
			AboutActivity.instance.finish();
			MyActivity.instance.finish();
			startActivity(new Intent(SelectSchoolActivity.this,LoginActivity.class));
			finish();
		}
	}
}
