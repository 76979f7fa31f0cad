/*
 * Exercises student and parent homework and the practice screens against SchoolServer data. Each
 * test logs in with a seeded account, taps a home tile and walks to a list, a sheet or a filter
 * screen. It then checks both the views and the rows the server stored. Tests shape the data by
 * editing server.store() before a screen loads, for example marking homework as submitted or
 * moving a deadline into the past, and they read results back through row and answer. page and
 * lists locate the n-th ListView in a window, names reads the homework names shown there, and tab
 * and rowOf switch pages and scroll to rows. Asynchronous loading is awaited with waitFor or
 * waitText before each check.
 */
package com.sylanor.phone;

import android.app.Activity;
import android.os.Environment;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.sylanor.phone.activity.main.MainActivity;
import com.sylanor.phone.activity.lx.ParentHomeworkActivity;
import com.sylanor.phone.activity.lx.ParentSeeHomeworkActivity;
import com.sylanor.phone.activity.lx.PracticeActivity;
import com.sylanor.phone.activity.lx.ScreenActivity;
import com.sylanor.phone.activity.lx.TBLXActivity;
import com.sylanor.phone.activity.yzy.StudentDoHomeworkActivity;
import com.sylanor.phone.activity.yzy.StudentSeeCorrectingTask_Activity;
import com.sylanor.phone.activity.yzy.StudentYZY;
import com.sylanor.phone.activity.yzy.paint.PaintActivity;
import com.sylanor.phone.activity.yzy.YZYActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

import schoolserver.SchoolServer;

import static com.sylanor.phone.AppTestSupport.click;
import static com.sylanor.phone.AppTestSupport.enter;
import static com.sylanor.phone.AppTestSupport.find;
import static com.sylanor.phone.AppTestSupport.follow;
import static com.sylanor.phone.AppTestSupport.home;
import static com.sylanor.phone.AppTestSupport.idle;
import static com.sylanor.phone.AppTestSupport.lastToast;
import static com.sylanor.phone.AppTestSupport.longPress;
import static com.sylanor.phone.AppTestSupport.press;
import static com.sylanor.phone.AppTestSupport.pressItem;
import static com.sylanor.phone.AppTestSupport.slide;
import static com.sylanor.phone.AppTestSupport.start;
import static com.sylanor.phone.AppTestSupport.waitFor;
import static com.sylanor.phone.AppTestSupport.waitText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Homework, student and parent side, and practice: jobs U1–U3, L1. */
@RunWith(RobolectricTestRunner.class)
public class StudentHomeworkJobsTest {

    /**
     * Replaced in setUp before every test, so store edits made in one test do not reach the next.
     */
    private SchoolServer server;

    @Before
    public void setUp() {
        server = AppTestSupport.server();
    }

    // ---- helpers of this area ----

    /** Logs in, opens the main page (the tab's activity on its own) and taps the home tile and returns the screen it opens. */
    private static <T extends Activity> T fromTile(String account, int tile) {
        enter(account);
        MainActivity main = home();
        click(main, tile);
        // Returns whatever screen the tile started; the caller's declared type decides the cast.
        return follow(main);
    }

    /** The subject screen of the student's (tile 知识测评) or parent's (tile 班级作业) 语文 homework. */
    private static StudentYZY subjectTabs(String account) {
        // An account starting with "p" is treated as a parent and opens the lilay_bjzy tile; any
        // other account opens lilay_zscp. So "p1001" and "s1002" take different tiles.
        YZYActivity subjects = fromTile(account, account.startsWith("p") ? R.id.lilay_bjzy : R.id.lilay_zscp);
        View first = firstCell(subjects);
        assertEquals("语文", ((TextView) first.findViewById(R.id.tv_yzy_main)).getText().toString());
        // The press goes to the cell's inner llayout_yzy_main, not to the cell view itself.
        press(first.findViewById(R.id.llayout_yzy_main));
        StudentYZY tabs = follow(subjects);
        // Gives the pager's pages time to create their lists before the caller looks for them.
        idle(300);
        return tabs;
    }

