/*
 * Builds an editing form for a task's question groups inside a caller-supplied LinearLayout, and
 * keeps each edited answer and explanation in step with both the in-memory model and a local
 * database. The constructor calls setView once, which walks every AddTopicInfo group and inflates
 * one block per group, then one row per sub-question (HwhqListInfo), picking the row layout from
 * the group's type code. Rows first restore any saved answer and explanation from
 * TeacherEditTaskDB, then attach listeners that write every change into mDatas and call insertSvr.
 * A long press on a row opens a confirm dialog, and a confirmed delete is passed to the CSSDel
 * callback with the sub-question id. The adapter does not remove any view itself.
 */
package com.sylanor.phone.adapter.yzy;

import android.content.Context;
import android.support.v4.app.FragmentActivity;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.sylanor.phone.R;
import com.sylanor.phone.bo.TeacherEditTaskDB;
import com.sylanor.phone.bo.TeacherTaskBo;
import com.sylanor.phone.fragment.BaseDialogFragment;
import com.sylanor.phone.fragment.my.ExitDialogFragment;
import com.sylanor.phone.fragment.yjt.DialogFragment;
import com.sylanor.phone.model.yzy.AddTopicInfo;
import com.sylanor.phone.model.yzy.HwhqListInfo;
import com.sylanor.phone.util.ActivityUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/*修改任务适配器*/
public class Edittaskactivity_Taskdtk_Adapter {
    /**
     * Live model shared with the caller through getData; every listener in setView mutates the
     * HwhqListInfo objects in this list, so the caller reads the edited answers and explanations
     * from it.
     */
    private List<AddTopicInfo> mDatas;
    private Context mContext;
    /**
     * Each row reads its saved state from this helper (getSvrF, getPrompt, getAnswerr). Each
     * change event writes the whole HwhqListInfo back through insertSvr, so the database follows
     * every keystroke or check change.
     */
    TeacherEditTaskDB teacherEditTaskDB;
    TeacherTaskBo teacherTaskBo;
    //删除回调
    private CSSDel CSS;
    /*题目编号*/
    String[] str = new String[]{"A", "B", "C", "D", "E", "F",};
    /**
     * Parallel to str: option position l picks both its letter and its button image. Because both
     * arrays have six entries, a group's selectType must parse to a number from 0 to 6 for the
     * option loops to stay in range.
     */
    int[] drawable = new int[]{
            R.drawable.but_a,
            R.drawable.but_b,
            R.drawable.but_c,
            R.drawable.but_d,
            R.drawable.but_e,
            R.drawable.but_f,
    };

    //判断题
    String[] pdstr = new String[]{"对", "错",};
    /**
     * Parallel to pdstr for true/false rows: position 0 is the "对" image and position 1 the "错"
     * image. The stored answer for such a row is the matching pdstr character, not an index.
     */
    int[] pddrawable = new int[]{
            R.drawable.radiobut_dui,
            R.drawable.radiobut_cuo,
    };
    private LayoutInflater mInflater;
    //当前题型下的小题
    List<HwhqListInfo> hwhqList = null;
    //保存选中的答案
    //选择题
    Map<String, List<String>> dx = new HashMap<>();
    //选中的答案
    List<String> dxanswer = new ArrayList<>();
    View contView;
    int index = -1;
    /**
     * Carries the position of a restored choice from the database lookup to the button-creation
     * loop that follows. It is shared across all rows and groups, so it is set back to -1 as soon
     * as a button is checked. Otherwise a later row could check a button its own saved answer
     * never named.
     */
    int index1 = -1;
    int index2 = -1;
    LinearLayout list;

    /**
     * Builds every view at construction time by calling setView on the given layout, so mDatas
     * must already hold the full question list. Because delListener casts the context to
     * FragmentActivity to show its dialog, context must be one for long-press delete to work.
     */
    public Edittaskactivity_Taskdtk_Adapter(Context context, List<AddTopicInfo> mDatas, LinearLayout list, CSSDel css) {
        this.mContext = context;
        this.mDatas = mDatas;
        this.list = list;
        this.CSS = css;
        // Both helpers are opened on the same database file name. Only teacherEditTaskDB is read
        // or written by this class's methods.
        teacherEditTaskDB = new TeacherEditTaskDB(mContext, "YJYDB.db");
        mInflater = LayoutInflater.from(mContext);
        teacherTaskBo = new TeacherTaskBo(mContext, "YJYDB.db");
        // Runs last because setView needs mInflater and teacherEditTaskDB, which are both set
        // above.
        setView(list);
    }


