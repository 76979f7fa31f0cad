package com.sylanor.phone;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.ViewGroup;
import android.widget.TabHost;
import android.widget.TextView;

import com.sylanor.phone.activity.my.ClassAttendanceActivity;
import com.sylanor.phone.activity.my.CreditCardDetailsActivity;
import com.sylanor.phone.activity.my.KQMonthstatisticsActivity;
import com.sylanor.phone.activity.my.KQPhotoActivity;
import com.sylanor.phone.activity.my.MonthStatisticsDataActivity;
import com.sylanor.phone.activity.my.MyActivity;
import com.sylanor.phone.activity.my.MyAttendanceActivity;
import com.sylanor.phone.activity.my.OpenServiceActivity;
import com.sylanor.phone.activity.my.VIPAttendance;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static com.sylanor.phone.AppTestSupport.*;
import static org.junit.Assert.*;

/** Issue 8: attendance reports and the paid attendance service (jobs K1–K4). */
@RunWith(RobolectricTestRunner.class)
public class AttendanceJobsTest {

    @Before
    public void setUp() {
        server();
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static ClassAttendanceActivity classAttendance() {
        logIn("t1001", PASSWORD);
        start(MainPageActivity.class);
        return start(ClassAttendanceActivity.class);
    }

    /** K1: today's morning for the teacher's first class: s1001 on time, s1002 late and early. */
    @Test
    public void k1_dayReportCountsTheSeededSwipes() {
        final ClassAttendanceActivity a = classAttendance();
        waitFor("the day report", () -> "/2".equals(text(a, R.id.tev_ydpersonsum)));
        assertEquals("2", text(a, R.id.tev_personsum));
        assertEquals("1", text(a, R.id.tev_late_num));
        assertEquals("1", text(a, R.id.tev_veaveearly_num));
        assertEquals("0", text(a, R.id.tev_noswing_card_num));
        click(a, R.id.lay_late);
        Intent details = nextStarted(a);
        assertEquals(CreditCardDetailsActivity.class.getName(), details.getComponent().getClassName());
        assertEquals("1", details.getStringExtra("type"));
        start(details);
    }

    /** K2: the month tab; a future month is refused; late → the list → one student's month. */
    @Test
    public void k2_monthReportAndOneStudentsMonth() {
        final ClassAttendanceActivity a = classAttendance();
        ((ViewPager) a.findViewById(R.id.pager_notiactivity_content)).setCurrentItem(1);
        waitFor("the month report", () -> "2人".equals(text(a, R.id.tev_nochecknum)));
        assertEquals("1人", text(a, R.id.tev_latenum));
        click(a, R.id.record_right);
        assertEquals("请重新选择", lastToast());
        click(a, R.id.record_left);
        waitFor("the month again", () -> "1人".equals(text(a, R.id.tev_earlynum)));
        ((android.view.View) a.findViewById(R.id.tev_latenum).getParent()).findViewById(R.id.lay_late).performClick();
        MonthStatisticsDataActivity data = follow(a);
        ViewGroup rows = (ViewGroup) data.findViewById(R.id.lay_content);
        assertEquals(1, rows.getChildCount());
        rows.getChildAt(0).performClick();
        final KQMonthstatisticsActivity month = follow(data);
        waitFor("s1002's month", () -> "1次，共10分钟".equals(text(month, R.id.tev_late_total)));
    }

    /** K3: the student's calendar shows today's four checks; a swipe with a photo opens it. */
    @Test
    public void k3_calendarDayAndPhotos() {
        logIn("s1001", PASSWORD);
        final MyAttendanceActivity a = start(MyAttendanceActivity.class);
        waitFor("today's records", () -> "4".equals(text(a, R.id.tev_attendance_num)));
        ViewGroup rows = (ViewGroup) a.findViewById(R.id.lay_kq);
        rows.getChildAt(0).performClick();
        Intent photos = nextStarted(a);
        assertEquals(KQPhotoActivity.class.getName(), photos.getComponent().getClassName());
        assertEquals(1, photos.getStringArrayListExtra("photolist").size());
    }

    /** K4: the unpaid parent is sent to the service page; ordering leaves the service unpaid. */
    @Test
    public void k4_parentServiceStaysUnpaid() {
        logIn("p1001", PASSWORD);
        start(com.sylanor.phone.activity.main.MainActivity.class);
        waitFor("the school's switches", () -> "on".equals(com.hyphenate.easeui.utils.ShareUtils.getString("attendance", "")));
        final MyActivity my = start(MyActivity.class);
        waitFor("the pay gate", () -> "未开通".equals(text(my, R.id.tev_isopen)));
        my.findViewById(R.id.llayout_my_item5).performClick();
        assertEquals(VIPAttendance.class.getName(), nextStarted(my).getComponent().getClassName());
        final OpenServiceActivity open = start(OpenServiceActivity.class);
        final ViewGroup types = (ViewGroup) open.findViewById(R.id.lay_service_type);
        waitFor("the packages", () -> types.getChildCount() == 2);
        types.getChildAt(1).findViewById(R.id.but_open_service).performClick();
        idle(200);
        assertTrue(schoolserver.SchoolServer.start().store().table("kqOrders").isEmpty());
    }
}
