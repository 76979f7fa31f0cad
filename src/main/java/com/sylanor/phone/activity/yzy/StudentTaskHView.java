/*
 * Builds a read-only, graded view of a student's task answers inside a caller-supplied
 * LinearLayout. The constructor stores the activity, context, sections and target layout, prepares
 * image display options, and immediately calls setView. For each StudentTaskInfo section, setView
 * inflates a section item with a heading and maps questionsType to one of six branches. Each
 * branch inflates one view per question, binds it through ViewHolder, shows the score lines,
 * standard answer and prompt, and shows the student's answer as disabled buttons, text, an image,
 * or an audio or video trigger. choiceIndex, judgeIndex and listinfo are shared fields that are
 * overwritten as the loops advance.
 */
package com.sylanor.phone.activity.yzy;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.text.Spanned;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebView;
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
import com.sylanor.phone.model.yzy.PGTaskVerticalList;
import com.sylanor.phone.model.yzy.StudentTaskInfo;
import com.sylanor.phone.util.ActivityUtils;
import com.sylanor.phone.util.AnimateFirstDisplayListener;
import com.sylanor.phone.util.HtmlImageGetter;
import com.sylanor.phone.util.MediaUtils;

import java.net.URL;
import java.util.ArrayList;
import java.util.List;

/**
 * Holds the inflater, data and image options so that setView can append one section view per
 * StudentTaskInfo to the list passed to the constructor.
 */
public class StudentTaskHView {


    /**
     * Parallel to optionDrawables: the option letter at index i is drawn with the drawable at
     * index i. Answers are mapped to positions through this array, so "C" is index 2.
     */
    String[] optionLetters = {"A", "B", "C", "D", "E", "F"};//各个选项
    /**
     * There are six entries, so a question's selectType (its option count) must be between 0 and
     * 6. A value of 7 or more would index past the end in the choice branches.
     */
    int[] optionDrawables = {R.drawable.but_a, R.drawable.but_b, R.drawable.but_c, R.drawable.but_d, R.drawable.but_e, R.drawable.but_f};
    /**
     * Parallel to judgeDrawables. A stored answer equal to the first text selects button 0, and
     * one equal to the second selects button 1.
     */
    String[] judgeTexts = {"对", "错"};//各个选项
    int[] judgeDrawables = {R.drawable.radiobut_dui, R.drawable.radiobut_cuo};
    /**
     * Points to the question list of the section currently being built. After setView returns it
     * holds the last section's list, so click handlers read the per-section final copy instead.
     */
    List<PGTaskVerticalList> listinfo = null;

    View contView;
    private Context mContext;
    /**
     * Index of the student's single-choice answer in optionLetters. It is reset to -1 before each
     * question, so a question with no matching answer leaves every button unchecked.
     */
    int choiceIndex = -1;
    /**
     * Index of the student's true/false answer in judgeTexts. It is reset to -1 per question in
     * the same way as choiceIndex.
     */
    int judgeIndex = -1;
    Activity activity;
    /**
     * The section list is kept by reference. getData returns this same object, and setView reads
     * it in order.
     */
    private List<StudentTaskInfo> mDatas;
    private LayoutInflater mInflater;
    /**
     * Display options passed to ImageLoader when a student's answer is an image.
     */
    private DisplayImageOptions option;

    LinearLayout list;
    String type;

    /**
     * Building happens inside the constructor, so the views exist in list as soon as the object is
     * created. The type argument controls whether question titles and bodies are shown (any value
     * other than "2" shows them).
     */
    public StudentTaskHView(Activity activity, Context context, List<StudentTaskInfo> datas, LinearLayout list, String type) {
        this.activity = activity;
        mContext = context;
        mDatas = datas;
        this.list = list;
        this.type = type;

        option = LoaderImage.initOptions(R.color.white_color,
                R.color.white_color, R.color.white_color, false, true, 0);
        mInflater = LayoutInflater.from(mContext);
        // setView only adds children and never clears list. Calling it again would append a second
        // copy of every section.
        setView(list);
    }

    /**
     * Returns the list given to the constructor, not a copy. Changes made through it are not
     * reflected in views that are already built.
     */
    public List<StudentTaskInfo> getData() {
        return mDatas;
    }

