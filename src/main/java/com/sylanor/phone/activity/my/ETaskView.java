/*
 * Renders a read-only review of a graded assignment into a caller-supplied LinearLayout. For each
 * question group, it inflates one item view, titles it, and fills it with one sub-view per
 * question according to the group's type code. Choice and judgment questions show the student's
 * answer as preselected buttons: disabled radio buttons for single-choice and judgment, checkboxes
 * for multi-select. Fill-in and open questions show the answer as text, an image or audio controls
 * depending on answerType, with click listeners that play the audio or open the image. All
 * building happens from the constructor, and the fields listinfo, index and index1 are overwritten
 * while looping, so after construction they hold only the last group's or question's values.
 */
package com.sylanor.phone.activity.my;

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

/**
 * View builder whose whole output is produced at construction time; callers keep the object mainly
 * to read back the data list.
 */
public class ETaskView {
    private Context mContext;
    private List<PGTaskVerticalInfo> mDatas;
    private LayoutInflater mInflater;
    View contView;
    /**
     * Answer letters, matched by position to optionDrawables, so a letter's index picks both the
     * button image and the match against the student's answer.
     */
    String[] letters = {"A", "B", "C", "D", "E", "F"};
    int[] optionDrawables = new int[]{R.drawable.but_a, R.drawable.but_b,
            R.drawable.but_c, R.drawable.but_d, R.drawable.but_e, R.drawable.but_f,};
    /**
     * Judgment answers in the order of judgmentDrawables: index 0 is the "对" (right) button and
     * index 1 the "错" (wrong) button.
     */
    String[] judgmentTexts = {"对", "错"};
    int[] judgmentDrawables = new int[]{R.drawable.radiobut_dui, R.drawable.radiobut_cuo,};
    /**
     * Points at the current group's question list while setView runs, and is replaced on every
     * outer iteration.
     */
    List<PGTaskVerticalList> listinfo = null;
    /**
     * Built once in the constructor and reused for every image answer that ImageLoader displays.
     */
    private DisplayImageOptions option;
    LinearLayout list;
    TeacherTaskBo teacherTaskBo;
    Map<String, List<String>> dx = new HashMap<String, List<String>>();
    List<String> dxanswer = new ArrayList<String>();

    /**
     * The container is filled before the constructor returns, so the caller should not call
     * setView again on the same container unless a second copy is wanted; setView only appends and
     * never clears.
     */
    public ETaskView(Context context, List<PGTaskVerticalInfo> data, LinearLayout list) {
        mContext = context;
        mDatas = data;
        this.list = list;
        // The options must exist before setView runs, because image answers use them during the
        // build.
        option = LoaderImage.initOptions(R.color.white_color,
                R.color.white_color, R.color.white_color, false, true, 0);
        mInflater = LayoutInflater.from(mContext);
        teacherTaskBo = new TeacherTaskBo(mContext, "YJYDB.db");
        setView(list);
    }

    /**
     * Returns the same list object passed to the constructor, so changes made through it affect
     * the data this view was built from.
     */
    public List<PGTaskVerticalInfo> getData() {
        return mDatas;
    }

    /**
     * Scratch slot for the matched single-choice option; it is reset to -1 before each search, so
     * -1 means the student's answer matched no letter.
     */
    int index = -1;
    /**
     * Same role as index, for judgment questions.
     */
    int index1 = -1;

