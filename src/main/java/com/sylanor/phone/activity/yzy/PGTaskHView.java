/*
 * Builds a read-only marking view for one homework, appending one section per top-level entry in
 * the data list to the given LinearLayout. Each section shows the entry's remark, then one row per
 * sub-question with its number and score, correct answer, prompt and student score. Single-choice,
 * multiple-choice and true/false rows rebuild the student's choice as disabled, pre-checked option
 * buttons. Free-form rows show the student's answer as text, image, audio or video, with an edit
 * icon that reports the sub-question through the CSSMySDPGTask callback. The constructor does all
 * the building, and click handlers find their data again through indexes stored in view tags.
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
import com.sylanor.phone.model.yzy.PGTaskHorizontalHwhqListInfo;
import com.sylanor.phone.model.yzy.PGTaskHorizontalListInfo;
import com.sylanor.phone.util.ActivityUtils;
import com.sylanor.phone.util.AnimateFirstDisplayListener;
import com.sylanor.phone.util.MediaUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Describe:批改作业
 */

public class PGTaskHView {
    /**
     * Used for inflating, creating option buttons and opening media; also passed to TeacherTaskBo.
     */
    private Context mContext;

    /**
     * Top-level entries as given to the constructor; each has a header (hhat) with remark, option
     * count and type code, and a sub-question list (hwhqList) that becomes the rows.
     */
    private List<PGTaskHorizontalListInfo> mDatas;
    /**
     * Container that receives every section; setView appends to it and never clears it.
     */
    LinearLayout list;
    private LayoutInflater mInflater;

    /**
     * Image display options shared by every row that loads the student's answer picture.
     */
    private DisplayImageOptions option;

    //题目数组
    String[] letters = {"A", "B", "C", "D", "E", "F"};

    //题目答案选中图片
    int[] optionDrawables = new int[]{R.drawable.but_a, R.drawable.but_b, R.drawable.but_c, R.drawable.but_d, R.drawable.but_e, R.drawable.but_f};

    //判断结果
    String[] judgeTexts = new String[]{"对", "错"};

    //判断题目选中图片
    int[] judgeDrawables = new int[]{R.drawable.radiobut_dui, R.drawable.radiobut_cuo};

    /**
     * When equal to "2", free-form rows hide their edit icon, so no sub-question can be sent to
     * the callback.
     */
    String taskType;

    //    多题型的二级列表
    List<PGTaskHorizontalHwhqListInfo> listinfo = null;
    Map<String, List<String>> dx = new HashMap<>();
    List<String> dxanswer = new ArrayList<>();
    TeacherTaskBo teacherTaskBo;
    //	单选题默认选择的索引
    int index = -1;
    //判断题默认选择的索引
    int judgeIndex = -1;
    View contView;
    CSSMySDPGTask css;

    /**
     * All fields are assigned before setView runs at the end, because setView reads mContext,
     * mInflater, option, taskType and css while building rows.
     */
    public PGTaskHView(Context ctx, List<PGTaskHorizontalListInfo> data, LinearLayout list, String taskType, CSSMySDPGTask css) {
        this.mContext = ctx;
        this.mDatas = data;
        this.list = list;
        this.css = css;
        this.taskType = taskType;
        // Built once here and reused for every image load in setView.
        option = LoaderImage.initOptions(R.color.white_color, R.color.white_color, R.color.white_color, false, true, 0);
        mInflater = LayoutInflater.from(mContext);
        // Opens a TeacherTaskBo on the named database file using the same context.
        teacherTaskBo = new TeacherTaskBo(mContext, "YJYDB.db");
        // Building happens immediately, so the container is filled as soon as the object exists.
        setView(list);
    }

    /**
     * Returns the same list the constructor received, so changes to it are shared with this view.
     */
    public List<PGTaskHorizontalListInfo> getData() {
        return mDatas;
    }

