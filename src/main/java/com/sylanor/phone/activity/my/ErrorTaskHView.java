/*
 * Builds a read-only list of graded homework items, one row per ErrorTaskHorizontalInfo, and
 * appends the rows to the LinearLayout given to the constructor. For each item, setView turns the
 * item's type code into a layout case and inflates that case's question view. It fills in the
 * score, the correct answer, the prompt and the points earned, then shows the student's answer
 * with disabled buttons, HTML text, an image, or audio views. Everything runs from the
 * constructor, so the rows exist as soon as the object is built. Click listeners on the audio and
 * image views read the item index stored as the view's tag, then play the item's file or open its
 * picture.
 */
package com.sylanor.phone.activity.my;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.hyphenate.easeui.utils.LoaderImage;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.sylanor.phone.R;
import com.sylanor.phone.bo.TeacherTaskBo;
import com.sylanor.phone.model.yzy.ErrorTaskHorizontalInfo;
import com.sylanor.phone.util.ActivityUtils;
import com.sylanor.phone.util.AnimateFirstDisplayListener;
import com.sylanor.phone.util.MediaUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 作业横向显示控件
 */
public class ErrorTaskHView {
	private Context mContext;
	/**
	 * The list passed in is stored, not copied, and the click listeners index into it when the
	 * click happens; changing the list after construction changes which file a click uses.
	 */
	private List<ErrorTaskHorizontalInfo> mDatas;
	/**
	 * setView appends to its own parameter rather than this field; the constructor passes the same
	 * layout to both.
	 */
	LinearLayout list;
	View contView;
	
	// 选项A-F
	String[] letters = {"A","B","C","D","E","F"};
	// 选项按钮图片布局
	int[] optionDrawables = { R.drawable.but_a, R.drawable.but_b,
		R.drawable.but_c, R.drawable.but_d,
		R.drawable.but_e, R.drawable.but_f };
	// 判断选项
	String[] judgeLabels = {"对","错"};
	// 判断按钮图片布局
	int[] judgeDrawables = { R.drawable.radiobut_dui, R.drawable.radiobut_cuo};
	
	/**
	 * Created once from mContext and used to inflate every row, question view and checkbox.
	 */
	private LayoutInflater mInflater;
	
	TeacherTaskBo teacherTaskBo;
	
	/**
	 * Built once in the constructor and reused for every image answer in the question and other
	 * cases.
	 */
	private DisplayImageOptions option;
	Map<String, List<String>> choiceMap = new HashMap<String, List<String>>();
	List<String> choiceAnswers = new ArrayList<String>();
	
	/**
	 * Position in letters of a single-choice answer, reset to -1 before each single-choice item;
	 * -1 leaves every button unchecked. For example, answer "C" gives 2, so the third button is
	 * checked.
	 */
	int index = -1;
	/**
	 * Same role for true/false items: "对" gives 0, "错" gives 1, and anything else stays -1, so
	 * neither button is checked.
	 */
	int index1 = -1;
	/**
	 * 构造
	 * @param context
	 * @param datas
	 * @param list
	 */
	public ErrorTaskHView(Context context, List<ErrorTaskHorizontalInfo> datas, LinearLayout list) {
		mContext = context;
		mDatas = datas;
		this.list = list;
		// 图片样式
		option = LoaderImage.initOptions(R.drawable.ic_launcher,R.drawable.ic_launcher,R.drawable.ic_launcher,false,true, 0);
		// Clears the disk cache of the shared ImageLoader instance, not just this view's images,
		// so every build downloads images again.
		ImageLoader.getInstance().clearDiskCache();
		mInflater = LayoutInflater.from(mContext);
		teacherTaskBo = new TeacherTaskBo(mContext, "YJYDB.db");
	
		// Rows are appended here, at construction; calling setView again adds a second copy of
		// every row, because nothing removes the old ones.
		setView(list);
	}
	/**
	 * 获取数据
	 */
	public List<ErrorTaskHorizontalInfo> getData(){
		// Returns the same list object the constructor received.
		return mDatas;
	}

