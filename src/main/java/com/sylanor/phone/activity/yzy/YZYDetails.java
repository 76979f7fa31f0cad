/*
 * Shows one homework task, passed in the intent as a serialized TaskInfo under "taskinfo", and
 * offers three actions. Grading opens YzyMainActivity with the task id and title. Finishing asks
 * for confirmation in a DialogFragment, shows the loading view and calls
 * TeacherTaskBo.setDoneWork; its callback over sets RESULT_OK and closes the screen on success.
 * Editing the deadline converts the shown end date into the picker's format and hands it, with the
 * task id, to DateTimePickDialogUtil.
 */
package com.sylanor.phone.activity.yzy;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sylanor.phone.BaseActivity;
import com.sylanor.phone.R;
import com.sylanor.phone.bo.TeacherTaskBo;
import com.sylanor.phone.fragment.BaseDialogFragment;
import com.sylanor.phone.fragment.my.ExitDialogFragment;
import com.sylanor.phone.fragment.yjt.DialogFragment;
import com.sylanor.phone.model.yzy.TaskInfo;
import com.sylanor.phone.util.ActivityUtils;
import com.sylanor.phone.util.DateTimePickDialogUtil;
import com.sylanor.phone.util.annotation.InjectView;

import java.text.SimpleDateFormat;
import java.util.Date;

