/*
 * Shows one student's result for one homework (hwid) next to class-wide figures: a histogram of
 * score bands and two bars for scores and answer times. init reads the homework and student fields
 * from the intent extras. It takes one of two shapes depending on Setting.usertype, and both
 * shapes set hwid, accounts, scores and AllSecond. initView fills the bars with placeholder values
 * and posts accounts and hwid to getClassRank. serviceOver then turns the reply into a
 * LearningSitustionInfo, and setDeta replaces the placeholders. Tapping the task name opens a
 * horizontal or vertical correcting screen for the same homework and account.
 */
package com.sylanor.phone.activity.yzy;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.hyphenate.easeui.utils.ShareUtils;
import com.hyphenate.easeui.utils.Validate;
import com.lzy.okgo.model.HttpParams;
import com.sylanor.phone.BaseActivity;
import com.sylanor.phone.R;
import com.sylanor.phone.bo.InterServer;
import com.sylanor.phone.global.Setting;
import com.sylanor.phone.model.yzy.LearningSitustionInfo;
import com.sylanor.phone.model.yzy.TaskDetailsInfo;
import com.sylanor.phone.model.yzy.TaskInfo;
import com.sylanor.phone.ui.HistogramView;
import com.sylanor.phone.ui.HorizontalProgressBarWithNumber;
import com.sylanor.phone.ui.HorizontalProgressBarWithNumber1;
import com.sylanor.phone.util.ActivityUtils;
import com.sylanor.phone.util.annotation.InjectView;

/**
 * Implementing CSSGetServiceCenter lets this activity be the callback for the class-rank request,
 * so its result arrives in serviceOver.
 */