    /**
     * Walks the groups in order and appends one item view per group to the container. Within a
     * group, the question's position j drives the displayed number, the view tags and the
     * listeners' lookups. A null group type makes the String switch throw a NullPointerException.
     */
    public void setView(LinearLayout list) {
        for (int i = 0; i < mDatas.size(); i++) {
            // Inflating with a null parent means the item's root layout parameters from XML are
            // not applied until list.addView attaches it.
            View view = mInflater.inflate(R.layout.yzy_taskdtk_item, null, false);
            TextView tev_answer_title = (TextView) view.findViewById(R.id.tev_answer_title);
            LinearLayout lilay_answer_content = (LinearLayout) view.findViewById(R.id.lilay_answer_content);
            // Tags the item with its group position so code holding the view can find its group.
            view.setTag(i);
            tev_answer_title.setText(mDatas.get(i).title);
            listinfo = mDatas.get(i).list;
            // Type codes are "1" single choice, "2" multiple choice, "3" judgment, "4" fill-in,
            // and "5" and "6" open answers. Any other code falls to default and leaves the item
            // with only its title.
            switch (mDatas.get(i).type) {
                case "1":
//                单选题
                    for (int j = 0; j < listinfo.size(); j++) {
                        View pgradiobuttontopic_view = mInflater.inflate(R.layout.yzy_pgradiobuttontopic_view, null, false);
                        ViewHolder holder = new ViewHolder(pgradiobuttontopic_view);
                        pgradiobuttontopic_view.setTag(holder);
                        // Shows the 1-based number with the full marks, e.g. j = 0 and
                        // standardScores 5 give "1(5分)".
                        holder.title.setText((j + 1) + "(" + listinfo.get(j).standardScores + "分)");
                        // Title and content are HTML; with null image getter and tag handler, only
                        // markup is styled.
                        holder.tasktitle.setText(Html.fromHtml(listinfo.get(j).title, null, null));
                        holder.taskcontent.setText(Html.fromHtml(listinfo.get(j).content, null, null));
                        holder.standardanswer.setText("正确答案：" + listinfo.get(j).standardanswer);
                        holder.scores.setText("得分：" + listinfo.get(j).scores + "分");
                        // Reset before searching so a question with no matching answer does not
                        // inherit the previous question's selection.
                        index = -1;
                        for (int K = 0; K < letters.length; K++) {
                            // Calling equals on the letter keeps a null answer safe: it matches
                            // nothing and index stays -1. For example, answer "C" stops at K = 2.
                            if (letters[K].equals(listinfo.get(j).answer)) {
                                index = K;
                                break;
                            }
                        }
                        RadioGroup radiogroup_radiobuttontopic = (RadioGroup) pgradiobuttontopic_view
                                .findViewById(R.id.radiogroup_radiobuttontopic);
                        // Tags the group with the question position for code that looks up the
                        // question from the group.
                        radiogroup_radiobuttontopic.setTag(j);
                        // Only the first five letters get buttons, so an answer of "F" gives index
                        // 5 and no button is checked.
                        for (int k = 0; k < 5; k++) {
                            RadioButton radioButton = new RadioButton(mContext);
                            // The letter drawable replaces the standard radio circle, and the
                            // 35-pixel left padding separates it from any text.
                            radioButton.setButtonDrawable(optionDrawables[k]);
                            radioButton.setPadding(35, 0, 0, 0);
                            radioButton.setTag(letters[k]);
                            // The checked state is set before the button joins the group, so the
                            // stored answer shows as the group's selection.
                            if (k == index) {
                                radioButton.setChecked(true);
                            }
                            // Disabled so the reviewed answer cannot be changed by tapping.
                            radioButton.setEnabled(false);
                            radiogroup_radiobuttontopic.addView(radioButton);
                        }
                        lilay_answer_content.addView(pgradiobuttontopic_view);

                    }
                    break;
                case "2":
//                多选题
                    for (int j = 0; j < listinfo.size(); j++) {
                        View pgmultiselecttopic_view = mInflater.inflate(R.layout.yzy_pgmultiselecttopic_view, null, false);
                        ViewHolder holder = new ViewHolder(pgmultiselecttopic_view);
                        pgmultiselecttopic_view.setTag(holder);
                        holder.title.setText((j + 1) + "(" + listinfo.get(j).standardScores + "分)");
                        holder.tasktitle.setText(Html.fromHtml(listinfo.get(j).title, null, null));
                        holder.taskcontent.setText(Html.fromHtml(listinfo.get(j).content, null, null));
                        holder.standardanswer.setText("正确答案：" + listinfo.get(j).standardanswer);
                        holder.scores.setText("得分：" + listinfo.get(j).scores + "分");

                        // Collects the indexes, as strings, of every letter contained in the
                        // answer, e.g. "ACD" gives ["0","2","3"]. Because indexOf finds a letter
                        // anywhere, separators in the answer are ignored, and a null answer leaves
                        // the list empty so no box is checked.
                        List<String> array = new ArrayList<String>();
                        if (listinfo.get(j).answer != null) {
                            for (int K = 0; K < letters.length; K++) {
                                if (listinfo.get(j).answer.indexOf(letters[K]) != -1) {
                                    array.add(K + "");
                                }
                            }
                        }
                        LinearLayout lilay_multiselecttopic = (LinearLayout) pgmultiselecttopic_view
                                .findViewById(R.id.lilay_multiselecttopic);
                        lilay_multiselecttopic.setTag(j);
                        // Builds five checkboxes, matching the single-choice range, so the sixth
                        // letter can never appear checked.
                        for (int k = 0; k < 5; k++) {
                            View view1 = mInflater.inflate(R.layout.checkbox_view, null, false);
                            CheckBox cbox = (CheckBox) view1.findViewById(R.id.cbox);
                            cbox.setButtonDrawable(optionDrawables[k]);
                            cbox.setTag(k);
                            // Compares by string because array holds stringified indexes; k = 2
                            // becomes "2" and matches an answer containing "C".
                            for (int p = 0; p < array.size(); p++) {
                                if ((k + "").equals(array.get(p))) {
                                    cbox.setChecked(true);
                                }
                            }
                            lilay_multiselecttopic.addView(view1);
                        }
                        lilay_answer_content.addView(pgmultiselecttopic_view);
                    }

                    break;
                case "3":
//                判断题
                    for (int j = 0; j < listinfo.size(); j++) {
                        View pgjudgmentquestion_view = mInflater.inflate(R.layout.yzy_pgjudgmentquestion_view, null, false);
                        ViewHolder holder = new ViewHolder(pgjudgmentquestion_view);
                        pgjudgmentquestion_view.setTag(holder);
                        RadioGroup radiogroup_judgmentquestion = (RadioGroup) pgjudgmentquestion_view
                                .findViewById(R.id.radiogroup_judgmentquestion);
                        radiogroup_judgmentquestion.setTag(j);
                        holder.title.setText((j + 1) + "(" + listinfo.get(j).standardScores + "分)");
                        holder.tasktitle.setText(Html.fromHtml(listinfo.get(j).title, null, null));
                        holder.taskcontent.setText(Html.fromHtml(listinfo.get(j).content, null, null));
                        holder.standardanswer.setText("正确答案：" + listinfo.get(j).standardanswer);
                        holder.scores.setText("得分：" + listinfo.get(j).scores + "分");
                        // The judgment search yields 0 for "对", 1 for "错", and -1 for any other
                        // value or null.
                        index1 = -1;
                        for (int k = 0; k < judgmentTexts.length; k++) {
                            if (judgmentTexts[k].equals(listinfo.get(j).answer)) {
                                index1 = k;
                                break;
                            }
                        }

                        // Exactly two buttons, one per judgmentTexts entry.
                        for (int k = 0; k < 2; k++) {
                            RadioButton radioButton = new RadioButton(mContext);
                            radioButton.setButtonDrawable(judgmentDrawables[k]);
                            radioButton.setPadding(35, 0, 0, 0);
                            radioButton.setTag(judgmentTexts[k]);

                            if (k == index1) {
                                radioButton.setChecked(true);
                            }
                            radioButton.setEnabled(false);
                            radiogroup_judgmentquestion.addView(radioButton);
                        }
                        lilay_answer_content.addView(pgjudgmentquestion_view);

                    }

                    break;
                case "4":
//                填空题
                    for (int j = 0; j < listinfo.size(); j++) {
                        View pgcompletion_view = mInflater.inflate(R.layout.yzy_pgcompletion_view, null, false);
                        ViewHolder holder = new ViewHolder(pgcompletion_view);
                        pgcompletion_view.setTag(holder);
                        holder.title.setText((j + 1) + "(" + listinfo.get(j).standardScores + "分)");
                        holder.tasktitle.setText(Html.fromHtml(listinfo.get(j).title, null, null));
                        holder.taskcontent.setText(Html.fromHtml(listinfo.get(j).content, null, null));
                        // Unlike the choice types, the fill-in standard answer is rendered as HTML
                        // without the "正确答案：" prefix.
                        holder.standardanswer.setText(Html.fromHtml(listinfo.get(j).standardanswer, null, null));
                        holder.scores.setText("得分：" + listinfo.get(j).scores + "分");
                        // Each clickable sub-view carries its question position, so the shared
                        // listeners below can find the question from v.getTag(); the (int) cast
                        // unboxes the stored Integer.
                        holder.edit.setTag(j);
                        holder.completion.setTag(j);
                        holder.bubble.setTag(j);
                        holder.luy.setTag(j);
                        holder.img.setTag(j);
                        String answerType = listinfo.get(j).answerType;
                        String transform = listinfo.get(j).transform;
                        // answerType selects which answer form is shown: "0" text, "1" image, "2"
                        // the bubble control and "3" the luy control. Only the chosen branch's
                        // views are shown or hidden. For any other value, visibility stays as the
                        // layout declares, and for "0" the text view relies on the layout's
                        // default visibility.
                        if ("0".equals(answerType)) {
                            holder.completion.setText(Html.fromHtml(listinfo.get(j).answer, null, null));
                            holder.img.setVisibility(View.GONE);
                            holder.bubble.setVisibility(View.GONE);
                            holder.luy.setVisibility(View.GONE);
                        } else if ("1".equals(answerType)) {
                            // Loads the answer image from filePath into holder.img;
                            // universal-image-loader requires its global instance to be
                            // initialised before this call.
                            ImageLoader.getInstance().displayImage(listinfo.get(j).filePath, holder.img, option, new AnimateFirstDisplayListener());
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
                        // The edit icon is hidden for every answer type because this view is
                        // read-only.
                        holder.edit.setVisibility(View.GONE);
                        // A local copy is captured because listinfo is a field that later groups
                        // overwrite. Listeners reading the field at click time would index into
                        // the last group's list instead of this one.
                        final List<PGTaskVerticalList> questions = listinfo;
                        holder.bubble.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // In fill-in questions, both the bubble and the luy control play
                                // the file at filePath.
                                MediaUtils.setAudio(mContext, questions.get((int) v.getTag()).filePath);
                            }
                        });
                        holder.luy.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                MediaUtils.setAudio(mContext, questions.get((int) v.getTag()).filePath);
                            }
                        });
                        lilay_answer_content.addView(pgcompletion_view);
                    }

                    break;
                case "5":
