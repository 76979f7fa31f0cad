/*
 * Builds the answer forms for one homework inside a LinearLayout. Each StudentTaskInfo group
 * becomes a section headed by its type name, and each question in the group becomes a row whose
 * controls depend on questionsType: radio buttons, checkboxes, an EditText, or a text-or-media
 * answer row. Answers already on a question preselect or fill the controls and, mostly when
 * Setting.usertype is "10", are written as SubmitHomeWorkinfo records through
 * StudentSubmitTaskBo.insertSvrlist; later taps and edits write again through the same call. When
 * usertype is "12" the controls are disabled. Media rows build local file names from the
 * "accounts" preference, hwid and the question id, and pass them to pickers, a popup,
 * PaintActivity or a VIEW intent, with fileIsExists deciding whether a local file wins over the
 * server path.
 */
package com.sylanor.phone.activity.yzy;

import android.app.Activity;
import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.Html;
import android.text.Spanned;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.hyphenate.easeui.utils.LoaderImage;
import com.hyphenate.easeui.utils.MobileUtil;
import com.hyphenate.easeui.utils.ShareUtils;
import com.hyphenate.easeui.utils.Validate;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.sylanor.phone.R;
import com.sylanor.phone.activity.yjt.ShowBigImageActivity;
import com.sylanor.phone.activity.yzy.paint.PaintActivity;
import com.sylanor.phone.bo.StudentSubmitTaskBo;
import com.sylanor.phone.bo.TeacherTaskBo;
import com.sylanor.phone.global.Setting;
import com.sylanor.phone.model.yzy.PGTaskVerticalList;
import com.sylanor.phone.model.yzy.StudentTaskInfo;
import com.sylanor.phone.model.yzy.SubmitHomeWorkinfo;
import com.sylanor.phone.ui.PopupSelectImg;
import com.sylanor.phone.util.ActivityUtils;
import com.sylanor.phone.util.AnimateFirstDisplayListener;
import com.sylanor.phone.util.HtmlImageGetter;
import com.sylanor.phone.util.PicturesUtil;
import com.sylanor.phone.util.Util;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * The form is built once, inside the second constructor, and all answer writes then come from
 * listeners attached to the rows it created.
 */
public class StudentDoHomeworkView {

    /**
     * Groups to render; only the second constructor sets it, so setView can only run after that
     * constructor has stored it.
     */
    private List<StudentTaskInfo> mDatas;
    private Activity mContext;
    private LayoutInflater mInflater;
    private MediaPlayer myPlayer;
    private PicturesUtil mPicturesUtil;
    /**
     * Container that receives one inflated section per group.
     */
    LinearLayout list;
    /**
     * When "2", each row hides the question title and content and appends " 答案" to its numbered
     * header; any other value shows both.
     */
    String type;
    /**
     * Homework id, embedded as the middle part of every local media file name, for example account
     * "u1", hwid "9", question "15" gives "u1_9_15".
     */
    String hwid;
    /**
     * Anchor view for the voice popup and the image-picker popup.
     */
    View viewgroup;
    TeacherTaskBo teacherTaskBo;
    StudentSubmitTaskBo studentSubmitTaskBo;
    /**
     * Option labels by index; index k is the RadioButton tag, the CheckBox letter and the key into
     * images[k], so a question's selectType must not exceed 6.
     */
    String[] letters = {"A", "B", "C", "D", "E", "F"};
    int[] images = {R.drawable.but_a, R.drawable.but_b, R.drawable.but_c, R.drawable.but_d, R.drawable.but_e, R.drawable.but_f};
    /**
     * Tags for the two judgement buttons; index r pairs with the drawable iko[r].
     */
    String[] answers = {"对", "错"};
    int[] iko = {R.drawable.radiobut_dui, R.drawable.radiobut_cuo};
    /**
     * Checked letters for each multi-select row, keyed by the row index j as a string; the
     * checkbox listener edits these lists and joins them into the saved answer.
     */
    Map<String, List<String>> dx = new HashMap<>();
    List<String> dxanswer = new ArrayList<>();

    /**
     * Index into letters of the preselected single choice for the row being built, or -1 when none
     * matches.
     */
    int m = -1;
    /**
     * Index into answers of the preselected judgement for the row being built, or -1 when none
     * matches.
     */
    int pan = -1;
    StudentDoHomeworkActivity studentDoHomeworkActivity;
    MyPopuptWindow popuptWindow;
    View contView;
    /**
     * Questions of the group currently being built; set at the top of each outer iteration and
     * read by the two media cases for their loop bound, title, content and answer fields.
     */
    List<PGTaskVerticalList> ptypelist;
    List<SubmitHomeWorkinfo> listdata = new ArrayList<>();
    /**
     * Image-loader options using the launcher icon as the loading, empty and error image.
     */
    private DisplayImageOptions options;

    /**
     * Sets up only the submit-table helper and image options; mDatas, mInflater and list stay
     * unset, so setView must not be called on an object made this way.
     */
    public StudentDoHomeworkView(Activity c) {
        mContext = c;
        studentSubmitTaskBo = new StudentSubmitTaskBo(mContext, "YJYDB.db");
        options = LoaderImage.initOptions(R.drawable.ic_launcher,
                R.drawable.ic_launcher, R.drawable.ic_launcher, false, true, 0);
        // Clears the shared ImageLoader disk cache on every construction, so images shown later
        // are fetched again rather than read from disk.
        ImageLoader.getInstance().clearDiskCache();
    }

    /**
     * Stores the groups, container, type, anchor view and homework id, creates the helpers on
     * "YJYDB.db", then builds the whole form at once.
     */
    public StudentDoHomeworkView(Activity c, List<StudentTaskInfo> list, LinearLayout l, String t, View viewgroup, String id) {
        mDatas = list;
        mContext = c;
        this.list = l;
        type = t;
        hwid = id;
        this.viewgroup = viewgroup;
        mInflater = LayoutInflater.from(mContext);
        teacherTaskBo = new TeacherTaskBo(mContext, "YJYDB.db");
        myPlayer = new MediaPlayer();
        mPicturesUtil = new PicturesUtil(mContext);
        studentSubmitTaskBo = new StudentSubmitTaskBo(mContext, "YJYDB.db");
        options = LoaderImage.initOptions(R.drawable.ic_launcher,
                R.drawable.ic_launcher, R.drawable.ic_launcher, false, true, 0);
        ImageLoader.getInstance().clearDiskCache();
        // Must come last, because setView reads mInflater, type, hwid, viewgroup and both helpers,
        // which are assigned above.
        setView(l);
    }

