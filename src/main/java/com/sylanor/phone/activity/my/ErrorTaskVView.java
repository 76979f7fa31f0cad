/*
 * Builds a read-only review of graded answers and appends one row per ErrorTaskVerticalInfo to the
 * given LinearLayout. The constructor sets up image options and helpers, then calls setView at
 * once, so the rows exist as soon as the object is built. setView maps each item's QuestionsType
 * code to a layout: disabled radio buttons for single choice and true/false, check boxes for
 * multiple choice, and text, image or audio views for fill-in, question and other items. Each row
 * shows the title, content, standard answer, prompt, scores and the student's answer. Click
 * listeners read the item position from the clicked view's tag to play audio or open an image.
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
import com.sylanor.phone.model.yzy.ErrorTaskVerticalInfo;
import com.sylanor.phone.util.ActivityUtils;
import com.sylanor.phone.util.AnimateFirstDisplayListener;
import com.sylanor.phone.util.MediaUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ErrorTaskVView {

    View contView;
    /**
     * Container that setView appends question rows to, in the order of listinfo.
     */
    LinearLayout list;
    private Context mContext;
    /**
     * Source items, held by reference; getData hands back this same list.
     */
    private List<ErrorTaskVerticalInfo> listinfo;
    /**
     * Image options shared by every image load in setView, with the launcher icon used for all
     * placeholder states.
     */
    private DisplayImageOptions option;
    private LayoutInflater mInflater;
    TeacherTaskBo teacherTaskBo;
    /**
     * Parallel to optionDrawables: position p pairs label optionLabels[p] with its button
     * drawable, so both arrays must keep the same order and length.
     */
    String optionLabels[] = {"A", "B", "C", "D", "E", "F"};
    int optionDrawables[] = {R.drawable.but_a, R.drawable.but_b, R.drawable.but_c, R.drawable.but_d, R.drawable.but_e, R.drawable.but_f};
    /**
     * Parallel to judgeDrawables in the same way: 对 at 0, 错 at 1.
     */
    String judgeLabels[] = {"对", "错"};
    int judgeDrawables[] = {R.drawable.radiobut_dui, R.drawable.radiobut_cuo};
    Map<String, List<String>> dx = new HashMap<>();
    List<String> dxanswer = new ArrayList<>();
    /**
     * Position of the matched answer for the current single-choice (index) or true/false (index1)
     * question; -1 means no match, and each is reset before its question is scanned.
     */
    int index = -1;
    int index1 = -1;

    /**
     * The LinearLayout is filled here, so building a second instance on the same layout appends a
     * second full set of rows.
     */
    public ErrorTaskVView(Context context, List<ErrorTaskVerticalInfo> listinfo, LinearLayout list) {
        mContext = context;
        this.listinfo = listinfo;
        this.list = list;
        // The launcher icon is passed for all three placeholder images (loading, empty and
        // failed).
        option = LoaderImage.initOptions(R.drawable.ic_launcher,
                R.drawable.ic_launcher, R.drawable.ic_launcher,
                false, true, 0);
        ImageLoader.getInstance().clearDiskCache();
        mInflater = LayoutInflater.from(mContext);
        teacherTaskBo = new TeacherTaskBo(mContext, "YJYDB.db");
        setView(this.list);
    }

    /**
     * Returns the list passed to the constructor, not a copy.
     */
    public List<ErrorTaskVerticalInfo> getData() {
        return listinfo;
    }


    /**
     * Appends rows and never clears the layout, so calling this again after construction adds
     * duplicate rows.
     */
    public void setView(LinearLayout list) {
        for (int i = 0; i < listinfo.size(); i++) {
            // Inflated with no parent; the row is attached to the layout only at the end of the
            // loop.
            View view = mInflater.inflate(R.layout.yzy_taskdtk_item, null, false);
            TextView title = (TextView) view.findViewById(R.id.tev_answer_title);
            LinearLayout view_answer_content = (LinearLayout) view.findViewById(R.id.lilay_answer_content);

            view.setTag(i);
            int type = -1;
            // Maps the item's QuestionsType code to an internal branch, e.g. "3" → 3 (fill-in) and
            // "4" → 2 (true/false). An unknown code leaves type at -1; the row is still added, but
            // its title and content are left as inflated.
            switch (listinfo.get(i).QuestionsType) {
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

            if (type == 0) {//单选题
                // Reset so a match from an earlier single-choice question cannot check a button
                // here.
                index = -1;
                // Evaluated left to right, so i + 1 is added first: with i = 0 the title reads
                // "1单选题", not "01单选题".
                title.setText(i + 1 + "单选题");
                View item = mInflater.inflate(R.layout.yzy_pgradiobuttontopic_view, null, false);
                ViewHolder holder = new ViewHolder(item);
                item.setTag(holder);

                holder.title.setText("(" + listinfo.get(i).totalscores + "分)");
                // Title and content are rendered as HTML with no image getter or tag handler, so
                // image tags in them are not loaded.
                holder.tasktitle.setText(Html.fromHtml(listinfo.get(i).Title,null,null));
                holder.taskcontent.setText(Html.fromHtml(listinfo.get(i).Content,null,null));
                holder.standardanswer.setText("正确答案：" + listinfo.get(i).rightanswer);
                holder.prompttext.setText(listinfo.get(i).prompt);
                holder.scores.setText("得分：" + listinfo.get(i).Scores + "分");

                // Exact match against A–F: Answer "C" gives index 2. A null Answer or one with
                // several letters, such as "AC", matches nothing and no button is checked.
                for (int p = 0; p < optionLabels.length; p++) {
                    if (optionLabels[p].equals(listinfo.get(i).Answer)) {
                        index = p;
                        break;
                    }
                }

                RadioGroup radioGroup = (RadioGroup) item.findViewById(R.id.radiogroup_radiobuttontopic);
                // Tagged with the item position so code handling the group can map it back to
                // listinfo.
                radioGroup.setTag(i);
                // One button is created per option label (A–F).
                for (int j = 0; j < optionLabels.length; j++) {
                    RadioButton radiobtn = new RadioButton(mContext);
                    radiobtn.setButtonDrawable(optionDrawables[j]);
                    radiobtn.setPadding(30, 0, 0, 0);
                    radiobtn.setTag(optionLabels[j]);
                    if (j == index) {
                        radiobtn.setChecked(true);
                    }
                    // Disabled so the recorded answer is shown but cannot be changed.
                    radiobtn.setEnabled(false);
                    radioGroup.addView(radiobtn);
                }
                view_answer_content.addView(item);
            } else if (type == 1) { // 多选题
                title.setText(i + 1 + "多选题");
                View item = mInflater.inflate(R.layout.yzy_pgmultiselecttopic_view, null, false);
                ViewHolder holder = new ViewHolder(item);

                item.setTag(holder);
                holder.title.setText("(" + listinfo.get(i).totalscores + "分)");
                holder.tasktitle.setText(Html.fromHtml(listinfo.get(i).Title,null,null));
                holder.taskcontent.setText(Html.fromHtml(listinfo.get(i).Content,null,null));
                holder.standardanswer.setText("正确答案：" + listinfo.get(i).rightanswer);
                holder.prompttext.setText(listinfo.get(i).prompt);
                holder.scores.setText("得分：" + listinfo.get(i).Scores + "分");
/**
 * 设置多选
 */
                List<String> answer_dx = new ArrayList<>();
                // With no answer, answer_dx stays empty and no box is checked.
                if (listinfo.get(i).Answer == null) {
                    //答案为空
                } else {
                    for (int k = 0; k < optionLabels.length; k++) {
                        // Substring test per label: Answer "AC" gives answer_dx ["0", "2"], so
                        // boxes A and C are checked. Order and separators in Answer do not matter.
                        if (listinfo.get(i).Answer.indexOf(optionLabels[k]) != -1) {
                            answer_dx.add("" + k);
                        }
                    }
                }

                LinearLayout lilay_multiselecttopic = (LinearLayout) item.findViewById(R.id.lilay_multiselecttopic);
                lilay_multiselecttopic.setTag(i);

                // As with single choice, one box is built per option label (A–F).
                for (int j = 0; j < optionLabels.length; j++) {

                    View childView = mInflater.inflate(R.layout.checkbox_view, null, false);
                    CheckBox cb = (CheckBox) childView.findViewById(R.id.cbox);
                    cb.setButtonDrawable(optionDrawables[j]);
                    // The tag is the option's position (Integer), unlike the radio buttons, which
                    // are tagged with the letter.
                    cb.setTag(j);

                    // Positions are compared as strings because answer_dx holds them as "0", "1",
                    // and so on.
                    for (int k = 0; k < answer_dx.size(); k++) {
                        if (("" + j).equals(answer_dx.get(k))) {
                            cb.setChecked(true);
                        }
                    }
                    lilay_multiselecttopic.addView(childView);
                }
                view_answer_content.addView(item);

            } else if (type == 2) {
                // Reset for the same reason as index in the single-choice branch.
                index1 = -1;
                title.setText(i + 1 + "判断题");
                View item = mInflater.inflate(R.layout.yzy_pgjudgmentquestion_view, null, false);
                ViewHolder holder = new ViewHolder(item);
                item.setTag(holder);
                RadioGroup radioGroup = (RadioGroup) item.findViewById(R.id.radiogroup_judgmentquestion);
                radioGroup.setTag(i);
                holder.title.setText("(" + listinfo.get(i).totalscores + "分)");
                holder.tasktitle.setText(Html.fromHtml(listinfo.get(i).Title,null,null));
                holder.taskcontent.setText(Html.fromHtml(listinfo.get(i).Content,null,null));
                holder.standardanswer.setText("正确答案：" + listinfo.get(i).rightanswer);
                holder.prompttext.setText(listinfo.get(i).prompt);
                holder.scores.setText("得分：" + listinfo.get(i).Scores + "分");
                // Exact match against 对/错, so index1 becomes 0 or 1, or stays -1 when Answer is
                // null or different.
                for (int p = 0; p < judgeLabels.length; p++) {
                    if (judgeLabels[p].equals(listinfo.get(i).Answer)) {
                        index1 = p;
                        break;
                    }
                }
                // Two buttons, matching the length of judgeLabels and judgeDrawables.
                for (int j = 0; j < 2; j++) {
                    RadioButton radiobtn = new RadioButton(mContext);

                    radiobtn.setButtonDrawable(judgeDrawables[j]);
                    radiobtn.setPadding(35, 0, 0, 0);
                    radiobtn.setTag(judgeLabels[j]);
                    if (j == index1) {
                        radiobtn.setChecked(true);
                    }
                    radiobtn.setEnabled(false);
                    radioGroup.addView(radiobtn);
                }
                view_answer_content.addView(item);
            } else if (type == 3) { // 填空题
                title.setText(i + 1 + "填空题");
                View item = mInflater.inflate(R.layout.yzy_pgcompletion_view, null, false);
                ViewHolder holder = new ViewHolder(item);

                item.setTag(holder);
                holder.title.setText("(" + listinfo.get(i).totalscores + "分)");
                holder.tasktitle.setText(Html.fromHtml(listinfo.get(i).Title,null,null));
                holder.taskcontent.setText(Html.fromHtml(listinfo.get(i).Content,null,null));
                // For fill-in, question and other items the standard answer is rendered as HTML,
                // without the "正确答案：" prefix used for choice items.
                holder.standardanswer.setText(Html.fromHtml(listinfo.get(i).rightanswer,null,null));
                holder.prompttext.setText(listinfo.get(i).prompt);
                holder.scores.setText("得分：" + listinfo.get(i).Scores + "分");

                // Each view is tagged with the item position so the shared listeners can look up
                // listinfo by tag.
                holder.edit.setTag(i);
                holder.completion.setTag(i);
                holder.bubble.setTag(i);
                holder.luy.setTag(i);
                holder.img.setTag(i);
                String answerType = listinfo.get(i).AnswerType;
                // AnswerType picks the one view that shows the answer: "0" text, "1" image from
                // FilePath, "2" bubble, "3" luy. Any other value hides none of them, leaving the
                // layout's own visibility.
                if ("0".equals(answerType)) {
                    holder.completion.setText(Html.fromHtml(listinfo.get(i).Answer,null,null));
                    holder.img.setVisibility(View.GONE);
                    holder.bubble.setVisibility(View.GONE);
                    holder.luy.setVisibility(View.GONE);
                } else if ("1".equals(answerType)) {
                    ImageLoader.getInstance().displayImage(listinfo.get(i).FilePath, holder.img, option, new AnimateFirstDisplayListener());
                    holder.img.setVisibility(View.VISIBLE);
                    holder.bubble.setVisibility(View.GONE);
                    holder.completion.setVisibility(View.GONE);
                    holder.luy.setVisibility(View.GONE);
                } else if ("3".equals(answerType)) {
                    holder.luy.setVisibility(View.VISIBLE);
                    holder.img.setVisibility(View.GONE);
                    holder.bubble.setVisibility(View.GONE);
                    holder.completion.setVisibility(View.GONE);
                } else if ("2".equals(answerType)) {
                    holder.img.setVisibility(View.GONE);
                    holder.bubble.setVisibility(View.VISIBLE);
                    holder.completion.setVisibility(View.GONE);
                    holder.luy.setVisibility(View.GONE);
                }

                // Hidden in every fill-in item, whatever the AnswerType.
                holder.edit.setVisibility(View.GONE);
                holder.bubble.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The position comes from the view tag set above; both bubble and luy play
                        // the audio at the item's FilePath.
                        int position = (int) view.getTag();
                        MediaUtils.setAudio(mContext, listinfo.get(position).FilePath);
                    }
                });
                holder.luy.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        int position = (int) view.getTag();
                        MediaUtils.setAudio(mContext, listinfo.get(position).FilePath);
                    }
                });

                view_answer_content.addView(item);
            } else if (type == 4) {
                title.setText(i + 1 + "问答题");
                View item = mInflater.inflate(R.layout.yzy_pgquestion_view, null, false);
                ViewHolder holder = new ViewHolder(item);
                item.setTag(holder);
                holder.title.setText("(" + listinfo.get(i).totalscores + "分)");
                holder.tasktitle.setText(Html.fromHtml(listinfo.get(i).Title,null,null));
                holder.taskcontent.setText(Html.fromHtml(listinfo.get(i).Content,null,null));
                holder.standardanswer.setText(Html.fromHtml(listinfo.get(i).rightanswer,null,null));
                holder.prompttext.setText(listinfo.get(i).prompt);
                holder.scores.setText("得分：" + listinfo.get(i).Scores + "分");

                holder.edit.setVisibility(View.GONE);

                holder.question.setTag(i);
                holder.bubble.setTag(i);
                holder.luy.setTag(i);
                holder.img.setTag(i);
                String answerType = listinfo.get(i).AnswerType;
                if ("0".equals(answerType)) {
                    // Unlike the fill-in branch, the text answer here is shown as plain text, not
                    // parsed as HTML.
                    holder.question.setText(listinfo.get(i).Answer);
                    holder.img.setVisibility(View.GONE);
                    holder.bubble.setVisibility(View.GONE);
                    holder.luy.setVisibility(View.GONE);
                } else if ("1".equals(answerType)) {
                    ImageLoader.getInstance().displayImage(listinfo.get(i).FilePath, holder.img, option, new AnimateFirstDisplayListener());
                    holder.img.setVisibility(View.VISIBLE);
                    holder.bubble.setVisibility(View.GONE);
                    holder.question.setVisibility(View.GONE);
                    holder.luy.setVisibility(View.GONE);
                } else if ("3".equals(answerType)) {
                    holder.luy.setVisibility(View.VISIBLE);
                    holder.img.setVisibility(View.GONE);
                    holder.bubble.setVisibility(View.GONE);
                    holder.question.setVisibility(View.GONE);
                } else if ("2".equals(answerType)) {
                    holder.img.setVisibility(View.GONE);
                    holder.bubble.setVisibility(View.VISIBLE);
                    holder.question.setVisibility(View.GONE);
                    holder.luy.setVisibility(View.GONE);
                }
                holder.bubble.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        int position = (int) view.getTag();
                        MediaUtils.setAudio(mContext, listinfo.get(position).FilePath);
                    }
                });
                holder.luy.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        int position = (int) view.getTag();
                        MediaUtils.setAudio(mContext, listinfo.get(position).FilePath);
                    }
                });
                // Opens the item's FilePath through ActivityUtils.pic; the fill-in branch sets no
                // such listener on its image.
                holder.img.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        int postion = (int) view.getTag();
                        ActivityUtils.pic(listinfo.get(postion).FilePath, mContext);
                    }
                });
                view_answer_content.addView(item);

            } else if (type == 5) {
                title.setText(i + 1 + "其他题");
                // "Other" items reuse the question layout and repeat the question branch's
                // handling exactly.
                View item = mInflater.inflate(R.layout.yzy_pgquestion_view, null, false);
                ViewHolder holder = new ViewHolder(item);
                item.setTag(holder);
                holder.title.setText("(" + listinfo.get(i).totalscores + "分)");
                holder.tasktitle.setText(Html.fromHtml(listinfo.get(i).Title,null,null));
                holder.taskcontent.setText(Html.fromHtml(listinfo.get(i).Content,null,null));
                holder.standardanswer.setText(Html.fromHtml(listinfo.get(i).rightanswer,null,null));
                holder.prompttext.setText(listinfo.get(i).prompt);
                holder.scores.setText("得分：" + listinfo.get(i).Scores + "分");

                holder.edit.setVisibility(View.GONE);

                holder.question.setTag(i);
                holder.bubble.setTag(i);
                holder.luy.setTag(i);
                holder.img.setTag(i);
                String answerType = listinfo.get(i).AnswerType;
                if ("0".equals(answerType)) {
                    holder.question.setText(listinfo.get(i).Answer);
                    holder.img.setVisibility(View.GONE);
                    holder.bubble.setVisibility(View.GONE);
                    holder.luy.setVisibility(View.GONE);
                } else if ("1".equals(answerType)) {
                    ImageLoader.getInstance().displayImage(listinfo.get(i).FilePath, holder.img, option, new AnimateFirstDisplayListener());
                    holder.img.setVisibility(View.VISIBLE);
                    holder.bubble.setVisibility(View.GONE);
                    holder.question.setVisibility(View.GONE);
                    holder.luy.setVisibility(View.GONE);
                } else if ("3".equals(answerType)) {
                    holder.luy.setVisibility(View.VISIBLE);
                    holder.img.setVisibility(View.GONE);
                    holder.bubble.setVisibility(View.GONE);
                    holder.question.setVisibility(View.GONE);
                } else if ("2".equals(answerType)) {
                    holder.img.setVisibility(View.GONE);
                    holder.bubble.setVisibility(View.VISIBLE);
                    holder.question.setVisibility(View.GONE);
                    holder.luy.setVisibility(View.GONE);
                }

                holder.bubble.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        int position = (int) view.getTag();
                        MediaUtils.setAudio(mContext, listinfo.get(position).FilePath);
                    }
                });
                holder.luy.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        int position = (int) view.getTag();
                        MediaUtils.setAudio(mContext, listinfo.get(position).FilePath);
                    }
                });
                holder.img.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        int postion = (int) view.getTag();
                        ActivityUtils.pic(listinfo.get(postion).FilePath, mContext);
                    }
                });
                view_answer_content.addView(item);
            }
            // The row is attached only after its content is filled; an item with an unknown type
            // is still attached.
            list.addView(view);
        }
    }

    /**
     * Makes exhibitionPic visible and adds one inflated item per comma-separated entry in path,
     * e.g. "a.jpg,b.jpg" gives two items.
     */
    private void pic(String path, ViewHolder holder_pic) {
        holder_pic.exhibitionPic.setVisibility(View.VISIBLE);
        String[] path_int = path.split(",");
        for (int k = 0; k < path_int.length; k++) {
            View item = mInflater.inflate(R.layout.exhibitionpic_item, null, false);
            ImageView exhibitionpic_img = (ImageView) item.findViewById(R.id.exhibitionpic_img);
            exhibitionpic_img.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                }
            });
            exhibitionpic_img.setEnabled(true);
            holder_pic.exhibitionPic.addView(item);
        }
    }

    /**
     * One holder type serves every question layout. Each branch uses only the fields whose ids
     * exist in the layout it inflated.
     */
    private class ViewHolder {

        TextView title, tasktitle, taskcontent, standardanswer, prompttext, scores;
        ImageView edit;
        TextView completion;
        ImageView img_voide, img, luy;
        RelativeLayout bubble;
        TextView question;
        private LinearLayout exhibitionPic;


        /**
         * findViewById returns null for an id not present in the inflated layout, so fields
         * missing from that layout stay null.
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
            exhibitionPic = (LinearLayout) view.findViewById(R.id.lay_img);
        }
    }
}