//                问答题
                    for (int j = 0; j < listinfo.size(); j++) {
                        View pgquestion_view = mInflater.inflate(R.layout.yzy_pgquestion_view, null, false);
                        ViewHolder holder = new ViewHolder(pgquestion_view);
                        pgquestion_view.setTag(holder);
                        holder.title.setText((j + 1) + "(" + listinfo.get(j).standardScores + "分)");
                        holder.tasktitle.setText(Html.fromHtml(listinfo.get(j).title, null, null));
                        holder.taskcontent.setText(Html.fromHtml(listinfo.get(j).content, null, null));
                        holder.standardanswer.setText(Html.fromHtml(listinfo.get(j).standardanswer, null, null));
                        holder.scores.setText("得分：" + listinfo.get(j).scores + "分");
                        holder.edit.setTag(j);
                        holder.question.setTag(j);
                        holder.bubble.setTag(j);
                        holder.luy.setTag(j);
                        holder.img.setTag(j);
                        String answerType = listinfo.get(j).answerType;
                        // Captured as final for the bubble listener. It decides which audio file
                        // the bubble plays.
                        final String form = listinfo.get(j).transform;
                        if ("0".equals(answerType)) {
                            holder.question.setText(Html.fromHtml(listinfo.get(j).answer, null, null));
                            holder.img.setVisibility(View.GONE);
                            holder.bubble.setVisibility(View.GONE);
                            holder.luy.setVisibility(View.GONE);
                        } else if ("1".equals(answerType)) {
                            ImageLoader.getInstance().displayImage(listinfo.get(j).filePath, holder.img, option, new AnimateFirstDisplayListener());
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
                        holder.edit.setVisibility(View.GONE);
                        final List<PGTaskVerticalList> questions = listinfo;
                        holder.bubble.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // A transform of "1" plays transformFilePath, "2" plays filePath,
                                // and any other value makes the bubble do nothing when clicked.
                                if ("1".equals(form)) {
                                    //文字转换语音
                                    MediaUtils.setAudio(mContext, questions.get((int) v.getTag()).transformFilePath);
                                } else if ("2".equals(form)) {
                                    //本身语音
                                    MediaUtils.setAudio(mContext, questions.get((int) v.getTag()).filePath);
                                }
                            }
                        });
                        holder.luy.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                MediaUtils.setAudio(mContext, questions.get((int) v.getTag()).filePath);
                            }
                        });
                        // Opens the answer image by passing filePath to ActivityUtils.pic; the
                        // position comes from the tag set earlier.
                        holder.img.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                ActivityUtils.pic(questions.get((int) v.getTag()).filePath, mContext);
                            }
                        });
                        lilay_answer_content.addView(pgquestion_view);
                    }

                    break;
                case "6":