    /**
     * Returns the same list passed to the constructor, carrying whatever answers and explanations
     * setView restored or the user has typed or checked since.
     */
    public List<AddTopicInfo> getData() {
        return mDatas;
    }

    /**
     * Appends one block per group to linearLayout without clearing it first, so calling this again
     * adds a second copy of every block. Listeners find their model object at event time through
     * view tags (group position on contView, sub-question position on the row's input view), not
     * through hwhqList, which is overwritten for each group.
     */
    public void setView(LinearLayout linearLayout) {
        for (int j = 0; j < mDatas.size(); j++) {
            // This final local shadows the contView field and is the one every listener in this
            // iteration captures. Its tag j is how the listener finds the group in mDatas.
            final View contView = mInflater.inflate(R.layout.yzy_taskdtk_item, null, false);
            TextView tev_title = (TextView) contView.findViewById(R.id.tev_answer_title);
            LinearLayout answer_content = (LinearLayout) contView.findViewById(R.id.lilay_answer_content);
            contView.setTag(j);
            // Heading is the 1-based group number, then the type name, then the remark in ASCII
            // parentheses. For example, group 0 with type name T and remark R shows "1TR" with R
            // inside parentheses after T.
            tev_title.setText((j + 1) + mDatas.get(j).getHhat().getTypeName() + "(" + mDatas.get(j).getHhat().getReMark() + ")");
            // Rebinds the shared field to this group's sub-questions for use in the loops below.
            // The listeners do not read it, so later groups replacing it does not affect earlier
            // rows.
            hwhqList = mDatas.get(j).getHwhqList();
            //题目类型
            int id = 0;
            // Translates the stored type code to the internal case number: "1" single choice to 0,
            // "2" multiple choice to 1, "4" true/false to 2, "3" fill-in to 3, and "5" and "6" to
            // 4 and 5, which build the same answer-plus-explanation row. Any other code gives -1.
            switch (mDatas.get(j).getHhat().getType()) {
                case "1":
                    id = 0;
                    break;
                case "2":
                    id = 1;
                    break;

                case "3":
                    id = 3;
                    break;
                case "4":
                    id = 2;
                    break;
                case "5":
                    id = 4;
                    break;
                case "6":
                    id = 5;
                    break;
                default:
                    id = -1;
                    break;
            }
            // No case matches -1, so a group with an unknown type code still gets its heading
            // block added below, but with no sub-question rows.
            switch (id) {
                case 0://单选
                    // Single choice: one RadioGroup per sub-question, with buttons lettered A to
                    // F.
                    for (int k = 0; k < hwhqList.size(); k++) {
                        index = -1;
                        View view = mInflater.inflate(R.layout.yzy_radiobuttontopic_view, null, false);
                        ViewHolder holder = new ViewHolder(view);
                        view.setTag(holder);
                        final RadioGroup radiogroup = (RadioGroup) view.findViewById(R.id.radiogroup_radiobuttontopic);
                        radiogroup.setTag(k);
                        //题目解析
                        EditText prompt = (EditText) view.findViewById(R.id.edtv_prompt);
                        prompt.setTag(k);
                        //根据保存的选项 改变选项背景
                        if (teacherEditTaskDB.getSvrF(hwhqList.get(k).getId())) {
                            prompt.setText(teacherEditTaskDB.getPrompt(hwhqList.get(k).getId()));
                            String answerr = teacherEditTaskDB.getAnswerr(hwhqList.get(k).getId());
                            // Copies the restored answer into the model right away, so getData
                            // returns it even if the user never touches this row.
                            mDatas.get((Integer) contView.getTag()).getHwhqList().get((Integer) radiogroup.getTag()).setAnswer(answerr);
                            //判断选中选项
                            if (!("").equals(answerr)) {
                                // Turns the saved letter into an option position for the loop
                                // below. For example, a saved "C" matches str[2], so index1
                                // becomes 2 and the third button starts checked. A value that
                                // matches no letter leaves index1 at -1, so no button is checked.
                                for (int p = 0; p < str.length; p++) {
                                    if (str[p].equals(answerr)) {
                                        index1 = p;
                                        break;
                                    }
                                }
                            }
                        }
                        // Added after prompt.setText above, so restoring the saved explanation
                        // does not fire this watcher and re-save it. Each later edit stores the
                        // trimmed text as the prompt and upserts the whole sub-question.
                        prompt.addTextChangedListener(new TextWatcher() {
                            @Override
                            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                            }

                            @Override
                            public void onTextChanged(CharSequence s, int start, int before, int count) {
                                //根据tag修改
                                mDatas.get((Integer) contView.getTag()).getHwhqList().get((Integer) prompt.getTag()).setPrompt(prompt.getText().toString().trim());
                                teacherEditTaskDB.insertSvr(mDatas.get((Integer) contView.getTag()).getHwhqList().get((Integer) prompt.getTag()));
                            }

                            @Override
                            public void afterTextChanged(Editable s) {

                            }
                        });
                        // Returning false leaves the long press unconsumed. Deletion only starts
                        // the confirm dialog; the row stays until the CSSDel receiver acts.
                        view.setOnLongClickListener(new View.OnLongClickListener() {
                            @Override
                            public boolean onLongClick(View v) {
                                delListener(mDatas.get((Integer) contView.getTag()).getHwhqList().get((Integer) radiogroup.getTag()).getId());
                                return false;
                            }
                        });
                        // Row heading is the 1-based number and the score. For example, the first
                        // sub-question worth 5 points shows "1(5分) 答案".
                        holder.title.setText((k + 1) + "(" + hwhqList.get(k).getScore() + "分) 答案");
                        //如果是单选题
                        for (int l = 0; l < Integer.parseInt(mDatas.get(j).getHhat().getSelectType()); l++) {
                            RadioButton temptev = new RadioButton(mContext);
                            temptev.setButtonDrawable(drawable[l]);
                            temptev.setPadding(30, 0, 0, 0);
                            temptev.setTag(str[l]);
                            // Ids are the option positions 0 to n-1. This lets
                            // findViewById(checkedId) inside this RadioGroup find the checked
                            // button again in the listener.
                            temptev.setId(l);
                            // Checks the restored option while building, then clears index1 so it
                            // cannot carry over to the next row.
                            if (l == index1) {
                                temptev.setChecked(true);
                                index1 = -1;
                            }
                            radiogroup.addView(temptev);
                        }
                        answer_content.addView(view);
                        // Attached only after all buttons are added and the restored one is
                        // checked, so restoring does not fire a save. Later taps store the
                        // button's letter tag as the answer.
                        radiogroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                            @Override
                            public void onCheckedChanged(RadioGroup group, int checkedId) {
                                // The tag is the letter set when the button was built, so the
                                // stored answer is one of "A" to "F".
                                RadioButton temp = (RadioButton) radiogroup.findViewById(checkedId);
                                //根据tag修改
                                mDatas.get((Integer) contView.getTag()).getHwhqList().get((Integer) radiogroup.getTag()).setAnswer(temp.getTag() + "");
                                teacherEditTaskDB.insertSvr(mDatas.get((Integer) contView.getTag()).getHwhqList().get((Integer) radiogroup.getTag()));
                            }
                        });
                    }
                    break;
                case 1://多选
                    // Multiple choice: one CheckBox per option inside a LinearLayout. The selected
                    // letters for each row are tracked in the dx map.
                    for (int k = 0; k < hwhqList.size(); k++) {
                        index = k;
                        View view = mInflater.inflate(R.layout.yzy_multiselecttopic_view, null, false);
                        ViewHolder holder = new ViewHolder(view);
                        view.setTag(holder);
                        //多选
                        final LinearLayout multiselecttopic = (LinearLayout) view.findViewById(R.id.lilay_multiselecttopic);
                        multiselecttopic.setTag(k);
                        EditText prompt = (EditText) view.findViewById(R.id.edtv_prompt);
                        prompt.setTag(k);
                        //根据保存的选项 改变选项背景

                        List<String> dxanswer = new ArrayList<>();
                        // Key into dx is only the sub-question position k within its group.
                        // Alongside it, the local dxanswer holds restored option positions as
                        // strings for setting the initial checks.
                        String dxkey = multiselecttopic.getTag() + "";
                        if (teacherEditTaskDB.getSvrF(hwhqList.get(k).getId())) {
                            prompt.setText(teacherEditTaskDB.getPrompt(hwhqList.get(k).getId()));
                            String answerr = teacherEditTaskDB.getAnswerr(hwhqList.get(k).getId());
                            List<String> dming = new ArrayList<>();
                            if (!("").equals(answerr)) {
                                for (int p = 0; p < str.length; p++) {
                                    // Containment test, not an exact match: each letter found
                                    // anywhere in the saved string is taken as selected. For
                                    // example, a saved "A,C" gives positions "0" and "2" and
                                    // letters A and C.
                                    if (answerr.indexOf(str[p]) != -1) {
                                        dxanswer.add(p + "");
                                        dming.add(str[p]);
                                    }
                                }
                                // dx gets an entry only when a non-empty answer was restored.
                                // Otherwise the first check in the listener creates it.
                                dx.put(dxkey, dming);
                            }

                            // Rebuilds the restored answer as comma-joined letters in A-to-F
                            // order. For example, the letters A and C give "A,C" once the trailing
                            // comma is cut.
                            String dxAnwer = "";
                            for (String s : dming) {
                                dxAnwer += s + ",";
                            }

                            if (dxAnwer.length() != 0) {
                                dxAnwer = dxAnwer.substring(0, dxAnwer.length() - 1);
                            }
                            // Stored back into the model so getData returns the restored selection
                            // even if no box is touched.
                            mDatas.get((Integer) contView.getTag()).getHwhqList().get((Integer) multiselecttopic.getTag()).setAnswer(dxAnwer);
                        }
                        prompt.addTextChangedListener(new TextWatcher() {
                            @Override
                            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                            }

                            @Override
                            public void onTextChanged(CharSequence s, int start, int before, int count) {
                                //根据tag修改
                                mDatas.get((Integer) contView.getTag()).getHwhqList().get((Integer) prompt.getTag()).setPrompt(prompt.getText().toString().trim());
                                teacherEditTaskDB.insertSvr(mDatas.get((Integer) contView.getTag()).getHwhqList().get((Integer) prompt.getTag()));
                            }

                            @Override
                            public void afterTextChanged(Editable s) {

                            }
                        });
                        view.setOnLongClickListener(new View.OnLongClickListener() {
                            @Override
                            public boolean onLongClick(View v) {
                                delListener(mDatas.get((Integer) contView.getTag()).getHwhqList().get((Integer) multiselecttopic.getTag()).getId());
                                return false;
                            }
                        });
                        holder.title.setText((k + 1) + "(" + hwhqList.get(k).getScore() + "分) 答案");
                        //如果是多选题
                        for (int l = 0; l < Integer.parseInt(mDatas.get(j).getHhat().getSelectType()); l++) {
                            View mview = mInflater.inflate(R.layout.checkbox_view, null, false);
                            final CheckBox temptev = (CheckBox) mview.findViewById(R.id.cbox);
                            temptev.setButtonDrawable(drawable[l]);
                            // The int tag is the option position, which the listener turns back
                            // into a letter through str.
                            temptev.setTag(l);
                            temptev.setId(l);
                            // Boxes are checked from the restored positions before the listener is
                            // set, so restoring does not fire a save.
                            for (int n = 0; n < dxanswer.size(); n++) {
                                if ((l + "").equals(dxanswer.get(n))) {
                                    temptev.setChecked(true);
                                }
                            }
                            multiselecttopic.addView(mview);
                            // On each toggle, updates this row's letter list in dx, joins it, and
                            // stores the result in the model and database.
                            temptev.setOnCheckedChangeListener(new CheckBox.OnCheckedChangeListener() {
                                @Override
                                public void onCheckedChanged(CompoundButton button_view, boolean isChecked) {
                                    List<String> newanswer = new ArrayList<>();
                                    // Reads the list at event time, so it sees the entry made
                                    // during restore or by an earlier toggle of a sibling box.
                                    List<String> dxanswer_dm = dx.get(dxkey);
                                    if (isChecked) {
                                        //尚无记录
                                        if (dxanswer_dm == null) {
                                            // The first check with no entry yet creates the list
                                            // for this key.
                                            newanswer.add(str[(int) temptev.getTag()] + "");
                                            dx.put(dxkey, newanswer);
                                        } else {
                                            // Letters are appended in the order they are checked.
                                            // For example, checking C and then A gives the list C,
                                            // A.
                                            dxanswer_dm.add(str[(int) temptev.getTag()] + "");
                                        }
                                    } else {
                                        //取消选中
                                        dxanswer_dm.remove(str[(int) temptev.getTag()] + "");
                                    }


                                    // Joins the current letters with commas in list order. For
                                    // example, a list holding C and A gives "C,A" after the
                                    // trailing comma is cut.
                                    String dxAnwer = "";
                                    for (String s : dx.get(dxkey)) {
                                        dxAnwer += s + ",";
                                    }

                                    if (dxAnwer.length() != 0) {
                                        // The joined string goes through ActivityUtils.mySort
                                        // before being stored. An empty selection stays "".
                                        dxAnwer = ActivityUtils.mySort(dxAnwer.substring(0, dxAnwer.length() - 1));
                                    }
                                    Log.d("tag", "--------------------" + dxAnwer);
                                    // Saved even when empty, so unticking every box clears the
                                    // stored answer.
                                    mDatas.get((Integer) contView.getTag()).getHwhqList().get((Integer) multiselecttopic.getTag()).setAnswer(dxAnwer);
                                    teacherEditTaskDB.insertSvr(mDatas.get((Integer) contView.getTag()).getHwhqList().get((Integer) multiselecttopic.getTag()));
                                }
                            });
                        }
                        answer_content.addView(view);
                    }
                    break;
                case 3://填空题
                    // Fill-in: a free-text answer field plus an explanation field for each
                    // sub-question.
                    for (int k = 0; k < hwhqList.size(); k++) {
                        View view = mInflater.inflate(R.layout.yzy_completion_view, null, false);
                        ViewHolder holder = new ViewHolder(view);
                        view.setTag(holder);
                        final EditText completion = (EditText) view.findViewById(R.id.edtv_completion);
                        completion.setTag(k);
                        //题目解析
                        EditText prompt = (EditText) view.findViewById(R.id.edtv_prompt);
                        prompt.setTag(k);
                        //根据保存的选项 改变选项背景
                        if (teacherEditTaskDB.getSvrF(hwhqList.get(k).getId())) {
                            prompt.setText(teacherEditTaskDB.getPrompt(hwhqList.get(k).getId()));
                            String answerr = teacherEditTaskDB.getAnswerr(hwhqList.get(k).getId());
                            mDatas.get((Integer) contView.getTag()).getHwhqList().get((Integer) completion.getTag()).setAnswer(answerr);
                            // Sets the field text before its watcher is added below, so the
                            // restored text is not saved again.
                            completion.setText(answerr);
                        }
                        prompt.addTextChangedListener(new TextWatcher() {
                            @Override
                            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                            }

                            @Override
                            public void onTextChanged(CharSequence s, int start, int before, int count) {
                                //根据tag修改
                                mDatas.get((Integer) contView.getTag()).getHwhqList().get((Integer) prompt.getTag()).setPrompt(prompt.getText().toString().trim());
                                teacherEditTaskDB.insertSvr(mDatas.get((Integer) contView.getTag()).getHwhqList().get((Integer) prompt.getTag()));
                            }

                            @Override
                            public void afterTextChanged(Editable s) {

                            }
                        });
                        view.setOnLongClickListener(new View.OnLongClickListener() {
                            @Override
                            public boolean onLongClick(View v) {
                                delListener(mDatas.get((Integer) contView.getTag()).getHwhqList().get((Integer) completion.getTag()).getId());
                                return false;
                            }
                        });
                        holder.title.setText((k + 1) + "(" + hwhqList.get(k).getScore() + "分) 答案");
                        //事件监听
                        completion.addTextChangedListener(new TextWatcher() {
                            @Override
                            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                            }

                            // Each change stores the trimmed field text as the answer and upserts
                            // the whole sub-question, so the database reflects every keystroke.
                            @Override
                            public void onTextChanged(CharSequence s, int start, int before, int count) {
                                //根据tag修改
                                mDatas.get((Integer) contView.getTag()).getHwhqList().get((Integer) completion.getTag()).setAnswer(completion.getText().toString().trim());
                                teacherEditTaskDB.insertSvr(mDatas.get((Integer) contView.getTag()).getHwhqList().get((Integer) completion.getTag()));
                            }

                            @Override
                            public void afterTextChanged(Editable s) {

                            }
                        });
                        answer_content.addView(view);
                    }
                    break;
                case 5://简答题
                    // Type code "6" uses the same answer-plus-explanation row as code "5" in the
                    // case below.
                    for (int k = 0; k < hwhqList.size(); k++) {
                        View view = mInflater.inflate(R.layout.yzy_question_view, null, false);
                        ViewHolder holder = new ViewHolder(view);
                        view.setTag(holder);
                        final EditText question = (EditText) view.findViewById(R.id.edtv_question);
                        EditText prompt = (EditText) view.findViewById(R.id.edtv_prompt);
                        prompt.setTag(k);
                        question.setTag(k);
                        //根据保存的选项 改变选项背景
                        if (teacherEditTaskDB.getSvrF(hwhqList.get(k).getId())) {
                            // Both fields are filled before their watchers are attached further
                            // down, so restoring them writes nothing back.
                            String answerr = teacherEditTaskDB.getAnswerr(hwhqList.get(k).getId());
                            prompt.setText(teacherEditTaskDB.getPrompt(hwhqList.get(k).getId()));

                            question.setText(answerr);
                            mDatas.get((Integer) contView.getTag()).getHwhqList().get((Integer) question.getTag()).setAnswer(answerr);
                        }
                        view.setOnLongClickListener(new View.OnLongClickListener() {
                            @Override
                            public boolean onLongClick(View v) {
                                // Long press on any row asks to delete that sub-question, found by
                                // its id through the group and row tags.
                                delListener(mDatas.get((Integer) contView.getTag()).getHwhqList().get((Integer) question.getTag()).getId());
                                return false;
                            }
                        });
                        holder.title.setText((k + 1) + "(" + hwhqList.get(k).getScore() + "分) 答案");
                        //事件监听
                        question.addTextChangedListener(new TextWatcher() {
                            @Override
                            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                            }

                            @Override
                            public void onTextChanged(CharSequence s, int start, int before, int count) {
                                //根据tag修改
                                mDatas.get((Integer) contView.getTag()).getHwhqList().get((Integer) question.getTag()).setAnswer(question.getText().toString().trim());
                                teacherEditTaskDB.insertSvr(mDatas.get((Integer) contView.getTag()).getHwhqList().get((Integer) question.getTag()));
                            }

                            @Override
                            public void afterTextChanged(Editable s) {

                            }
                        });
                        prompt.addTextChangedListener(new TextWatcher() {
                            @Override
                            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                            }

                            @Override
                            public void onTextChanged(CharSequence s, int start, int before, int count) {
                                //根据tag修改
                                mDatas.get((Integer) contView.getTag()).getHwhqList().get((Integer) prompt.getTag()).setPrompt(prompt.getText().toString().trim());
                                teacherEditTaskDB.insertSvr(mDatas.get((Integer) contView.getTag()).getHwhqList().get((Integer) prompt.getTag()));
                            }

                            @Override
                            public void afterTextChanged(Editable s) {

                            }
                        });
                        answer_content.addView(view);
                    }
                    break;
                case 2://判断题
                    // True/false: two radio buttons, with answers stored as the pdstr characters.
                    for (int k = 0; k < hwhqList.size(); k++) {
                        // Cleared at the start of each row here, unlike the single-choice loop,
                        // which clears it only after checking a button.
                        index1 = -1;
                        View view = mInflater.inflate(R.layout.yzy_judgmentquestion_view, null, false);
                        ViewHolder holder = new ViewHolder(view);
                        view.setTag(holder);
                        final RadioGroup radiogroup = (RadioGroup) view.findViewById(R.id.radiogroup_judgmentquestion);
                        radiogroup.setTag(k);
                        final EditText prompt = (EditText) view.findViewById(R.id.edtv_prompt);
                        prompt.setTag(k);
                        //根据保存的选项 改变选项背景
                        if (teacherEditTaskDB.getSvrF(hwhqList.get(k).getId())) {
                            prompt.setText(teacherEditTaskDB.getPrompt(hwhqList.get(k).getId()));
                            String answerr = teacherEditTaskDB.getAnswerr(hwhqList.get(k).getId());
                            mDatas.get((Integer) contView.getTag()).getHwhqList().get((Integer) radiogroup.getTag()).setAnswer(answerr);
                            if (!("").equals(answerr)) {
                                for (int p = 0; p < pdstr.length; p++) {
                                    // Exact match of the saved character, so 对 gives position 0
                                    // and 错 gives position 1. Any other value checks nothing.
                                    if (pdstr[p].equals(answerr)) {
                                        index1 = p;
                                        break;
                                    }
                                }
                            }
                        }
                        prompt.addTextChangedListener(new TextWatcher() {
                            @Override
                            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                            }

                            @Override
                            public void onTextChanged(CharSequence s, int start, int before, int count) {
                                //根据tag修改
                                mDatas.get((Integer) contView.getTag()).getHwhqList().get((Integer) prompt.getTag()).setPrompt(prompt.getText().toString().trim());
                                teacherEditTaskDB.insertSvr(mDatas.get((Integer) contView.getTag()).getHwhqList().get((Integer) prompt.getTag()));
                            }

                            @Override
                            public void afterTextChanged(Editable s) {

                            }
                        });
                        view.setOnLongClickListener(new View.OnLongClickListener() {
                            @Override
                            public boolean onLongClick(View v) {
                                delListener(mDatas.get((Integer) contView.getTag()).getHwhqList().get((Integer) radiogroup.getTag()).getId());
                                return false;
                            }
                        });
                        holder.title.setText((k + 1) + "(" + hwhqList.get(k).getScore() + "分) 答案");
                        // Always exactly two buttons, one for each entry of pdstr and pddrawable,
                        // with ids 0 and 1 for the lookup in the listener.
                        for (int i = 0; i < 2; i++) {
                            RadioButton temptev = new RadioButton(mContext);
                            temptev.setButtonDrawable(pddrawable[i]);
                            temptev.setPadding(35, 0, 0, 0);
                            temptev.setTag(pdstr[i]);
                            temptev.setId(i);
                            if (i == index1) {
                                temptev.setChecked(true);
                                index1 = -1;
                            }
                            radiogroup.addView(temptev);
                        }
                        answer_content.addView(view);
                        //事件监听
                        radiogroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                            @Override
                            public void onCheckedChanged(RadioGroup group, int checkedId) {
                                // Ids 0 and 1 are looked up inside this group only, and the tag
                                // gives 对 or 错 as the stored answer.
                                RadioButton temp = (RadioButton) radiogroup.findViewById(checkedId);
                                //根据tag修改
                                mDatas.get((Integer) contView.getTag()).getHwhqList().get((Integer) radiogroup.getTag()).setAnswer(temp.getTag() + "");
                                teacherEditTaskDB.insertSvr(mDatas.get((Integer) contView.getTag()).getHwhqList().get((Integer) radiogroup.getTag()));
                            }
                        });
                    }
                    break;

                case 4://简答题
                    // Same layout and behavior as the case above: the answer text and explanation
                    // are restored first, then saved on each change.
                    for (int k = 0; k < hwhqList.size(); k++) {
                        View view = mInflater.inflate(R.layout.yzy_question_view, null, false);
                        ViewHolder holder = new ViewHolder(view);
                        view.setTag(holder);
                        final EditText question = (EditText) view.findViewById(R.id.edtv_question);
                        question.setTag(k);
                        EditText prompt = (EditText) view.findViewById(R.id.edtv_prompt);
                        prompt.setTag(k);
                        //根据保存的选项 改变选项背景
                        if (teacherEditTaskDB.getSvrF(hwhqList.get(k).getId())) {
                            String answerr = teacherEditTaskDB.getAnswerr(hwhqList.get(k).getId());
                            prompt.setText(teacherEditTaskDB.getPrompt(hwhqList.get(k).getId()));
                            question.setText(answerr);
                            mDatas.get((Integer) contView.getTag()).getHwhqList().get((Integer) question.getTag()).setAnswer(answerr);
                        }
                        view.setOnLongClickListener(new View.OnLongClickListener() {
                            @Override
                            public boolean onLongClick(View v) {
                                delListener(mDatas.get((Integer) contView.getTag()).getHwhqList().get((Integer) question.getTag()).getId());
                                return false;
                            }
                        });
                        holder.title.setText((k + 1) + "(" + hwhqList.get(k).getScore() + "分) 答案");
                        //事件监听
                        question.addTextChangedListener(new TextWatcher() {
                            @Override
                            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                            }

                            @Override
                            public void onTextChanged(CharSequence s, int start, int before, int count) {
                                //根据tag修改
                                mDatas.get((Integer) contView.getTag()).getHwhqList().get((Integer) question.getTag()).setAnswer(question.getText().toString().trim());
                                teacherEditTaskDB.insertSvr(mDatas.get((Integer) contView.getTag()).getHwhqList().get((Integer) question.getTag()));
                            }

                            @Override
                            public void afterTextChanged(Editable s) {

                            }
                        });

                        //题目解析
                        prompt.addTextChangedListener(new TextWatcher() {
                            @Override
                            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                            }

                            @Override
                            public void onTextChanged(CharSequence s, int start, int before, int count) {
                                //根据tag修改
                                mDatas.get((Integer) contView.getTag()).getHwhqList().get((Integer) prompt.getTag()).setPrompt(prompt.getText().toString().trim());
                                teacherEditTaskDB.insertSvr(mDatas.get((Integer) contView.getTag()).getHwhqList().get((Integer) prompt.getTag()));
                            }

                            @Override
                            public void afterTextChanged(Editable s) {

                            }
                        });
                        answer_content.addView(view);
                    }
                    break;
            }
            //将全部题添加到操作栏
            linearLayout.addView(contView);
        }
    }

    /**
     * Shows a confirm dialog built from string resources. Only onConfirm acts, passing the
     * sub-question id to delTop; cancel does nothing.
     */
    public void delListener(final String id) {
        String str = ActivityUtils.getString(mContext, R.string.yzy_del);
        String et_diary_save = ActivityUtils.getString(mContext, R.string.common_delect);
        String et_diary_cancel = ActivityUtils.getString(mContext, R.string.common_cancel);
        // The dialog text is the delete prompt, with the labels for the confirm and cancel
        // buttons.
        DialogFragment dialogFragment = DialogFragment.newInstance(
                str, et_diary_save, et_diary_cancel);
        dialogFragment.setOnDialogClickListener(new BaseDialogFragment.OnDialogClickListener() {
            @Override
            public void onConfirm() {
                delTop(id);
            }

            @Override
            public void onCancel() {

            }
        });
        // Needs the context to be a FragmentActivity to reach its support fragment manager. The
        // fragment tag is the simple name of ExitDialogFragment.
        dialogFragment.show(((FragmentActivity) mContext).getSupportFragmentManager(),
                ExitDialogFragment.class.getSimpleName());
    }

    /**
     * Forwards the delete to the registered callback with true and the id. It does nothing when no
     * callback was given.
     */
    public void delTop(String id) {
        if (CSS != null) {
            CSS.overDel(true, id);
        }
    }

    /**
     * Callback through which the screen that owns the adapter receives confirmed deletions, so it
     * can update mDatas and rebuild the views.
     */
    public interface CSSDel {
        public void overDel(boolean t, String id);
    }

    /**
     * Looks up the row's heading and its possible input fields by id. Whichever fields a layout
     * lacks stay null. setView reads only title, to show the row number and score.
     */
    private class ViewHolder {
        EditText completion;
        EditText question;
        TextView title;

        public ViewHolder(View view) {
            title = (TextView) view.findViewById(R.id.tev_title);
            completion = (EditText) view.findViewById(R.id.edtv_completion);
            question = (EditText) view.findViewById(R.id.edtv_question);
        }
    }
}
