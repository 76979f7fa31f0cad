/*
 * Renders a read-only, answer-revealing view of a task's questions into a caller-supplied
 * LinearLayout as soon as the object is constructed. Each StudentTaskInfo becomes one section
 * headed by its type name. The section's questionsType code picks a per-type row layout, and each
 * question fills one row through a ViewHolder with its number, score, standard answer and prompt.
 * Choice and judgment rows get disabled buttons, so nothing can be answered. When the task type is
 * "2" the question stem and body are hidden; otherwise they are parsed from HTML with inline
 * images. A separate helper decodes a local thumbnail on a background thread and shows it in an
 * ImageView.
 */
package com.sylanor.phone.activity.yzy;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.text.Html;
import android.text.Spanned;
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
import com.sylanor.phone.R;
import com.sylanor.phone.model.yzy.PGTaskVerticalList;
import com.sylanor.phone.model.yzy.StudentTaskInfo;
import com.sylanor.phone.util.HtmlImageGetter;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class StudentTimeOutTaskView {
    private DisplayImageOptions option;
    private LayoutInflater mInflater;
    private List<StudentTaskInfo> mDatas;
    LinearLayout list;
    Activity activity;
    private Context mContext;
    View contView;
    /**
     * letters and optionDrawables are parallel arrays: index k is the k-th option's tag and button
     * image. Their six entries cap how many options a choice question can show.
     */
    String[] letters = {"A","B","C","D","E","F"};
    int[] optionDrawables = {R.drawable.but_a, R.drawable.but_b, R.drawable.but_c, R.drawable.but_d, R.drawable.but_e, R.drawable.but_f};
    /**
     * judgeTags and judgeDrawables are also parallel, with index 0 for the true button and index 1
     * for the false button.
     */
    String[] judgeTags = {"对", "错"};
    int[] judgeDrawables = {R.drawable.radiobut_dui, R.drawable.radiobut_cuo};
    /**
     * Reassigned for each section inside setView, so after construction it holds the last
     * section's question list.
     */
    List<PGTaskVerticalList> listinfo = null;
    Map<String,List<String>> dx = new HashMap<>();
    List<String> dxanswer = new ArrayList<>();
    int index=-1;
    String type;

    /**
     * activity is only handed to HtmlImageGetter, while context inflates layouts and creates
     * buttons. datas must be fully populated before this call, because rendering happens inside
     * the constructor.
     */
    public   StudentTimeOutTaskView(Activity activity, Context context, List<StudentTaskInfo> datas, LinearLayout layout, String taskType ) {
        this.activity = activity;
        mContext = context;
        mDatas = datas;
        list=layout;
        type=taskType;
        option = LoaderImage.initOptions(R.color.white_color, R.color.white_color,
                R.color.white_color, false, true, 0);
        mInflater	= LayoutInflater.from(mContext);
        // Rendering here means the layout is filled the moment the object exists; later changes to
        // the list are not reflected.
        setView(list);
    }

    /**
     * Returns the same list reference the constructor received.
     */
    public List<StudentTaskInfo> getData(){return mDatas;}

    /**
     * setView only appends and never removes existing children, so a second call would add every
     * section again below the first set. Each section view is tagged with its position in mDatas.
     */
    public void setView( LinearLayout view){
        for(int i=0;i< mDatas.size();i++) {

            // The view is inflated without a parent and added to the target layout by hand at the
            // end of the loop.
            View v = mInflater.inflate(
                    R.layout.yzy_taskdtk_item, null, false);
            TextView title = (TextView) v.findViewById(R.id.tev_answer_title);
            LinearLayout content = (LinearLayout) v.findViewById(R.id.lilay_answer_content);
            v.setTag(i);
            title.setText(mDatas.get(i).questionsTypeName);
             listinfo = mDatas.get(i).questionslist;
            // unknown question types render no questions
            int index = -1;
            // The codes do not map in order: "1"→0 single choice, "2"→1 multiple choice, "4"→2
            // judgment, "3"→3 fill-in, "5"→4 subjective, "6"→5. For example, a section with
            // questionsType "4" is drawn with the judgment layout. questionsType must not be null,
            // since switching on a null String throws.
            switch (mDatas.get(i).questionsType){
                case "1":{
                    index = 0;
                    break;
                }
                case "2":{
                    index = 1;
                    break;
                }
                case "4":{
                    index = 2;
                    break;
                }
                case "3":{
                    index = 3;
                    break;
                }
                case "5":{
                    index = 4;
                    break;
                }
                case "6":{
                    index = 5;
                    break;
                }
                default:{break;}
            }
            // Each branch inflates one row per question into the section's content layout; only
            // the row layout and the controls added differ.
            switch (index){
                //单选题
                case 0:{
                    for (int j=0;j<listinfo.size();j++){
                        View vi = mInflater.inflate(
                                R.layout.yzy_pgradiobuttontopic_view, null, false);
                        ViewHolder vh = new ViewHolder(vi);
                        vi.setTag(vh);
                        // The row title is the 1-based question number followed by its score, e.g.
                        // j=0 with standardScores "5" gives "1(5分)".
                        vh.title.setText((j+1)+"("+listinfo.get(j).standardScores+"分)");

                        // HtmlImageGetter is bound to the TextView it fills, so images loaded for
                        // the stem go into the stem view and images for the body go into the body
                        // view.
                        if("2".equals(type)){//判断是否为学生端
                            vh.tasktitle.setVisibility(View.GONE);
                            vh.taskcontent.setVisibility(View.GONE);
                        }else{
                            Spanned tasktitle=Html.fromHtml(listinfo.get(j).title, new HtmlImageGetter(activity,vh.tasktitle), null);
                            vh.tasktitle.setText(tasktitle);
                            Spanned taskcontent=Html.fromHtml(listinfo.get(j).content, new HtmlImageGetter(activity,vh.taskcontent), null);
                            vh.taskcontent.setText(taskcontent);
                        }
                        // Concatenating with a String turns the Spanned into plain text. The
                        // fill-in and subjective branches pass the Spanned directly and keep its
                        // formatting.
                        vh.standardanswer.setText("正确答案："+Html.fromHtml(listinfo.get(j).standardanswer,null,null));//标准答案
                        vh.prompttext.setText(listinfo.get(j).prompt);
                        // The score field is hidden in every branch; the score shows only inside
                        // the title.
                        vh.scores.setVisibility(View.GONE);//分数
                        RadioGroup rg = (RadioGroup) vi.findViewById(R.id.radiogroup_radiobuttontopic);
                        rg.setTag(j);
                        // selectType is read as the number of options. It must parse as an integer
                        // or parseInt throws, and it must not exceed six or the drawable and
                        // letter lookups go out of range. For example, "4" creates buttons A to D.
                        int n = Integer.parseInt(listinfo.get(j).selectType);
                        for(int rgcount=0;rgcount<n;rgcount++){
                            RadioButton r = new RadioButton(mContext);
                            r.setButtonDrawable(optionDrawables[rgcount]);
                            r.setPadding(30,0,0,0);
                            // Each radio button is tagged with its option letter and disabled, so
                            // the group only displays options.
                            r.setTag(letters[rgcount]);
                            r.setEnabled(false);
                            rg.addView(r);
                        }
                        content.addView(vi);
                    }
                break;
            }
                //多选题
                case 1:{
                    for (int j=0;j<listinfo.size();j++){
                        View vi = mInflater.inflate(
                                R.layout.yzy_pgmultiselecttopic_view, null, false);
                        ViewHolder vh = new ViewHolder(vi);
                        vi.setTag(vh);
                        vh.title.setText((j+1)+"("+listinfo.get(j).standardScores+"分)");
                        if("2".equals(type)){//判断是否为学生端
                            vh.tasktitle.setVisibility(View.GONE);
                            vh.taskcontent.setVisibility(View.GONE);
                        }else{
                            Spanned tasktitle=Html.fromHtml(listinfo.get(j).title, new HtmlImageGetter(activity,vh.tasktitle), null);
                            vh.tasktitle.setText(tasktitle);
                            Spanned taskcontent=Html.fromHtml(listinfo.get(j).content, new HtmlImageGetter(activity,vh.taskcontent), null);
                            vh.taskcontent.setText(taskcontent);
                        }
                        vh.standardanswer.setText("正确答案："+Html.fromHtml(listinfo.get(j).standardanswer,null,null));//标准答案
                        vh.prompttext.setText(listinfo.get(j).prompt);
                        vh.scores.setVisibility(View.GONE);//分数

                        LinearLayout lilay = (LinearLayout) vi.findViewById(R.id.lilay_multiselecttopic);
                        // The option container is tagged with the question index, matching the
                        // RadioGroup tag in the single-choice branch.
                        lilay.setTag(j);
                        int n = Integer.parseInt(listinfo.get(j).selectType);
                        for(int cbcount=0;cbcount<n;cbcount++){
                            // Each checkbox comes with its own wrapper layout, and the wrapper is
                            // what gets added to the container.
                            View cbview = mInflater.inflate(
                                    R.layout.checkbox_view, null, false);
                            CheckBox cb = (CheckBox) cbview.findViewById(R.id.cbox);
                            cb.setButtonDrawable(optionDrawables[cbcount]);
                            // Unlike the radio buttons, checkboxes are tagged with their integer
                            // position rather than a letter.
                            cb.setTag(cbcount);
                            cb.setEnabled(false);
                            lilay.addView(cbview);
                        }
                        content.addView(vi);
                    }
                    break;
                }
                //判断题
                case 2:{
                    for (int j=0;j<listinfo.size();j++){
                        View vi = mInflater.inflate(
                                R.layout.yzy_pgjudgmentquestion_view, null, false);
                        ViewHolder vh = new ViewHolder(vi);
                        vi.setTag(vh);
                        RadioGroup rg = (RadioGroup) vi.findViewById(R.id.radiogroup_judgmentquestion);
                        rg.setTag(j);
                        vh.title.setText((j+1)+"("+listinfo.get(j).standardScores+"分)");
                        if("2".equals(type)){//判断是否为学生端
                            vh.tasktitle.setVisibility(View.GONE);
                            vh.taskcontent.setVisibility(View.GONE);
                        }else{
                            Spanned tasktitle=Html.fromHtml(listinfo.get(j).title, new HtmlImageGetter(activity,vh.tasktitle), null);
                            vh.tasktitle.setText(tasktitle);
                            Spanned taskcontent=Html.fromHtml(listinfo.get(j).content, new HtmlImageGetter(activity,vh.taskcontent), null);
                            vh.taskcontent.setText(taskcontent);
                        }
                        vh.standardanswer.setText("正确答案："+Html.fromHtml(listinfo.get(j).standardanswer,null,null));//标准答案
                        vh.prompttext.setText(listinfo.get(j).prompt);
                        vh.scores.setVisibility(View.GONE);//分数
                        // A judgment question always gets exactly two buttons, ignoring
                        // selectType.
                        for(int rgcount=0;rgcount<2;rgcount++){
                            RadioButton r = new RadioButton(mContext);
                            r.setButtonDrawable(judgeDrawables[rgcount]);
                            r.setPadding(35,0,0,0);
                            r.setTag(judgeTags[rgcount]);
                            r.setEnabled(false);
                            rg.addView(r);
                        }
                        content.addView(vi);
                    }
                    break;
                }
                //单空填空
                case 3:{
                    for (int j=0;j<listinfo.size();j++){
                        View vi = mInflater.inflate(
                                R.layout.yzy_pgcompletion_view, null, false);
                        ViewHolder vh = new ViewHolder(vi);
                        vi.setTag(vh);
                        vh.title.setText((j+1)+"("+listinfo.get(j).standardScores+"分)");
                        if("2".equals(type)){//判断是否为学生端
                            vh.tasktitle.setVisibility(View.GONE);
                            vh.taskcontent.setVisibility(View.GONE);
                        }else{
                            Spanned tasktitle=Html.fromHtml(listinfo.get(j).title, new HtmlImageGetter(activity,vh.tasktitle), null);
                            vh.tasktitle.setText(tasktitle);
                            Spanned taskcontent=Html.fromHtml(listinfo.get(j).content, new HtmlImageGetter(activity,vh.taskcontent), null);
                            vh.taskcontent.setText(taskcontent);
                        }
                        // The fill-in row shows the standard answer without a prefix.
                        vh.standardanswer.setText(Html.fromHtml(listinfo.get(j).standardanswer,null,null));;//标准答案
                        vh.prompttext.setText(listinfo.get(j).prompt);
                        vh.scores.setVisibility(View.GONE);//分数
                        // INVISIBLE keeps the completion view's space in the row, while the edit
                        // icon is removed from layout entirely with GONE.
                        vh.completion.setVisibility(View.INVISIBLE);
                        vh.edit.setVisibility(View.GONE);
                        content.addView(vi);
                    }
                    break;
                }
                //主观题
                case 4:{
                    for (int j=0;j<listinfo.size();j++){
                        View vi = mInflater.inflate(
                                R.layout.yzy_pgquestion_view, null, false);
                        ViewHolder vh = new ViewHolder(vi);
                        vi.setTag(vh);
                        vh.title.setText((j+1)+"("+listinfo.get(j).standardScores+"分)");
                        if("2".equals(type)){//判断是否为学生端
                            vh.tasktitle.setVisibility(View.GONE);
                            vh.taskcontent.setVisibility(View.GONE);
                        }else{
                            Spanned tasktitle=Html.fromHtml(listinfo.get(j).title, new HtmlImageGetter(activity,vh.tasktitle), null);
                            vh.tasktitle.setText(tasktitle);
                            Spanned taskcontent=Html.fromHtml(listinfo.get(j).content, new HtmlImageGetter(activity,vh.taskcontent), null);
                            vh.taskcontent.setText(taskcontent);
                        }
                        vh.standardanswer.setText(Html.fromHtml(listinfo.get(j).standardanswer,null,null));;//标准答案
                        vh.prompttext.setText(listinfo.get(j).prompt);
                        vh.scores.setVisibility(View.GONE);//分数
                        vh.question.setVisibility(View.INVISIBLE);
                        vh.edit.setVisibility(View.GONE);
                        content.addView(vi);
                    }
                    break;
                }
                // Code "6" reuses the subjective layout and fills it exactly like code "5".
                case 5:{
                    for (int j=0;j<listinfo.size();j++){
                        View vi = mInflater.inflate(
                                R.layout.yzy_pgquestion_view, null, false);
                        ViewHolder vh = new ViewHolder(vi);
                        vi.setTag(vh);
                        vh.title.setText((j+1)+"("+listinfo.get(j).standardScores+"分)");
                        if("2".equals(type)){//判断是否为学生端
                            vh.tasktitle.setVisibility(View.GONE);
                            vh.taskcontent.setVisibility(View.GONE);
                        }else{
                            Spanned tasktitle=Html.fromHtml(listinfo.get(j).title, new HtmlImageGetter(activity,vh.tasktitle), null);
                            vh.tasktitle.setText(tasktitle);
                            Spanned taskcontent=Html.fromHtml(listinfo.get(j).content, new HtmlImageGetter(activity,vh.taskcontent), null);
                            vh.taskcontent.setText(taskcontent);
                        }
                        vh.standardanswer.setText(Html.fromHtml(listinfo.get(j).standardanswer,null,null));;//标准答案
                        vh.prompttext.setText(listinfo.get(j).prompt);
                        vh.scores.setVisibility(View.GONE);//分数
                        vh.question.setVisibility(View.INVISIBLE);
                        vh.edit.setVisibility(View.GONE);
                        content.addView(vi);
                    }
                }
                default:{break;}
            }
            // The section is attached only after all its question rows have been added to its
            // content layout.
            view.addView(v);
        }
    }

    /**
     * Looks up every known child id once per row. Ids missing from a given row layout leave that
     * field null, so each branch touches only the fields its own layout provides.
     */
    private class ViewHolder {
        TextView title;//题型编号
        TextView tasktitle;//题干
        TextView taskcontent;//题目
        TextView standardanswer;//标准答案
        TextView prompttext;//提示文字
        TextView scores;//分数
        ImageView edit;//编辑图片
        ImageView img_voide;//视频图片预览
        ImageView img;//图片预览
        ImageView luy;//录音
        TextView completion;
        TextView question;
        RelativeLayout bubble;//气泡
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
        }
    }

    /**
     * Loads a thumbnail from a local file path off the main thread and sets it on the given
     * ImageView when done.
     */
    private void showVideoView(final String localThumb, final ImageView imageView) {
        new AsyncTask<Void, Void, Bitmap>() {
            @Override
            protected Bitmap doInBackground(Void... voids) {
                // The existence check and decoding both run in doInBackground, keeping file access
                // off the UI thread. The image is scaled against a 160 by 160 bound.
                File file = new File(localThumb);
                if (file.exists()) {
                    return ImageUtils.decodeScaleImage(localThumb, 160, 160);
                } else {
                    return null;
                }
            }

            @Override
            protected void onPostExecute(Bitmap bitmap) {
                super.onPostExecute(bitmap);
                // onPostExecute runs on the UI thread; a missing file yields null and the
                // ImageView keeps its current image.
                if (bitmap != null) {
                    imageView.setImageBitmap(bitmap);
                }
            }
        }.execute();
    }

}
