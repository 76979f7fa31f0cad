package com.sylanor.phone;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.support.v4.view.ViewPager;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TabHost;

import com.hyphenate.easeui.utils.ShareUtils;
import com.sylanor.phone.activity.my.ClassAttendanceActivity;
import com.sylanor.phone.activity.my.CreditCardDetailsActivity;
import com.sylanor.phone.activity.my.KQMonthstatisticsActivity;
import com.sylanor.phone.activity.my.KQPhotoActivity;
import com.sylanor.phone.activity.my.MonthStatisticsDataActivity;
import com.sylanor.phone.activity.my.MyActivity;
import com.sylanor.phone.activity.my.MyAttendanceActivity;
import com.sylanor.phone.activity.my.MyOrderActivity;
import com.sylanor.phone.activity.my.OrderDetailsActivity;
import com.sylanor.phone.activity.my.OpenServiceActivity;
import com.sylanor.phone.activity.my.VIPAttendance;
import com.sylanor.phone.fragment.my.PayFailFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.HashMap;
import java.util.Map;

import schoolserver.SchoolServer;
import schoolserver.Store;

import static com.sylanor.phone.AppTestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** Issue 8: attendance reports and the paid attendance service (jobs K1–K4). */
@RunWith(RobolectricTestRunner.class)
public class AttendanceJobsTest {

    @Before
    public void setUp() {
        server();
    }

    /** Lets the my tab's double-click guards (its own one-second one, butterknife's) pass before the tap. */
    private static void tap(Activity a, int id) {
        idle(0);
        AppTestSupport.tap(a, id);
    }

    /** The teacher's my tab → the class attendance row. */
    private static ClassAttendanceActivity classAttendance() {
        logIn("t1001", PASSWORD);
        start(MainPageActivity.class);
        MyActivity my = start(MyActivity.class);
        tap(my, R.id.llayout_my_item2);
        return follow(my);
    }

    /** The parent's my tab once the home tab has fetched the school's switches (attendance "on"). */
    private static MyActivity parentMyTab() {
        logIn("p1001", PASSWORD);
        start(MainPageActivity.class);
        waitFor("the school's switches", () -> "on".equals(ShareUtils.getString("attendance", "")));
        return start(MyActivity.class);
    }

    /**
     * K1: today's morning for the teacher's first class: s1001 on time, s1002 late and early; then
     * the afternoon of the second class (一年级2班: s1003, no afternoon swipe) picked on the slot screen.
     */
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
        click(a, R.id.lay_selecttime);
        com.sylanor.phone.activity.my.SelectAttendancetimeActivity pick = follow(a);
        tap(pick, R.id.tev_time2);
        android.widget.GridView classes = (android.widget.GridView) pick.findViewById(R.id.gv_classlist);
        classes.performItemClick(null, 1, 1);
        tap(pick, R.id.but_ok);
        waitFor("the other class's afternoon", () -> "/1".equals(text(a, R.id.tev_ydpersonsum)));
        assertEquals("一年级2班", text(a, R.id.tev_classname));
        assertEquals("14:00-17:00", text(a, R.id.tev_attendancetime));
        assertEquals("0", text(a, R.id.tev_personsum));
        assertEquals("1", text(a, R.id.tev_noswing_card_num));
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

    /**
     * K4: the unpaid parent is sent to the service page; the order goes to WeChat pay, which hands
     * back no payment: the order stays unpaid, PayFailFragment shows and the row still leads to
     * the service page.
     */
    @Test
    public void k4_unpaidParentOrdersButStaysUnpaid() {
        final MyActivity my = parentMyTab();
        waitFor("the pay gate", () -> "未开通".equals(text(my, R.id.tev_isopen)));
        tap(my, R.id.llayout_my_item5);
        VIPAttendance vip = follow(my);
        click(vip, R.id.but_kt_service);
        ActivityController<OpenServiceActivity> c = Robolectric.buildActivity(OpenServiceActivity.class,
                nextStarted(vip)).setup();
        final OpenServiceActivity open = c.get();
        final ViewGroup types = (ViewGroup) open.findViewById(R.id.lay_service_type);
        waitFor("the packages", () -> types.getChildCount() == 2);
        types.getChildAt(1).findViewById(R.id.but_open_service).performClick();
        PopupWindow confirm = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        confirm.getContentView().findViewById(R.id.but_kt_service_pay).performClick();
        assertEquals("抱歉，您未安装微信", lastToast());
        installWeChat();
        confirm.getContentView().findViewById(R.id.but_kt_service_pay).performClick();
        final Store store = SchoolServer.start().store();
        waitFor("the order", () -> store.table("kqOrders").size() == 1);
        assertEquals("考勤一学年超值礼包", store.table("kqOrders").get(0).get("description"));
        assertEquals("unpaid", store.table("kqOrders").get(0).get("state"));
        waitFor("WeChat's refusal", () -> ShareUtils.getBoolean("isshow", false));
        c.pause().resume();
        waitFor("the failure dialog", () -> open.getSupportFragmentManager().findFragmentByTag("ExitDialogFragment") instanceof PayFailFragment);
        tap(my, R.id.llayout_my_item5);
        assertEquals(VIPAttendance.class.getName(), nextStarted(my).getComponent().getClassName());
    }

    /**
     * K4: only once the stand-in holds a paid order (put there by the test) does the row open the
     * child's calendar; the order is listed and opens its details.
     */
    @Test
    public void k4_paidOrderOpensTheCalendarAndIsListed() {
        Map<String, Object> order = new HashMap<>();
        order.put("out_trade_no", "KQ9");
        order.put("accounts", "p1001");
        order.put("type", "attendance");
        order.put("description", "考勤一学期礼包");
        order.put("total_fee", "30");
        order.put("notice_time", "2020-09-01 08:00:00");
        order.put("state", "paid");
        SchoolServer.start().store().insert("kqOrders", order);
        final MyActivity my = parentMyTab();
        waitFor("the pay gate", () -> "已开通".equals(text(my, R.id.tev_isopen)));
        tap(my, R.id.llayout_my_item5);
        assertEquals(MyAttendanceActivity.class.getName(), nextStarted(my).getComponent().getClassName());
        tap(my, R.id.llayout_my_order);
        MyOrderActivity orders = follow(my);
        final ViewGroup rows = (ViewGroup) orders.findViewById(R.id.lay_orderdata);
        waitFor("the order row", () -> rows.getChildCount() == 1);
        rows.getChildAt(0).performClick();
        OrderDetailsActivity details = follow(orders);
        assertEquals("KQ9", text(details, R.id.tev_ordernumber));
        assertEquals("考勤一学期礼包", text(details, R.id.tev_ordername));
    }

    /** Registers the WeChat app, signed as the SDK expects it. */
    private static void installWeChat() {
        try {
            java.lang.reflect.Field sig = Class.forName("com.tencent.mm.opensdk.openapi.WXApiImplComm")
                    .getDeclaredField("WX_APP_SIGNATURE");
            sig.setAccessible(true);
            PackageInfo wx = new PackageInfo();
            wx.packageName = "com.tencent.mm";
            wx.signatures = new Signature[]{new Signature((String) sig.get(null))};
            shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(wx);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }
}