    /**
     * @Description 动态的增加子的Item项
     */
    public void setView(LinearLayout list) {

        // One section per entry, in list order; an empty list adds nothing to the container.
        for (int i = 0; i < mDatas.size(); i++) {
            // The section view is final so the click listeners below can read its tag later.
            final View convertView = mInflater.inflate(R.layout.yzy_taskdtk_item, null, false);
            TextView title = (TextView) convertView.findViewById(R.id.tev_answer_title);
            LinearLayout answer_content = (LinearLayout) convertView.findViewById(R.id.lilay_answer_content);
            // The entry index stored here is how each listener gets back to mDatas.get(i) when
            // clicked, long after this loop has moved on.
            convertView.setTag(i);
            title.setText(mDatas.get(i).hhat.getReMark());
            // Parsed for every entry before the type switch, so a non-numeric value throws even
            // for free-form types. In the choice branches it sets how many option buttons are
            // made. It also indexes the six-entry letters and optionDrawables arrays, so it must
            // be 0 to 6 there.
            int maxOption = Integer.parseInt(mDatas.get(i).hhat.getSelectType());
            //得到二级列表
            listinfo = mDatas.get((Integer) convertView.getTag()).hwhqList;
            // Maps the header type code to a branch below: "1" single choice (0), "2" multiple
            // choice (1), "3" completion (3), "4" true/false (2), "5" and "6" the question layout
            // (4 and 5). Any other code leaves -1, so the section gets its title but no rows.
            int type = -1;
            switch (mDatas.get((Integer) convertView.getTag()).hhat.getType()) {
                case "1":
                    type = 0;
                    break;
                case "2":
                    type = 1;
                    break;
                case "3":
                    type = 3;
                    break;
                case "4":
                    type = 2;
                    break;
                case "5":
                    type = 4;
                    break;
                case "6":
                    type = 5;
                    break;
            }
            // Each branch adds one inflated row per sub-question to answer_content, in list order.
            switch (type) {
                case 0://单选
                    for (int j = 0; j < listinfo.size(); j++) {
                        // Reset for each sub-question so a previous row's choice does not carry
                        // over when no letter matches.
                        index = -1;
                        View contView = mInflater.inflate(R.layout.yzy_pgradiobuttontopic_view, null, false);
                        ViewHolder v = new ViewHolder(contView);
                        contView.setTag(v);
                        // Row heading is the 1-based position plus the score, e.g. j = 0 with
                        // score "5" gives "1(5分)".
                        v.title.setText((j + 1) + "(" + listinfo.get(j).score + "分)");
                        v.tasktitle.setVisibility(View.GONE);
                        v.taskcontent.setVisibility(View.GONE);
                        //标准答案
                        v.standardanswer.setText("正确答案：" + listinfo.get(j).answer);
                        //提示
                        v.prompttext.setText(listinfo.get(j).prompt);
                        //得分
                        v.scores.setText("得分：" + listinfo.get(j).studentScore + "分");
                        RadioGroup g = (RadioGroup) contView.findViewById(R.id.radiogroup_radiobuttontopic);
                        // Sub-question index on the group, matching the tag scheme used elsewhere.
                        g.setTag(j);
                        // Exact match against the letters, e.g. studentAnswer "C" gives index 2. A
                        // null or unmatched answer leaves -1, and no button is checked.
                        for (int k = 0; k < letters.length; k++) {
                            if (letters[k].equals(listinfo.get(j).studentAnswer)) {
                                index = k;
                                break;
                            }
                        }


                        // One button per allowed option, e.g. maxOption 4 gives A to D. If the
                        // student's index is at or beyond maxOption, nothing is checked.
                        for (int n = 0; n < maxOption; n++) {
                            RadioButton b = new RadioButton(mContext);
                            //单选题动态选项框
                            b.setButtonDrawable(optionDrawables[n]);
                            b.setPadding(30, 0, 0, 0);
                            b.setTag(letters[n]);
                            if (n == index) {
                                b.setChecked(true);
                            }
                            // Disabled so the marker cannot change the student's recorded choice.
                            b.setEnabled(false);
                            g.addView(b);
                        }
                        answer_content.addView(contView);
                    }
                    break;
                case 1://多选
                    for (int j = 0; j < listinfo.size(); j++) {
                        View contView = mInflater.inflate(R.layout.yzy_pgmultiselecttopic_view, null, false);
                        ViewHolder vh = new ViewHolder(contView);
                        contView.setTag(vh);
                        vh.title.setText((j + 1) + "(" + listinfo.get(j).score + "分)");
                        vh.tasktitle.setVisibility(View.GONE);
                        vh.taskcontent.setVisibility(View.GONE);
                        //标准答案
                        vh.standardanswer.setText("正确答案：" + listinfo.get(j).answer);
                        //提示
                        vh.prompttext.setText(listinfo.get(j).prompt);
                        //得分
                        vh.scores.setText("得分：" + listinfo.get(j).studentScore + "分");

                        // Collects the student's chosen option indexes as strings. Any letter that
                        // appears anywhere in the answer counts, e.g. "CA" gives ["0", "2"], and a
                        // repeated letter is added only once.
                        List<String> an = new ArrayList<String>();
                        if (listinfo.get(j).studentAnswer != null) {
                            for (int k = 0; k < letters.length; k++) {
                                if (listinfo.get(j).studentAnswer.indexOf(letters[k]) != -1) {
                                    an.add("" + k);
                                }
                            }
                        }
                        LinearLayout opt = (LinearLayout) contView.findViewById(R.id.lilay_multiselecttopic);
                        opt.setTag(j);
                        for (int n = 0; n < maxOption; n++) {
                            // Each checkbox comes from its own small layout; the wrapper view is
                            // what goes into the row.
                            View view = mInflater.inflate(R.layout.checkbox_view, null, false);
                            CheckBox c = (CheckBox) view.findViewById(R.id.cbox);

                            c.setButtonDrawable(optionDrawables[n]);
                            c.setTag(n);
                            // A checkbox is checked when its index string is among the collected
                            // ones.
                            for (int m = 0; m < an.size(); m++) {
                                if (("" + n).equals(an.get(m))) {
                                    c.setChecked(true);
                                }
                            }
                            c.setEnabled(false);
                            opt.addView(view);
                        }
                        answer_content.addView(contView);
                    }
                    break;
                case 2://判断
                    for (int j = 0; j < listinfo.size(); j++) {
                        // Reset for each sub-question, for the same reason as index above.
                        judgeIndex = -1;
                        View v = mInflater.inflate(R.layout.yzy_pgjudgmentquestion_view, null, false);
                        ViewHolder v_ho = new ViewHolder(v);
                        v.setTag(v_ho);
                        RadioGroup radiogroup_radiobuttontopic = (RadioGroup) v.findViewById(R.id.radiogroup_judgmentquestion);
                        radiogroup_radiobuttontopic.setTag(j);
                        v_ho.title.setText((j + 1) + "(" + listinfo.get(j).score + "分)");
                        v_ho.tasktitle.setVisibility(View.GONE);
                        v_ho.taskcontent.setVisibility(View.GONE);
                        v_ho.standardanswer.setText("正确答案：" + listinfo.get(j).answer);
                        v_ho.prompttext.setText(listinfo.get(j).prompt);
                        v_ho.scores.setText("得分：" + listinfo.get(j).studentScore + "分");

                        // The answer must equal one of the two judgment texts exactly; index 0 is
                        // the first text and 1 the second, otherwise -1 and neither is checked.
                        for (int k = 0; k < judgeTexts.length; k++) {
                            if (judgeTexts[k].equals(listinfo.get(j).studentAnswer)) {
                                judgeIndex = k;
                                break;
                            }
                        }


                        // Always exactly two buttons, regardless of maxOption.
                        for (int n = 0; n < 2; n++) {
                            RadioButton radioButton = new RadioButton(mContext);
                            radioButton.setButtonDrawable(judgeDrawables[n]);
                            radioButton.setPadding(35, 0, 0, 0);
                            radioButton.setTag(judgeTexts[n]);
                            if (n == judgeIndex) {
                                radioButton.setChecked(true);
                            }
                            radioButton.setEnabled(false);
                            radiogroup_radiobuttontopic.addView(radioButton);
                        }
                        answer_content.addView(v);
                    }
                    break;
                // Completion rows; unlike the choice rows, the standard answer is shown without a
                // label prefix.
                case 3:
                    for (int j = 0; j < listinfo.size(); j++) {
                        View contView = mInflater.inflate(R.layout.yzy_pgcompletion_view, null, false);
                        ViewHolder v = new ViewHolder(contView);
                        contView.setTag(v);
                        // taskType "2" hides editing; any other value, including null, shows it.
                        if ("2".equals(taskType)) {
                            v.edit.setVisibility(View.GONE);
                        } else {
                            v.edit.setVisibility(View.VISIBLE);
                        }
                        v.title.setText((j + 1) + "(" + listinfo.get(j).score + "分)");
                        v.tasktitle.setVisibility(View.GONE);
                        v.taskcontent.setVisibility(View.GONE);
                        //标准答案
                        v.standardanswer.setText(listinfo.get(j).answer);
                        //提示
                        v.prompttext.setText(listinfo.get(j).prompt);
                        //得分
                        v.scores.setText("得分：" + listinfo.get(j).studentScore + "分");
                        // These tags hold the sub-question index. Inside each onClick below, v is
                        // the clicked view, not the ViewHolder, so v.getTag() reads this index.
                        v.edit.setTag(j);
                        v.completion.setTag(j);
                        v.bubble.setTag(j);
                        v.luy.setTag(j);
                        v.img.setTag(j);

                        // answerType decides how the student's answer is shown: "0" HTML text, "1"
                        // an image loaded from studentFilePath, "3" an audio icon, "2" a video
                        // bubble. Any other value leaves the layout's default visibility.
                        String type1 = listinfo.get(j).answerType;
                        String path = listinfo.get(j).transform;
                        if ("0".equals(type1)) {
                            // The text view's own visibility is not changed here, so it keeps the
                            // layout's default.
                            v.completion.setText(Html.fromHtml(listinfo.get(j).studentAnswer, null, null));
                            v.img.setVisibility(View.GONE);
                            v.bubble.setVisibility(View.GONE);
                            v.luy.setVisibility(View.GONE);
                        } else if ("1".equals(type1)) {
                            ImageLoader.getInstance().displayImage(listinfo.get(j).studentFilePath, v.img, option,
                                    new AnimateFirstDisplayListener());
                            v.img.setVisibility(View.VISIBLE);
                            v.bubble.setVisibility(View.GONE);
                            v.completion.setVisibility(View.GONE);
                            v.luy.setVisibility(View.GONE);
                        } else if ("3".equals(type1)) {
                            v.luy.setVisibility(View.VISIBLE);
                            v.img.setVisibility(View.GONE);
                            v.bubble.setVisibility(View.GONE);
                            v.completion.setVisibility(View.GONE);
                        } else if ("2".equals(type1)) {
                            // Only completion rows load a video thumbnail; the question rows below
                            // show the bubble without one.
                            showVideoView(listinfo.get(j).studentFilePath, v.img_voide);
                            v.img.setVisibility(View.GONE);
                            v.bubble.setVisibility(View.VISIBLE);
                            v.completion.setVisibility(View.GONE);
                            v.luy.setVisibility(View.GONE);
                        }

                        // Sends the sub-question id and its full score, used as the maximum score,
                        // through edit to the callback.
                        v.edit.setOnClickListener(new View.OnClickListener() {

                            @Override
                            public void onClick(View v) {
                                // Entry index comes from the section tag and sub-question index
                                // from the clicked icon's tag, so the lookup uses mDatas as it is
                                // at click time.
                                edit(mDatas.get((Integer) convertView.getTag()).hwhqList.get((Integer) v.getTag()).id, mDatas.get((Integer) convertView.getTag()).hwhqList.get((Integer) v.getTag()).score);
                            }
                        });

                        // Plays the student's video file through MediaUtils when the bubble is
                        // tapped.
                        v.bubble.setOnClickListener(new View.OnClickListener() {

                            @Override
                            public void onClick(View v) {
                                MediaUtils.setVideo(mContext, mDatas.get((Integer) convertView.getTag()).hwhqList.get((Integer) v.getTag()).studentFilePath);
                            }
                        });

                        // Plays the student's audio file when the audio icon is tapped.
                        v.luy.setOnClickListener(new View.OnClickListener() {

                            @Override
                            public void onClick(View v) {
                                MediaUtils.setAudio(mContext, mDatas.get((Integer) convertView.getTag()).hwhqList.get((Integer) v.getTag()).studentFilePath);
                            }
                        });

                        answer_content.addView(contView);
                    }
                    break;
                // Type code "5" uses the question layout; its answer text goes into question
                // instead of completion.
                case 4:
                    for (int j = 0; j < listinfo.size(); j++) {
                        View contView = mInflater.inflate(R.layout.yzy_pgquestion_view, null, false);
                        ViewHolder v = new ViewHolder(contView);
                        contView.setTag(v);
                        if ("2".equals(taskType)) {
                            v.edit.setVisibility(View.GONE);
                        } else {
                            v.edit.setVisibility(View.VISIBLE);
                        }
                        v.title.setText((j + 1) + "(" + listinfo.get(j).score + "分)");
                        v.tasktitle.setVisibility(View.GONE);
                        v.taskcontent.setVisibility(View.GONE);
                        //标准答案
                        v.standardanswer.setText(listinfo.get(j).answer);
                        //提示
                        v.prompttext.setText(listinfo.get(j).prompt);
                        //得分
                        v.scores.setText("得分：" + listinfo.get(j).studentScore + "分");
                        v.edit.setTag(j);
                        v.question.setTag(j);
                        v.bubble.setTag(j);
                        v.luy.setTag(j);
                        v.img.setTag(j);

                        String type1 = listinfo.get(j).answerType;
                        String path = listinfo.get(j).transform;
                        if ("0".equals(type1)) {
                            // Shows the student's text answer as HTML; the question view's
                            // visibility is left as the layout sets it.
                            v.question.setText(Html.fromHtml(listinfo.get(j).studentAnswer, null, null));
                            v.img.setVisibility(View.GONE);
                            v.bubble.setVisibility(View.GONE);
                            v.luy.setVisibility(View.GONE);
                        } else if ("1".equals(type1)) {
                            ImageLoader.getInstance().displayImage(listinfo.get(j).studentFilePath, v.img, option,
                                    new AnimateFirstDisplayListener());
                            v.img.setVisibility(View.VISIBLE);
                            v.bubble.setVisibility(View.GONE);
                            v.question.setVisibility(View.GONE);
                            v.luy.setVisibility(View.GONE);
                        } else if ("3".equals(type1)) {
                            v.luy.setVisibility(View.VISIBLE);
                            v.img.setVisibility(View.GONE);
                            v.bubble.setVisibility(View.GONE);
                            v.question.setVisibility(View.GONE);
                        } else if ("2".equals(type1)) {
                            // Video answers show the bubble only; no thumbnail is decoded for this
                            // layout.
                            v.img.setVisibility(View.GONE);
                            v.bubble.setVisibility(View.VISIBLE);
                            v.question.setVisibility(View.GONE);
                            v.luy.setVisibility(View.GONE);
                        }


                        v.edit.setOnClickListener(new View.OnClickListener() {

                            @Override
                            public void onClick(View v) {
                                edit(mDatas.get((Integer) convertView.getTag()).hwhqList.get((Integer) v.getTag()).id, mDatas.get((Integer) convertView.getTag()).hwhqList.get((Integer) v.getTag()).score);
                            }
                        });

                        v.bubble.setOnClickListener(new View.OnClickListener() {

                            @Override
                            public void onClick(View v) {

                                MediaUtils.setVideo(mContext, mDatas.get((Integer) convertView.getTag()).hwhqList.get((Integer) v.getTag()).studentFilePath);
                            }
                        });

                        v.luy.setOnClickListener(new View.OnClickListener() {

                            @Override
                            public void onClick(View v) {

                                MediaUtils.setAudio(mContext, mDatas.get((Integer) convertView.getTag()).hwhqList.get((Integer) v.getTag()).studentFilePath);
                            }
                        });

                        // Question rows also open the student's image in a viewer on tap, which
                        // completion rows do not.
                        v.img.setOnClickListener(new View.OnClickListener() {

                            @Override
                            public void onClick(View v) {

                                ActivityUtils.pic(mDatas.get((Integer) convertView.getTag()).hwhqList.get((Integer) v.getTag()).studentFilePath, mContext);
                            }
                        });
                        answer_content.addView(contView);
                    }
                    break;
                // Type code "6" is handled exactly like "5", with the same layout and the same
                // listeners.
                case 5:
                    for (int j = 0; j < listinfo.size(); j++) {
                        View contView = mInflater.inflate(R.layout.yzy_pgquestion_view, null, false);
                        ViewHolder v = new ViewHolder(contView);
                        contView.setTag(v);
                        if ("2".equals(taskType)) {
                            v.edit.setVisibility(View.GONE);
                        } else {
                            v.edit.setVisibility(View.VISIBLE);
                        }
                        v.title.setText((j + 1) + "(" + listinfo.get(j).score + "分)");
                        v.tasktitle.setVisibility(View.GONE);
                        v.taskcontent.setVisibility(View.GONE);
                        //标准答案
                        v.standardanswer.setText(listinfo.get(j).answer);
                        //提示
                        v.prompttext.setText(listinfo.get(j).prompt);
                        //得分
                        v.scores.setText("得分：" + listinfo.get(j).studentScore + "分");
                        v.edit.setTag(j);
                        v.question.setTag(j);
                        v.bubble.setTag(j);
                        v.luy.setTag(j);
                        v.img.setTag(j);

                        String type1 = listinfo.get(j).answerType;
                        String path = listinfo.get(j).transform;
                        if ("0".equals(type1)) {
                            v.question.setText(Html.fromHtml(listinfo.get(j).studentAnswer, null, null));
                            v.img.setVisibility(View.GONE);
                            v.bubble.setVisibility(View.GONE);
                            v.luy.setVisibility(View.GONE);
                        } else if ("1".equals(type1)) {
                            ImageLoader.getInstance().displayImage(listinfo.get(j).studentFilePath, v.img, option,
                                    new AnimateFirstDisplayListener());
                            v.img.setVisibility(View.VISIBLE);
                            v.bubble.setVisibility(View.GONE);
                            v.question.setVisibility(View.GONE);
                            v.luy.setVisibility(View.GONE);
                        } else if ("3".equals(type1)) {
                            v.luy.setVisibility(View.VISIBLE);
                            v.img.setVisibility(View.GONE);
                            v.bubble.setVisibility(View.GONE);
                            v.question.setVisibility(View.GONE);
                        } else if ("2".equals(type1)) {
                            v.img.setVisibility(View.GONE);
                            v.bubble.setVisibility(View.VISIBLE);
                            v.question.setVisibility(View.GONE);
                            v.luy.setVisibility(View.GONE);
                        }

                        v.edit.setOnClickListener(new View.OnClickListener() {

                            @Override
                            public void onClick(View v) {
                                edit(mDatas.get((Integer) convertView.getTag()).hwhqList.get((Integer) v.getTag()).id, mDatas.get((Integer) convertView.getTag()).hwhqList.get((Integer) v.getTag()).score);
                            }
                        });

                        v.bubble.setOnClickListener(new View.OnClickListener() {

                            @Override
                            public void onClick(View v) {
                                MediaUtils.setVideo(mContext, mDatas.get((Integer) convertView.getTag()).hwhqList.get((Integer) v.getTag()).studentFilePath);
                            }
                        });

                        v.luy.setOnClickListener(new View.OnClickListener() {

                            @Override
                            public void onClick(View v) {
                                MediaUtils.setAudio(mContext, mDatas.get((Integer) convertView.getTag()).hwhqList.get((Integer) v.getTag()).studentFilePath);
                            }
                        });

                        v.img.setOnClickListener(new View.OnClickListener() {

                            @Override
                            public void onClick(View v) {
                                ActivityUtils.pic(mDatas.get((Integer) convertView.getTag()).hwhqList.get((Integer) v.getTag()).studentFilePath, mContext);
                            }
                        });
                        answer_content.addView(contView);
                    }
                    break;

            }
            // The section goes into the container only after all its rows are filled.
            list.addView(convertView);
        }
    }