    /** The first subject cell on the screen's grid, once the subjects came. */
    private static View firstCell(Activity subjects) {
        final GridView grid = (GridView) subjects.findViewById(R.id.gv_home_work_main);
        // Waits for a non-empty adapter, then idles the looper so the grid has laid out its
        // children. Without the idle, getChildAt(0) could return null.
        waitFor("subjects", () -> grid.getAdapter() != null && grid.getAdapter().getCount() > 0);
        shadowOf(Looper.getMainLooper()).idle();
        return grid.getChildAt(0);
    }

    /** The row of the list on the screen showing item i (after the list's headers), scrolled to. */
    private static View rowOf(ListView list, int i) {
        // Shifts by the header count; with one header, item 0 is list position 1.
        return AppTestSupport.row(list, list.getHeaderViewsCount() + i);
    }

    /** Taps the tab titled by index on the subject screen's indicator. */
    private static void tab(StudentYZY tabs, int index) {
        // Both the indicator tab and the pager are moved, so the visible page matches the selected
        // title.
        press(((ViewGroup) tabs.findViewById(R.id.vpin_yzy_main)).getChildAt(index));
        slide((ViewPager) tabs.findViewById(R.id.vp_yzy_main), index);
    }

    /** The rows' homework names of the list on the page (0 not submitted, 1 submitted). */
    private static List<String> names(ListView list) {
        // Rows that are neither StudentTsakInfo nor null are cast to lxModel, so the same helper
        // reads both homework lists and practice lists. Null rows are skipped, and an empty
        // adapter gives an empty list.
        List<String> out = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            Object row = list.getAdapter().getItem(i);
            if (row instanceof com.sylanor.phone.model.yzy.StudentTsakInfo) {
                out.add(((com.sylanor.phone.model.yzy.StudentTsakInfo) row).homeworkname);
            } else if (row != null) {
                out.add(((com.sylanor.phone.model.lx.lxModel) row).getHomeworkname());
            }
        }
        return out;
    }

    private static ListView page(final Activity a, final int index) {
        // Polls until the window holds more than index ListViews and the one at index has an
        // adapter. Index 0 is the first list in depth-first view order, which the tests use as the
        // open page, and index 1 as the handed-in page.
        waitFor("list " + index, new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return lists(a.getWindow().getDecorView(), new ArrayList<ListView>()).size() > index
                        && lists(a.getWindow().getDecorView(), new ArrayList<ListView>()).get(index).getAdapter() != null;
            }
        });
        return lists(a.getWindow().getDecorView(), new ArrayList<ListView>()).get(index);
    }

    /**
     * Depth-first walk that stops at a ListView, so lists nested inside a ListView are not
     * collected.
     */
    private static List<ListView> lists(View v, List<ListView> into) {
        if (v instanceof ListView) {
            into.add((ListView) v);
        } else if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                lists(((ViewGroup) v).getChildAt(i), into);
            }
        }
        return into;
    }

    private Map<String, Object> row(String hwid, String accounts) {
        // Returns the first homework_students row matching both hwid and accounts, or fails the
        // test if none matches. Tests call put on it to change what the app is served.
        for (Map<String, Object> st : server.store().where("homework_students", "hwid", hwid)) {
            if (accounts.equals(st.get("accounts"))) {
                return st;
            }
        }
        throw new AssertionError("no row " + hwid + " " + accounts);
    }

    // ---- U1 ----

    @Test
    public void studentListsHomeworkBySubjectAndRemovesATimedOutOne() {
        // submit "1" marks h2 as started but not handed in, so it stays on the open page next to
        // the other seeded work.
        row("h2", "s1001").put("submit", "1");
        StudentYZY tabs = subjectTabs("s1001");
        ListView open = page(tabs, 0);
        waitFor("rows", () -> !names(open).isEmpty());
        assertEquals("[语文练习二]", names(open).toString());
        ListView done = page(tabs, 1);
        waitFor("rows", () -> !names(done).isEmpty());
        assertEquals("[语文测评一]", names(done).toString());

        // A long press selects the row and so enables the delete button.
        longPress(rowOf(open, 0));
        click(tabs, R.id.but_delect);
        idle(100);
        press(ShadowDialog.getLatestDialog().findViewById(R.id.tv_comm_dialog_confirm));
        waitFor("deleted", () -> "删除成功".equals(lastToast()));
        // Deleting only flags the server row with del "1"; the row itself is still found
        // afterwards.
        assertEquals("1", row("h2", "s1001").get("del"));
        assertTrue(names(open).isEmpty());
    }

    // ---- U2 ----

    private static void openRow(ListView list, int row) {
        pressItem(list, list.getHeaderViewsCount() + row);
    }

    /** The homework screen the student opens from the first not-submitted row. */
    private static StudentDoHomeworkActivity doFirst(StudentYZY tabs) {
        final ListView open = page(tabs, 0);
        waitFor("rows", () -> !names(open).isEmpty());
        openRow(open, 0);
        final StudentDoHomeworkActivity sheet = follow(tabs);
        waitFor("the questions", () -> ((ViewGroup) sheet.findViewById(R.id.abpl_list)).getChildCount() > 0);
        return sheet;
    }

    @Test
    public void studentAnswersDrawsLeavesReturnsAndSubmits() {
        // Reports external storage as mounted for the drawing step that follows.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        StudentYZY tabs = subjectTabs("s1002");
        StudentDoHomeworkActivity sheet = doFirst(tabs);
        assertEquals(View.VISIBLE, sheet.findViewById(R.id.myChronometer).getVisibility());
        click(sheet, R.id.lilay_type);      // from the questions to the answer sheet
        RadioGroup choice = (RadioGroup) sheet.findViewById(R.id.radiogroup_radiobuttontopic);
        // Child 0 is option A, which the back step below is expected to store for question 91.
        press(choice.getChildAt(0));

        click(sheet, R.id.img_palette);
        final PaintActivity paint = follow(sheet);
        press(paint.getTabWidget().getChildTabViewAt(1));      // 涂鸦
        press(paint.getTabHost().getCurrentView().findViewById(R.id.sendbutton));
        waitFor("the drawing sent and the palette closed", () -> paint.isFinishing());
        // The uploaded file name joins the account, the homework id and the question id:
        // s1002_h1_92.jpg.
        assertTrue(server.store().file("homework/answers/s1002_h1_92.jpg") != null);
        // The view id is the question id 92; becoming visible shows the drawing was attached to
        // that question.
        assertEquals(View.VISIBLE, sheet.findViewById(92).getVisibility());   // the drawing shown on the sheet
        ((EditText) sheet.findViewById(R.id.edtv_question)).setText("每天读书一小时");

        // Leaving with back saves the answers but does not hand the work in, so submit becomes "1"
        // and h1 stays on the open page.
        click(sheet, R.id.imgvi_back);
        waitFor("saved", () -> "A".equals(answer("s1002", "91").get("answer")));
        assertEquals("每天读书一小时", answer("s1002", "92").get("answer"));
        assertEquals("1", row("h1", "s1002").get("submit"));

        sheet = doFirst(tabs);
        RadioButton a = (RadioButton) ((RadioGroup) sheet.findViewById(R.id.radiogroup_radiobuttontopic)).getChildAt(0);
        // Reopening the sheet restores the saved choice as checked.
        assertTrue(a.isChecked());
        click(sheet, R.id.but_submit);
        final StudentDoHomeworkActivity submitted = sheet;
        waitFor("submitted", () -> submitted.isFinishing());
        // A real submit raises submit to "2" and keeps the drawing's path on question 92's answer.
        assertEquals("2", row("h1", "s1002").get("submit"));
        assertTrue(String.valueOf(answer("s1002", "92").get("filePath")).endsWith("s1002_h1_92.jpg"));
        // A new subject screen built from the same intent reloads both lists, so h1 now appears on
        // the handed-in page.
        StudentYZY again = start(tabs.getIntent());
        final ListView done = page(again, 1);
        waitFor("the submitted tab", () -> names(done).contains("语文测评一"));
    }

    @Test
    public void aRightMultipleChoiceCheckedInAnotherOrderScores() {
        Map<String, Object> q = new LinkedHashMap<>();
        // Adds multiple-choice question 95 to h1, worth 4 points, with the answer key "AC".
        for (String[] kv : new String[][] {{"id", "95"}, {"hwid", "h1"}, {"sort", "3"}, {"type", "2"}, {"typeName", "多选题"},
                {"selectType", "4"}, {"score", "4"}, {"answer", "AC"}, {"prompt", ""}, {"filePath", ""}, {"title", ""}, {"content", ""}}) {
            q.put(kv[0], kv[1]);
        }
        server.store().insert("homework_questions", q);
        StudentYZY tabs = subjectTabs("s1002");
        StudentDoHomeworkActivity sheet = doFirst(tabs);
        click(sheet, R.id.lilay_type);
        ViewGroup boxes = (ViewGroup) sheet.findViewById(R.id.lilay_multiselecttopic);
        press(boxes.getChildAt(2).findViewById(R.id.cbox));     // C first
        press(boxes.getChildAt(0).findViewById(R.id.cbox));     // then A
        assertTrue(((CheckBox) boxes.getChildAt(0).findViewById(R.id.cbox)).isChecked());
        click(sheet, R.id.but_submit);
        final StudentDoHomeworkActivity submitted = sheet;
        waitFor("submitted", () -> submitted.isFinishing());
        // The stored answer keeps the click order, C then A, with a comma between letters.
        assertEquals("C,A", answer("s1002", "95").get("answer"));

        StudentYZY again = start(tabs.getIntent());
        tab(again, 1);
        final ListView done = page(again, 1);
        waitFor("the submitted tab", () -> names(done).contains("语文测评一"));
        press(rowOf(done, names(done).indexOf("语文测评一")));
        StudentSeeCorrectingTask_Activity seen = follow(again);
        // Full marks for "C,A" show that the key "AC" is matched regardless of order.
        waitText(seen, "得分：4分");
    }

    private Map<String, Object> answer(String accounts, String qid) {
        for (Map<String, Object> a : server.store().where("homework_answers", "questionid", qid)) {
            if (accounts.equals(a.get("accounts"))) {
                return a;
            }
        }
        // An empty map rather than an exception, so waitFor can keep polling until the answer is
        // saved.
        return new java.util.HashMap<>();
    }

    @Test
    public void aLateSubmissionIsRefusedAndTheSheetStaysOpen() {
        StudentDoHomeworkActivity sheet = doFirst(subjectTabs("s1002"));
        // The deadline moves into the past after the sheet is open, so loading succeeds and only
        // the submit is refused.
        server.store().find("homework", "hwid", "h1").put("SubmitEndDate", "2020-01-01 08:00");
        click(sheet, R.id.but_submit);
        waitFor("the refusal", () -> "已超过提交截止时间".equals(lastToast()));
        assertFalse(sheet.isFinishing());
        // The refusal changes nothing on the server: submit does not move to "2".
        assertEquals("1", row("h1", "s1002").get("submit"));
    }

    // ---- U3 ----

    @Test
    public void studentSeesCorrectedWorkAndTimedOutWorkReadOnly() {
        row("h1", "s1001").put("submit", "1");
        // h1 is started but its deadline has passed, which makes the student see it read-only.
        server.store().find("homework", "hwid", "h1").put("SubmitEndDate", "2020-01-01 08:00");
        StudentYZY tabs = subjectTabs("s1001");
        tab(tabs, 1);
        ListView done = page(tabs, 1);
        waitFor("rows", () -> !names(done).isEmpty());
        press(rowOf(done, 0));
        StudentSeeCorrectingTask_Activity corrected = follow(tabs);
        // The corrected work shows its score in the top bar.
        assertEquals("18分", ((TextView) corrected.findViewById(R.id.tvi_top)).getText().toString());
        waitText(corrected, "春天来了，花开了。");

        tab(tabs, 0);
        ListView open = page(tabs, 0);
        waitFor("rows", () -> !names(open).isEmpty());
        openRow(open, 0);
        // Opening the late homework from the open page leads to the correcting screen, not to the
        // answer sheet.
        StudentSeeCorrectingTask_Activity late = follow(tabs);
        waitFor("the sheet", () -> ((ViewGroup) late.findViewById(R.id.abpl_list)).getChildCount() > 0);
        // No score is shown for work that was never corrected.
        assertEquals(View.GONE, late.findViewById(R.id.tvi_top).getVisibility());
        assertNull(find(late.getWindow().getDecorView(), "每天读书一小时"));
    }

    @Test
    public void parentSignsSubmittedWork() {
        StudentYZY tabs = subjectTabs("p1001");
        tab(tabs, 1);
        ListView done = page(tabs, 1);
        waitFor("rows", () -> !names(done).isEmpty());
        // The position is found by name, because the row order of the handed-in list is not fixed.
        final int at = names(done).indexOf("语文测评一");
        View h1 = rowOf(done, at);
        assertEquals(View.VISIBLE, h1.findViewById(R.id.but_signature).getVisibility());
        press(h1.findViewById(R.id.but_signature));
        waitFor("signed", () -> "签字成功".equals(lastToast()));
        // The signature is stored on s1001's h1 row, the child this parent account sees.
        assertEquals("1", row("h1", "s1001").get("Signature"));
        // The row is fetched again because the list rebuilds its views after signing.
        h1 = rowOf(done, at);
        assertEquals(View.GONE, h1.findViewById(R.id.but_signature).getVisibility());
    }

    // ---- L1 ----

    @Test
    public void parentFiltersPracticeAndOpensAnItem() {
        // With h1 started, the practice's open page holds exactly one item.
        row("h1", "s1001").put("submit", "1");
        TBLXActivity subjects = fromTile("p1001", R.id.lilay_tblx);
        press(firstCell(subjects).findViewById(R.id.llayout_yzy_main));
        PracticeActivity practice = follow(subjects);
        assertEquals("语文练习", ((TextView) practice.findViewById(R.id.txtvi_header)).getText().toString());
        final ListView open = page(practice, 0);
        waitFor("the open item", () -> names(open).size() == 1);
        press(rowOf(open, 0));
        ParentHomeworkActivity readOnly = follow(practice);
        waitFor("the questions", () -> ((ViewGroup) readOnly.findViewById(R.id.abpl_list)).getChildCount() > 0);
        assertEquals(View.GONE, readOnly.findViewById(R.id.but_submit).getVisibility());
        // The parent's copy is read-only: no submit button and a disabled answer field.
        assertFalse(readOnly.findViewById(R.id.edtv_question).isEnabled());
        row("h1", "s1001").put("submit", "2");     // handed in meanwhile

        press(((android.widget.TabHost) practice.findViewById(R.id.tabhost_notiacctivity_content)).getTabWidget().getChildTabViewAt(1));
        slide((ViewPager) practice.findViewById(R.id.pager_notiactivity_content), 1);
        final ListView done = page(practice, 1);
        // After the change to "2", the handed-in page lists two items.
        waitFor("two items", () -> names(done).size() == 2);

        click(practice, R.id.tvi_top);
        ScreenActivity screen = follow(practice);
        // The tev_kq filter is chosen before searching, and the short idle lets the choice
        // register.
        click(screen, R.id.tev_kq);
        idle(100);
        click(screen, R.id.but_search);
        // The filter narrows the handed-in list to one item, whose class-type label is checked
        // next.
        waitFor("the filtered list", () -> names(done).size() == 1);
        View item = rowOf(done, 0);
        assertEquals("[课前]", ((TextView) item.findViewById(R.id.tev_classtype)).getText().toString());
        press(item);
        ParentSeeHomeworkActivity sheet = follow(practice);
        waitText(sheet, "春天来了，花开了。");
    }
}
