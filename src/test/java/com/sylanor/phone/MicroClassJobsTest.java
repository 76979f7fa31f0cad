/*
 * Robolectric tests for the micro-class screens: WKDXActivity with its community and mine tabs,
 * the filter screen SearchWKActivity, the class picker Select_SendClass and VideoActivity. open
 * reaches WKDXActivity from the main page's tile, either as a logged-in account or as a guest
 * whose requests go to a freshly started SchoolServer. Each tab is a ViewPager page holding an
 * AbPullListView; helpers read titles from its adapter after skipping header views, wait for an
 * exact row count, and imitate taps, long presses, pull-downs and "more" taps. Results are checked
 * in the view and in the store's classrooms and classroomIssues tables.
 */
package com.sylanor.phone;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.TabHost;
import android.widget.TextView;

import com.hyphenate.easeui.utils.LoaderImage;
import com.hyphenate.easeui.utils.ShareUtils;
import com.sylanor.phone.activity.LoginActivity;
import com.sylanor.phone.activity.main.MainActivity;
import com.sylanor.phone.activity.wkdx.SearchWKActivity;
import com.sylanor.phone.activity.wkdx.Select_SendClass;
import com.sylanor.phone.activity.wkdx.VideoActivity;
import com.sylanor.phone.activity.wkdx.WKDXActivity;
import com.sylanor.phone.adapter.wk.WKAdapter;
import com.sylanor.phone.model.wk.ClassRoomInfo;
import com.sylanor.phone.ui.pullview.AbPullListView;
import com.sylanor.phone.video.IjkVideoView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

import schoolserver.SchoolServer;

import static com.sylanor.phone.AppTestSupport.*;
import static org.junit.Assert.*;

/** The micro-class screens (jobs W1–W4). */
@RunWith(RobolectricTestRunner.class)
public class MicroClassJobsTest {

    private SchoolServer server;

    @Before
    public void setUp() {
        // The data the tests check comes from this server's store: teacher t1001, classrooms 601
        // to 603 and issue rows in classroomIssues.
        server = server();
    }

    /** From the main page's tile (logged in as account, or a guest when null) to WKDXActivity. */
    private static WKDXActivity open(String account) {
        if (account != null) {
            logIn(account, PASSWORD);
        } else {
            // a guest's requests go to the public server the settings name: this machine
            ShareUtils.initSharedPre(RuntimeEnvironment.getApplication());
            // The guest path sets publicUrl to the base URL of the server that
            // SchoolServer.start() returns.
            ShareUtils.putString("publicUrl", SchoolServer.start().baseUrl());
        }
        // the main page (MainActivity's host) starts the image loader the lists use
        LoaderImage.initImageLoader(RuntimeEnvironment.getApplication(), null);
        MainActivity main = start(MainActivity.class);
        // A logged-in user taps lilay_wkdx and a guest taps lilay_jpwk, the same tile HomeJobsTest
        // opens as a guest.
        tap(main, account != null ? R.id.lilay_wkdx : R.id.lilay_jpwk);
        return follow(main);
    }

    /** The page of tab 0 (community) or 1 (mine). */
    private static View page(WKDXActivity wk, int tab) {
        // WKAdapter's item at the tab index is the page view; tab 0 is community and tab 1 is
        // mine.
        return ((WKAdapter) ((ViewPager) wk.findViewById(R.id.pager_notiactivity_content)).getAdapter()).getItem(tab);
    }

    private static AbPullListView list(WKDXActivity wk, int tab) {
        return (AbPullListView) page(wk, tab).findViewById(R.id.abpl_list);
    }