    /**
     * One holder class covers all row layouts. Views whose ids a layout lacks stay null, so each
     * branch touches only the views its layout is expected to contain.
     */
    private class ViewHolder {
        /**
         * Holds the row heading with the number and score.
         */
        TextView title;
        /**
         * The task title and content views are hidden in every branch.
         */
        TextView tasktitle;
        TextView taskcontent;
        /**
         * Displays the correct answer, with a label prefix in the choice branches and none in the
         * free-form ones.
         */
        TextView standardanswer;
        TextView scores;
        TextView prompttext;
        /**
         * img_voide receives the video thumbnail and img the student's answer image.
         */
        ImageView img_voide, img;
        //		题目 填空题
        TextView question, completion;
        /**
         * luy is the audio icon and edit the icon that starts marking a sub-question.
         */
        ImageView luy, edit;
        //视音视频
        RelativeLayout bubble;

        /**
         * Looks up every view once when the row is inflated, so the branches can use the fields
         * directly.
         */
        public ViewHolder(View c) {
            title = (TextView) c.findViewById(R.id.tev_title);
            tasktitle = (TextView) c.findViewById(R.id.tev_tasktitle);
            taskcontent = (TextView) c.findViewById(R.id.tev_taskcontent);
            standardanswer = (TextView) c.findViewById(R.id.tev_standardanswer);
            scores = (TextView) c.findViewById(R.id.tev_scores);
            prompttext = (TextView) c.findViewById(R.id.tev_prompt);
            edit = (ImageView) c.findViewById(R.id.imv_edit);
            img_voide = (ImageView) c.findViewById(R.id.img_voide_iv);
            img = (ImageView) c.findViewById(R.id.img_iv);
            luy = (ImageView) c.findViewById(R.id.img_luy);

            completion = (TextView) c.findViewById(R.id.tev_completion);
            question = (TextView) c.findViewById(R.id.tev_question);
            bubble = (RelativeLayout) c.findViewById(R.id.relay_bubble);
        }

    }

