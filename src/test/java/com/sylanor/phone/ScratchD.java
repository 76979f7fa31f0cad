package com.sylanor.phone;

import android.app.Activity;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.GridView;

import com.sylanor.phone.activity.lx.PracticeActivity;
import com.sylanor.phone.activity.lx.ScreenActivity;
import com.sylanor.phone.activity.lx.TBLXActivity;
import com.sylanor.phone.activity.main.MainActivity;
import com.sylanor.phone.activity.yzy.StudentDoHomeworkActivity;
import com.sylanor.phone.activity.yzy.StudentSeeCorrectingTask_Activity;
import com.sylanor.phone.activity.yzy.StudentYZY;
import com.sylanor.phone.activity.yzy.YZYActivity;
import com.sylanor.phone.activity.yzy.paint.PaintActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;

import static com.sylanor.phone.AppTestSupport.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ScratchD {
    static void shot(Activity a, String n) throws Exception {
        idle(500);
        StartApp.shoot(a, new File("/tmp/shots-D/" + n + ".png"));
    }

    @Test
    public void student() throws Exception {
        server();
        enter("s1002");
        MainActivity main = home();
        click(main, R.id.lilay_zscp);
        YZYActivity subjects = follow(main);
        GridView grid = (GridView) subjects.findViewById(R.id.gv_home_work_main);
        waitFor("g", () -> grid.getAdapter() != null);
        shot(subjects, "subjects");
        shadowOf(Looper.getMainLooper()).idle();
        press(grid.getChildAt(0));
        StudentYZY tabs = follow(subjects);
        idle(1500);
        shot(tabs, "tabs");
        android.widget.ListView open = (android.widget.ListView) ((ViewGroup) tabs.findViewById(R.id.vp_yzy_main)).getChildAt(0).findViewById(R.id.abpl_list);
        waitFor("rows", () -> open.getAdapter() != null && open.getAdapter().getCount() > open.getHeaderViewsCount() + open.getFooterViewsCount());
        pressItem(open, open.getHeaderViewsCount());
        StudentDoHomeworkActivity sheet = follow(tabs);
        idle(1500);
        shot(sheet, "sheet-q");
        click(sheet, R.id.lilay_type);
        shot(sheet, "sheet-a");
        click(sheet, R.id.img_palette);
        PaintActivity paint = follow(sheet);
        shot(paint, "paint-finger");
        press(paint.getTabWidget().getChildTabViewAt(1));
        shot(paint, "paint-tuya");
    }

    @Test
    public void teacherAndCorrected() throws Exception {
        schoolserver.SchoolServer server = server();
        java.util.Map<String, Object> q = new java.util.LinkedHashMap<>();
        for (String[] kv : new String[][] {{"id", "95"}, {"hwid", "h1"}, {"sort", "3"}, {"type", "2"}, {"typeName", "多选题"},
                {"selectType", "4"}, {"score", "4"}, {"answer", "AC"}, {"prompt", ""}, {"filePath", ""}, {"title", ""}, {"content", ""}}) {
            q.put(kv[0], kv[1]);
        }
        server.store().insert("homework_questions", q);
        java.util.Map<String, Object> q2 = new java.util.LinkedHashMap<>(q);
        q2.put("id", "96"); q2.put("sort", "4");
        server.store().insert("homework_questions", q2);
        enter("s1001");
        MainActivity main = home();
        click(main, R.id.lilay_zscp);
        YZYActivity subjects = follow(main);
        GridView grid = (GridView) subjects.findViewById(R.id.gv_home_work_main);
        waitFor("g", () -> grid.getAdapter() != null);
        shadowOf(Looper.getMainLooper()).idle();
        press(grid.getChildAt(0));
        StudentYZY tabs = follow(subjects);
        idle(1500);
        press(((ViewGroup) tabs.findViewById(R.id.vpin_yzy_main)).getChildAt(1));
        android.support.v4.view.ViewPager pager = (android.support.v4.view.ViewPager) tabs.findViewById(R.id.vp_yzy_main);
        for (int i = 0; i < 60; i++) { shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(16)); pager.computeScroll(); }
        idle(500);
        shot(tabs, "tabs-done");
        android.widget.ListView done = (android.widget.ListView) ((ViewGroup) pager).getChildAt(1).findViewById(R.id.abpl_list);
        shadowOf(Looper.getMainLooper()).idle();
        press(done.getChildAt(done.getHeaderViewsCount() + 1));
        StudentSeeCorrectingTask_Activity seen = follow(tabs);
        idle(1500);
        click(seen, R.id.lilay_type);
        shot(seen, "corrected");
    }

    @Test
    public void teacher() throws Exception {
        server();
        enter("t1001");
        MainActivity main = home();
        click(main, R.id.lilay_zscp);
        YZYActivity subjects = follow(main);
        idle(1500);
        shot(subjects, "teacher-subjects");
    }

    @Test
    public void parent() throws Exception {
        server();
        enter("p1001");
        MainActivity main = home();
        click(main, R.id.lilay_tblx);
        TBLXActivity subjects = follow(main);
        GridView grid = (GridView) subjects.findViewById(R.id.gv_home_work_main);
        waitFor("g", () -> grid.getAdapter() != null);
        shadowOf(Looper.getMainLooper()).idle();
        press(grid.getChildAt(0));
        PracticeActivity practice = follow(subjects);
        idle(1500);
        shot(practice, "practice");
        click(practice, R.id.tvi_top);
        ScreenActivity screen = follow(practice);
        shot(screen, "screen");
    }
}