	/**
	 * Inflates one row per item, in list order, and appends it to the given layout; the row's
	 * content depends on the item's type.
	 */
	public void setView(LinearLayout list) {

		for (int i = 0; i < mDatas.size(); i++) {
		
			View contView = mInflater.inflate(R.layout.yzy_taskdtk_item, null, false);
			TextView tev_answer_title = (TextView)contView.findViewById(R.id.tev_answer_title);
			LinearLayout lilay_answer_content = (LinearLayout) contView.findViewById(R.id.lilay_answer_content);
			// The row is tagged with its position in mDatas.
			contView.setTag(i);
			
			// 作业内容
			int tag = -1;
			// Maps type codes to cases: "1"→0 single choice, "2"→1 multiple choice, "4"→2
			// true/false, "3"→3 fill-in, "5"→4 question, "6"→5 other; codes "3" and "4" swap
			// places. Any other code leaves tag at -1, so no case runs and the row is added with
			// an empty title. Java throws NullPointerException when switching on a null string.
			switch(mDatas.get(i).type){
			case "1":
				tag = 0;
				break;
			case "2":
				tag = 1;
				break;
			case "3":
				tag = 3;
				break;
			case "4":
				tag = 2;
				break;
			case "5":
				tag = 4;
				break;
			case "6":
				tag = 5;
				break;
			}
			switch (tag) {
			case 0:
				// 单选题
					index = -1;
					// Evaluated left to right, so i+1 is added as numbers before the text is
					// joined; the first item shows "1单选题".
					tev_answer_title.setText(i+1+"单选题");
					View multiselecttopic = mInflater.inflate(R.layout.yzy_pgradiobuttontopic_view, null, false);
					ViewHolder multiselecttopicHolder = new ViewHolder(multiselecttopic);
					multiselecttopic.setTag(multiselecttopicHolder);
					
					multiselecttopicHolder.title.setText("("+mDatas.get(i).totalscores+"分)");
					multiselecttopicHolder.tasktitle.setVisibility(View.GONE);
					multiselecttopicHolder.taskcontent.setVisibility(View.GONE);
					multiselecttopicHolder.standardanswer.setText("正确答案："+mDatas.get(i).rightanswer);
					multiselecttopicHolder.prompttext.setText(mDatas.get(i).prompt);
					multiselecttopicHolder.scores.setText("得分："+mDatas.get(i).scores+"分");
					// 单选按钮布局
					RadioGroup radiobuttontopic_RadioGroup = (RadioGroup) multiselecttopic.findViewById(R.id.radiogroup_radiobuttontopic);
					radiobuttontopic_RadioGroup.setTag(i);
						 // 答案是哪一个
						 for (int j = 0; j < letters.length; j++) {
							 // Needs an exact match with an upper-case letter; "c" or "C " finds
							 // nothing, and no button is checked.
							 if (letters[j].equals(mDatas.get(i).answer)) {
								 index = j;
								break;
							}
						}
					
						// 增加选项按钮
						for (int s = 0; s < Integer.parseInt(mDatas.get(i).selectType); s++) {
							RadioButton radioButton = new RadioButton(mContext);
							radioButton.setButtonDrawable(optionDrawables[s]);
							radioButton.setPadding(30, 0, 0, 0);
							// Each button is tagged with its option letter.
							radioButton.setTag(letters[s]);
							if (s == index) {
								radioButton.setChecked(true);
							}
							// Disabled after its checked state is set, so the button shows the
							// recorded answer but cannot be changed.
							radioButton.setEnabled(false);
							radiobuttontopic_RadioGroup.addView(radioButton);
						}
					lilay_answer_content.addView(multiselecttopic);
				break;
			case 1:
				// 多选题
				
				tev_answer_title.setText(i+1+"多选题");
				
				View choicesquestion = mInflater.inflate(R.layout.yzy_pgmultiselecttopic_view, null, false);
				ViewHolder choicesquestionHolder = new ViewHolder(choicesquestion);
				choicesquestion.setTag(choicesquestionHolder);
				choicesquestionHolder.title.setText("("+mDatas.get(i).totalscores+"分)");
				choicesquestionHolder.tasktitle.setVisibility(View.GONE);
				choicesquestionHolder.taskcontent.setVisibility(View.GONE);
				choicesquestionHolder.standardanswer.setText("正确答案："+mDatas.get(i).rightanswer);
				choicesquestionHolder.prompttext.setText(mDatas.get(i).prompt);
				choicesquestionHolder.scores.setText("得分："+mDatas.get(i).scores+"分");
				// 选项，多选
				List<String> indexs = new ArrayList<String>();
				// Multiple-choice answers are matched by substring, so "ACD" gives the indices
				// "0", "2" and "3". A null answer leaves every box unchecked.
				if (mDatas.get(i).answer != null) {
					for (int j = 0; j < letters.length; j++) {
						if (mDatas.get(i).answer.indexOf(letters[j]) != -1) {
							indexs.add(j+"");
						}
					}
				}
				
				// 多选框布局
				LinearLayout multiselect_LinearLayout = (LinearLayout)choicesquestion.findViewById(R.id.lilay_multiselecttopic);
				multiselect_LinearLayout.setTag(i);
				// Each option inflates its own checkbox_view, and its box is tagged with the
				// option index s.
				for (int s = 0; s < Integer.parseInt(mDatas.get(i).selectType); s++) {
					View view = mInflater.inflate(R.layout.checkbox_view, null, false);
					CheckBox mCheckBox = (CheckBox) view.findViewById(R.id.cbox);
					mCheckBox.setButtonDrawable(optionDrawables[s]);
					mCheckBox.setTag(s);
					// 前面已选答案
					for (int k = 0; k < indexs.size(); k++) {
						// Compares s as a string with the collected indices; with "ACD", boxes 0,
						// 2 and 3 get checked.
						if ((s+"").equals(indexs.get(k))) {
							mCheckBox.setChecked(true);
						}
					}
					// Disabled so the recorded choices are shown read-only.
					mCheckBox.setEnabled(false);
					multiselect_LinearLayout.addView(view);
				}
				
				lilay_answer_content.addView(choicesquestion);
			
				break;
			case 2:
				// 判断题
			
					index1 = -1;
					tev_answer_title.setText(i+1+"判断题");
					View radiobuttontopic = mInflater.inflate(R.layout.yzy_pgjudgmentquestion_view, null, false);
					ViewHolder radiobuttontopicHolder = new ViewHolder(radiobuttontopic);
					radiobuttontopic.setTag(radiobuttontopicHolder);
					// 判断按钮布局
					RadioGroup radiogroup_judgmentquestion = (RadioGroup) radiobuttontopic.findViewById(R.id.radiogroup_judgmentquestion);
					radiogroup_judgmentquestion.setTag(i);
					
					radiobuttontopicHolder.title.setText("("+mDatas.get(i).totalscores+"分)");
					radiobuttontopicHolder.tasktitle.setVisibility(View.GONE);
					radiobuttontopicHolder.taskcontent.setVisibility(View.GONE);
					radiobuttontopicHolder.standardanswer.setText("正确答案："+mDatas.get(i).rightanswer);
					radiobuttontopicHolder.prompttext.setText(mDatas.get(i).prompt);
					radiobuttontopicHolder.scores.setText("得分："+mDatas.get(i).scores+"分");
					// 答案是哪一个
					 for (int j = 0; j < judgeLabels.length; j++) {
						 // Only the exact labels "对" and "错" match; any other value checks neither
						 // button.
						 if (judgeLabels[j].equals(mDatas.get(i).answer)) {
							 index1 = j;
							 break;
						 }
					}
						// 增加选项按钮
						for (int s = 0; s < 2; s++) {
							RadioButton radioButton = new RadioButton(mContext);
							radioButton.setButtonDrawable(judgeDrawables[s]);
							radioButton.setPadding(35, 0, 0, 0);
							radioButton.setTag(judgeLabels[s]);
							if (s == index1) {
								radioButton.setChecked(true);
							}
							radioButton.setEnabled(false);
							radiogroup_judgmentquestion.addView(radioButton);
						}
					

					lilay_answer_content.addView(radiobuttontopic);
					
					break;
			case 3:
				// 填空题
				
					tev_answer_title.setText(i+1+"填空题");
					View completiontopic = mInflater.inflate(R.layout.yzy_pgcompletion_view, null, false);
					ViewHolder completiontopicHolder = new ViewHolder(completiontopic);
					completiontopic.setTag(completiontopicHolder);
					// 填空框布局

					completiontopicHolder.title.setText("("+mDatas.get(i).totalscores+"分)");
					completiontopicHolder.tasktitle.setVisibility(View.GONE);
					completiontopicHolder.taskcontent.setVisibility(View.GONE);
					completiontopicHolder.standardanswer.setText("正确答案："+mDatas.get(i).rightanswer);
					completiontopicHolder.prompttext.setText(mDatas.get(i).prompt);
					completiontopicHolder.scores.setText("得分："+mDatas.get(i).scores+"分");
					
					completiontopicHolder.edit.setTag(i);
					completiontopicHolder.completion.setTag(i);
					// html源码
					completiontopicHolder.completion.setText(Html.fromHtml(mDatas.get(i).answer == null ? "" : mDatas.get(i).answer,null,null));
						// A fill-in item shows only text, so the image, audio, recording and edit
						// views are hidden.
						completiontopicHolder.img.setVisibility(View.GONE);
						completiontopicHolder.bubble.setVisibility(View.GONE);
						completiontopicHolder.luy.setVisibility(View.GONE);
						completiontopicHolder.edit.setVisibility(View.GONE);
					
					// Plays the file of the item whose index is stored in the clicked view's tag.
					completiontopicHolder.bubble.setOnClickListener(new View.OnClickListener() {
						
						@Override
						public void onClick(View v) {
							MediaUtils.setAudio(mContext, mDatas.get((Integer) v.getTag()).filePath);
						}
					});
					
					completiontopicHolder.luy.setOnClickListener(new View.OnClickListener() {
						
						@Override
						public void onClick(View v) {
							MediaUtils.setAudio(mContext, mDatas.get((Integer) v.getTag()).filePath);
						}
					});
					
						lilay_answer_content.addView(completiontopic);
					break;
			case 4:
				// 问答题
			
				tev_answer_title.setText(i+1+"问答题");
				View questionview = mInflater.inflate(R.layout.yzy_pgquestion_view, null, false);
				ViewHolder questionHolder = new ViewHolder(questionview);
				questionview.setTag(questionHolder);
				// 答题框布局
				
				questionHolder.title.setText("("+mDatas.get(i).totalscores+"分)");
				questionHolder.tasktitle.setVisibility(View.GONE);
				questionHolder.taskcontent.setVisibility(View.GONE);
				questionHolder.standardanswer.setText("正确答案："+mDatas.get(i).rightanswer);
				questionHolder.prompttext.setText(mDatas.get(i).prompt);
				questionHolder.scores.setText("得分："+mDatas.get(i).scores+"分");
				
				// These tags are the item index that the click listeners below use to find the
				// item in mDatas.
				questionHolder.edit.setTag(i);
				questionHolder.question.setTag(i);
				questionHolder.bubble.setTag(i);
				questionHolder.luy.setTag(i);
				questionHolder.img.setTag(i);
				// 根据 AnswerType 0:文本,1:图片,2:声音,3:录音
					String answerType = mDatas.get(i).answerType;
					if ("0".equals(answerType)) {
						// 文本
						questionHolder.question.setText(Html.fromHtml(mDatas.get(i).answer,null,null));
						questionHolder.img.setVisibility(View.GONE);
						questionHolder.bubble.setVisibility(View.GONE);
						questionHolder.luy.setVisibility(View.GONE);
					} else if ("1".equals(answerType)) {
						// 图片
						ImageLoader.getInstance().displayImage(mDatas.get(i).filePath, questionHolder.img, option, new AnimateFirstDisplayListener());
						questionHolder.img.setVisibility(View.VISIBLE);
						questionHolder.bubble.setVisibility(View.GONE);
						questionHolder.question.setVisibility(View.GONE);
						questionHolder.luy.setVisibility(View.GONE);
					} else if ("3".equals(answerType)) {
						// 录音
						questionHolder.luy.setVisibility(View.VISIBLE);
						questionHolder.img.setVisibility(View.GONE);
						questionHolder.bubble.setVisibility(View.GONE);
						questionHolder.question.setVisibility(View.GONE);
					} else if ("2".equals(answerType)) {
						// 声音
						questionHolder.img.setVisibility(View.GONE);
						questionHolder.bubble.setVisibility(View.VISIBLE);
						questionHolder.question.setVisibility(View.GONE);
						questionHolder.luy.setVisibility(View.GONE);
					}
				
				// The edit icon is hidden for every answer type.
				questionHolder.edit.setVisibility(View.GONE);
				
				// The bubble (answer type "2") and the recording icon (type "3") both play the
				// item's filePath through MediaUtils.
				questionHolder.bubble.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						MediaUtils.setAudio(mContext, mDatas.get((Integer) v.getTag()).filePath);
					}
				});
				
