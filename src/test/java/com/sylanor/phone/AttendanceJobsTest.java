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
import com.sylanor.phone.activity.my.PaySuccessActivity;
import com.sylanor.phone.activity.my.VIPAttendance;
import com.sylanor.phone.fragment.my.PayFailFragment;
import com.sylanor.phone.wxapi.WXPayEntryActivity;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelpay.PayResp;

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

/** Attendance reports and the paid attendance service (jobs K1–K4). */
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

    /** The month page of the class attendance screen (both pages hold a lay_late). */
    private static android.view.View monthPage(ClassAttendanceActivity a) {
        return (android.view.View) a.findViewById(R.id.tev_latenum).getParent().getParent();
    }

    /** A finger on the tab label at index, then the page slides in. */
    private static void tab(Activity a, final int index) {
        press(((TabHost) a.findViewById(R.id.tabhost_notiacctivity_content)).getTabWidget().getChildTabViewAt(index));
        slide((ViewPager) a.findViewById(R.id.pager_notiactivity_content), index);
    }

    /** The page the WebView was given, as the stand-in answers it ("404" when it has none). */
    private static String page(android.webkit.WebView web) throws Exception {
        java.net.HttpURLConnection c = (java.net.HttpURLConnection) new java.net.URL(shadowOf(web).getLastLoadedUrl()).openConnection();
        if (c.getResponseCode() != 200) {
            return String.valueOf(c.getResponseCode());
        }
        try (java.io.InputStream in = c.getInputStream()) {
            return new String(in.readAllBytes(), java.nio.charset.StandardCharsets.UTF_8);
        }
    }

    private static String today() {
        return new java.text.SimpleDateFormat("yyyy-MM-dd", java.util.Locale.US).format(new java.util.Date());
    }

    /**
     * K1: today's morning for the teacher's first class (2 students): s1001 on time, s1002 late and
     * early; the late block lists s1002; then the afternoon of the second class (一年级2班: s1003, no
     * afternoon swipe) picked on the slot screen.
     */
    @Test
    public void k1_dayReportCountsTheSeededSwipes() {
        final ClassAttendanceActivity a = classAttendance();
        waitFor("the day report", () -> "/2".equals(text(a, R.id.tev_ydpersonsum)));
        assertEquals("(2人）", text(a, R.id.tev_classnum));
        assertEquals("2", text(a, R.id.tev_personsum));
        assertEquals("1", text(a, R.id.tev_late_num));
        assertEquals("1", text(a, R.id.tev_veaveearly_num));
        assertEquals("0", text(a, R.id.tev_noswing_card_num));
        click(a, R.id.lay_late);
        Intent details = nextStarted(a);
        assertEquals("1", details.getStringExtra("type"));
        CreditCardDetailsActivity late = start(details);
        ViewGroup rows = (ViewGroup) late.findViewById(R.id.lay_listdata);
        assertEquals(1, rows.getChildCount());
        assertNotNull(find(rows, "刘小红"));
        click(late, R.id.rbut_normal);
        assertNotNull(find(rows, "张小明"));

        click(a, R.id.lay_selecttime);
        com.sylanor.phone.activity.my.SelectAttendancetimeActivity pick = follow(a);
        tap(pick, R.id.tev_time2);
        pressItem((android.widget.GridView) pick.findViewById(R.id.gv_classlist), 1);
        tap(pick, R.id.but_ok);
        waitFor("the other class's afternoon", () -> "/1".equals(text(a, R.id.tev_ydpersonsum)));
        assertEquals("一年级2班", text(a, R.id.tev_classname));
        assertEquals("(1人）", text(a, R.id.tev_classnum));
        assertEquals("14:00-17:00", text(a, R.id.tev_attendancetime));
        assertEquals("0", text(a, R.id.tev_personsum));
        assertEquals("1", text(a, R.id.tev_noswing_card_num));
        click(a, R.id.lay_selecttime);
        tap(follow(a), R.id.but_ok);
        idle(300);
        assertEquals("OK keeps the shown slot and class", "14:00-17:00 一年级2班 (1人）",
                text(a, R.id.tev_attendancetime) + " " + text(a, R.id.tev_classname) + " " + text(a, R.id.tev_classnum));

        String day = text(a, R.id.tev_date);
        click(a, R.id.tev_date);
        android.app.DatePickerDialog picker = (android.app.DatePickerDialog) org.robolectric.shadows.ShadowDialog.getLatestDialog();
        java.util.Calendar tomorrow = java.util.Calendar.getInstance();
        tomorrow.add(java.util.Calendar.DAY_OF_MONTH, 1);
        picker.getDatePicker().updateDate(tomorrow.get(java.util.Calendar.YEAR), tomorrow.get(java.util.Calendar.MONTH),
                tomorrow.get(java.util.Calendar.DAY_OF_MONTH));
        press(picker.getButton(android.content.DialogInterface.BUTTON_POSITIVE));
        idle(100);
        assertEquals("请重新选择", lastToast());
        assertEquals("a future day is refused, not kept", day, text(a, R.id.tev_date));
    }

    /**
     * K2: the month tab; a future month is refused; late → the list → one student's month, whose
     * missing checks and check days are listed by their dates.
     */
    @Test
    public void k2_monthReportAndOneStudentsMonth() {
        final ClassAttendanceActivity a = classAttendance();
        tab(a, 1);
        waitFor("the month report", () -> "2人".equals(text(a, R.id.tev_nochecknum)));
        assertEquals("1人", text(a, R.id.tev_latenum));
        assertEquals("2", text(a, R.id.tev_kq_pernum));
        click(a, R.id.record_right);
        assertEquals("请重新选择", lastToast());
        click(a, R.id.record_left);
        waitFor("the month again", () -> "1人".equals(text(a, R.id.tev_earlynum)));
        press(monthPage(a).findViewById(R.id.lay_late));
        MonthStatisticsDataActivity data = follow(a);
        ViewGroup rows = (ViewGroup) data.findViewById(R.id.lay_content);
        assertEquals(1, rows.getChildCount());
        press(rows.getChildAt(0));
        final KQMonthstatisticsActivity month = follow(data);
        waitFor("s1002's month", () -> "1次，共10分钟".equals(text(month, R.id.tev_late_total)));
        assertNotNull(find(month.findViewById(R.id.lay_late_content), today() + " 08:10"));

        click(month, R.id.lay_lose);
        ViewGroup lose = (ViewGroup) month.findViewById(R.id.lay_lose_content);
        assertEquals(android.view.View.VISIBLE, lose.getVisibility());
        assertEquals(text(month, R.id.tev_lose_total), lose.getChildCount() + "次");
        assertNotNull("the missed afternoon arrival", find(lose, today() + " 14:00"));
        click(month, R.id.lay_check);
        assertNotNull("today is a check day", find(month.findViewById(R.id.lay_check_content), today()));
    }

    /**
     * K3: from the student's my tab, the calendar shows today's four checks; a swipe with a photo
     * opens it, and the picture arrives; a day of last month, tapped in the 7-day grid, has none.
     */
    @Test
    public void k3_calendarDayAndPhotos() {
        logIn("s1001", PASSWORD);
        start(MainPageActivity.class);
        MyActivity my = start(MyActivity.class);
        tap(my, R.id.llayout_my_item5);
        final MyAttendanceActivity a = follow(my);
        waitFor("today's records", () -> "4".equals(text(a, R.id.tev_attendance_num)));
        press(((ViewGroup) a.findViewById(R.id.lay_kq)).getChildAt(0));
        Intent photos = nextStarted(a);
        assertEquals(1, photos.getStringArrayListExtra("photolist").size());
        KQPhotoActivity photo = start(photos);
        final android.widget.ImageView picture = (android.widget.ImageView) ((ViewGroup) photo.findViewById(R.id.lay_photo)).getChildAt(0);
        waitFor("the swipe's picture", () -> picture.getDrawable() != null);

        tap(a, R.id.record_left);
        final android.view.View grid = a.findViewById(R.id.record_gridView);
        waitFor("last month's days", () -> find(grid, "1") != null);
        press(find(grid, "1"));
        waitFor("no records that day", () -> "0".equals(text(a, R.id.tev_attendance_num)));
        assertTrue(a.findViewById(R.id.lay_nocontent).isShown());
    }

    /**
     * K4: the unpaid parent is sent to the service page (its introduction served with the
     * packages), reads the agreement, and orders; WeChat's refusal comes back through the app's
     * WXPayEntryActivity: the order stays unpaid, PayFailFragment shows once the form is back in
     * front and the row still leads to the service page.
     */
    @Test
    public void k4_unpaidParentOrdersButStaysUnpaid() throws Exception {
        final MyActivity my = parentMyTab();
        waitFor("the pay gate", () -> "未开通".equals(text(my, R.id.tev_isopen)));
        tap(my, R.id.llayout_my_item5);
        VIPAttendance vip = follow(my);
        String intro = page((android.webkit.WebView) vip.findViewById(R.id.web_attendance_introduce));
        assertTrue(intro, intro.contains("考勤一学年超值礼包 ¥50"));
        click(vip, R.id.but_kt_service);
        ActivityController<OpenServiceActivity> c = Robolectric.buildActivity(OpenServiceActivity.class,
                nextStarted(vip)).setup();
        final OpenServiceActivity open = c.get();
        click(open, R.id.lay_kt_service_agreement);
        Activity agreement = follow(open);
        String terms = page((android.webkit.WebView) agreement.findViewById(R.id.web_attendance_service));
        assertTrue(terms, terms.contains("考勤服务协议"));

        final ViewGroup types = (ViewGroup) open.findViewById(R.id.lay_service_type);
        waitFor("the packages", () -> types.getChildCount() == 2);
        press(types.getChildAt(1).findViewById(R.id.but_open_service));
        PopupWindow confirm = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        // the close control says what it does, and closes
        assertTrue(find(confirm.getContentView(), "关闭").isShown());
        press(confirm.getContentView().findViewById(R.id.imgvi_close));
        assertFalse(confirm.isShowing());
        press(types.getChildAt(1).findViewById(R.id.but_open_service));
        confirm = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        press(confirm.getContentView().findViewById(R.id.but_kt_service_pay));
        assertEquals("抱歉，您未安装微信", lastToast());
        installWeChat();
        press(confirm.getContentView().findViewById(R.id.but_kt_service_pay));
        final Store store = SchoolServer.start().store();
        waitFor("the order", () -> store.table("kqOrders").size() == 1);
        assertEquals("考勤一学年超值礼包", store.table("kqOrders").get(0).get("description"));
        assertEquals("unpaid", store.table("kqOrders").get(0).get("state"));
        Intent answer = nextStarted(open);
        assertEquals(WXPayEntryActivity.class.getName(), answer.getComponent().getClassName());
        // the answer's activity covers the form, as on a device, until it finishes
        c.pause();
        Activity entry = start(answer);
        waitFor("the answer handed on", entry::isFinishing);
        c.resume();
        waitFor("the failure dialog", () -> open.getSupportFragmentManager().findFragmentByTag("ExitDialogFragment") instanceof PayFailFragment);
        tap(my, R.id.llayout_my_item5);
        assertEquals(VIPAttendance.class.getName(), nextStarted(my).getComponent().getClassName());

        // a paid answer, delivered by the test itself, opens the result screen; the server's order is untouched
        WXPayEntryActivity paid = Robolectric.buildActivity(WXPayEntryActivity.class).get();
        PayResp resp = new PayResp();
        resp.errCode = BaseResp.ErrCode.ERR_OK;
        paid.onResp(resp);
        assertTrue(paid.isFinishing());
        assertEquals(PaySuccessActivity.class.getName(), nextStarted(paid).getComponent().getClassName());
        assertEquals("unpaid", store.table("kqOrders").get(0).get("state"));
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
        press(rows.getChildAt(0));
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
