/*
 * Lets the user build a question by picking a question type and then an option count, each from a
 * drop-down popup shown under the tapped text field. onClick sends both fields into toShowTypePop.
 * The shared field mType decides what a popup click means: while it is TYPE_MODE the click sets
 * the type, otherwise it sets the option count. Tapping the type field resets mType first, so the
 * type has to be chosen before the option field shows choices for it.
 */
package com.sylanor.phone.activity.ykt;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.sylanor.phone.BaseActivity;
import com.sylanor.phone.R;
import com.sylanor.phone.fragment.ykt.AddQuestionSelPopup;
import com.sylanor.phone.util.ActivityUtils;
import com.sylanor.phone.util.annotation.InjectView;

/**
 * 题目相加
 */

public class AddQuestionActivity extends BaseActivity implements View.OnClickListener {
	@InjectView(id = R.id.txtvi_header) private TextView mHeader;//标题
	@InjectView(id = R.id.imgvi_back,click = "onClick") private ImageView mBack;//返回按钮
	@InjectView(id = R.id.tv_ykt_add_question_type_sel,click = "onClick") private TextView mTypeTxt;//题目类型
	@InjectView(id = R.id.tv_ykt_add_question_option_sel,click = "onClick") private TextView mOptionText;//选项数

	/**
	 * Holds the chosen type as one of the constants below; TYPE_MODE means no type has been picked
	 * yet, and it is also what the popup is given when the type field is tapped.
	 */
	private int mType = TYPE_MODE;
	public static final int TYPE_MODE = 0;  //无类型
	public static final int TYPE_SINGLE = 1;//单选
	public static final int TYPE_MORE = 2;//多选
	public static final int TYPE_JUDGE = 3;//判断
	public static final int TYPE_FILL_IN_BLANK = 4;//填空
	public static final int TYPE_ASK_AND_ANSWER = 5;//问答题

	/*********************** 各种函数定义在这里 **********************/
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ykt_add_auestion_activity);
		mHeader.setText(ActivityUtils.getString(this,R.string.ykt_add_question_title));

	}

	/**
	 * 点击事件监听
	 * @param v
	 */
	@Override public void onClick(View v) {
		switch (v.getId()){
			case R.id.imgvi_back:
				finish();
			break;
			case R.id.tv_ykt_add_question_type_sel://选择题目类型
				mType = TYPE_MODE;
				toShowTypePop(mType,mTypeTxt);
			break;
			case R.id.tv_ykt_add_question_option_sel:
				toShowTypePop(mType,mOptionText);
			break;
		}
	}

	/**
	 * 选择添加提问的类型
	 * @param type
	 */
	private void toShowTypePop(final int type, View view) {
		final AddQuestionSelPopup pop = new AddQuestionSelPopup(AddQuestionActivity.this);
		// Makes the popup as wide as the field it drops below.
		pop.setPopSize(view.getWidth());
		pop.setDatas(type);

		pop.setOnPopItemClick(new AddQuestionSelPopup.OnPopItemClick() {
			@Override public void onPopClick(String name,int pos,String single,String mulit) {
				pop.dismiss();
				// The check reads mType at click time rather than the type argument, so it
				// reflects the field that opened this popup.
				if (mType == TYPE_MODE){
					mTypeTxt.setText(name);
					// Popup rows map to the constants by position plus one: row 0 gives
					// TYPE_SINGLE and row 1 gives TYPE_MORE. The option field then gets the
					// default passed in for single or multiple choice, or is cleared for any other
					// type.
					mType = pos + 1;
					if (mType == TYPE_SINGLE) {//单选机选择题
						mOptionText.setText(single);
					}else if (mType == TYPE_MORE){//多选机选择题
						mOptionText.setText(mulit);
					}else {
						mOptionText.setText("");
					}

				}else {
					mOptionText.setText(name);
				}
			}
		});
		pop.showAsDropDown(view);
	}
}
