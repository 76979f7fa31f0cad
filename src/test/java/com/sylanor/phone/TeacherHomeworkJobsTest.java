/*
 * Robolectric tests that drive the teacher's homework screens against the in-process SchoolServer
 * and then check both the views and the server store. Each test starts from the main page as t1001
 * and walks the same path a finger would take: course tile, course, homework lists, and from there
 * the details, correcting, results or new-sheet screens. Small helpers map data positions past
 * list headers and find views by type or id in a subtree. Long presses on a WebView and results
 * for started activities are passed to the app by hand. Every assertion on stored rows reads the
 * SchoolServer held in the field.
 */
package com.sylanor.phone;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.TimePicker;

import com.hyphenate.easeui.utils.LoaderImage;
import com.sylanor.phone.activity.main.MainActivity;
import com.sylanor.phone.activity.yzy.AddTaskTypeActivity;
import com.sylanor.phone.activity.yzy.ArrangementTaskActivity;
import com.sylanor.phone.activity.yzy.CorrectedTaskDetails;
import com.sylanor.phone.activity.yzy.CorrectingTask_HorizontalActivity;
import com.sylanor.phone.activity.yzy.CorrectingTask_VerticalActivity;
import com.sylanor.phone.activity.yzy.EditTaskActivity;
import com.sylanor.phone.activity.yzy.LearningSituationActivity;
import com.sylanor.phone.activity.yzy.ShotActivity;
import com.sylanor.phone.activity.yzy.TaskSelect_SendClass;
import com.sylanor.phone.activity.yzy.YZYActivity;
import com.sylanor.phone.activity.yzy.YZYDetails;
import com.sylanor.phone.activity.yzy.YzyListActivity;
import com.sylanor.phone.activity.yzy.YzyMainActivity;
import com.sylanor.phone.global.Setting;
import com.sylanor.phone.model.yzy.StuListBean;
import com.sylanor.phone.model.yzy.TaskDetailsInfo;
import com.sylanor.phone.model.yzy.TaskInfo;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowWebView;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import schoolserver.SchoolServer;
import schoolserver.handlers.HomeworkHandlers;

import static com.sylanor.phone.AppTestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** Homework, teacher side (jobs T1–T5). */
@RunWith(RobolectricTestRunner.class)
public class TeacherHomeworkJobsTest {

    /**
     * The server whose store the tests query after UI actions; it is reassigned before every test,
     * so a row one test deletes or edits is not seen by the next.
     */
    private SchoolServer server;

    @Before
    public void setUp() {
        server = server();
    }

    /** Logged in as t1001, with the image loader the main page (MainActivity's host) starts. */
    private static void teacher() {
        logIn("t1001", PASSWORD);
        LoaderImage.initImageLoader(RuntimeEnvironment.getApplication(), null);
    }

    /** As t1001: the home tile, then the first course → its homework lists. */
    private static YzyListActivity courseLists() {
        teacher();
        MainActivity main = start(MainActivity.class);
        tap(main, R.id.lilay_zscp);
        final YZYActivity courses = follow(main);
        final LinearLayout rows = (LinearLayout) courses.findViewById(R.id.lilay_subjectslist);
        // The course rows arrive asynchronously, so the first child is read only after the
        // container has one; the title check pins which course the later counts belong to.
        waitFor("the courses", () -> rows.getChildCount() > 0);
        TextView course = (TextView) rows.getChildAt(0).findViewById(R.id.tev_subjectnane);
        assertEquals("一年级语文", course.getText().toString());
        press(course);
        return follow(courses);
    }

    /** Taps the tab label of the pager screen, then waits for its list to show count rows. */
    private static ListView list(FragmentActivity a, final int tab, final int count) {
        // The tab label is pressed and the pager is also slid, so both the indicator and the
        // ViewPager end on the same page before its fragment is read.
        press(((ViewGroup) a.findViewById(R.id.vpin_yzy_main)).getChildAt(tab));
        slide((ViewPager) a.findViewById(R.id.vp_yzy_main), tab);
        // The fragment is taken by its index in the fragment manager, which relies on the
        // fragments being added in tab order.
        Fragment f = a.getSupportFragmentManager().getFragments().get(tab);
        final ListView list = (ListView) f.getView().findViewById(R.id.abpl_list);
        // The wait has no fixed end: it polls until the data row count equals count, so a wrong
        // count shows up as a wait that fails rather than a wrong row later.
        waitFor(count + " rows", () -> rows(list) == count);
        assertTrue(list.isShown());
        return list;
    }