    /**
     * Adds one section to l for each group in mDatas, filling it with rows chosen by the group's
     * questionsType, preloading existing answers and wiring listeners that keep writing answers as
     * the user changes them.
     */
    public void setView(LinearLayout l) {
        for (int i = 0; i < mDatas.size(); i++) {
            View inflate = mInflater.inflate(R.layout.yzy_taskdtk_item, null, false);
            TextView tev = (TextView) inflate.findViewById(R.id.tev_answer_title);
            LinearLayout t = (LinearLayout) inflate.findViewById(R.id.lilay_answer_content);
            // The section tag is its group index i; nothing in this method reads it back.
            inflate.setTag(i);
            tev.setText(mDatas.get(i).questionsTypeName);
            // Kept in a field so the two media cases below can read the current group's questions.
            ptypelist = mDatas.get(i).questionslist;
            int ksswitch = -1;
            // Maps questionsType "1" to "6" onto cases 0 to 5, for example "3" gives 2, the
            // fill-in case; any other value leaves -1 and the section is added with only its
            // heading.
            switch (mDatas.get(i).questionsType) {
                case "1"://单选
                    ksswitch = 0;
                    break;
                case "2"://多选
                    ksswitch = 1;
                    break;
                case "3"://填空
                    ksswitch = 2;
                    break;
                case "4"://判断
                    ksswitch = 3;
                    break;
                case "5":
                    ksswitch = 4;
                    break;
                case "6":
                    ksswitch = 5;
                    break;
                default:
                    break;
            }
            switch (ksswitch) {
                case 0:
                    //单选
                    for (int j = 0; j < mDatas.get(i).questionslist.size(); j++) {
                        // Resets the preselection so a choice matched on the previous question
                        // cannot carry into this one.
                        m = -1;
                        // A final local copy lets the listener below reach this group's list after
                        // the loop has moved on.
                        final List<PGTaskVerticalList> ptypelist = mDatas.get(i).questionslist;
                        View v = mInflater.inflate(R.layout.yzy_pgradiobuttontopic_view, null, false);
                        final ViewHolder viewHolder = new ViewHolder(v);
                        v.setTag(viewHolder);
                        final RadioGroup radiogroup = (RadioGroup) v.findViewById(R.id.radiogroup_radiobuttontopic);
                        // The group's tag is the question index j; both the preselect write and
                        // the listener use it to look up the question id.
                        radiogroup.setTag(j);
                        // Every row header is the 1-based number plus the standard score, for
                        // example j 0 with score "5" gives "1(5分)".
                        if ("2".equals(type)) {
                            viewHolder.tasktitle.setVisibility(View.GONE);
                            viewHolder.taskcontent.setVisibility(View.GONE);
                            viewHolder.title.setText((j + 1) + "(" + ptypelist.get(j).standardScores + "分) 答案");
                        } else {
                            viewHolder.title.setText((j + 1) + "(" + ptypelist.get(j).standardScores + "分)");
                            //设置试题标题
                            Spanned spanned = Html.fromHtml(ptypelist.get(j).title, new HtmlImageGetter(mContext, viewHolder.tasktitle), null);
                            viewHolder.tasktitle.setText(spanned);
                            //设置试题内容
                            Spanned spanned2 = Html.fromHtml(ptypelist.get(j).content, new HtmlImageGetter(mContext, viewHolder.taskcontent), null);
                            viewHolder.taskcontent.setText(spanned2);
                        }
                        // Standard answer, prompt and score views from the shared layout are
                        // hidden; this form only collects answers.
                        viewHolder.standardanswer.setVisibility(View.GONE);
                        viewHolder.lilay_prompt.setVisibility(View.GONE);
                        viewHolder.scores.setVisibility(View.GONE);
                        // A single letter answer picks the preselected index, for example "C"
                        // gives m 2; an answer that equals no single letter, such as "AC", leaves
                        // m at -1 and nothing checked.
                        if (!Validate.isEmpty(ptypelist.get(j).answer)) {
                            for (int a = 0; a < letters.length; a++) {
                                if (letters[a].equals(ptypelist.get(j).answer)) {
                                    m = a;
                                    break;
                                }
                            }
                        }

                        // selectType is parsed as the option count, for example "4" builds A to D;
                        // a non-numeric value makes parseInt throw NumberFormatException.
                        for (int k = 0; k < Integer.parseInt(ptypelist.get(j).selectType); k++) {
                            RadioButton r = new RadioButton(mContext);
                            r.setButtonDrawable(images[k]);
                            r.setPadding(30, 0, 0, 0);
                            r.setTag(letters[k]);
                            // Ids 0 to count minus one are unique within this group, which lets
                            // the listener find the checked button from checkedId.
                            r.setId(k);
                            if (k == m) {
                                // Checked before the listener is attached, so the listener does
                                // not record it; the explicit write below saves the preselected
                                // answer instead, but only when usertype is "10".
                                r.setChecked(true);
                                if ("10".equals(Setting.usertype)) {
                                    SubmitHomeWorkinfo info = new SubmitHomeWorkinfo();
                                    info.QuestionsId = ptypelist.get((int) radiogroup.getTag()).id;
                                    info.AnswerType = "0";
                                    info.Answer = r.getTag() + "";
                                    studentSubmitTaskBo.insertSvrlist(info);
                                } else if ("12".equals(Setting.usertype)) {
                                }
                            }
                            // Only usertype "12" changes the buttons here, by disabling them so
                            // the answer cannot change.
                            if ("10".equals(Setting.usertype)) {

                            } else if ("12".equals(Setting.usertype)) {
                                r.setEnabled(false);
                            }
                            radiogroup.addView(r);
                        }

                        // Each change of the checked button writes a text-type record with that
                        // button's letter as the answer.
                        radiogroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                            @Override
                            public void onCheckedChanged(RadioGroup group, int checkedId) {
                                RadioButton rb = (RadioButton) radiogroup.findViewById(checkedId);
                                SubmitHomeWorkinfo info = new SubmitHomeWorkinfo();
                                info.QuestionsId = ptypelist.get((int) radiogroup.getTag()).id;
                                info.AnswerType = "0";
                                info.Answer = rb.getTag() + "";
                                studentSubmitTaskBo.insertSvrlist(info);
                            }
                        });
                        t.addView(v);
                    }
                    break;
                case 1:
                    //多选
                    for (int j = 0; j < mDatas.get(i).questionslist.size(); j++) {
                        // Final local copy of this group's questions for use inside the checkbox
                        // listeners.
                        final List<PGTaskVerticalList> ptypelist = mDatas.get(i).questionslist;
                        m = j;
                        View v = mInflater.inflate(R.layout.yzy_pgmultiselecttopic_view, null, false);
                        ViewHolder viewHolder = new ViewHolder(v);
                        v.setTag(viewHolder);
                        final LinearLayout lilay_ms = (LinearLayout) v.findViewById(R.id.lilay_multiselecttopic);
                        // The row index tag is both the key into dx and the index used to find the
                        // question id.
                        lilay_ms.setTag(j);
                        if ("2".equals(type)) {
                            viewHolder.title.setText((j + 1) + "(" + ptypelist.get(j).standardScores + "分) 答案");
                            viewHolder.tasktitle.setVisibility(View.GONE);
                            viewHolder.taskcontent.setVisibility(View.GONE);
                        } else {
                            viewHolder.title.setText((j + 1) + "(" + ptypelist.get(j).standardScores + "分)");
                            //设置试题标题
                            Spanned spanned = Html.fromHtml(ptypelist.get(j).title, new HtmlImageGetter(mContext, viewHolder.tasktitle), null);
                            viewHolder.tasktitle.setText(spanned);
                            //设置试题内容
                            Spanned spanned2 = Html.fromHtml(ptypelist.get(j).content, new HtmlImageGetter(mContext, viewHolder.taskcontent), null);
                            viewHolder.taskcontent.setText(spanned2);
                        }
                        viewHolder.standardanswer.setVisibility(View.GONE);
                        viewHolder.lilay_prompt.setVisibility(View.GONE);
                        viewHolder.scores.setVisibility(View.GONE);
                        // Collects option indexes whose letters appear anywhere in the answer
                        // string, for example "A,C" gives "0" and "2"; separators and order are
                        // ignored because matching uses indexOf.
                        List<String> s = new ArrayList<String>();
                        if (ptypelist.get(j).answer != null) {
                            for (int o = 0; o < letters.length; o++) {
                                if (ptypelist.get(j).answer.indexOf(letters[o]) != -1) {
                                    s.add(o + "");
                                }
                            }
                        }
                        // Writes a non-empty existing answer verbatim, with no usertype check,
                        // unlike the single-choice and judgement preloads.
                        if (!Validate.isEmpty(ptypelist.get(j).answer)) {
                            SubmitHomeWorkinfo info = new SubmitHomeWorkinfo();
                            info.QuestionsId = ptypelist.get((int) lilay_ms.getTag()).id;
                            info.AnswerType = "0";
                            info.Answer = ptypelist.get(j).answer;
                            studentSubmitTaskBo.insertSvrlist(info);
                        }

                        // Turns the matched indexes back into letters, for example "0" and "2"
                        // give A and C, and stores them under this row's key as the starting state
                        // that the listeners edit.
                        List<String> list1 = new ArrayList<String>();
                        String num = lilay_ms.getTag() + "";

                        for (int a = 0; a < s.size(); a++) {
                            list1.add(letters[Integer.parseInt(s.get(a))]);
                        }
                        dx.put(num, list1);
                        // One inflated checkbox per option; its tag k gives both its drawable and
                        // its letter.
                        for (int k = 0; k < Integer.parseInt(ptypelist.get(j).selectType); k++) {
                            View lv = mInflater.inflate(R.layout.checkbox_view, null, false);
                            final CheckBox checkBox = (CheckBox) lv.findViewById(R.id.cbox);
                            checkBox.setButtonDrawable(images[k]);
                            checkBox.setTag(k);
                            for (int a = 0; a < s.size(); a++) {
                                if ((k + "").equals(s.get(a))) {
                                    // Checked before the listener is attached, so the preloaded
                                    // state does not fire an extra write.
                                    checkBox.setChecked(true);
                                }
                            }
                            if ("10".equals(Setting.usertype)) {

                            } else if ("12".equals(Setting.usertype)) {
                                checkBox.setEnabled(false);
                            }
                            // Adds or removes this checkbox's letter in the row's dx list, then
                            // joins the list with commas and writes it when usertype is "10".
                            checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                                @Override
                                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                                    List<String> s = new ArrayList<String>();
                                    List<String> list = new ArrayList<String>();
                                    String tag = lilay_ms.getTag() + "";
                                    String str = "";
                                    String tagdata = "" + tag;
                                    // The list registered for this row at build time; a missing
                                    // list is created here on the first check.
                                    List<String> datalist = dx.get(tagdata);
                                    if (isChecked) {
                                        if (datalist == null) {
                                            list.add(letters[(int) checkBox.getTag()] + "");
                                            dx.put(tagdata, list);
                                        } else {
                                            // Letters are appended in click order, so with A and C
                                            // stored, checking B gives A,C,B rather than A,B,C.
                                            datalist.add(letters[(int) checkBox.getTag()] + "");
                                        }
                                    } else {
                                        datalist.remove(letters[(int) checkBox.getTag()] + "");
                                    }
                                    // Builds "A,C,B," and the next step cuts the trailing comma;
                                    // an empty list leaves an empty string and skips the cut.
                                    Iterator<String> iterator = dx.get(tagdata).iterator();
                                    while (iterator.hasNext()) {
                                        str += iterator.next() + ",";
                                    }
                                    if (str.length() != 0) {
                                        str = str.substring(0, str.length() - 1);
                                    }
                                    if ("10".equals(Setting.usertype)) {
                                        SubmitHomeWorkinfo info = new SubmitHomeWorkinfo();
                                        info.QuestionsId = ptypelist.get((int) lilay_ms.getTag()).id;
                                        info.AnswerType = "0";
                                        info.Answer = str + "";
                                        studentSubmitTaskBo.insertSvrlist(info);
                                    } else if ("12".equals(Setting.usertype)) {

                                    }
                                }
                            });
                            lilay_ms.addView(lv);
                        }
                        t.addView(v);
                    }
                    break;
                // Judgement rows: two fixed buttons whose tags are the two strings in answers.
                case 3:
                    //判断
                    for (int j = 0; j < mDatas.get(i).questionslist.size(); j++) {
                        // Resets the preselection so a match from the previous question cannot
                        // carry into this one.
                        pan = -1;
                        final List<PGTaskVerticalList> judgmentquestionslist = mDatas.get(i).questionslist;
                        View view = mInflater.inflate(R.layout.yzy_pgjudgmentquestion_view, null, false);
                        ViewHolder viewHolder = new ViewHolder(view);
                        view.setTag(viewHolder);
                        if ("2".equals(type)) {
                            viewHolder.title.setText((j + 1) + "(" + judgmentquestionslist.get(j).standardScores + "分) 答案");
                            viewHolder.tasktitle.setVisibility(View.GONE);
                            viewHolder.taskcontent.setVisibility(View.GONE);
                        } else {
                            //设置试题标题
                            viewHolder.title.setText((j + 1) + "(" + judgmentquestionslist.get(j).standardScores + "分)");
                            Spanned spanned = Html.fromHtml(judgmentquestionslist.get(j).title, new HtmlImageGetter(mContext, viewHolder.tasktitle), null);
                            viewHolder.tasktitle.setText(spanned);
                            //设置试题内容
                            Spanned spanned2 = Html.fromHtml(judgmentquestionslist.get(j).content, new HtmlImageGetter(mContext, viewHolder.taskcontent), null);
                            viewHolder.taskcontent.setText(spanned2);
                        }
                        viewHolder.standardanswer.setVisibility(View.GONE);
                        viewHolder.lilay_prompt.setVisibility(View.GONE);
                        viewHolder.scores.setVisibility(View.GONE);
                        final RadioGroup radioGroup_panduan = (RadioGroup) view.findViewById(R.id.radiogroup_judgmentquestion);
                        // Row index tag, used by the preload write and the listener to find the
                        // question id.
                        radioGroup_panduan.setTag(j);
                        // An answer equal to one of the two judgement strings selects its index;
                        // any other value leaves both buttons unchecked.
                        for (int r = 0; r < answers.length; r++) {
                            if (answers[r].equals(judgmentquestionslist.get(j).answer)) {
                                pan = r;
                                break;
                            }
                        }
                        // Exactly two buttons, ids 0 and 1, matching the length of answers and
                        // iko.
                        for (int k = 0; k < 2; k++) {
                            final RadioButton r = new RadioButton(mContext);
                            r.setButtonDrawable(iko[k]);
                            r.setPadding(35, 0, 0, 0);
                            r.setTag(answers[k]);
                            r.setId(k);
                            // Checked before the listener is attached; the preselected answer is
                            // written explicitly, only for usertype "10".
                            if (k == pan) {
                                r.setChecked(true);
                                if ("10".equals(Setting.usertype)) {
                                    SubmitHomeWorkinfo info = new SubmitHomeWorkinfo();
                                    info.QuestionsId = judgmentquestionslist.get((int) radioGroup_panduan.getTag()).id;
                                    info.AnswerType = "0";
                                    info.Answer = r.getTag() + "";
                                    studentSubmitTaskBo.insertSvrlist(info);
                                } else if ("12".equals(Setting.usertype)) {

                                }
                            }
                            if ("10".equals(Setting.usertype)) {

                            } else if ("12".equals(Setting.usertype)) {
                                r.setEnabled(false);
                            }
                            radioGroup_panduan.addView(r);
                        }

                        // Writes the tag of whichever judgement button becomes checked.
                        radioGroup_panduan.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                            @Override
                            public void onCheckedChanged(RadioGroup group, int checkedId) {
                                RadioButton rb = (RadioButton) radioGroup_panduan.findViewById(checkedId);
                                SubmitHomeWorkinfo info = new SubmitHomeWorkinfo();
                                info.QuestionsId = judgmentquestionslist.get((int) radioGroup_panduan.getTag()).id;
                                info.AnswerType = "0";
                                info.Answer = rb.getTag() + "";
                                studentSubmitTaskBo.insertSvrlist(info);
                            }
                        });
                        t.addView(view);
                    }
                    break;
                case 2:
                    //填空
                    for (int j = 0; j < mDatas.get(i).questionslist.size(); j++) {
                        // The fill-in rows share one EditText per question, tagged with its index.
                        List<PGTaskVerticalList> ptlist = mDatas.get(i).questionslist;
                        View view = mInflater.inflate(R.layout.yzy_studentcompletion_view, null, false);
                        final ViewHolder viewHolder = new ViewHolder(view);
                        view.setTag(viewHolder);
                        final EditText completion = (EditText) view.findViewById(R.id.edtv_completion);
                        completion.setTag(j);
                        //设置试题标题
                        if ("2".equals(type)) {
                            viewHolder.title.setText((j + 1) + "(" + ptlist.get(j).standardScores + "分) 答案");
                            viewHolder.tasktitle.setVisibility(View.GONE);
                            viewHolder.taskcontent.setVisibility(View.GONE);
                        } else {
                            //设置试题标题
                            viewHolder.title.setText((j + 1) + "(" + ptlist.get(j).standardScores + "分)");
                            Spanned spanned = Html.fromHtml(ptlist.get(j).title, new HtmlImageGetter(mContext, viewHolder.tasktitle), null);
                            viewHolder.tasktitle.setText(spanned);
                            //设置试题内容
                            Spanned spanned2 = Html.fromHtml(ptlist.get(j).content, new HtmlImageGetter(mContext, viewHolder.taskcontent), null);
                            viewHolder.taskcontent.setText(spanned2);
                        }
                        // viewHolder.completion is the same view as completion, since both come
                        // from edtv_completion in this row; its text is set before the watcher is
                        // attached, so the fill does not trigger a write.
                        viewHolder.completion.setText(ptlist.get(j).answer);
                        // Usertype "10" saves a non-empty existing answer right away; usertype
                        // "12" makes the field read-only.
                        if ("10".equals(Setting.usertype)) {
                            if (!Validate.isEmpty(ptlist.get(j).answer)) {
                                SubmitHomeWorkinfo info = new SubmitHomeWorkinfo();
                                info.QuestionsId = ptlist.get((int) completion.getTag()).id;
                                info.AnswerType = "0";
                                info.Answer = completion.getText().toString().trim();
                                studentSubmitTaskBo.insertSvrlist(info);
                            }
                        } else if ("12".equals(Setting.usertype)) {
                            viewHolder.completion.setEnabled(false);
                        }
                        // Fires on every keystroke and writes the whole trimmed text as a new
                        // record, with no usertype check.
                        completion.addTextChangedListener(new TextWatcher() {
                            @Override
                            public void beforeTextChanged(CharSequence charSequence, int i, int i2, int i3) {

                            }

                            @Override
                            public void onTextChanged(CharSequence charSequence, int i, int i2, int i3) {
                                SubmitHomeWorkinfo info = new SubmitHomeWorkinfo();
                                info.QuestionsId = ptlist.get((int) completion.getTag()).id;
                                info.AnswerType = "0";
                                info.Answer = completion.getText().toString().trim();
                                studentSubmitTaskBo.insertSvrlist(info);
                            }

                            @Override
                            public void afterTextChanged(Editable editable) {

                            }
                        });
                        t.addView(view);
                    }
                    break;
                // Media-answer rows for questionsType "6"; the loop bound comes from the ptypelist
                // field, which holds this same group's list.
                case 5:
                    for (int j = 0; j < ptypelist.size(); j++) {
                        final List<PGTaskVerticalList> ptlist = mDatas.get(i).questionslist;
                        View view = mInflater.inflate(R.layout.yzy_studentquestion_view, null, false);
                        final ImageView img_iv = (ImageView) view.findViewById(R.id.img_iv);
                        final ImageView voiceimg = (ImageView) view.findViewById(R.id.img_voiceimg);
                        final ImageView videoimg = (ImageView) view.findViewById(R.id.img_videoimg);
                        final EditText question = (EditText) view.findViewById(R.id.edtv_question);
                        LinearLayout lilay_ques = (LinearLayout) view.findViewById(R.id.lilay_ques);
                        final ViewHolder viewHolder = new ViewHolder(view);
                        view.setTag(viewHolder);

                        // Usertype "12" hides the lilay_ques container and locks the text field.
                        if ("10".equals(Setting.usertype)) {

                        } else if ("12".equals(Setting.usertype)) {
                            lilay_ques.setVisibility(View.GONE);
                            question.setEnabled(false);
                        }

                        //设置试题标题
                        if ("2".equals(type)) {
                            viewHolder.title.setText((j + 1) + "(" + ptlist.get(j).standardScores + "分) 答案");
                            viewHolder.tasktitle.setVisibility(View.GONE);
                            viewHolder.taskcontent.setVisibility(View.GONE);
                        } else {
                            viewHolder.title.setText((j + 1) + "(" + ptlist.get(j).standardScores + "分)");
                            Spanned spanned = Html.fromHtml(ptypelist.get(j).title, new HtmlImageGetter(mContext, viewHolder.tasktitle), null);
                            viewHolder.tasktitle.setText(spanned);
                            //设置试题内容
                            Spanned spanned2 = Html.fromHtml(ptypelist.get(j).content, new HtmlImageGetter(mContext, viewHolder.taskcontent), null);
                            viewHolder.taskcontent.setText(spanned2);
                        }
                        // Every clickable view carries the row index, so each shared listener can
                        // find its question through view.getTag().
                        question.setTag(j);
                        viewHolder.voice.setTag(j);
                        viewHolder.video.setTag(j);
                        viewHolder.selectimg.setTag(j);
                        viewHolder.palette.setTag(j);
                        img_iv.setTag(j);
                        voiceimg.setTag(j);
                        videoimg.setTag(j);
                        //给各个组件设置ID
                        img_iv.setId(Integer.parseInt(ptypelist.get(j).id));
                        videoimg.setId(Integer.parseInt(ptypelist.get(j).id) * 2);
                        voiceimg.setId(Integer.parseInt(ptypelist.get(j).id) * 3);
                        // Record for the existing answer; its AnswerType and payload are set by
                        // the branch that matches the question's answerType.
                        SubmitHomeWorkinfo subinfo = new SubmitHomeWorkinfo();
                        subinfo.QuestionsId = ptlist.get(j).id;
                        // answerType "0": the answer is HTML text shown in the EditText, and all
                        // three media views are hidden.
                        if ("0".equals(ptypelist.get(j).answerType)) {
                            viewHolder.question.setText(Html.fromHtml(ptypelist.get(j).answer, null, null));
                            img_iv.setVisibility(View.GONE);
                            voiceimg.setVisibility(View.GONE);
                            videoimg.setVisibility(View.GONE);
                            subinfo.AnswerType = "0";
                            subinfo.Answer = ptypelist.get(j).answer;
                            if ("10".equals(Setting.usertype)) {
                                if (!Validate.isEmpty(ptypelist.get(j).answer)) {
                                    studentSubmitTaskBo.insertSvrlist(subinfo);
                                }
                            } else if ("12".equals(Setting.usertype)) {

                            }
                        } else if ("1".equals(ptypelist.get(j).answerType)) {
                            // answerType "1": an image answer; a local file at AUDIO_PATH plus
                            // account, hwid and id with ".jpg" is shown when present, otherwise
                            // the server filePath is loaded.
                            String filePath = Setting.AUDIO_PATH + ShareUtils.getString("accounts", "")
                                    + "_" + hwid + "_" + ptypelist.get(j).id + ".jpg";//默认文件位置
                            // INVISIBLE rather than GONE keeps the text field's space in the
                            // layout while media is shown.
                            viewHolder.question.setVisibility(View.INVISIBLE);
                            img_iv.setVisibility(View.VISIBLE);
                            voiceimg.setVisibility(View.GONE);
                            if (fileIsExists(filePath)) {
                                img_iv.setImageBitmap(MobileUtil.loadBitmapByPath(filePath));
                            } else {
                                // The memory cache is cleared before loading, so a different image
                                // cached earlier under the same URL is not reused.
                                ImageLoader.getInstance().clearMemoryCache();
                                ImageLoader.getInstance().displayImage(ptypelist.get(j).filePath, img_iv, options, new AnimateFirstDisplayListener());
                            }
                            videoimg.setVisibility(View.GONE);
                            // Media records carry the uploaded file name in filePath and an empty
                            // Answer; they are written only for usertype "10" when that name is
                            // non-empty.
                            subinfo.AnswerType = "1";
                            subinfo.Answer = "";
                            subinfo.filePath = ptypelist.get(j).upFileName;
                            if ("10".equals(Setting.usertype)) {
                                if (!Validate.isEmpty(ptypelist.get(j).upFileName)) {
                                    studentSubmitTaskBo.insertSvrlist(subinfo);
                                }
                            } else if ("12".equals(Setting.usertype)) {

                            }
                        } else if ("2".equals(ptypelist.get(j).answerType)) {
                            viewHolder.question.setVisibility(View.INVISIBLE);
                            img_iv.setVisibility(View.GONE);
                            voiceimg.setVisibility(View.GONE);
                            videoimg.setVisibility(View.VISIBLE);
                            subinfo.AnswerType = "2";
                            subinfo.Answer = "";
                            subinfo.filePath = ptypelist.get(j).upFileName;
                            if ("10".equals(Setting.usertype)) {
                                if (!Validate.isEmpty(ptypelist.get(j).upFileName)) {
                                    studentSubmitTaskBo.insertSvrlist(subinfo);
                                }
                            } else if ("12".equals(Setting.usertype)) {

                            }
                        } else if ("3".equals(ptypelist.get(j).answerType)) {
                            viewHolder.question.setVisibility(View.INVISIBLE);
                            img_iv.setVisibility(View.GONE);
                            voiceimg.setVisibility(View.VISIBLE);
                            videoimg.setVisibility(View.GONE);
                            subinfo.AnswerType = "3";
                            subinfo.Answer = "";
                            subinfo.filePath = ptypelist.get(j).upFileName;
                            if ("10".equals(Setting.usertype)) {
                                if (!Validate.isEmpty(ptypelist.get(j).upFileName)) {
                                    studentSubmitTaskBo.insertSvrlist(subinfo);
                                }
                            } else if ("12".equals(Setting.usertype)) {

                            }
                        }
                        // Typed text is saved as a text answer on every change, with no usertype
                        // check; the HTML preload above ran before this watcher was attached.
                        question.addTextChangedListener(new TextWatcher() {
                            @Override
                            public void beforeTextChanged(CharSequence charSequence, int i, int i2, int i3) {

                            }

                            @Override
                            public void onTextChanged(CharSequence charSequence, int i, int i2, int i3) {
                                SubmitHomeWorkinfo info = new SubmitHomeWorkinfo();
                                info.QuestionsId = ptlist.get((int) question.getTag()).id;
                                info.AnswerType = "0";
                                info.Answer = question.getText().toString().trim();
                                studentSubmitTaskBo.insertSvrlist(info);
                            }

                            @Override
                            public void afterTextChanged(Editable editable) {

                            }
                        });
                        // Passes the three result views, the number 106 and the ".mp4" name to
                        // PicturesUtil.videoMethod.
                        viewHolder.video.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                String nameString = ShareUtils.getString("accounts", "")
                                        + "_" + hwid + "_" + ptlist.get((int) view.getTag()).id + ".mp4";
                                mPicturesUtil.videoMethod(voiceimg, videoimg, img_iv, 106, nameString);
                            }
                        });
                        // Opens a new MyPopuptWindow for this question; the field keeps only the
                        // most recently opened one.
                        viewHolder.voice.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                popuptWindow = new MyPopuptWindow(mContext, viewgroup, voiceimg, videoimg, img_iv, hwid, ptlist.get((int) view.getTag()).id);
                                popuptWindow.getPopupWindow();
                            }
                        });
                        // Stores the question id as "imgid" and "questionid" preferences before
                        // showing the image picker, so the picked image can be linked to this
                        // question later.
                        viewHolder.selectimg.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                ShareUtils.putInt("imgid", Integer.parseInt(ptlist.get((int) view.getTag()).id));
                                ShareUtils.putString("questionid", ptlist.get((int) view.getTag()).id);
                                final String filePath = Setting.IMAGE_PATH + ShareUtils.getString("accounts", "")
                                        + "_" + hwid + "_" + ptlist.get((int) view.getTag()).id + ".jpg";//默认文件位置
                                // The picker is anchored to the bottom centre of viewgroup, 100
                                // pixels up, and is given the IMAGE_PATH file name for this
                                // question.
                                new PopupSelectImg(mContext, filePath, "1").showAtLocation(viewgroup, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 100);
                            }
                        });
                        // Starts PaintActivity with code 386, passing the question id twice and
                        // hwid in the Bundle, and also stores the question id in the same
                        // preferences as the image picker.
                        viewHolder.palette.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                ShareUtils.putInt("imgid", Integer.parseInt(ptlist.get((int) view.getTag()).id));
                                ShareUtils.putString("questionid", ptlist.get((int) view.getTag()).id);
                                final String filePath = Setting.IMAGE_PATH + ShareUtils.getString("accounts", "")
                                        + "_" + hwid + "_" + ptlist.get((int) view.getTag()).id + ".jpg";//默认文件位置
                                Bundle bundle = new Bundle();
                                bundle.putInt("imgid", Integer.parseInt(ptlist.get((int) view.getTag()).id));
                                bundle.putString("questionid", ptlist.get((int) view.getTag()).id);
                                bundle.putString("hwid", hwid);
                                ActivityUtils.jump(mContext, PaintActivity.class, 386, bundle);
                            }
                        });
                        // Plays the local ".mp3" for this question when it exists, otherwise the
                        // server filePath for the row.
                        voiceimg.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                String audiopath = Setting.AUDIO_PATH + ShareUtils.getString("accounts", "") + "_" + hwid + "_" + ptlist.get((int) view.getTag()).id + ".mp3";
                                Boolean isExist = fileIsExists(audiopath);
                                Intent intent = new Intent("android.intent.action.VIEW");
                                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                                    intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                                    Uri contentUri;
                                    if (isExist) {
                                        contentUri = Util.getUrl(mContext, audiopath);
                                    } else {
                                        contentUri = Util.getUrl(mContext, ptlist.get((int) view.getTag()).filePath);
                                    }
                                    mContext.grantUriPermission(mContext.getPackageName(), contentUri, Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                                    intent.setDataAndType(contentUri, "video/*");
                                } else {
                                    intent.setDataAndType(isExist ? Uri.parse("file://" + audiopath) : Uri.parse(ptlist.get((int) view.getTag()).filePath), "video/*");
                                }
                                mContext.startActivity(intent);
                            }
                        });
                        // Same flow as the voice thumbnail, using VIDEO_PATH and a ".mp4" name.
                        videoimg.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                String Videopath = Setting.VIDEO_PATH + ShareUtils.getString("accounts", "") + "_" + hwid + "_" + ptlist.get((int) view.getTag()).id + ".mp4";
                                Boolean isExist = fileIsExists(Videopath);
                                Intent intent = new Intent("android.intent.action.VIEW");
                                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                                    intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                                    Uri contentUri;
                                    if (isExist) {
                                        contentUri = Util.getUrl(mContext, Videopath);
                                    } else {
                                        contentUri = Util.getUrl(mContext, ptlist.get((int) view.getTag()).filePath);
                                    }
                                    mContext.grantUriPermission(mContext.getPackageName(), contentUri, Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                                    intent.setDataAndType(contentUri, "video/*");
                                } else {
                                    intent.setDataAndType(isExist ? Uri.parse("file://" + Videopath) : Uri.parse(ptlist.get((int) view.getTag()).filePath), "video/*");
                                }
                                mContext.startActivity(intent);
                            }
                        });
                        // Opens ShowBigImageActivity with the question's local IMAGE_PATH ".jpg"
                        // as "localUrl", passing -1 where the palette passes 386.
                        img_iv.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                String filePath = Setting.IMAGE_PATH + ShareUtils.getString("accounts", "")
                                        + "_" + hwid + "_" + ptlist.get((int) view.getTag()).id + ".jpg";//默认文件位置
                                Bundle bundle = new Bundle();
                                bundle.putString("localUrl", filePath);
                                ActivityUtils.jump(mContext, ShowBigImageActivity.class, -1, bundle);
                            }
                        });
                        t.addView(view);
                    }
                    break;
                // Media-answer rows for questionsType "5"; they differ from the "6" case in three
                // ways: image answers always load the server filePath, the video button stores its
                // view id, and the palette first hides the keyboard.
                case 4:
                    for (int j = 0; j < ptypelist.size(); j++) {
                        final List<PGTaskVerticalList> ptlist = mDatas.get(i).questionslist;
                        View view = mInflater.inflate(R.layout.yzy_studentquestion_view, null, false);
                        final ImageView img_iv = (ImageView) view.findViewById(R.id.img_iv);
                        final ImageView voiceimg = (ImageView) view.findViewById(R.id.img_voiceimg);
                        final ImageView videoimg = (ImageView) view.findViewById(R.id.img_videoimg);
                        final EditText question = (EditText) view.findViewById(R.id.edtv_question);
                        LinearLayout lilay_ques = (LinearLayout) view.findViewById(R.id.lilay_ques);
                        // Row views and tags are set up exactly as in the "6" case, so every click
                        // handler finds its question through view.getTag().
                        ViewHolder viewHolder = new ViewHolder(view);
                        view.setTag(viewHolder);

                        if ("10".equals(Setting.usertype)) {

                        } else if ("12".equals(Setting.usertype)) {
                            lilay_ques.setVisibility(View.GONE);
                            question.setEnabled(false);
                        }

                        //设置试题标题
                        if ("2".equals(type)) {
                            viewHolder.title.setText((j + 1) + "(" + ptlist.get(j).standardScores + "分) 答案");
                            viewHolder.tasktitle.setVisibility(View.GONE);
                            viewHolder.taskcontent.setVisibility(View.GONE);
                        } else {
                            viewHolder.title.setText((j + 1) + "(" + ptlist.get(j).standardScores + "分)");
                            Spanned spanned = Html.fromHtml(ptypelist.get(j).title, new HtmlImageGetter(mContext, viewHolder.tasktitle), null);
                            viewHolder.tasktitle.setText(spanned);
                            //设置试题内容
                            Spanned spanned2 = Html.fromHtml(ptypelist.get(j).content, new HtmlImageGetter(mContext, viewHolder.taskcontent), null);
                            viewHolder.taskcontent.setText(spanned2);
                        }
                        question.setTag(j);
                        viewHolder.voice.setTag(j);
                        viewHolder.video.setTag(j);
                        viewHolder.selectimg.setTag(j);
                        viewHolder.palette.setTag(j);
                        img_iv.setTag(j);
                        voiceimg.setTag(j);
                        videoimg.setTag(j);
                        //给各个组件设置ID
                        img_iv.setId(Integer.parseInt(ptypelist.get(j).id));
                        videoimg.setId(Integer.parseInt(ptypelist.get(j).id) * 2);
                        voiceimg.setId(Integer.parseInt(ptypelist.get(j).id) * 3);
                        SubmitHomeWorkinfo subinfo = new SubmitHomeWorkinfo();
                        subinfo.QuestionsId = ptlist.get(j).id;
                        if ("0".equals(ptypelist.get(j).answerType)) {
                            viewHolder.question.setText(Html.fromHtml(ptypelist.get(j).answer, null, null));
                            img_iv.setVisibility(View.GONE);
                            voiceimg.setVisibility(View.GONE);
                            videoimg.setVisibility(View.GONE);
                            subinfo.AnswerType = "0";
                            subinfo.Answer = ptypelist.get(j).answer;
                            if ("10".equals(Setting.usertype)) {
                                if (!Validate.isEmpty(ptypelist.get(j).answer)) {
                                    studentSubmitTaskBo.insertSvrlist(subinfo);
                                }
                            } else if ("12".equals(Setting.usertype)) {

                            }
                        } else if ("1".equals(ptypelist.get(j).answerType)) {
                            viewHolder.question.setVisibility(View.INVISIBLE);
                            img_iv.setVisibility(View.VISIBLE);
                            voiceimg.setVisibility(View.GONE);
                            // Rebuilds the field options with the same arguments before each image
                            // load, replacing the instance set in the constructor.
                            options = LoaderImage.initOptions(R.drawable.ic_launcher,
                                    R.drawable.ic_launcher, R.drawable.ic_launcher, false, true, 0);
                            // No local-file check here, unlike the "6" case; the image always
                            // comes from the server filePath.
                            ImageLoader.getInstance().displayImage(ptypelist.get(j).filePath, img_iv, options, new AnimateFirstDisplayListener());
                            videoimg.setVisibility(View.GONE);
                            subinfo.AnswerType = "1";
                            subinfo.Answer = "";
                            subinfo.filePath = ptypelist.get(j).upFileName;
                            if ("10".equals(Setting.usertype)) {
                                if (!Validate.isEmpty(ptypelist.get(j).upFileName)) {
                                    studentSubmitTaskBo.insertSvrlist(subinfo);
                                }
                            } else if ("12".equals(Setting.usertype)) {

                            }
                        } else if ("2".equals(ptypelist.get(j).answerType)) {
                            viewHolder.question.setVisibility(View.INVISIBLE);
                            img_iv.setVisibility(View.GONE);
                            voiceimg.setVisibility(View.GONE);
                            videoimg.setVisibility(View.VISIBLE);
                            subinfo.AnswerType = "2";
                            subinfo.Answer = "";
                            subinfo.filePath = ptypelist.get(j).upFileName;
                            if ("10".equals(Setting.usertype)) {
                                if (!Validate.isEmpty(ptypelist.get(j).upFileName)) {
                                    studentSubmitTaskBo.insertSvrlist(subinfo);
                                }
                            } else if ("12".equals(Setting.usertype)) {

                            }
                        } else if ("3".equals(ptypelist.get(j).answerType)) {
                            viewHolder.question.setVisibility(View.INVISIBLE);
                            img_iv.setVisibility(View.GONE);
                            voiceimg.setVisibility(View.VISIBLE);
                            videoimg.setVisibility(View.GONE);
                            subinfo.AnswerType = "3";
                            subinfo.Answer = "";
                            subinfo.filePath = ptypelist.get(j).upFileName;
                            if ("10".equals(Setting.usertype)) {
                                if (!Validate.isEmpty(ptypelist.get(j).upFileName)) {
                                    studentSubmitTaskBo.insertSvrlist(subinfo);
                                }
                            } else if ("12".equals(Setting.usertype)) {

                            }
                        }
                        // Same per-keystroke text save as the "6" case.
                        question.addTextChangedListener(new TextWatcher() {
                            @Override
                            public void beforeTextChanged(CharSequence charSequence, int i, int i2, int i3) {

                            }

                            @Override
                            public void onTextChanged(CharSequence charSequence, int i, int i2, int i3) {
                                SubmitHomeWorkinfo info = new SubmitHomeWorkinfo();
                                info.QuestionsId = ptlist.get((int) question.getTag()).id;
                                info.AnswerType = "0";
                                info.Answer = question.getText().toString().trim();
                                studentSubmitTaskBo.insertSvrlist(info);
                            }

                            @Override
                            public void afterTextChanged(Editable editable) {

                            }
                        });
                        viewHolder.video.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                // Saves the video thumbnail's view id, question id times 2,
                                // matching the id given above, for example id "15" gives 30.
                                ShareUtils.putInt("videoimgid", Integer.parseInt(ptlist.get((int) view.getTag()).id) * 2);
                                String nameString = ShareUtils.getString("accounts", "")
                                        + "_" + hwid + "_" + ptlist.get((int) view.getTag()).id + ".mp4";
                                mPicturesUtil.videoMethod(voiceimg, videoimg, img_iv, 106, nameString);
                            }
                        });
                        viewHolder.voice.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                popuptWindow = new MyPopuptWindow(mContext, viewgroup, voiceimg, videoimg, img_iv, hwid, ptlist.get((int) view.getTag()).id);
                                popuptWindow.getPopupWindow();
                            }
                        });
                        viewHolder.selectimg.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                ShareUtils.putInt("imgid", Integer.parseInt(ptlist.get((int) view.getTag()).id));
                                ShareUtils.putString("questionid", ptlist.get((int) view.getTag()).id);
                                final String filePath = Setting.IMAGE_PATH + ShareUtils.getString("accounts", "")
                                        + "_" + hwid + "_" + ptlist.get((int) view.getTag()).id + ".jpg";//默认文件位置
                                new PopupSelectImg(mContext, filePath, "1").showAtLocation(viewgroup, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 100);
                            }
                        });
                        viewHolder.palette.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                // Hides the soft keyboard before leaving for PaintActivity, since
                                // this row may have focus in its text field.
                                ActivityUtils.hideInputWindow(mContext);
                                ShareUtils.putInt("imgid", Integer.parseInt(ptlist.get((int) view.getTag()).id));
                                ShareUtils.putString("questionid", ptlist.get((int) view.getTag()).id);
                                final String filePath = Setting.IMAGE_PATH + ShareUtils.getString("accounts", "")
                                        + "_" + hwid + "_" + ptlist.get((int) view.getTag()).id + ".jpg";//默认文件位置
                                Bundle bundle = new Bundle();
                                bundle.putInt("imgid", Integer.parseInt(ptlist.get((int) view.getTag()).id));
                                bundle.putString("questionid", ptlist.get((int) view.getTag()).id);
                                bundle.putString("hwid", hwid);
                                ActivityUtils.jump(mContext, PaintActivity.class, 386, bundle);
                            }
                        });
                        // Same local-first playback as the "6" case: a local ".mp3" if present,
                        // else the server filePath.
                        voiceimg.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                String audiopath = Setting.AUDIO_PATH + ShareUtils.getString("accounts", "") + "_" + hwid + "_" + ptlist.get((int) view.getTag()).id + ".mp3";
                                Boolean isExist = fileIsExists(audiopath);
                                Intent intent = new Intent("android.intent.action.VIEW");
                                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                                    intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                                    Uri contentUri;
                                    if (isExist) {
                                        contentUri = Util.getUrl(mContext, audiopath);
                                    } else {
                                        contentUri = Util.getUrl(mContext, ptlist.get((int) view.getTag()).filePath);
                                    }
                                    mContext.grantUriPermission(mContext.getPackageName(), contentUri, Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                                    intent.setDataAndType(contentUri, "video/*");
                                } else {
                                    intent.setDataAndType(isExist ? Uri.parse("file://" + audiopath) : Uri.parse(ptlist.get((int) view.getTag()).filePath), "video/*");
                                }
                                mContext.startActivity(intent);
                            }
                        });
                        // Same local-first playback for ".mp4" under VIDEO_PATH.
                        videoimg.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                String Videopath = Setting.VIDEO_PATH + ShareUtils.getString("accounts", "") + "_" + hwid + "_" + ptlist.get((int) view.getTag()).id + ".mp4";
                                Boolean isExist = fileIsExists(Videopath);
                                Intent intent = new Intent("android.intent.action.VIEW");
                                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                                    intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                                    Uri contentUri;
                                    if (isExist) {
                                        contentUri = Util.getUrl(mContext, Videopath);
                                    } else {
                                        contentUri = Util.getUrl(mContext, ptlist.get((int) view.getTag()).filePath);
                                    }
                                    mContext.grantUriPermission(mContext.getPackageName(), contentUri, Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                                    intent.setDataAndType(contentUri, "video/*");
                                } else {
                                    intent.setDataAndType(isExist ? Uri.parse("file://" + Videopath) : Uri.parse(ptlist.get((int) view.getTag()).filePath), "video/*");
                                }
                                mContext.startActivity(intent);
                            }
                        });
                        // Shows the local IMAGE_PATH ".jpg" for this question full screen.
                        img_iv.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                String filePath = Setting.IMAGE_PATH + ShareUtils.getString("accounts", "")
                                        + "_" + hwid + "_" + ptlist.get((int) view.getTag()).id + ".jpg";//默认文件位置
                                Bundle bundle = new Bundle();
                                bundle.putString("localUrl", filePath);
                                ActivityUtils.jump(mContext, ShowBigImageActivity.class, -1, bundle);
                            }
                        });
                        t.addView(view);
                    }
                    break;
                default:
                    break;
            }
            // The section is added only after all its rows have been built, so each group shows up
            // as one complete block in l.
            l.addView(inflate);
        }
    }

    /**
     * Looks up every widget id used by any row layout; fields whose id is missing from the
     * inflated layout stay null, so each branch may touch only the fields its own layout provides.
     */
    private class ViewHolder {
        TextView title, tasktitle, taskcontent, standardanswer, prompttext, scores;
        EditText completion, question;
        LinearLayout lilay_prompt;
        ImageView voice, video, selectimg, palette;

        public ViewHolder(View v) {
            title = (TextView) v.findViewById(R.id.tev_title);
            completion = (EditText) v.findViewById(R.id.edtv_completion);
            question = (EditText) v.findViewById(R.id.edtv_question);
            tasktitle = (TextView) v.findViewById(R.id.tev_tasktitle);
            taskcontent = (TextView) v.findViewById(R.id.tev_taskcontent);
            standardanswer = (TextView) v.findViewById(R.id.tev_standardanswer);
            prompttext = (TextView) v.findViewById(R.id.tev_prompt);
            lilay_prompt = (LinearLayout) v.findViewById(R.id.lilay_prompt);
            scores = (TextView) v.findViewById(R.id.tev_scores);
            voice = (ImageView) v.findViewById(R.id.img_voice);
            video = (ImageView) v.findViewById(R.id.img_video);
            selectimg = (ImageView) v.findViewById(R.id.img_selectimg);
            palette = (ImageView) v.findViewById(R.id.img_palette);
        }
    }


    /**
     * Returns true only when a File at path exists; a null path or any other exception from the
     * check returns false instead of throwing.
     */
    public boolean fileIsExists(String path) {
        boolean res = true;
        try {
            File f = new File(path);
            if (!f.exists()) {
                res = false;
            }
        } catch (Exception e) {
            res = false;
        }
        return res;
    }
}