    /**
     * @Description 通过回调通知编辑该题
     */
    public void edit(String id, String maxscore) {
        // Without a callback, edit clicks do nothing.
        if (css != null) {
            // The first argument is always true from this class; the score passed as maxscore is
            // the sub-question's full score.
            css.over(true, id, maxscore);
        }
    }

    /**
     * Implemented by the owner to receive edit requests; it is called on the click's thread.
     */
    public interface CSSMySDPGTask {
        void over(boolean b, String id, String maxscore);
    }

    /**
     * Shows a video thumbnail by decoding a picture from a local file path at up to 160 by 160 off
     * the UI thread and applying it on completion. A missing file leaves the image view as it was;
     * a null path makes new File throw inside the background task.
     */
    private void showVideoView(final String voidelocalpath, final ImageView img) {
        new AsyncTask<Void, Void, Bitmap>() {

            @Override
            protected Bitmap doInBackground(Void... params) {
                // Only an existing local file is decoded; remote paths fail this check and get no
                // thumbnail.
                if (new File(voidelocalpath).exists()) {
                    Bitmap bitmap = ImageUtils.decodeScaleImage(
                            voidelocalpath, 160, 160);
                    return bitmap;
                } else {
                    return null;
                }

            }

            @Override
            protected void onPostExecute(Bitmap result) {
                // Runs on the UI thread, so setting the bitmap here is allowed.
                super.onPostExecute(result);
                // A null result, from a missing file or a failed decode, leaves the placeholder as
                // it was.
                if (result != null)
                    img.setImageBitmap(result);

            }
        }.execute();
    }


}