    /**
     * Runs in two nested loops. The outer loop goes over sections and the inner loops go over a
     * section's questions. Each question view is added to its section's lilay_answer_content, and
     * each section view is added to list at the end of its outer iteration.
     */
    public void setView(LinearLayout list) {
        for (int i = 0; i < mDatas.size(); i++) {
            View view;
            // The view is inflated with no parent and attachToRoot false, so it stays detached
            // until list.addView at the end of this iteration.
            view = mInflater.inflate(R.layout.yzy_taskdtk_item, null, false);
            TextView tev_answer_title = (TextView) view.findViewById(R.id.tev_answer_title);
            LinearLayout lilay_answer_content = (LinearLayout) view.findViewById(R.id.lilay_answer_content);
            // Tags the section view with its position in mDatas. For example, the third section
            // carries tag 2.
            view.setTag(i);
            tev_answer_title.setText(mDatas.get(i).questionsTypeName);
            listinfo = mDatas.get(i).questionslist;
            // the click listeners below must keep using this section's questions
            final List<PGTaskVerticalList> sectionInfo = listinfo;
            // Mapping from the string questionsType to the branch index: "1"→0 single choice,
            // "2"→1 multiple choice, "3"→3 fill-in, "4"→2 true/false, "5"→4, "6"→5. Any other
            // string leaves -1, so the section gets only its heading and no questions. A null
            // questionsType makes the string switch throw NullPointerException.
            String topicid = mDatas.get(i).questionsType;
            int topicid_int = -1;
            switch (topicid) {
                case "1":
                    topicid_int = 0;
                    break;
                case "2":
                    topicid_int = 1;
                    break;
                case "3":
                    topicid_int = 3;
                    break;
                case "4":
                    topicid_int = 2;
                    break;
                case "5":
                    topicid_int = 4;
                    break;
                case "6":
                    topicid_int = 5;
                    break;
            }


            // Each case rebuilds the header lines the same way. Only the answer display differs
            // between cases.
            switch (topicid_int) {
                case 0://单选题
                    // An empty questionslist adds no question views, but the section heading is
                    // still added below.
                    for (int k = 0; k < listinfo.size(); k++) {
                        // Resetting here keeps the previous question's answer from pre-checking a
                        // button on this one.
                        choiceIndex = -1;
                        View radioButtonTopicView = mInflater.inflate(R.layout.yzy_pgradiobuttontopic_view, null, false);
                        ViewHolder holder = new ViewHolder(radioButtonTopicView);
                        radioButtonTopicView.setTag(holder);

                        // Builds the heading from the 1-based position and the full score. For
                        // example, k=0 with standardScores "5" gives "1(5分)".
                        holder.title.setText((k + 1) + "(" + listinfo.get(k).standardScores + "分)");
                        // This compares the constructor's type field. When it is "2" the
                        // question's title and body are hidden, so only the number, answers and
                        // scores show.
                        if ("2".equals(type)) {
                            holder.tasktitle.setVisibility(View.GONE);
                            holder.taskcontent.setVisibility(View.GONE);
                        } else {
                            // The title and body are HTML. HtmlImageGetter receives the target
                            // TextView, so embedded images load for the view that shows them.
                            Spanned htmlSpannedtop = Html.fromHtml(listinfo.get(k).title, new HtmlImageGetter(activity, holder.tasktitle), null);
                            holder.tasktitle.setText(htmlSpannedtop);
                            Spanned editorialhtml = Html.fromHtml(listinfo.get(k).content, new HtmlImageGetter(activity, holder.taskcontent), null);
                            holder.taskcontent.setText(editorialhtml);
                        }
                        holder.standardanswer.setText("正确答案：" + listinfo.get(k).standardanswer);
                        holder.prompttext.setText(listinfo.get(k).prompt);
                        holder.scores.setText("得分：" + listinfo.get(k).scores + "分");
                        // Linear search for an exact letter match. An answer of "B" gives
                        // choiceIndex 1, while a lowercase or multi-letter answer matches nothing
                        // and leaves -1.
                        for (int l = 0; l < optionLetters.length; l++) {
                            if (optionLetters[l].equals(listinfo.get(k).answer)) {
                                choiceIndex = l;
                                break;
                            }
                        }
                        RadioGroup rgp = (RadioGroup) radioButtonTopicView.findViewById(R.id.radiogroup_radiobuttontopic);
                        rgp.setTag(k);
                        // selectType is parsed as the option count. A value of "4" creates buttons
                        // A–D. A non-numeric value throws NumberFormatException, and a value of 0
                        // creates no buttons.
                        for (int j = 0; j < Integer.parseInt(listinfo.get(k).selectType); j++) {
                            RadioButton radioButton = new RadioButton(mContext);
                            // The drawable serves as the button image, so each option shows its
                            // letter graphic instead of a default radio circle.
                            radioButton.setButtonDrawable(optionDrawables[j]);
                            radioButton.setPadding(30, 0, 0, 0);
                            // The tag is the option letter, which is the same form the student's
                            // answer uses.
                            radioButton.setTag(optionLetters[j]);
                            if (j == choiceIndex) {
                                radioButton.setChecked(true);
                            }
                            // All buttons are disabled, so the recorded answer is shown but cannot
                            // be changed.
                            radioButton.setEnabled(false);
                            rgp.addView(radioButton);
                        }
                        lilay_answer_content.addView(radioButtonTopicView);
                    }
                    break;
                case 1://多选题
                    for (int k = 0; k < listinfo.size(); k++) {
                        View view1 = mInflater.inflate(R.layout.yzy_pgmultiselecttopic_view, null, false);
                        ViewHolder holder = new ViewHolder(view1);
                        view1.setTag(holder);

                        holder.title.setText((k + 1) + "(" + listinfo.get(k).standardScores + "分)");
                        if ("2".equals(type)) {
                            holder.tasktitle.setVisibility(View.GONE);
                            holder.taskcontent.setVisibility(View.GONE);
                        } else {
                            Spanned htmlSpannedtop = Html.fromHtml(listinfo.get(k).title, new HtmlImageGetter(activity, holder.tasktitle), null);
                            holder.tasktitle.setText(htmlSpannedtop);
                            Spanned editorialhtml = Html.fromHtml(listinfo.get(k).content, new HtmlImageGetter(activity, holder.taskcontent), null);
                            holder.taskcontent.setText(editorialhtml);
                        }
                        holder.standardanswer.setText("正确答案：" + listinfo.get(k).standardanswer);
                        holder.prompttext.setText(listinfo.get(k).prompt);
                        holder.scores.setText("得分：" + listinfo.get(k).scores + "分");
                        // Collects the positions of the chosen letters as strings. "ACD" becomes
                        // ["0","2","3"]. The check uses indexOf, so letter order and any
                        // separators do not matter. A null answer leaves the list empty and no box
                        // is checked.
                        List<String> answerList = new ArrayList<>();
                        if (null != listinfo.get(k).answer) {
                            for (int m = 0; m < optionLetters.length; m++) {
                                if (-1 != listinfo.get(k).answer.indexOf(optionLetters[m])) {
                                    answerList.add(m + "");
                                }
                            }
                        }
                        LinearLayout lilay_multiselecttopic = (LinearLayout) view1.findViewById(R.id.lilay_multiselecttopic);
                        lilay_multiselecttopic.setTag(k);
                        // Each checkbox is tagged with its integer position, and it is checked
                        // when that position, as a string, appears in answerList. With answer
                        // "ACD" and selectType "4", boxes 0, 2 and 3 are checked and box 1 is not.
                        for (int j = 0; j < Integer.parseInt(listinfo.get(k).selectType); j++) {
                            View checkBoxView = mInflater.inflate(R.layout.checkbox_view, null, false);
                            CheckBox cbox = (CheckBox) checkBoxView.findViewById(R.id.cbox);
                            cbox.setButtonDrawable(optionDrawables[j]);
                            cbox.setTag(j);
                            for (int p = 0; p < answerList.size(); p++) {
                                if ((j + "").equals(answerList.get(p))) {
                                    cbox.setChecked(true);
                                }
                            }
                            cbox.setEnabled(false);
                            lilay_multiselecttopic.addView(checkBoxView);
                        }
                        lilay_answer_content.addView(view1);
                    }
                    break;
                // Fill-in questions. The student's answer can be text, an image, audio or video,
                // as chosen by the question's answerType.
                case 3://填空题
                    for (int k = 0; k < listinfo.size(); k++) {
                        View view1 = mInflater.inflate(R.layout.yzy_pgcompletion_view, null, false);
                        ViewHolder holder = new ViewHolder(view1);
                        view1.setTag(holder);

                        holder.title.setText((k + 1) + "(" + listinfo.get(k).standardScores + "分)");
                        if ("2".equals(type)) {
                            holder.tasktitle.setVisibility(View.GONE);
                            holder.taskcontent.setVisibility(View.GONE);
                        } else {
                            Spanned htmlSpannedtop = Html.fromHtml(listinfo.get(k).title, new HtmlImageGetter(activity, holder.tasktitle), null);
                            holder.tasktitle.setText(htmlSpannedtop);
                            Spanned editorialhtml = Html.fromHtml(listinfo.get(k).content, new HtmlImageGetter(activity, holder.taskcontent), null);
                            holder.taskcontent.setText(editorialhtml);
                        }
                        // For this branch the standard answer is rendered as HTML with no image
                        // getter and no "正确答案" prefix.
                        holder.standardanswer.setText(Html.fromHtml(listinfo.get(k).standardanswer, null, null));
                        holder.prompttext.setText(listinfo.get(k).prompt);
                        holder.scores.setText("得分：" + listinfo.get(k).scores + "分");

                        // Each interactive child is tagged with the question position k. The click
                        // handlers use that tag to index sectionInfo, which is the way they find
                        // the right filePath.
                        holder.edit.setTag(k);
                        holder.completion.setTag(k);
                        holder.bubble.setTag(k);
                        holder.luy.setTag(k);
                        holder.img.setTag(k);

                        // This local type holds answerType and shadows the field for the rest of
                        // this iteration. The hide check above ran earlier, so it still read the
                        // constructor's field.
                        String type = listinfo.get(k).answerType;
                        String transform = listinfo.get(k).transform;

                        // answerType "0" shows text, "1" an image, "2" the video bubble and "3"
                        // the audio icon. Any other value changes no visibility, so the layout
                        // defaults remain.
                        if ("0".equals(type)) {
                            holder.completion.setText(listinfo.get(k).answer);
                            holder.img.setVisibility(View.GONE);
                            holder.bubble.setVisibility(View.GONE);
                            holder.luy.setVisibility(View.GONE);
                        } else if ("1".equals(type)) {
                            // ImageLoader loads filePath into holder.img asynchronously, using the
                            // shared options and a first-display listener.
                            ImageLoader.getInstance().displayImage(listinfo.get(k).filePath, holder.img, option, new AnimateFirstDisplayListener());

                            holder.img.setVisibility(View.VISIBLE);
                            holder.bubble.setVisibility(View.GONE);
                            holder.completion.setVisibility(View.GONE);
                            holder.luy.setVisibility(View.GONE);
                        } else if ("3".equals(type)) {
                            holder.luy.setVisibility(View.VISIBLE);
                            holder.img.setVisibility(View.GONE);
                            holder.bubble.setVisibility(View.GONE);
                            holder.completion.setVisibility(View.GONE);
                        } else if ("2".equals(type)) {
                            holder.img.setVisibility(View.GONE);
                            holder.bubble.setVisibility(View.VISIBLE);
                            holder.completion.setVisibility(View.GONE);
                            holder.luy.setVisibility(View.GONE);
                        }
                        // The edit icon is always hidden, which keeps this review view read-only.
                        holder.edit.setVisibility(View.GONE);

                        // The tag read inside onClick is the k set above, so the handler plays the
                        // video of the question it belongs to.
                        holder.bubble.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                MediaUtils.setVideo(mContext, sectionInfo.get((int) v.getTag()).filePath);
                            }
                        });
                        // The same tag lookup is used to play the question's audio through
                        // MediaUtils.setAudio.
                        holder.luy.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                MediaUtils.setAudio(mContext, sectionInfo.get((int) v.getTag()).filePath);
                            }
                        });

                        lilay_answer_content.addView(view1);
                    }
                    break;
                // True/false questions. There are always exactly two buttons, one for each entry
                // of judgeTexts.
                case 2://判断题
                    for (int k = 0; k < listinfo.size(); k++) {
                        // Reset per question, so a question with an unmatched answer shows neither
                        // button checked.
                        judgeIndex = -1;
                        View judgmentQuestionView = mInflater.inflate(R.layout.yzy_pgjudgmentquestion_view, null, false);
                        ViewHolder holder = new ViewHolder(judgmentQuestionView);
                        judgmentQuestionView.setTag(holder);

                        RadioGroup radiogroup_judgmentquestion = (RadioGroup) judgmentQuestionView.findViewById(R.id.radiogroup_judgmentquestion);
                        radiogroup_judgmentquestion.setTag(k);

                        holder.title.setText((k + 1) + "(" + listinfo.get(k).standardScores + "分)");
                        if ("2".equals(type)) {
                            holder.tasktitle.setVisibility(View.GONE);
                            holder.taskcontent.setVisibility(View.GONE);
                        } else {
                            Spanned htmlSpannedtop = Html.fromHtml(listinfo.get(k).title, new HtmlImageGetter(activity, holder.tasktitle), null);
                            holder.tasktitle.setText(htmlSpannedtop);
                            Spanned editorialhtml = Html.fromHtml(listinfo.get(k).content, new HtmlImageGetter(activity, holder.taskcontent), null);
                            holder.taskcontent.setText(editorialhtml);
                        }
                        holder.standardanswer.setText("正确答案：" + listinfo.get(k).standardanswer);
                        holder.prompttext.setText(listinfo.get(k).prompt);
                        holder.scores.setText("得分：" + listinfo.get(k).scores + "分");
                        // An exact match against the two texts: the first text gives index 0 and
                        // the second gives index 1.
                        for (int l = 0; l < judgeTexts.length; l++) {
                            if (judgeTexts[l].equals(listinfo.get(k).answer)) {
                                judgeIndex = l;
                                break;
                            }
                        }
                        // The bound is fixed at 2 rather than read from selectType, so this branch
                        // ignores the option count.
                        for (int j = 0; j < 2; j++) {
                            RadioButton radioButton = new RadioButton(mContext);
                            radioButton.setButtonDrawable(judgeDrawables[j]);
                            radioButton.setPadding(35, 0, 0, 0);
                            radioButton.setTag(judgeTexts[j]);
                            if (j == judgeIndex) {
                                radioButton.setChecked(true);
                            }
                            radioButton.setEnabled(false);
                            radiogroup_judgmentquestion.addView(radioButton);
                        }
                        lilay_answer_content.addView(judgmentQuestionView);
                    }
                    break;
                // Branch for questionsType "5". It works like the fill-in branch, but the text
                // answer goes into holder.question and tapping the answer image opens it.
                case 4:
                    for (int k = 0; k < listinfo.size(); k++) {
                        View view1 = mInflater.inflate(R.layout.yzy_pgquestion_view, null, false);
                        ViewHolder holder = new ViewHolder(view1);
                        view1.setTag(holder);

                        holder.title.setText((k + 1) + "(" + listinfo.get(k).standardScores + "分)");
                        if ("2".equals(type)) {
                            holder.tasktitle.setVisibility(View.GONE);
                            holder.taskcontent.setVisibility(View.GONE);
                        } else {
                            Spanned htmlSpannedtop = Html.fromHtml(listinfo.get(k).title, new HtmlImageGetter(activity, holder.tasktitle), null);
                            holder.tasktitle.setText(htmlSpannedtop);
                            Spanned editorialhtml = Html.fromHtml(listinfo.get(k).content, new HtmlImageGetter(activity, holder.taskcontent), null);
                            holder.taskcontent.setText(editorialhtml);
                        }
                        holder.standardanswer.setText(Html.fromHtml(listinfo.get(k).standardanswer, null, null));
                        holder.prompttext.setText(listinfo.get(k).prompt);
                        holder.scores.setText("得分：" + listinfo.get(k).scores + "分");

                        holder.edit.setTag(k);
                        holder.question.setTag(k);
                        holder.bubble.setTag(k);
                        holder.luy.setTag(k);
                        holder.img.setTag(k);

                        // This again shadows the field type with answerType, which selects among
                        // text ("0"), image ("1"), video ("2") and audio ("3").
                        String type = listinfo.get(k).answerType;
                        String transform = listinfo.get(k).transform;

                        if ("0".equals(type)) {
                            holder.question.setText(listinfo.get(k).answer);
                            holder.img.setVisibility(View.GONE);
                            holder.bubble.setVisibility(View.GONE);
                            holder.luy.setVisibility(View.GONE);
                        } else if ("1".equals(type)) {
                            ImageLoader.getInstance().displayImage(listinfo.get(k).filePath, holder.img, option, new AnimateFirstDisplayListener());

                            holder.img.setVisibility(View.VISIBLE);
                            holder.bubble.setVisibility(View.GONE);
                            holder.question.setVisibility(View.GONE);
                            holder.luy.setVisibility(View.GONE);
                        } else if ("3".equals(type)) {
                            holder.luy.setVisibility(View.VISIBLE);
                            holder.img.setVisibility(View.GONE);
                            holder.bubble.setVisibility(View.GONE);
                            holder.question.setVisibility(View.GONE);
                        } else if ("2".equals(type)) {
                            holder.img.setVisibility(View.GONE);
                            holder.bubble.setVisibility(View.VISIBLE);
                            holder.question.setVisibility(View.GONE);
                            holder.luy.setVisibility(View.GONE);
                        }
                        holder.edit.setVisibility(View.GONE);

                        holder.bubble.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                MediaUtils.setVideo(mContext, sectionInfo.get((int) v.getTag()).filePath);
                            }
                        });
                        holder.luy.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                MediaUtils.setAudio(mContext, sectionInfo.get((int) v.getTag()).filePath);
                            }
                        });
                        // Passes the tapped question's filePath to ActivityUtils.pic. Only
                        // branches 4 and 5 attach this handler to the image.
                        holder.img.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                ActivityUtils.pic(sectionInfo.get((int) v.getTag()).filePath, mContext);
                            }
                        });

                        lilay_answer_content.addView(view1);
                    }
                    break;
                // Branch for questionsType "6". It uses the same layout and binding as branch 4.
                case 5:
                    for (int k = 0; k < listinfo.size(); k++) {
                        View view1 = mInflater.inflate(R.layout.yzy_pgquestion_view, null, false);
                        ViewHolder holder = new ViewHolder(view1);
                        view1.setTag(holder);

                        holder.title.setText((k + 1) + "(" + listinfo.get(k).standardScores + "分)");
                        if ("2".equals(type)) {
                            holder.tasktitle.setVisibility(View.GONE);
                            holder.taskcontent.setVisibility(View.GONE);
                        } else {
                            Spanned htmlSpannedtop = Html.fromHtml(listinfo.get(k).title, new HtmlImageGetter(activity, holder.tasktitle), null);
                            holder.tasktitle.setText(htmlSpannedtop);
                            Spanned editorialhtml = Html.fromHtml(listinfo.get(k).content, new HtmlImageGetter(activity, holder.taskcontent), null);
                            holder.taskcontent.setText(editorialhtml);
                        }
                        holder.standardanswer.setText(Html.fromHtml(listinfo.get(k).standardanswer, null, null));
                        holder.prompttext.setText(listinfo.get(k).prompt);
                        holder.scores.setText("得分：" + listinfo.get(k).scores + "分");

                        holder.edit.setTag(k);
                        holder.question.setTag(k);
                        holder.bubble.setTag(k);
                        holder.luy.setTag(k);
                        holder.img.setTag(k);

                        String type = listinfo.get(k).answerType;
                        String transform = listinfo.get(k).transform;

                        if ("0".equals(type)) {
                            holder.question.setText(listinfo.get(k).answer);
                            holder.img.setVisibility(View.GONE);
                            holder.bubble.setVisibility(View.GONE);
                            holder.luy.setVisibility(View.GONE);
                        } else if ("1".equals(type)) {
                            ImageLoader.getInstance().displayImage(listinfo.get(k).filePath, holder.img, option, new AnimateFirstDisplayListener());

                            holder.img.setVisibility(View.VISIBLE);
                            holder.bubble.setVisibility(View.GONE);
                            holder.question.setVisibility(View.GONE);
                            holder.luy.setVisibility(View.GONE);
                        } else if ("3".equals(type)) {
                            holder.luy.setVisibility(View.VISIBLE);
                            holder.img.setVisibility(View.GONE);
                            holder.bubble.setVisibility(View.GONE);
                            holder.question.setVisibility(View.GONE);
                        } else if ("2".equals(type)) {
                            holder.img.setVisibility(View.GONE);
                            holder.bubble.setVisibility(View.VISIBLE);
                            holder.question.setVisibility(View.GONE);
                            holder.luy.setVisibility(View.GONE);
                        }
                        holder.edit.setVisibility(View.GONE);

                        holder.bubble.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                MediaUtils.setVideo(mContext, sectionInfo.get((int) v.getTag()).filePath);
                            }
                        });
                        holder.luy.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                MediaUtils.setAudio(mContext, sectionInfo.get((int) v.getTag()).filePath);
                            }
                        });
                        holder.img.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                ActivityUtils.pic(sectionInfo.get((int) v.getTag()).filePath, mContext);
                            }
                        });

                        lilay_answer_content.addView(view1);
                    }
                    break;
            }
            // The section is added only after all of its question views are in place, so sections
            // appear in list in the same order as mDatas.
            list.addView(view);
        }
    }

    /**
     * Caches child lookups for one inflated question view. The same class is used for every
     * question layout.
     */
    private class ViewHolder {
        TextView title, tasktitle, taskcontent, standardanswer, prompttext, scores;
        ImageView edit, img_voide, img, luy;
        TextView completion, question;
        RelativeLayout bubble;
        WebView wb;


        /**
         * findViewById returns null for an id the given view does not contain. A holder built from
         * one layout can therefore hold null fields for views that exist only in another layout.
         */
        public ViewHolder(View view) {
            title = (TextView) view.findViewById(R.id.tev_title);
            tasktitle = (TextView) view.findViewById(R.id.tev_tasktitle);
            taskcontent = (TextView) view.findViewById(R.id.tev_taskcontent);
            standardanswer = (TextView) view.findViewById(R.id.tev_standardanswer);
            prompttext = (TextView) view.findViewById(R.id.tev_prompt);
            scores = (TextView) view.findViewById(R.id.tev_scores);
            edit = (ImageView) view.findViewById(R.id.imv_edit);
            img_voide = (ImageView) view.findViewById(R.id.img_voide_iv);
            img = (ImageView) view.findViewById(R.id.img_iv);
            luy = (ImageView) view.findViewById(R.id.img_luy);
            completion = (TextView) view.findViewById(R.id.tev_completion);
            question = (TextView) view.findViewById(R.id.tev_question);
            bubble = (RelativeLayout) view.findViewById(R.id.relay_bubble);
            wb = (WebView) view.findViewById(R.id.web);
        }
    }

    /**
     * Html.ImageGetter that loads a drawable from the source URL when fromHtml asks for an
     * embedded image.
     */
    Html.ImageGetter imgGetter = new Html.ImageGetter() {
        @Override
        public Drawable getDrawable(String source) {
            Drawable drawable = null;
            Log.i("RG", "source---?>>>" + source);
            URL url;
            try {
                // A source that is not a valid URL throws here. The catch below then returns null,
                // so no drawable is supplied for that image.
                url = new URL(source);
                Log.i("RG", "url---?>>>" + url);
                // Reads the stream synchronously on the calling thread. Any exception during the
                // open or the decode is caught and null is returned.
                drawable = Drawable.createFromStream(url.openStream(), "");
            } catch (Exception e) {
                e.printStackTrace();
                return null;
            }
            // createFromStream can return null when the data cannot be decoded. Returning null
            // here skips setBounds.
            if (drawable == null) {
                return null;
            }
            // Html needs bounds to lay out the image. Using the intrinsic size draws it at its
            // natural dimensions, for example 0,0 to 120,80 for a 120×80 bitmap.
            drawable.setBounds(0, 0, drawable.getIntrinsicWidth(),
                    drawable.getIntrinsicHeight());
            Log.i("RG", "url---?>>>" + url);
            return drawable;
        }
    };
}