				questionHolder.luy.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						MediaUtils.setAudio(mContext, mDatas.get((Integer) v.getTag()).filePath);
					}
				});
				
				// Tapping an image answer passes the item's filePath to ActivityUtils.pic.
				questionHolder.img.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						ActivityUtils.pic(mDatas.get((Integer) v.getTag()).filePath, mContext);
					}
				});
			
					lilay_answer_content.addView(questionview);
				break;
			case 5:
				// 其他题
			
				tev_answer_title.setText(i+1+"其他题");
				// Other items use the same layout and the same filling steps as the question case;
				// only the title text differs.
				View question = mInflater.inflate(R.layout.yzy_pgquestion_view, null, false);
				ViewHolder otherquestionHolder = new ViewHolder(question);
				question.setTag(otherquestionHolder);
				// 答题框布局
				
				otherquestionHolder.title.setText("("+mDatas.get(i).totalscores+"分)");
				otherquestionHolder.tasktitle.setVisibility(View.GONE);
				otherquestionHolder.taskcontent.setVisibility(View.GONE);
				otherquestionHolder.standardanswer.setText("正确答案："+mDatas.get(i).rightanswer);
				otherquestionHolder.prompttext.setText(mDatas.get(i).prompt);
				otherquestionHolder.scores.setText("得分："+mDatas.get(i).scores+"分");

				otherquestionHolder.edit.setTag(i);
				otherquestionHolder.question.setTag(i);
				otherquestionHolder.bubble.setTag(i);
				otherquestionHolder.luy.setTag(i);
				otherquestionHolder.img.setTag(i);
				// 根据 AnswerType 0:文本,1:图片,2:声音,3:录音
					String otherAnswerType = mDatas.get(i).answerType;
					if ("0".equals(otherAnswerType)) {
						// 文本
						otherquestionHolder.question.setText(Html.fromHtml(mDatas.get(i).answer,null,null));
						otherquestionHolder.img.setVisibility(View.GONE);
						otherquestionHolder.bubble.setVisibility(View.GONE);
						otherquestionHolder.luy.setVisibility(View.GONE);
					} else if ("1".equals(otherAnswerType)) {
						// 图片
						ImageLoader.getInstance().displayImage(mDatas.get(i).filePath, otherquestionHolder.img, option, new AnimateFirstDisplayListener());
						otherquestionHolder.img.setVisibility(View.VISIBLE);
						otherquestionHolder.bubble.setVisibility(View.GONE);
						otherquestionHolder.question.setVisibility(View.GONE);
						otherquestionHolder.luy.setVisibility(View.GONE);
					} else if ("3".equals(otherAnswerType)) {
						// 录音
						otherquestionHolder.luy.setVisibility(View.VISIBLE);
						otherquestionHolder.img.setVisibility(View.GONE);
						otherquestionHolder.bubble.setVisibility(View.GONE);
						otherquestionHolder.question.setVisibility(View.GONE);
					} else if ("2".equals(otherAnswerType)) {
						// 声音
						otherquestionHolder.img.setVisibility(View.GONE);
						otherquestionHolder.bubble.setVisibility(View.VISIBLE);
						otherquestionHolder.question.setVisibility(View.GONE);
						otherquestionHolder.luy.setVisibility(View.GONE);
					}
					otherquestionHolder.edit.setVisibility(View.GONE);
				
				otherquestionHolder.bubble.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						MediaUtils.setAudio(mContext, mDatas.get((Integer) v.getTag()).filePath);
					}
				});
				
				otherquestionHolder.luy.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						MediaUtils.setAudio(mContext, mDatas.get((Integer) v.getTag()).filePath);
					}
				});
				
				otherquestionHolder.img.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						ActivityUtils.pic(mDatas.get((Integer) v.getTag()).filePath, mContext);
					}
				});
				
					lilay_answer_content.addView(question);
				break;
			}
			// Appended for every item, including one whose type code matched no case.
			list.addView(contView);
		}
	}

	/**
	 * Holds the child views of one inflated question layout, all looked up once in the
	 * constructor. Android's findViewById returns null for an id the layout lacks, so a case can
	 * only use the fields its own layout defines.
	 */
	private class ViewHolder {
		TextView title;
		TextView tasktitle;
		TextView taskcontent;
		TextView standardanswer;
		TextView prompttext;
		TextView scores;
		// 文本
		TextView question;
		ImageView edit;
		
		//图片视频
		ImageView img_voide;
		ImageView img;
		
		//声音
		RelativeLayout bubble;
		// 录音
		ImageView luy;
		
		//填空框
		TextView completion;

		/**
		 * Looks up every field by id in rootView; each case builds one holder for its own question
		 * view and stores it as that view's tag.
		 */
		public ViewHolder(View rootView) {
			this.title = (TextView) rootView.findViewById(R.id.tev_title);
			this.tasktitle = (TextView) rootView.findViewById(R.id.tev_tasktitle);
			this.taskcontent = (TextView) rootView.findViewById(R.id.tev_taskcontent);
			this.standardanswer = (TextView) rootView.findViewById(R.id.tev_standardanswer);
			this.prompttext = (TextView) rootView.findViewById(R.id.tev_prompt);
			this.scores = (TextView) rootView.findViewById(R.id.tev_scores);
			
			this.edit = (ImageView) rootView.findViewById(R.id.imv_edit);
			
			this.img_voide = (ImageView) rootView.findViewById(R.id.img_voide_iv);
			this.img = (ImageView) rootView.findViewById(R.id.img_iv);
			
			this.luy = (ImageView) rootView.findViewById(R.id.img_luy);
			
			this.completion = (TextView) rootView.findViewById(R.id.tev_completion);
			
			this.question = (TextView) rootView.findViewById(R.id.tev_question);
			
			this.bubble = (RelativeLayout) rootView.findViewById(R.id.relay_bubble);

		}
	}
}
