/*
 * Builds a read-only review of graded answers: for every question group in the supplied list it
 * inflates a header row, fills it with one sub-view per question according to the group's type
 * code, and appends the row to the given LinearLayout. All of this runs inside the constructor, so
 * the data, container, task type and callback must be ready when the object is created.
 * Single-choice and true/false answers appear as disabled, pre-checked radio buttons, and
 * multi-select answers as pre-checked checkboxes. Text, image, audio and video answers switch
 * matching widgets on or off. Edit icons report a question's id and full score to the
 * CSSMySDPGTask callback.
 */
package com.sylanor.phone.activity.yzy;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.AsyncTask;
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
import com.hyphenate.util.ImageUtils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.sylanor.phone.R;
import com.sylanor.phone.bo.TeacherTaskBo;
import com.sylanor.phone.model.yzy.PGTaskVerticalInfo;
import com.sylanor.phone.model.yzy.PGTaskVerticalList;
import com.sylanor.phone.util.ActivityUtils;
import com.sylanor.phone.util.AnimateFirstDisplayListener;
import com.sylanor.phone.util.MediaUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PGTaskView {
	private Context mContext;
	private List<PGTaskVerticalInfo> mDatas;
	/**
	 * Option letters indexed in step with optionDrawables: index k is both the letter compared
	 * with stored answers and the icon of the k-th button.
	 */
	String[] choiceLetters = { "A", "B", "C", "D", "E", "F" };
	int[] optionDrawables = new int[] { R.drawable.but_a, R.drawable.but_b, R.drawable.but_c, R.drawable.but_d,
			R.drawable.but_e, R.drawable.but_f };
	/**
	 * 判断题判断
	 */
	String[] judgeTexts = new String[] { "对", "错" };
	int[] judgeDrawables = new int[] { R.drawable.radiobut_dui, R.drawable.radiobut_cuo };
	private LayoutInflater mInflater;
	/**
	 * Questions of the group currently being built; setView reassigns it per group, so after
	 * construction it holds the last group's list, which is why click listeners look items up
	 * through mDatas instead.
	 */
	List<PGTaskVerticalList> listinfo = null;
	Map<String, List<String>> dx = new HashMap<String, List<String>>();
	List<String> dxanswer = new ArrayList<String>();
	View contView;
	LinearLayout list;
	CSSMySDPGTask css;
	/**
	 * Display options built in the constructor with white placeholders; used for every image
	 * answer.
	 */
	private DisplayImageOptions option;
	/**
	 * Scratch index of the stored answer for the question being built; reset to -1 before each
	 * question so nothing is checked when no option matches.
	 */
	int selectedChoice = -1;
	int selectedJudge = -1;
	/**
	 * When equal to "2", edit icons on fill-in and question items are hidden.
	 */
	String taskType;
	TeacherTaskBo teacherTaskBo;

	/**
	 * Returns the same list reference that was passed to the constructor.
	 */
	public List<PGTaskVerticalInfo> getData() {
		return mDatas;
	}

	public PGTaskView(Context context, List<PGTaskVerticalInfo> datas, LinearLayout lilay, String taskType,
			CSSMySDPGTask css) {
		this.mContext = context;
		this.mDatas = datas;
		this.list = lilay;
		this.css = css;
		this.taskType = taskType;
		option = LoaderImage.initOptions(R.color.white_color, R.color.white_color, R.color.white_color, false, true, 0);
		mInflater = LayoutInflater.from(mContext);
		teacherTaskBo = new TeacherTaskBo(mContext, "YJYDB.db");
		// Must run last because it uses the inflater, image options and callback assigned above;
		// rows are added to the container during construction.
		setView(list);
	}

	public void setView(LinearLayout lilay) {
		LinearLayout contentLil = null;

		for (int i = 0; i < mDatas.size(); i++) {
			View v = mInflater.inflate(R.layout.yzy_taskdtk_item, null, false);
			TextView title = v.findViewById(R.id.tev_answer_title);
			contentLil = (LinearLayout) v.findViewById(R.id.lilay_answer_content);
			// The group index stored here is read back by the listeners through rowView, so a
			// click resolves its group at click time.
			v.setTag(i);
			title.setText(mDatas.get(i).title);
			// Same list as mDatas.get(i), read through the tag just set.
			listinfo = mDatas.get((Integer) v.getTag()).list;
			String type = mDatas.get(i).type;
			// Final so anonymous listeners can capture it; every case assigns it, and a type other
			// than "1" to "6" still adds the header row with an empty content area.
			final View rowView;
			switch (type) {
			case "1":
				rowView = v;
				for (int j = 0; j < listinfo.size(); j++) {
					// Reset per question, otherwise a previous question's match would check a
					// button here.
					selectedChoice = -1;
					View inflate = mInflater.inflate(R.layout.yzy_pgradiobuttontopic_view, null, false);
					ViewHolder viewHolder = new ViewHolder(inflate);
					inflate.setTag(viewHolder);
					viewHolder.title.setText((j + 1) + "(" + listinfo.get(j).standardScores + "分)");
					viewHolder.tasktitle.setText(Html.fromHtml(listinfo.get(j).title, null, null));
					viewHolder.taskcontent.setText(Html.fromHtml(listinfo.get(j).content, null, null));
					viewHolder.standardanswer
							.setText("正确答案：" + listinfo.get(j).standardanswer);
					viewHolder.prompttext.setText(listinfo.get(j).prompt);
					viewHolder.scores.setText("得分：" + listinfo.get(j).scores + "分");

					// Exact match of the answer against each letter: answer "C" gives
					// selectedChoice 2, while a null or unmatched answer leaves -1.
					for (int k = 0; k < choiceLetters.length; k++) {
						if (choiceLetters[k].equals(listinfo.get(j).answer)) {
							selectedChoice = k;
							break;
						}
					}
					RadioGroup radiogroup = (RadioGroup) inflate.findViewById(R.id.radiogroup_radiobuttontopic);
					radiogroup.setTag(j);
					// Builds buttons for the first five letters, A to E, each tagged with its
					// letter; disabling them keeps the review from changing the answer.
					for (int k = 0; k < 5; k++) {
						RadioButton radiobutton = new RadioButton(mContext);
						radiobutton.setButtonDrawable(optionDrawables[k]);
						radiobutton.setPadding(30, 0, 0, 0);
						radiobutton.setTag(choiceLetters[k]);
						if (k == selectedChoice) {
							radiobutton.setChecked(true);
						}
						radiobutton.setEnabled(false);
						radiogroup.addView(radiobutton);
					}
					contentLil.addView(inflate);
				}
				break;
			case "2":
				rowView = v;
				for (int j = 0; j < listinfo.size(); j++) {
					View back = mInflater.inflate(R.layout.yzy_pgmultiselecttopic_view, null, false);
					ViewHolder viewHolder = new ViewHolder(back);
					back.setTag(viewHolder);
					viewHolder.title.setText((j + 1) + "(" + listinfo.get(j).standardScores + "分)");
					viewHolder.tasktitle.setText(Html.fromHtml(listinfo.get(j).title, null, null));
					viewHolder.taskcontent.setText(Html.fromHtml(listinfo.get(j).content, null, null));
					viewHolder.standardanswer
							.setText("正确答案：" + listinfo.get(j).standardanswer);
					viewHolder.prompttext.setText(listinfo.get(j).prompt);
					viewHolder.scores.setText("得分：" + listinfo.get(j).scores + "分");

					// Collects, as strings, the index of every letter found anywhere in the
					// answer: "ACD" yields ["0","2","3"], and a null answer leaves the list empty.
					List<String> as = new ArrayList<>();
					if(listinfo.get(j).answer != null) {
						for (int k = 0; k < choiceLetters.length; k++) {
							if (listinfo.get(j).answer.indexOf(choiceLetters[k]) != -1) {
								as.add(k+"");
							}
						}
					}

					LinearLayout lil = (LinearLayout) back.findViewById(R.id.lilay_multiselecttopic);
					lil.setTag(j);

					// Five checkboxes tagged with their index; a box is checked when its index
					// string is in the list, so "ACD" checks boxes 0, 2 and 3.
					for (int k = 0; k < 5; k++) {
						View checkboxview = mInflater.inflate(R.layout.checkbox_view, null, false);
						CheckBox cb = (CheckBox) checkboxview.findViewById(R.id.cbox);
						cb.setButtonDrawable(optionDrawables[k]);
						cb.setTag(k);
						for(int m = 0; m < as.size(); m++){
							if((k+"").equals(as.get(m))){
								cb.setChecked(true);
							}
						}
						lil.addView(checkboxview);
					}
					contentLil.addView(back);
				}
				break;
			case "3":
				rowView = v;
				for (int j = 0; j < listinfo.size(); j++) {
					View back = mInflater.inflate(R.layout.yzy_pgcompletion_view, null, false);
					ViewHolder viewHolder = new ViewHolder(back);
					back.setTag(viewHolder);
					// Task type "2" hides the edit icon; any other value, including null, shows
					// it.
					if("2".equals(taskType)){
						viewHolder.edit.setVisibility(View.GONE);
					}else{
						viewHolder.edit.setVisibility(View.VISIBLE);
					}
					viewHolder.title.setText((j + 1) + "(" + listinfo.get(j).standardScores + "分)");
					viewHolder.tasktitle.setText(Html.fromHtml(listinfo.get(j).title, null, null));
					viewHolder.taskcontent.setText(Html.fromHtml(listinfo.get(j).content, null, null));
					// Unlike the choice types, the standard answer is rendered as HTML here.
					viewHolder.standardanswer.setText(Html.fromHtml(listinfo.get(j).standardanswer, null, null));
					viewHolder.prompttext.setText(listinfo.get(j).prompt);
					viewHolder.scores.setText("得分：" + listinfo.get(j).scores + "分");

					// Each clickable widget carries the question index j; the listeners combine it
					// with rowView's group index to fetch the item from mDatas when clicked.
					viewHolder.edit.setTag(j);
					viewHolder.completion.setTag(j);
					viewHolder.bubble.setTag(j);
					viewHolder.luy.setTag(j);
					viewHolder.img.setTag(j);

					String answerType = listinfo.get(j).answerType;
					String transform = listinfo.get(j).transform;
					// Answer type "0" shows text, "1" an image, "2" the video bubble and "3" the
					// audio icon; any other value leaves every widget at its inflated visibility.
					if ("0".equals(answerType)) {
						viewHolder.completion.setText(listinfo.get(j).answer);//答案
						viewHolder.img.setVisibility(View.GONE);
						viewHolder.bubble.setVisibility(View.GONE);
						viewHolder.luy.setVisibility(View.GONE);
					}else if ("1".equals(answerType)){
						ImageLoader.getInstance().displayImage(listinfo.get(j).filePath, viewHolder.img, option,
								new AnimateFirstDisplayListener());
						viewHolder.img.setVisibility(View.VISIBLE);
						viewHolder.bubble.setVisibility(View.GONE);
						viewHolder.completion.setVisibility(View.GONE);
						viewHolder.luy.setVisibility(View.GONE);
					}else if ("3".equals(answerType)){
						viewHolder.luy.setVisibility(View.VISIBLE);
						viewHolder.img.setVisibility(View.GONE);
						viewHolder.bubble.setVisibility(View.GONE);
						viewHolder.completion.setVisibility(View.GONE);
					}else if ("2".equals(answerType)){
						viewHolder.img.setVisibility(View.GONE);
						viewHolder.bubble.setVisibility(View.VISIBLE);
						viewHolder.completion.setVisibility(View.GONE);
						viewHolder.luy.setVisibility(View.GONE);
					}

					// Passes the clicked question's id and full score to edit, which forwards them
					// to the callback.
					viewHolder.edit.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							edit(mDatas.get((Integer) rowView.getTag()).list.get((Integer) v.getTag()).id, mDatas.get((Integer) rowView.getTag()).list.get((Integer) v.getTag()).standardScores);
						}
					});

					// Plays the question's file as video through MediaUtils.
					viewHolder.bubble.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							MediaUtils.setVideo(mContext, mDatas.get((Integer) rowView.getTag()).list.get((Integer) v.getTag()).filePath);
						}
					});

					// Plays the question's file as audio through MediaUtils.
					viewHolder.luy.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							MediaUtils.setAudio(mContext, mDatas.get((Integer) rowView.getTag()).list.get((Integer) v.getTag()).filePath);
						}
					});

					contentLil.addView(back);
				}
				break;
			case "4":
				rowView = v;
				for (int j = 0; j < listinfo.size(); j++) {
					// Reset per question for the same reason as selectedChoice.
					selectedJudge = -1;
					View back = mInflater.inflate(R.layout.yzy_pgjudgmentquestion_view, null, false);
					ViewHolder viewHolder = new ViewHolder(back);
					back.setTag(viewHolder);
					RadioGroup rd = (RadioGroup) back.findViewById(R.id.radiogroup_judgmentquestion);
					rd.setTag(j);
					viewHolder.title.setText((j + 1) + "(" + listinfo.get(j).standardScores + "分)");
					viewHolder.tasktitle.setText(Html.fromHtml(listinfo.get(j).title, null, null));
					viewHolder.taskcontent.setText(Html.fromHtml(listinfo.get(j).content, null, null));
					viewHolder.standardanswer.setText("正确答案："+listinfo.get(j).standardanswer);
					viewHolder.prompttext.setText(listinfo.get(j).prompt);
					viewHolder.scores.setText("得分：" + listinfo.get(j).scores + "分");

					// Exact match against the two judgement texts: answer "错" gives index 1,
					// anything else leaves -1 and neither button checked.
					for (int k = 0; k < judgeTexts.length; k++) {
						if (judgeTexts[k].equals(listinfo.get(j).answer)) {
							selectedJudge = k;
							break;
						}
					}
					// Two disabled buttons tagged with their judgement text, checked when their
					// index matches.
					for (int k = 0; k < 2; k++) {
						RadioButton r = new RadioButton(mContext);
						r.setButtonDrawable(judgeDrawables[k]);
						r.setPadding(35, 0, 0, 0);
						r.setTag(judgeTexts[k]);
						if (k == selectedJudge) {
							r.setChecked(true);
						}
						r.setEnabled(false);
						rd.addView(r);
					}
					contentLil.addView(back);
				}
				break;
			case "5":
				rowView = v;
				// Same flow as the fill-in case but with the question text view, a video thumbnail
				// for type "2" and a picture viewer when the image is tapped.
				for (int j = 0; j < listinfo.size(); j++) {
					View back = mInflater.inflate(R.layout.yzy_pgquestion_view, null, false);
					ViewHolder viewHolder = new ViewHolder(back);
					back.setTag(viewHolder);
					if("2".equals(taskType)){
						viewHolder.edit.setVisibility(View.GONE);
					}else{
						viewHolder.edit.setVisibility(View.VISIBLE);
					}
					viewHolder.title.setText((j + 1) + "(" + listinfo.get(j).standardScores + "分)");
					viewHolder.tasktitle.setText(Html.fromHtml(listinfo.get(j).title, null, null));
					viewHolder.taskcontent.setText(Html.fromHtml(listinfo.get(j).content, null, null));
					viewHolder.standardanswer.setText(Html.fromHtml(listinfo.get(j).standardanswer, null, null));
					viewHolder.prompttext.setText(listinfo.get(j).prompt);
					viewHolder.scores.setText("得分：" + listinfo.get(j).scores + "分");

					viewHolder.edit.setTag(j);
					viewHolder.question.setTag(j);
					viewHolder.bubble.setTag(j);
					viewHolder.luy.setTag(j);
					viewHolder.img.setTag(j);

					String answerType = listinfo.get(j).answerType;
					String transform = listinfo.get(j).transform;
					if ("0".equals(answerType)) {
						viewHolder.question.setText(listinfo.get(j).answer);//答案
						viewHolder.img.setVisibility(View.GONE);
						viewHolder.bubble.setVisibility(View.GONE);
						viewHolder.luy.setVisibility(View.GONE);
					}else if ("1".equals(answerType)){
						ImageLoader.getInstance().displayImage(listinfo.get(j).filePath, viewHolder.img, option,
								new AnimateFirstDisplayListener());
						viewHolder.img.setVisibility(View.VISIBLE);
						viewHolder.bubble.setVisibility(View.GONE);
						viewHolder.question.setVisibility(View.GONE);
						viewHolder.luy.setVisibility(View.GONE);
					}else if ("3".equals(answerType)){
						viewHolder.luy.setVisibility(View.VISIBLE);
						viewHolder.img.setVisibility(View.GONE);
						viewHolder.bubble.setVisibility(View.GONE);
						viewHolder.question.setVisibility(View.GONE);
					}else if ("2".equals(answerType)){
						// The file path doubles as the thumbnail source; it is decoded in the
						// background and shown in img_voide if the file exists locally.
						showVideoView(listinfo.get(j).filePath, viewHolder.img_voide);
						viewHolder.img.setVisibility(View.GONE);
						viewHolder.bubble.setVisibility(View.VISIBLE);
						viewHolder.question.setVisibility(View.GONE);
						viewHolder.luy.setVisibility(View.GONE);
					}

					viewHolder.edit.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							edit(mDatas.get((Integer) rowView.getTag()).list.get((Integer) v.getTag()).id, mDatas.get((Integer) rowView.getTag()).list.get((Integer) v.getTag()).standardScores);
						}
					});

					viewHolder.bubble.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							MediaUtils.setVideo(mContext, mDatas.get((Integer) rowView.getTag()).list.get((Integer) v.getTag()).filePath);
						}
					});

					viewHolder.luy.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							MediaUtils.setAudio(mContext, mDatas.get((Integer) rowView.getTag()).list.get((Integer) v.getTag()).filePath);
						}
					});

					// Opens the answer image through ActivityUtils using the item fetched from
					// mDatas at click time.
					viewHolder.img.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							ActivityUtils.pic(mDatas.get((Integer) rowView.getTag()).list.get((Integer) v.getTag()).filePath, mContext);
						}
					});

					contentLil.addView(back);
				}
				break;
			case "6":
				rowView = v;
				// Uses the same layout and steps as case "5", so any change there should be
				// mirrored here.
				for (int j = 0; j < listinfo.size(); j++) {
					View back = mInflater.inflate(R.layout.yzy_pgquestion_view, null, false);
					ViewHolder viewHolder = new ViewHolder(back);
					back.setTag(viewHolder);
					if("2".equals(taskType)){
						viewHolder.edit.setVisibility(View.GONE);
					}else{
						viewHolder.edit.setVisibility(View.VISIBLE);
					}
					viewHolder.title.setText((j + 1) + "(" + listinfo.get(j).standardScores + "分)");
					viewHolder.tasktitle.setText(Html.fromHtml(listinfo.get(j).title, null, null));
					viewHolder.taskcontent.setText(Html.fromHtml(listinfo.get(j).content, null, null));
					viewHolder.standardanswer.setText(Html.fromHtml(listinfo.get(j).standardanswer, null, null));
					viewHolder.prompttext.setText(listinfo.get(j).prompt);
					viewHolder.scores.setText("得分：" + listinfo.get(j).scores + "分");

					viewHolder.edit.setTag(j);
					viewHolder.question.setTag(j);
					viewHolder.bubble.setTag(j);
					viewHolder.luy.setTag(j);
					viewHolder.img.setTag(j);

					String answerType = listinfo.get(j).answerType;
					String transform = listinfo.get(j).transform;
					if ("0".equals(answerType)) {
						viewHolder.question.setText(listinfo.get(j).answer);//答案
						viewHolder.img.setVisibility(View.GONE);
						viewHolder.bubble.setVisibility(View.GONE);
						viewHolder.luy.setVisibility(View.GONE);
					}else if ("1".equals(answerType)){
						ImageLoader.getInstance().displayImage(listinfo.get(j).filePath, viewHolder.img, option,
								new AnimateFirstDisplayListener());//图片文件
						viewHolder.img.setVisibility(View.VISIBLE);
						viewHolder.bubble.setVisibility(View.GONE);
						viewHolder.question.setVisibility(View.GONE);
						viewHolder.luy.setVisibility(View.GONE);
					}else if ("3".equals(answerType)){
						viewHolder.luy.setVisibility(View.VISIBLE);
						viewHolder.img.setVisibility(View.GONE);
						viewHolder.bubble.setVisibility(View.GONE);
						viewHolder.question.setVisibility(View.GONE);
					}else if ("2".equals(answerType)){
						showVideoView(listinfo.get(j).filePath, viewHolder.img_voide);
						viewHolder.img.setVisibility(View.GONE);
						viewHolder.bubble.setVisibility(View.VISIBLE);
						viewHolder.question.setVisibility(View.GONE);
						viewHolder.luy.setVisibility(View.GONE);
					}

					viewHolder.edit.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							edit(mDatas.get((Integer) rowView.getTag()).list.get((Integer) v.getTag()).id, mDatas.get((Integer) rowView.getTag()).list.get((Integer) v.getTag()).standardScores);
						}
					});

					viewHolder.bubble.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							MediaUtils.setVideo(mContext, mDatas.get((Integer) rowView.getTag()).list.get((Integer) v.getTag()).filePath);
						}
					});

					viewHolder.luy.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							MediaUtils.setAudio(mContext, mDatas.get((Integer) rowView.getTag()).list.get((Integer) v.getTag()).filePath);
						}
					});

					viewHolder.img.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							ActivityUtils.pic(mDatas.get((Integer) rowView.getTag()).list.get((Integer) v.getTag()).filePath, mContext);
						}
					});

					contentLil.addView(back);
				}
				break;
			}
			// The row is appended only after its content area has been filled.
			lilay.addView(v);
		}
	}

	/**
	 * Does nothing when no callback was given; otherwise always reports true together with the id
	 * and full score.
	 */
	public void edit(String id, String standardScores){
		if(css!=null){
			css.over(true, id, standardScores);
		}
	}
	/**
	 * 缩略图的获取和显示
	 */
	private void showVideoView(final String localThumb, final ImageView iv) {
		// Decoding runs in doInBackground off the main thread; onPostExecute runs on the main
		// thread and is the only place the ImageView is touched.
		new AsyncTask<Void, Void, Bitmap>() {// 在主线程中不能做耗时的操作
			@Override
			protected Bitmap doInBackground(Void... params) {
				Bitmap bitmap = null;
				// Decodes only when the path names an existing local file, scaled to 160 by 160;
				// otherwise null is returned and the ImageView keeps its current image.
				if (new File(localThumb).exists()) {
					bitmap = ImageUtils.decodeScaleImage(localThumb, 160, 160);
				}
				return bitmap;
			}

			@Override
			protected void onPostExecute(Bitmap result) {
				super.onPostExecute(result);
				if (result != null) {
					iv.setImageBitmap(result);
				}
			}
		}.execute();
	}

	/**
	 * Looks up every widget any item layout might contain; findViewById yields null for an id a
	 * layout lacks, so a case may use only fields present in its own layout.
	 */
	private class ViewHolder {
		TextView title;
		TextView tasktitle;
		TextView taskcontent;
		TextView standardanswer;
		TextView prompttext;
		TextView scores;
		ImageView edit;
		TextView completion;
		TextView question;
		RelativeLayout bubble;
		ImageView img;
		ImageView img_voide;
		ImageView luy;
		public ViewHolder(View v) {
			title = (TextView) v.findViewById(R.id.tev_title);
			tasktitle = (TextView) v.findViewById(R.id.tev_tasktitle);//题目标题
			taskcontent = (TextView) v.findViewById(R.id.tev_taskcontent);//题目内容
			standardanswer = (TextView)v.findViewById(R.id.tev_standardanswer);//正确答案
			scores = (TextView)v.findViewById(R.id.tev_scores);//得分
			prompttext = (TextView)v.findViewById(R.id.tev_prompt);//提示
			edit = v.findViewById(R.id.imv_edit);//编辑按钮
			img_voide = (ImageView) v.findViewById(R.id.img_voide_iv);//视频
			img = (ImageView) v.findViewById(R.id.img_iv);//图片
			luy = (ImageView) v.findViewById(R.id.img_luy);//语音
			completion = (TextView) v.findViewById(R.id.tev_completion);//填空
			question = (TextView) v.findViewById(R.id.tev_question);//问答
			bubble = (RelativeLayout) v.findViewById(R.id.relay_bubble);//视频
		}
	}
	/**
	 * Receiver for edit requests; edit is its only caller here and always passes true as the first
	 * argument.
	 */
	public interface CSSMySDPGTask{
		void over(boolean code, String id, String standardScores);
	}
}