    /** The titles the list shows, once it shows count rows. */
    private static List<String> titles(final AbPullListView list, final int count) {
        // Waits for exactly count rows, not at least count, so a page still loading or an extra
        // page fails the wait.
        waitFor(count + " rows", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return rows(list) == count;
            }
        });
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < count; i++) {
            // Adapter positions include the headers, so item i sits at i plus the header count;
            // with one header, item 0 is at position 1.
            titles.add(((ClassRoomInfo) list.getAdapter().getItem(i + list.getHeaderViewsCount())).getTitle());
        }
        return titles;
    }

    private static int rows(AbPullListView list) {
        ListAdapter a = list.getAdapter();
        // Returns -1 when no adapter is set yet, so a wait for 0 rows cannot pass before the list
        // has been filled. For example, 12 adapter items with one header and one footer give 10.
        return a == null ? -1 : a.getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
    }

    /** The row as the list draws it. */
    private static View row(AbPullListView list, int i) {
        // With no convertView, getView builds a new row from the current data, so the issued mark
        // can be checked without the list being laid out.
        return list.getAdapter().getView(i + list.getHeaderViewsCount(), null, list);
    }

    /** A finger held on the row of item i. */
    private static void longPress(AbPullListView list, int i) {
        // AppTestSupport.row is given the list position, so the header count is added to the item
        // index first.
        AppTestSupport.longPress(AppTestSupport.row(list, i + list.getHeaderViewsCount()));
    }

    /** A finger drawn down the list through the given heights, then lifted. */
    private static void pull(AbPullListView list, int... ys) {
        // Scrolls to the top and lays the list out at 480×800, so the pull starts with the list at
        // its top.
        list.setSelection(0);
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 800);
        long t = android.os.SystemClock.uptimeMillis();
        // The first height is the ACTION_DOWN and the rest are moves, all stamped with time t; for
        // example pull(list, 0, 300, 900) goes down at 0, moves to 300 and 900, then lifts at 900.
        for (int i = 0; i < ys.length; i++) {
            list.onTouchEvent(MotionEvent.obtain(t, t, i == 0 ? MotionEvent.ACTION_DOWN : MotionEvent.ACTION_MOVE, 0, ys[i], 0));
        }
        list.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 0, ys[ys.length - 1], 0));
    }

    private static void chip(final RecyclerView chips, final int position) {
        // A chip can be pressed only once its view holder exists, that is after the adapter has
        // bound that position.
        waitFor("chip " + position, () -> chips.findViewHolderForAdapterPosition(position) != null);
        press(chips.findViewHolderForAdapterPosition(position).itemView);
    }

    private static int count(Activity a, int recycler) {
        return ((RecyclerView) a.findViewById(recycler)).getAdapter().getItemCount();
    }

    /** The select-all bar of the title (found before the rows, which hold views with the same id). */
    private static void selectAll(Select_SendClass send) {
        click(send, R.id.lilay);
    }

    /** A tap on the tab's label; a logged-in user then waits for the page to slide in. */
    private static void tab(WKDXActivity wk, int i) {
        press(((TabHost) wk.findViewById(R.id.tabhost_notiacctivity_content)).getTabWidget().getChildTabViewAt(i));
        ViewPager pager = (ViewPager) wk.findViewById(R.id.pager_notiactivity_content);
        // slide is called with the pager's current item.
        slide(pager, pager.getCurrentItem());   // a guest stays on the first page
    }

    /** Scrolled to the end of the list, a tap on its "more" footer. */
    private static void more(AbPullListView list) {
        list.setSelection(list.getCount() - 1 - list.getFooterViewsCount());   // the last row: the footer isn't selectable
        // Lets the list settle for 100 ms after scrolling before its footer is pressed.
        idle(100);
        press(list.getFooterView());
    }

    private List<Map<String, Object>> issues(String id) {
        // Issue rows are matched on classroomId; each row holds a classId.
        return server.store().where("classroomIssues", "classroomId", id);
    }

    @Test
    public void w1_teacherSeesCommunityAndOwnListsWithIssuedMark() throws Exception {
        WKDXActivity wk = open("t1001");
        // Shows the community list's three seeded classrooms in order.
        assertEquals("[拼音入门, 汉字笔画, 十以内加法]", titles(list(wk, 0), 3).toString());
        for (int i = 0; i < 3; i++) {   // each row's cover is a picture the server holds
            String cover = ((ClassRoomInfo) list(wk, 0).getAdapter().getItem(i + list(wk, 0).getHeaderViewsCount())).getCover();
            // Each cover URL must decode into an image with ImageIO, not merely be non-null.
            assertNotNull(cover, javax.imageio.ImageIO.read(new java.net.URL(cover)));
        }

        tab(wk, 1);
        AbPullListView mine = list(wk, 1);
        assertEquals("[拼音入门, 汉字笔画]", titles(mine, 2).toString());
        // In the mine list, item 0 has no issued mark while item 1 has one.
        assertEquals(View.GONE, row(mine, 0).findViewById(R.id.tvi_wk_issued).getVisibility());
        assertEquals(View.VISIBLE, row(mine, 1).findViewById(R.id.tvi_wk_issued).getVisibility());
        // the closed screen lets go of its receiver
        new android.app.Instrumentation().callActivityOnDestroy(wk);
        // registered is expected to count no receivers of WKDXActivity.ReceiveBroadCast once the
        // activity is destroyed.
        assertEquals(0, registered(WKDXActivity.ReceiveBroadCast.class));
    }

    @Test
    public void w1_listLoadsMorePagesThenRefreshes() {
        // Adds nine copies of classroom 603 with Ids 700 to 708 and titles ending 0 to 8, giving
        // 12 classrooms in all.
        for (int i = 0; i < 9; i++) {
            Map<String, Object> row = new LinkedHashMap<>(server.store().find("classrooms", "Id", "603"));
            row.put("Id", "70" + i);
            row.put("Title", "练习" + i);
            server.store().insert("classrooms", row);
        }
        WKDXActivity wk = open(null);
        AbPullListView list = list(wk, 0);
        // The first page shows 10 of the 12; the first "more" adds the last two, so position 11
        // holds the ninth copy, and the second "more" finds nothing left.
        titles(list, 10);

        more(list);
        assertEquals("练习8", titles(list, 12).get(11));
        more(list);
        idle(200);
        assertEquals(getString(R.string.nomore), lastToast());

        // Removing the table's first row leaves 11, so the refreshed first page of 10 starts with
        // the former second title.
        server.store().table("classrooms").remove(0);
        pull(list, 0, 300, 900);
        assertEquals("汉字笔画", titles(list, 10).get(0));
    }

    @Test
    public void w1_guestIsSentToLoginFromMyTabAndFromAnItem() {
        WKDXActivity wk = open(null);
        titles(list(wk, 0), 3);
        TabHost tabs = (TabHost) wk.findViewById(R.id.tabhost_notiacctivity_content);
        tab(wk, 1);
        assertEquals(LoginActivity.class.getName(), nextStarted(wk).getComponent().getClassName());
        // The guest is sent to login and the tab host stays on tab 0.
        assertEquals(0, tabs.getCurrentTab());

        pressItem(list(wk, 0), 1);
        assertEquals(LoginActivity.class.getName(), nextStarted(wk).getComponent().getClassName());
    }

    @Test
    public void w2_communityFilterByGradeReloadsTheList() {
        WKDXActivity wk = open("t1001");
        titles(list(wk, 0), 3);
        tap(wk, R.id.img_top);
        SearchWKActivity search = follow(wk);
        RecyclerView grades = (RecyclerView) search.findViewById(R.id.grade_recycler_view);
        // With "全部" in the first position of each chip list, three grades and four subjects are
        // shown at first.
        waitFor("grades", () -> grades.getAdapter().getItemCount() == 3);
        waitFor("subjects", () -> ((RecyclerView) search.findViewById(R.id.subject_recycler_view)).getAdapter().getItemCount() == 4);

        // each school type has its grades and subjects, so the filter stays open ("全部" first)
        chip((RecyclerView) search.findViewById(R.id.schooltype_recycler_view), 1);
        waitFor("junior grades and subjects", () -> count(search, R.id.grade_recycler_view) == 2
                && count(search, R.id.subject_recycler_view) == 4 && find(search.findViewById(R.id.subject_recycler_view), "物理") != null);
        chip((RecyclerView) search.findViewById(R.id.schooltype_recycler_view), 2);
        waitFor("senior grades and subjects", () -> find(search.findViewById(R.id.grade_recycler_view), "高一") != null
                && find(search.findViewById(R.id.subject_recycler_view), "化学") != null);
        assertFalse(search.isFinishing());
        chip((RecyclerView) search.findViewById(R.id.schooltype_recycler_view), 0);
        waitFor("primary grades", () -> grades.getAdapter().getItemCount() == 3);
        chip(grades, 2);
        click(search, R.id.but_search);
        // Only the search button closes the filter; the community list then reloads to the one
        // title that matches grade chip 2.
        assertTrue(search.isFinishing());
        assertEquals("[十以内加法]", titles(list(wk, 0), 1).toString());
    }

    @Test
    public void w2_myFilterOffersSubjectsAndKnowledgePoint() {
        WKDXActivity wk = open("t1001");
        tab(wk, 1);
        titles(list(wk, 1), 2);
        tap(wk, R.id.img_top);
        SearchWKActivity search = follow(wk);
        // The mine filter hides the grade row and matches on subject chip 1 together with the
        // knowledge-point text.
        assertEquals(View.GONE, search.findViewById(R.id.lilay_grade).getVisibility());
        RecyclerView subjects = (RecyclerView) search.findViewById(R.id.subject_recycler_view);
        waitFor("subjects", () -> subjects.getAdapter().getItemCount() == 4);
        chip(subjects, 1);
        ((TextView) search.findViewById(R.id.edi_knowledgepoint)).setText("笔画");
        click(search, R.id.but_search);
        assertEquals("[汉字笔画]", titles(list(wk, 1), 1).toString());
    }

    @Test
    public void w3_teacherSendsAnItemToTwoClasses() {
        WKDXActivity wk = open("t1001");
        tab(wk, 1);
        AbPullListView mine = list(wk, 1);
        titles(mine, 2);
        // A long press on item 0 of the mine list, classroom 601, reveals the page's send button.
        longPress(mine, 0);
        press(page(wk, 1).findViewById(R.id.but_send));
        Select_SendClass send = follow(wk);
        AbPullListView classes = (AbPullListView) send.findViewById(R.id.abpl_list);
        waitFor("the classes", () -> rows(classes) == 2);

        selectAll(send);
        click(send, R.id.but_sendwk);
        waitFor("the send", send::isFinishing);
        assertEquals("下发成功", lastToast());
        // Selecting all of both classes gives classroom 601 two issue rows.
        assertEquals(2, issues("601").size());
        // The mine list must reload so that item 0 also shows the issued mark.
        waitFor("the issued mark", () -> rows(mine) == 2 && row(mine, 0).findViewById(R.id.tvi_wk_issued).getVisibility() == View.VISIBLE);
    }

    @Test
    public void w3_sendingRefusesNoClassAndSkipsClassesAlreadySent() {
        logIn("t1001", PASSWORD);
        // Opens the class picker directly for classroom 602, without the list screen.
        Select_SendClass send = start(new Intent(RuntimeEnvironment.getApplication(), Select_SendClass.class)
                .putExtra("id", "602"));
        AbPullListView classes = (AbPullListView) send.findViewById(R.id.abpl_list);
        waitFor("the classes", () -> rows(classes) == 2);
        click(send, R.id.but_sendwk);
        assertEquals("下发班级不能为空", lastToast());
        // The empty send added nothing; 602 already has its one seeded issue row.
        assertEquals(1, issues("602").size());

        selectAll(send);
        click(send, R.id.but_sendwk);
        waitFor("the send", send::isFinishing);
        // Sending to both classes adds only one row, for c102, so the class that already had 602
        // is skipped.
        assertEquals(2, issues("602").size());
        assertEquals("c102", issues("602").get(1).get("classId"));
    }

    @Test
    public void w3_teacherDeletesOwnItemButNotAnotherTeachers() {
        WKDXActivity wk = open("t1001");
        AbPullListView list = list(wk, 0);
        titles(list, 3);
        // Item 2 is classroom 603; deleting it is refused with a toast and the row stays in the
        // store.
        longPress(list, 2);
        click(wk, R.id.but_delect);
        assertEquals("只能删除自己下发的微课", lastToast());
        assertNotNull(server.store().find("classrooms", "Id", "603"));

        longPress(list, 0);
        click(wk, R.id.but_delect);
        idle(100);
        // Deleting item 0, classroom 601, needs the confirm button of the dialog that opens.
        press(ShadowDialog.getLatestDialog().findViewById(R.id.tv_comm_dialog_confirm));
        assertEquals("[汉字笔画, 十以内加法]", titles(list, 2).toString());
        assertEquals("删除成功", lastToast());
        assertNull(server.store().find("classrooms", "Id", "601"));
    }

    @Test
    public void w4_tappingAnItemPlaysIt() {
        WKDXActivity wk = open("t1001");
        titles(list(wk, 0), 3);
        // List position 1 is the row whose video is classroom 601's; its videoPath is built from
        // the server's base URL.
        pressItem(list(wk, 0), 1);
        Intent intent = nextStarted(wk);
        assertEquals(server.baseUrl() + "wk/601.mp4", intent.getStringExtra("videoPath"));
        VideoActivity video = start(intent);
        IjkVideoView view = (IjkVideoView) video.findViewById(R.id.videoview);
        // Starts VideoActivity with the captured intent and waits until its IjkVideoView reports
        // playing.
        waitFor("playing", view::isPlaying);
    }

    private static String getString(int id) {
        // Reads the resource string from the application context, for comparing with the "no more"
        // toast.
        return RuntimeEnvironment.getApplication().getString(id);
    }
}