    /**
     * Counts data rows only. For example, an adapter of 4 with one header and one footer gives 2.
     * Without an adapter it returns -1, so waiting for 0 rows cannot pass before the list is
     * filled.
     */
    private static int rows(ListView list) {
        ListAdapter a = list.getAdapter();
        return a == null ? -1 : a.getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
    }

    private static Object item(ListView list, int i) {
        // Data position i is shifted by the header count because the adapter's positions include
        // header rows.
        return list.getAdapter().getItem(i + list.getHeaderViewsCount());
    }

    private static void tapRow(ListView list, int i) {
        // Same shift as item, so tapRow(list, 0) taps the first data row and not a header.
        pressItem(list, i + list.getHeaderViewsCount());
    }

    /** The row of data position i, scrolled into sight. */
    private static View row(ListView list, int i) {
        return AppTestSupport.row(list, i + list.getHeaderViewsCount());
    }

    /**
     * A finger's long press. A WebView measures 0 px under Robolectric, so the frame it fills stands
     * for it, and its press goes to its listener as the engine would pass it.
     */
    private static void longPress(View v) {
        if (v instanceof WebView) {
            assertTrue(v.isShown());
            reach((View) v.getParent());
            // The listener is called directly with the WebView itself, so any hit-test result set
            // on its shadow is what the app reads.
            shadowOf((WebView) v).getOnLongClickListener().onLongClick(v);
        } else {
            AppTestSupport.longPress(v);
        }
    }

    /** Taps 确定 in the latest confirm dialog. */
    private static void confirm() {
        // The pause lets the dialog be created and shown before the latest dialog is looked up;
        // too short a pause would press a button in an older dialog.
        idle(300);
        press(ShadowDialog.getLatestDialog().findViewById(R.id.tv_comm_dialog_confirm));
    }

    @Test
    public void coursesListsAndDelete() {
        YzyListActivity lists = courseLists();
        // Tab 0 holds the open homework and tab 1 the corrected homework. The same title can
        // appear in both when only some of its classes are finished.
        ListView open = list(lists, 0, 2);
        assertEquals("语文练习二", ((TaskInfo) item(open, 0)).getTitle());   // the second class still corrects it
        assertEquals("语文测评一", ((TaskInfo) item(open, 1)).getTitle());
        ListView corrected = list(lists, 1, 1);
        assertEquals("语文练习二", ((TaskInfo) item(corrected, 0)).getTitle());

        open = list(lists, 0, 2);
        View page = (View) open.getParent();
        assertFalse(page.findViewById(R.id.but_delect).isShown());   // no 删除 before a long press
        // The long press on data row 1 should show the 删除 button on the page holding the list.
        longPress(row(open, 1));
        press(page.findViewById(R.id.relay));                          // a tap beside it closes it
        assertFalse(page.findViewById(R.id.but_delect).isShown());
        longPress(row(open, 1));
        press(page.findViewById(R.id.but_delect));
        confirm();
        final ListView left = open;
        // The row goes away only after the confirm dialog's request returns, so its removal is
        // polled. The store check below shows the row at position 1 was homework h1.
        waitFor("the row to go", () -> rows(left) == 1);
        assertEquals("语文练习二", ((TaskInfo) item(open, 0)).getTitle());
        assertNull(server.store().find("homework", "hwid", "h1"));
    }