public class LearningSituationActivity extends BaseActivity implements View.OnClickListener, InterServer.CSSGetServiceCenter {
    InterServer interServer;
    @InjectView(click = "onClick", id = R.id.tev_finish)
    private TextView finish;
    @InjectView(click = "onClick", id = R.id.imgvi_back)
    private ImageView back;
    @InjectView(id = R.id.txtvi_header)
    private TextView header;
    @InjectView(click = "onClick", id = R.id.tev_taskname)
    private TextView taskname;
    @InjectView(id = R.id.tev_studentsname)
    private TextView studentsname;
    @InjectView(id = R.id.tev_studentsscores)
    private TextView studentsscores;
    @InjectView(id = R.id.tev_studentsorder)
    private TextView studentsorder;
    @InjectView(id = R.id.tev_cktime)
    private TextView cktime;
    @InjectView(id = R.id.histogram)
    HistogramView histogramView;
    @InjectView(id = R.id.pr)
    HorizontalProgressBarWithNumber progress;
    @InjectView(id = R.id.pr_time)
    HorizontalProgressBarWithNumber1 pr_time_progress;
    @InjectView(id = R.id.lay_timepm)
    private LinearLayout timepm;
    /**
     * Six counts, filled in order from getLow60, getLow70, getLow80, getLow90, getLow100 and
     * getEquals100, and passed whole to the histogram.
     */
    private int[] data = new int[6];
    /**
     * Lowest, average and highest score as strings, in that order, used as the labels of the score
     * bar.
     */
    private String[] xScores = new String[3];
    /**
     * Lowest, average and highest answer time, in that order, used as the labels of the time bar.
     */
    private String[] time = new String[3];
    Bundle bundle;
    String hwid;
    String homeworktype;
    String scores;
    String order;
    String answerTime;
    String accounts;
    /**
     * Kept as a string and parsed to an int only in setDeta, where it becomes the marker value on
     * the time bar.
     */
    String AllSecond;
    TaskDetailsInfo taskDetailsInfo;
    TaskInfo taskInfo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.learningsituation_activity);
        // The InterServer must exist before initView, which sends the request through it.
        interServer = new InterServer(this);
        // init must run before initView, because the request sends the accounts and hwid that init
        // sets.
        init();
        initView();
    }

    public void init() {
        bundle = getIntent().getExtras();
        // For usertype "9" the data comes from two serialized objects; for any other type it comes
        // from separate string extras.
        if ("9".equals(Setting.usertype)) {
            taskDetailsInfo = (TaskDetailsInfo) bundle.getSerializable("taskDetailsInfo");
            taskInfo = (TaskInfo) bundle.getSerializable("taskInfo");
            hwid = taskDetailsInfo.getHwid();
            AllSecond = taskDetailsInfo.getAllsecond();
            accounts = taskDetailsInfo.getAccounts();
            header.setText(taskDetailsInfo.getName() + ActivityUtils.getString(this, R.string.yzy_xxqk));
            taskname.setText(taskInfo.getTitle());
            studentsname.setText(taskDetailsInfo.getName());
            studentsscores.setText("分数：" + taskDetailsInfo.getScores());
            studentsorder.setText("名次：" + taskDetailsInfo.getOrder());
            cktime.setText("参考时长：" + taskInfo.getAnswerTime() + "分钟");
            scores = taskDetailsInfo.getScores();
            // The student's score is also written to ShareUtils under "scores", in both branches.
            ShareUtils.putString("scores", scores);
        } else {
            finish.setVisibility(View.VISIBLE);
            answerTime = bundle.getString("answerTime");
            order = bundle.getString("order");
            scores = bundle.getString("scores");
            AllSecond = bundle.getString("AllSecond");
            homeworktype = bundle.getString("homeworktype");
            // In this branch the account is read from ShareUtils, not from the extras.
            accounts = ShareUtils.getString("accounts", "");
            hwid = bundle.getString("hwid");
            taskname.setText(bundle.getString("title"));
            studentsscores.setText("分数：" + scores);
            // An order of "-1" hides the rank, the time section and the finish button. It also
            // disables the task name, so the correcting screen cannot be opened from here.
            if ("-1".equals(order)) {
                studentsorder.setVisibility(View.GONE);
                timepm.setVisibility(View.GONE);
                finish.setVisibility(View.GONE);
                taskname.setEnabled(false);
            } else {
                studentsorder.setText("名次：" + Validate.isEmptyReturnStr(order));
                cktime.setText("参考时长：" + answerTime + "分钟");
            }
            ShareUtils.putString("scores", scores);
            // Only types "12" and "10" get a header text here; any other type keeps the header
            // from the layout.
            if ("12".equals(Setting.usertype)) {
                header.setText("排名");
            } else if ("10".equals(Setting.usertype)) {
                header.setText("我的排名");
            }
        }
    }

    public void initView() {
        // These are placeholders shown until setDeta replaces max, progress and labels with server
        // values.
        progress.setMax(100);
        progress.setProgress(50);
        progress.setScores(50);

        pr_time_progress.setMax(60);
        pr_time_progress.setProgress(50);
        pr_time_progress.setScores(50);
        HttpParams params = new HttpParams();
        params.put("accounts", accounts);
        params.put("hwid", hwid);
        // The result is delivered to serviceOver, because this activity is passed as the callback.
        interServer.OkGoPostMap("/mobile/mobileinterface/getClassRank.action", params, this);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tev_finish:
                finish();
                break;
            case R.id.imgvi_back:
                finish();
                break;
            case R.id.tev_taskname:
                // Both branches build the same bundle with fixed type "2". Only the source of the
                // homework type differs: taskInfo for usertype "9", otherwise the homeworktype
                // extra. A value of "2" opens the horizontal screen, and anything else, including
                // null, opens the vertical one, each with request code 100.
                if ("9".equals(Setting.usertype)) {
                    Bundle b = new Bundle();
                    b.putString("hwid", hwid);
                    b.putString("accounts", accounts);
                    b.putString("name", taskname.getText().toString().trim());
                    b.putString("type", "2");
                    b.putString("scores", scores);
                    if ("2".equals(taskInfo.getHomeworktype())) {
                        ActivityUtils.jump(this, CorrectingTask_HorizontalActivity.class, 100, b);
                    } else {
                        ActivityUtils.jump(this, CorrectingTask_VerticalActivity.class, 100, b);
                    }
                } else {
                    Bundle b = new Bundle();
                    b.putString("hwid", hwid);
                    b.putString("accounts", accounts);
                    b.putString("name", taskname.getText().toString().trim());
                    b.putString("type", "2");
                    b.putString("scores", scores);
                    if ("2".equals(homeworktype)) {
                        ActivityUtils.jump(this, CorrectingTask_HorizontalActivity.class, 100, b);
                    } else {
                        ActivityUtils.jump(this, CorrectingTask_VerticalActivity.class, 100, b);
                    }
                }
                break;
        }
    }

    /**
     * Every count and bar value goes through Integer.parseInt, so a null or non-numeric field
     * throws NumberFormatException and the views stay only partly updated.
     */
    public void setDeta(LearningSitustionInfo learningSitustionInfo) {
        data[0] = Integer.parseInt(learningSitustionInfo.getLow60());
        data[1] = Integer.parseInt(learningSitustionInfo.getLow70());
        data[2] = Integer.parseInt(learningSitustionInfo.getLow80());
        data[3] = Integer.parseInt(learningSitustionInfo.getLow90());
        data[4] = Integer.parseInt(learningSitustionInfo.getLow100());
        data[5] = Integer.parseInt(learningSitustionInfo.getEquals100());
        xScores[0] = learningSitustionInfo.getLowscores();
        xScores[1] = learningSitustionInfo.getAvgscores();
        xScores[2] = learningSitustionInfo.getHighscores();

        time[0] = learningSitustionInfo.getLowanswertime();
        time[1] = learningSitustionInfo.getAvganswertime();
        time[2] = learningSitustionInfo.getHightanswertime();

        histogramView.setProgress(data);
        progress.setText(xScores);
        progress.setMax(100);
        // The score bar runs to 100 with the average as its fill and this student's score as its
        // marker, so an average of 72 fills 72 of 100.
        progress.setProgress(Integer.parseInt(learningSitustionInfo.getAvgscores()));
        progress.setAllSecond(Integer.parseInt(scores));
        pr_time_progress.setText(time);
        // The time bar is scaled to the highest answer time. With a highest time of 40 and an
        // average of 25, it is filled 25 of 40, with AllSecond as its marker.
        pr_time_progress.setMax(Integer.parseInt(learningSitustionInfo.getHightanswertime()));
        pr_time_progress.setProgress(Integer.parseInt(learningSitustionInfo.getAvganswertime()));
        pr_time_progress.setAllSecond(Integer.parseInt(AllSecond));
    }

    @Override
    public void serviceOver(boolean suc, String message, Object result) {
        if (suc) {
            // The generic result is written back to JSON and read again to get a typed
            // LearningSitustionInfo. When suc is false nothing is updated and the placeholders
            // stay.
            LearningSitustionInfo learningSitustionInfo = interServer.getGson().fromJson(
                    interServer.getGson().toJson(result), LearningSitustionInfo.class);
            setDeta(learningSitustionInfo);
        }
    }
}