//                问答题
                    for (int j = 0; j < listinfo.size(); j++) {
                        View pgquestion_view = mInflater.inflate(R.layout.yzy_pgquestion_view, null, false);
                        ViewHolder holder = new ViewHolder(pgquestion_view);
                        pgquestion_view.setTag(holder);
                        holder.title.setText((j + 1) + "(" + listinfo.get(j).standardScores + "分)");
                        holder.tasktitle.setText(Html.fromHtml(listinfo.get(j).title, null, null));
                        holder.taskcontent.setText(Html.fromHtml(listinfo.get(j).content, null, null));
                        holder.standardanswer.setText(Html.fromHtml(listinfo.get(j).standardanswer, null, null));
                        holder.scores.setText("得分：" + listinfo.get(j).scores + "分");
                        holder.edit.setTag(j);
                        holder.question.setTag(j);
                        holder.bubble.setTag(j);
                        holder.luy.setTag(j);
                        holder.img.setTag(j);
                        String answerType = listinfo.get(j).answerType;
                        final String form = listinfo.get(j).transform;
                        if ("0".equals(answerType)) {
                            holder.question.setText(Html.fromHtml(listinfo.get(j).answer, null, null));
                            holder.img.setVisibility(View.GONE);
                            holder.bubble.setVisibility(View.GONE);
                            holder.luy.setVisibility(View.GONE);
                        } else if ("1".equals(answerType)) {
                            ImageLoader.getInstance().displayImage(listinfo.get(j).filePath, holder.img, option, new AnimateFirstDisplayListener());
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
                        holder.edit.setVisibility(View.GONE);
                        final List<PGTaskVerticalList> questions = listinfo;
                        holder.bubble.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if ("1".equals(form)) {
                                    //文字转换语音
                                    MediaUtils.setAudio(mContext, questions.get((int) v.getTag()).transformFilePath);
                                } else if ("2".equals(form)) {
                                    //本身语音
                                    MediaUtils.setAudio(mContext, questions.get((int) v.getTag()).filePath);
                                }
                            }
                        });
                        holder.luy.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                MediaUtils.setAudio(mContext, questions.get((int) v.getTag()).filePath);
                            }
                        });
                        holder.img.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                ActivityUtils.pic(questions.get((int) v.getTag()).filePath, mContext);
                            }
                        });
                        lilay_answer_content.addView(pgquestion_view);
                    }

                    break;
                default:
                    break;
            }

            // Every group's item is appended, including groups with an unknown type, which show
            // only their title.
            list.addView(view);
        }
    }

    /**
     * Holds the sub-views of one question view and is stored as that view's tag. All ids are
     * looked up whatever layout was inflated, and findViewById returns null for ids the layout
     * lacks, so each case must touch only views its layout contains.
     */
    private class ViewHolder {
        TextView title, tasktitle, taskcontent, standardanswer, scores, question, completion;
        RelativeLayout bubble;
        ImageView edit, img_voide, img, luy;

        public ViewHolder(View view) {
            title = (TextView) view.findViewById(R.id.tev_title);
            tasktitle = (TextView) view.findViewById(R.id.tev_tasktitle);
            taskcontent = (TextView) view.findViewById(R.id.tev_taskcontent);
            standardanswer = (TextView) view.findViewById(R.id.tev_standardanswer);
            scores = (TextView) view.findViewById(R.id.tev_scores);
            edit = (ImageView) view.findViewById(R.id.imv_edit);
            img_voide = (ImageView) view.findViewById(R.id.img_voide_iv);
            img = (ImageView) view.findViewById(R.id.img_iv);
            luy = (ImageView) view.findViewById(R.id.img_luy);
            completion = (TextView) view.findViewById(R.id.tev_completion);
            question = (TextView) view.findViewById(R.id.tev_question);
            bubble = (RelativeLayout) view.findViewById(R.id.relay_bubble);

        }
    }

    /**
     * 解码显示视频缩略图
     *
     * @param localThumb 视频缩略图本地路径
     * @param iv         显示缩略图的控件
     */
    private void showVideoView(final String localThumb, final ImageView iv) {
        // Decodes the thumbnail on a background thread and sets it on the UI thread in
        // onPostExecute. The target size is 160 by 160, and the ImageView is left unchanged when
        // the file is missing or decoding returns null.
        new AsyncTask<Void, Void, Bitmap>() {

            @Override
            protected Bitmap doInBackground(Void... arg0) {

                // The existence check avoids decoding a path with no file behind it; returning
                // null skips the update in onPostExecute.
                if (new File(localThumb).exists()) {
                    return ImageUtils.decodeScaleImage(localThumb, 160, 160);
                } else {
                    return null;
                }
            }

            @Override
            protected void onPostExecute(Bitmap bitmap) {
                super.onPostExecute(bitmap);
                if (bitmap != null) {
                    iv.setImageBitmap(bitmap);
                }

            }


        }.execute();
    }

}