    /** The first view of that type under root. */
    private static <T extends View> T find(View root, Class<T> type) {
        // Pre-order depth-first search: root itself is returned if it matches, else children are
        // searched left to right, and null means no match in the subtree.
        if (type.isInstance(root)) {
            return type.cast(root);
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                T found = find(((ViewGroup) root).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** As t1001 from the app's start: the open homework at row → its details (class and its size) → 批改作业. */
    private static YzyMainActivity students(int row, String title, String classInfo) {
        YzyListActivity lists = courseLists();
        ListView open = list(lists, 0, 2);
        // The title check ensures row indexes the expected homework before it is tapped, since the
        // list order comes from the server.
        assertEquals(title, ((TaskInfo) item(open, row)).getTitle());
        tapRow(open, row);
        YZYDetails details = follow(lists);
        assertEquals(classInfo, text(details, R.id.tev_taskclassinfo));
        tap(details, R.id.but_pgtask);
        return follow(details);
    }

    @Test
    public void detailsDeadlineStudentsAndFinish() {
        YzyListActivity lists = courseLists();
        tapRow(list(lists, 0, 2), 1);
        final YZYDetails details = follow(lists);
        final TextView end = (TextView) details.findViewById(R.id.tev_taskenddate);
        // h1 is the second open row, and its stored deadline is shown in this format.
        assertEquals("2030-06-30 18:00", end.getText().toString());

        tap(details, R.id.lilay_edittime);
        AlertDialog picker = (AlertDialog) ShadowDialog.getLatestDialog();
        View root = picker.getWindow().getDecorView();
        // DatePicker months count from zero, so month 6 here is July, which is why the expected
        // text reads 07.
        find(root, DatePicker.class).updateDate(2030, 6, 1);
        TimePicker time = find(root, TimePicker.class);
        time.setCurrentHour(9);
        time.setCurrentMinute(30);
        press(picker.getButton(DialogInterface.BUTTON_POSITIVE));
        waitFor("the new deadline", () -> "2030-07-01 09:30".equals(end.getText().toString()));
        // The store must hold the same string as the label, which shows the change reached the
        // server and not just the view.
        assertEquals("2030-07-01 09:30", server.store().find("homework", "hwid", "h1").get("SubmitEndDate"));

        tap(details, R.id.but_pgtask);
        YzyMainActivity students = follow(details);
        // The student screen's two tabs each list one student, and the account on each row tells
        // the tabs apart.
        assertEquals("s1001", ((StuListBean) item(list(students, 0, 1), 0)).Accounts);
        assertEquals("s1002", ((StuListBean) item(list(students, 1, 1), 0)).Accounts);

        // finish is tapped on the details screen after returning from the student list, so it acts
        // on the details that started it.
        tap(details, R.id.but_finishtask);
        confirm();
        waitFor("the details to close", details::isFinishing);
        // Finishing the homework sets the class link's State to "3", and the details screen closes
        // itself.
        assertEquals("3", server.store().find("homework_classes", "hwid", "h1").get("State"));
    }

    /**
     * Taps the pencil of the n-th markable question, refuses a score above its maximum, then gives
     * score. The score box is hidden until a pencil is tapped, and its 关闭 hides it again.
     */
    private static void mark(final Activity a, int listId, int n, String score) {
        final LinearLayout sheet = (LinearLayout) a.findViewById(listId);
        waitFor("the answers", () -> sheet.getChildCount() > 0);
        // The score box starts hidden; its confirm button being invisible is the check.
        assertFalse(a.findViewById(R.id.tv_comm_confirm).isShown());
        List<View> pencils = new ArrayList<>();
        collect(sheet, R.id.imv_edit, pencils);
        // Only visible pencils count, so n is an index among questions that can be marked; hidden
        // pencils on choice questions are dropped.
        pencils.removeIf(p -> !p.isShown());
        press(pencils.get(n));
        // Opening and then closing with 关闭 checks that the box hides again before it is reopened
        // for real.
        tap(a, R.id.lilay_colse);
        assertFalse(a.findViewById(R.id.tv_comm_confirm).isShown());
        press(pencils.get(n));
        EditText field = (EditText) a.findViewById(R.id.tev_score);
        // 99 is above any question's maximum here, so the toast must refuse it before the valid
        // score is entered.
        field.setText("99");
        click(a, R.id.tv_comm_confirm);
        assertEquals("设置分数不能超过本题分数", lastToast());
        field.setText(score);
        click(a, R.id.tv_comm_confirm);
        waitFor("the mark", () -> "批改成功".equals(lastToast()));
        // Gives the total and the list time to redraw after the success toast before the caller
        // reads them.
        idle(500);
    }

    private static void collect(View v, int id, List<View> into) {
        // Adds v itself before its children, so the list follows the layout order and an index
        // like get(1) means the second in reading order.
        if (v.getId() == id) {
            into.add(v);
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                collect(((ViewGroup) v).getChildAt(i), id, into);
            }
        }
    }

    @Test
    public void correctAnswerCardHorizontally() {
        // Row 1 of the open list is h1, whose class has two students.
        YzyMainActivity students = students(1, "语文测评一", "一年级1班/共2人");
        tapRow(list(students, 0, 1), 0);
        CorrectingTask_HorizontalActivity sheet = follow(students);
        final TextView total = (TextView) sheet.findViewById(R.id.tvi_top);
        // The correct choice is marked automatically at 5, so the written answer's 8 brings the
        // total to 13.
        waitFor("the total", () -> "5分".equals(total.getText().toString()));   // the right choice scores itself
        tap(sheet, R.id.lilay_type);                                            // from the sheet to the answers
        mark(sheet, R.id.abpl_list, 0, "8");
        waitFor("the new total", () -> "13分".equals(total.getText().toString()));
        click(sheet, R.id.but_submit);
        waitFor("the sheet to close", sheet::isFinishing);
        Map<String, Object> st = HomeworkHandlers.student(server.store(), "h1", "s1001");
        assertEquals("13", st.get("Scores"));
        // After submit the student's record holds the summed score, and Review is "2".
        assertEquals("2", st.get("Review"));
    }

    @Test
    public void correctQuestionListVertically() {
        // Row 0 is h2, handed in by one class with one student.
        YzyMainActivity students = students(0, "语文练习二", "一年级2班/共1人");   // handed in by 一年级2班
        tapRow(list(students, 0, 1), 0);
        CorrectingTask_VerticalActivity sheet = follow(students);
        final TextView total = (TextView) sheet.findViewById(R.id.tvi_top);
        // The wrong choice scores 0, so the 12 given to the written answer becomes the whole
        // total.
        waitFor("the total", () -> "0分".equals(total.getText().toString()));   // the wrong choice scores nothing
        mark(sheet, R.id.abpl_verticallist, 0, "12");
        waitFor("the new total", () -> "12分".equals(total.getText().toString()));
        click(sheet, R.id.but_submit);
        waitFor("the sheet to close", sheet::isFinishing);
        assertEquals("12", HomeworkHandlers.student(server.store(), "h2", "s1003").get("Scores"));
    }

    @Test
    public void resultsRankAndClassSituation() {
        YzyListActivity lists = courseLists();
        tapRow(list(lists, 1, 1), 0);
        CorrectedTaskDetails results = follow(lists);
        ListView ranking = (ListView) results.findViewById(R.id.abpl_correctedtask_list);
        // Tab 1 lists corrected homework; its ranking holds only reviewed work, hence one row.
        waitFor("the ranking", () -> rows(ranking) == 1);   // only reviewed work is ranked
        TaskDetailsInfo first = (TaskDetailsInfo) item(ranking, 0);
        // Account, rank and score are joined into one string so one assertion checks all three.
        assertEquals("s1001 1 18", first.getAccounts() + " " + first.getOrder() + " " + first.getScores());

        tapRow(ranking, 0);
        LearningSituationActivity situation = follow(results);
        assertEquals("名次：1", text(situation, R.id.tev_studentsorder));
        assertEquals("张小明", text(situation, R.id.tev_studentsname));
        assertFalse(situation.findViewById(R.id.tev_finish).isShown());   // 完成 is the student's
        final ProgressBar time = (ProgressBar) situation.findViewById(R.id.pr_time);
        // The time bar's maximum is set from the class figures, which load later; 900 is the
        // longest time among the ranked work.
        waitFor("the class figures", () -> time.getMax() == 900);   // the longest time of the ranked work
        // The score bar's progress equals the student's score of 18.
        assertEquals(18, ((ProgressBar) situation.findViewById(R.id.pr)).getProgress());

        tap(situation, R.id.tev_taskname);                           // the marked sheet, to read only
        CorrectingTask_VerticalActivity sheet = follow(situation);
        assertEquals("18分", text(sheet, R.id.tvi_top));
        // Opened from the situation screen the sheet is read-only, so there is no submit button.
        assertFalse(sheet.findViewById(R.id.but_submit).isShown());
    }

    /** From the course's lists: + → ArrangementTaskActivity with its defaults → sethomework → the sheet editor. */
    private static EditTaskActivity newSheet() {
        YzyListActivity lists = courseLists();
        tap(lists, R.id.img_top);
        ArrangementTaskActivity arrange = follow(lists);
        // The arrangement screen prefills the task name, which is later found in the stored
        // homework title.
        assertEquals("语文测评", ((TextView) arrange.findViewById(R.id.edi_taskname)).getText().toString());
        tap(arrange, R.id.but_next);
        return follow(arrange);
    }

    /** The picture the camera or album gives for the sheet, kept by ShotActivity and uploaded. */
    private void picture(EditTaskActivity edit, boolean camera, int n) throws Exception {
        String hwid = edit.getIntent().getStringExtra("hwid");
        // For the camera the picture must already sit where the app expects its shot, named by
        // account, hwid and index n, because the capture result carries no data.
        File shot = new File(Setting.IMAGE_PATH + "t1001_" + hwid + "_" + n + ".png");
        // An album pick returns a Uri, so that picture is written to the cache directory instead.
        File source = camera ? shot : new File(RuntimeEnvironment.getApplication().getCacheDir(), "album.png");
        source.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(source)) {
            // A small 40 by 30 PNG is enough for the app to read, crop and upload.
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888)
                    .compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        tap(edit, camera ? R.id.img_camera : R.id.img_addimg);
        ShadowActivity.IntentForResult pick = forResult(edit,
                camera ? MediaStore.ACTION_IMAGE_CAPTURE : Intent.ACTION_PICK);
        shadowOf(edit).receiveResult(pick.intent, Activity.RESULT_OK,
                camera ? null : new Intent().setData(Uri.fromFile(source)));
        // Picking leads the app to start ShotActivity for a result; it is started here, confirmed,
        // and its OK result is handed back to the editor.
        ShadowActivity.IntentForResult crop = forResult(edit, ShotActivity.class.getName());
        ShotActivity shotActivity = start(crop.intent);
        click(shotActivity, R.id.but_shot_ok);
        shadowOf(edit).receiveResult(crop.intent, Activity.RESULT_OK, null);
        final WebView web = (WebView) edit.findViewById(R.id.web_content);
        waitFor("the sheet to show the upload", () -> shadowOf(web).getLastLoadDataWithBaseURL() != null
                && shadowOf(web).getLastLoadDataWithBaseURL().data.contains(shot.getName()));
        // The stored sheet html must also name the file, so it reached the server.
        assertTrue(html(hwid).contains(shot.getName()));
    }

    /** The next start for a result with this action or of this activity, past the others. */
    private static ShadowActivity.IntentForResult forResult(Activity a, String what) {
        ShadowActivity.IntentForResult next;
        // Results started for other reasons are taken from the queue and dropped until one matches
        // by action or by component class name.
        do {
            next = shadowOf(a).getNextStartedActivityForResult();
        } while (next != null && !what.equals(next.intent.getAction())
                && !(next.intent.getComponent() != null && what.equals(next.intent.getComponent().getClassName())));
        // A null means the queue ran out with no match.
        assertNotNull(next);
        return next;
    }

    private String html(String hwid) {
        // The stored html of the sheet, which lists the pictures by file name.
        return (String) server.store().find("homework", "hwid", hwid).get("html");
    }

    @Test
    public void setHomeworkSheetPictures() throws Exception {
        EditTaskActivity edit = newSheet();
        String hwid = edit.getIntent().getStringExtra("hwid");
        // Reaching the editor has already created the homework on the server with the prefilled
        // title.
        assertEquals("语文测评", server.store().find("homework", "hwid", hwid).get("title"));
        tap(edit, R.id.lilay_type);                                   // the answer card
        tap(edit, R.id.lilay_add);
        // The answer card refuses to add questions until the sheet has at least one picture.
        assertEquals("请先拍照或选图添加题目内容", lastToast());   // no question sheet yet
        tap(edit, R.id.lilay_type);                                   // back to the sheet

        picture(edit, true, 0);
        picture(edit, false, 1);
        WebView web = (WebView) edit.findViewById(R.id.web_content);
        assertTrue(shadowOf(web).getLastLoadDataWithBaseURL().data.contains("t1001_" + hwid + "_0.png"));

        shadowOf(web).setHitTestResult(ShadowWebView.createHitTestResult(
                WebView.HitTestResult.IMAGE_TYPE, server.baseUrl() + "homework/t1001_" + hwid + "_0.png"));
        assertFalse(edit.findViewById(R.id.but_del).isShown());
        longPress(web);
        tap(edit, R.id.but_del);
        // Only picture 0 goes; picture 1 stays in the html.
        waitFor("the picture to go", () -> !html(hwid).contains("_0.png"));
        assertTrue(html(hwid).contains("_1.png"));
    }

    /** AddTaskTypeActivity as the + of the card opens it: type, option count, score each, count. */
    private static void addTopic(EditTaskActivity edit, int type, int options, String score, String count) {
        tap(edit, R.id.lilay_add);
        ShadowActivity.IntentForResult add = forResult(edit, AddTaskTypeActivity.class.getName());
        final AddTaskTypeActivity types = start(add.intent);
        ((Spinner) types.findViewById(R.id.sper_tx)).setSelection(type);
        // The pause lets the type spinner's selection handler run before the option spinner is
        // set.
        idle(200);
        ((Spinner) types.findViewById(R.id.sper_xx)).setSelection(options);
        idle(200);
        ((TextView) types.findViewById(R.id.edt_mtfs)).setText(score);
        ((TextView) types.findViewById(R.id.edt_xtsl)).setText(count);
        click(types, R.id.but_next);
        // The activity closes itself once the questions are added, and then its result code and
        // intent are passed to the editor as the app would receive them.
        waitFor("the new questions", types::isFinishing);
        shadowOf(edit).receiveResult(add.intent, shadowOf(types).getResultCode(), shadowOf(types).getResultIntent());
    }

    @Test
    public void answerCardAndPublish() throws Exception {
        EditTaskActivity edit = newSheet();
        String hwid = edit.getIntent().getStringExtra("hwid");
        picture(edit, true, 0);
        tap(edit, R.id.lilay_type);          // the answer card, where questions are added
        // Type index 0 with options index 1 gives one choice question; type index 4 gives two
        // written ones, so 3 questions are stored.
        addTopic(edit, 0, 1, "5", "1");      // one single choice of 4 options, 5 points
        addTopic(edit, 4, 0, "10", "2");     // two written questions, 10 points each
        assertEquals(3, HomeworkHandlers.questions(server.store(), hwid).size());
        assertEquals("4", HomeworkHandlers.questions(server.store(), hwid).get(0).get("selectType"));

        LinearLayout card = (LinearLayout) edit.findViewById(R.id.abpl_list);
        List<View> written = new ArrayList<>();
        collect(card, R.id.edtv_question, written);
        // The long press goes to the parent row of the second written question, and the confirm
        // deletes it, leaving 2.
        longPress((View) written.get(1).getParent());
        confirm();
        waitFor("the question to go", () -> HomeworkHandlers.questions(server.store(), hwid).size() == 2);
        idle(300);

        tap(edit, R.id.but_edittask_next);
        // Moving on is refused while any question lacks an answer.
        assertEquals("答案还未布置", lastToast());
        List<View> choices = new ArrayList<>();
        collect(card, R.id.radiogroup_radiobuttontopic, choices);
        // The choice group's child at index 1 is option B, which is what is stored below.
        press(((RadioGroup) choices.get(0)).getChildAt(1));
        written.clear();
        // Written rows are collected again because the card was redrawn after the delete.
        collect(card, R.id.edtv_question, written);
        ((TextView) written.get(0)).setText("言之有理即可");
        tap(edit, R.id.but_edittask_next);
        Intent next;
        do {
            // The editor may start other activities first; they are skipped until the class picker
            // appears.
            next = nextStarted(edit);
        } while (!TaskSelect_SendClass.class.getName().equals(next.getComponent().getClassName()));
        TaskSelect_SendClass send = start(next);
        assertEquals("B", HomeworkHandlers.questions(server.store(), hwid).get(0).get("answer"));
        assertEquals("言之有理即可", HomeworkHandlers.questions(server.store(), hwid).get(1).get("answer"));

        ListView classes = (ListView) send.findViewById(R.id.abpl_list);
        waitFor("the classes", () -> rows(classes) == 2);
        tap(send, R.id.but_sendwk);
        // Sending with no class ticked is refused.
        assertEquals("下发班级不能为空", lastToast());
        press(row(classes, 0).findViewById(R.id.lilay));
        tap(send, R.id.but_sendwk);
        waitFor("the send screen to close", send::isFinishing);
        // Sending to the first class creates one student row per member, two here, and the editor
        // closes too.
        assertEquals(2, server.store().where("homework_students", "hwid", hwid).size());   // s1001 and s1002 of c101
        assertTrue(edit.isFinishing());
    }
}