public class YZYDetails extends BaseActivity implements View.OnClickListener, TeacherTaskBo.CSSSetDoneWork{
	Bundle bundle;
	@InjectView(click = "onClick", id = R.id.but_pgtask)
	private Button pgtask;//批改作业
	@InjectView(click = "onClick", id = R.id.but_finishtask)
	private Button finishtask;//完成作业
	@InjectView(id = R.id.txtvi_header)
	private TextView header;
	@InjectView(click = "onClick", id = R.id.imgvi_back)
	private ImageView back;
	TaskInfo taskInfo;
	@InjectView(id = R.id.tev_taskname)
	private TextView name;
	@InjectView(id = R.id.tev_taskclassinfo)
	private TextView taskclassinfo;
	@InjectView(id = R.id.tev_taskreleasetime)
	private TextView taskreleasetime;
	@InjectView(id = R.id.tev_taskenddate)
	private TextView taskenddate;
	@InjectView(click = "onClick", id = R.id.lilay_edittime)
	private LinearLayout edittime;//编辑截止时间
	@InjectView(id = R.id.tev_taskanswertime)
	private TextView taskanswertime;//预计参考时间
	@InjectView(id = R.id.tev_taskinformation)
	private TextView askinformation;//作业信息
	@InjectView(id = R.id.view_loading)
	private View loading;
	/**
	 * Copied from taskInfo in initView and sent with both the grading jump and setDoneWork.
	 */
	String id;
	TeacherTaskBo teacherTaskBo;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.yzy_details_activity);
		initView();
	}

	public void initView() {
		teacherTaskBo=new TeacherTaskBo(this,"YJYDB.db");
		// Requires the launching intent to carry extras with a TaskInfo under "taskinfo"; every
		// later step reads from it.
		bundle = this.getIntent().getExtras();
		taskInfo = (TaskInfo) bundle.getSerializable("taskinfo");
		id = taskInfo.getId();
		header.setText(ActivityUtils.getString(this,
				R.string.yzy_title_));
		setData(taskInfo);

	}

	public void setData(TaskInfo taskInfo){
		name.setText(taskInfo.getTitle());
		taskanswertime.setText("参考时间：" + taskInfo.getAnswerTime() + "分钟");//预计参考时间
		taskreleasetime.setText("开始时间：" + taskInfo.getReleaseTime());//布置时间
		// The end date is shown as raw text because the edit-time handler parses this text back
		// with the pattern "yyyy-MM-dd HH:mm", so it must keep that form.
		taskenddate.setText(taskInfo.getSubmitEndDate());//截止时间
		taskclassinfo.setText(taskInfo.getClassname() + "/共" + taskInfo.getNumber() + "人");//班级名称
		askinformation.setText("提交" + taskInfo.getSubmitnumber() + "人" + "   待批改"
				+ taskInfo.getNotreviewnumber() + "人");//作业信息
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.but_pgtask:
				Bundle bundle = new Bundle();
				bundle.putString("id", id);
				bundle.putString("name",taskInfo.getTitle());
				ActivityUtils.jump(YZYDetails.this, YzyMainActivity.class, -1, bundle);
				break;
			case R.id.imgvi_back:
				finish();
				break;
			case R.id.but_finishtask:
				final DialogFragment dialogFragment = DialogFragment.newInstance(ActivityUtils.getString(YZYDetails.this, R.string.yzy_finishtask),ActivityUtils.getString(YZYDetails.this, R.string.common_ok), ActivityUtils.getString(YZYDetails.this, R.string.common_cancel));
				dialogFragment.setOnDialogClickListener(new BaseDialogFragment.OnDialogClickListener() {
					@Override
					public void onConfirm() {
							//完成作业
						loading.setVisibility(View.VISIBLE);
						finishTask();
						
					}

					@Override
					public void onCancel() {
						
					}
				});
				dialogFragment.show(this.getSupportFragmentManager(), ExitDialogFragment.class.getSimpleName());
				break;
			case R.id.lilay_edittime:
				// Round-trips the text through epoch seconds to reformat it from "yyyy-MM-dd
				// HH:mm" to "yyyy年MM月dd日  HH:mm". If parsing fails, date2TimeStamp returns "",
				// timeStamp2Date then returns "", and the picker gets an empty initial value.
				String initEndDateTime =timeStamp2Date(date2TimeStamp(taskenddate.getText().toString(),"yyyy-MM-dd HH:mm"),"yyyy年MM月dd日  HH:mm");
				System.out.println("时间是---"+initEndDateTime );
				DateTimePickDialogUtil dateTimePicKDialog = new DateTimePickDialogUtil(
						YZYDetails.this,initEndDateTime,taskInfo.getId());
				dateTimePicKDialog.dateTimePicKDialog(taskenddate);
				break;
		}

	}
	
	/**
	 * 完成作业
	 */
	private void finishTask(){
		teacherTaskBo.setDoneWork(this,id,taskInfo.getClassId(),this);
	}

	/*
     * 将时间戳转换为时间
     */
	@SuppressLint("NewApi")
	public static String timeStamp2Date(String seconds,String format) {
		// Treats null, the empty string and the literal text "null" alike as no time, returning
		// "".
		if(seconds == null || seconds.isEmpty() || seconds.equals("null")){
			return "";
		}
		// A null or empty format falls back to the same pattern the deadline picker receives.
		if(format == null || format.isEmpty()){
			format = "yyyy年MM月dd日  HH:mm";
		}
		// Seconds become milliseconds by appending "000" to the string, e.g. "1500" becomes
		// 1500000 ms, so the input must be whole seconds written as digits for Long.valueOf to
		// accept it.
		SimpleDateFormat sdf = new SimpleDateFormat(format);
		//参数需要一个long值
		return sdf.format(new Date(Long.valueOf(seconds+"000")));
	}

	/*
		 * 将时间转换为时间戳
		 */
	public static String date2TimeStamp(String date_str,String format){
		try {
			SimpleDateFormat sdf = new SimpleDateFormat(format);
			// Dividing by 1000 yields seconds, the unit timeStamp2Date expects. Both methods use
			// the default time zone, so a round trip keeps the same clock time.
			return String.valueOf(sdf.parse(date_str).getTime()/1000);
		} catch (Exception e) {
			// Any parse or pattern error is printed and turned into "" below.
			e.printStackTrace();
		}
		return "";
	}

	@Override
	public void over(boolean data) {
		// RESULT_OK tells the caller the task was marked done; a false result leaves this screen
		// open.
		if(data){
			this.setResult(RESULT_OK);
			finish();
		}
	}
}
