/*
 * Robolectric tests that log in as a teacher or parent account, or stay a guest, open MainActivity
 * and drive its tiles, ticker and carousel, pull-to-refresh and the screens these open, much as a
 * user would. Assertions cover the started activity, view visibility, toasts, and the rows the
 * in-process SchoolServer's store holds afterwards. Each test gets its server in setUp, and
 * helpers write to or read from that server's store: notice inserts a notice and rows reads a
 * table. Other helpers stand in for a finger or the system: climbing to a list row, dragging a
 * view down, and answering an album pick with a generated PNG.
 */
package com.sylanor.phone;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.sylanor.phone.activity.LoginActivity;
import com.sylanor.phone.activity.main.ClassDynamicsContent_Activity;
import com.sylanor.phone.activity.main.ClassDynamics_Activity;
import com.sylanor.phone.activity.main.LeavingMessage_Activity;
import com.sylanor.phone.activity.main.MainActivity;
import com.sylanor.phone.activity.main.SignDetailsActivity;
import com.sylanor.phone.activity.main.WriteLeavingMessage_Activity;
import com.sylanor.phone.activity.wkdx.WKDXActivity;
import com.sylanor.phone.activity.yjt.AddClassDynamics_Activity;
import com.sylanor.phone.activity.yjt.NewsActivity;
import com.sylanor.phone.activity.yjt.News_Content_Activity;
import com.sylanor.phone.activity.yjt.NotificationActivity;
import com.sylanor.phone.activity.yjt.Notification_content_Activity;
import com.sylanor.phone.activity.yjt.SignuplistActivity;
import com.sylanor.phone.activity.yjt.TerClassDynamics_Activity;
import com.sylanor.phone.ui.WelfareView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

import schoolserver.SchoolServer;

import static com.sylanor.phone.AppTestSupport.click;
import static com.sylanor.phone.AppTestSupport.find;
import static com.sylanor.phone.AppTestSupport.follow;
import static com.sylanor.phone.AppTestSupport.home;
import static com.sylanor.phone.AppTestSupport.idle;
import static com.sylanor.phone.AppTestSupport.lastToast;
import static com.sylanor.phone.AppTestSupport.logIn;
import static com.sylanor.phone.AppTestSupport.nextStarted;
import static com.sylanor.phone.AppTestSupport.press;
import static com.sylanor.phone.AppTestSupport.pressItem;
import static com.sylanor.phone.AppTestSupport.start;
import static com.sylanor.phone.AppTestSupport.tap;
import static com.sylanor.phone.AppTestSupport.text;
import static com.sylanor.phone.AppTestSupport.waitFor;
import static com.sylanor.phone.AppTestSupport.waitText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Home tab jobs H1–H6, C9, C10: MainActivity's tiles and the screens they open. */
@RunWith(RobolectricTestRunner.class)
public class HomeJobsTest {

    /**
     * Set in setUp for every test; notice, rows and the store assertions all go through this
     * field.
     */
    private SchoolServer server;

    @Before
    public void setUp() throws Exception {
        // The assertions rely on the data this server's store is seeded with: accounts t1001 and
        // p1001, notices 301 and 302, news 401 and class notice 501.
        server = AppTestSupport.server();
        // butterknife's tap guard is static and re-armed by a posted task that an earlier test's
        // end may have dropped
        java.lang.reflect.Field enabled = butterknife.internal.DebouncingOnClickListener.class.getDeclaredField("enabled");
        // setBoolean(null, …) works because the field is static, so no instance is needed; without
        // this, the first tap of a test can be dropped by the debounce guard.
        enabled.setAccessible(true);
        enabled.setBoolean(null, true);
        // Granting these permissions up front means the picture and camera paths exercised by H4
        // and H6 meet no runtime permission request.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.WRITE_EXTERNAL_STORAGE,
                android.Manifest.permission.READ_EXTERNAL_STORAGE, android.Manifest.permission.CAMERA);
    }

    // ---- helpers of this area ----

    /** Taps the list row that holds the view, as a user taps a row; returns the row. */
    private static View tapRow(View v) {
        // Climbs from the given view until it reaches a view with its own click listener or a
        // direct child of a list, which is the row. The starting view must lie inside such a view:
        // otherwise the climb reaches a parent that is not a View and the cast fails.
        while (!v.hasOnClickListeners() && !(v.getParent() instanceof RecyclerView || v.getParent() instanceof AdapterView)) {
            v = (View) v.getParent();
        }
        // A row with a listener, or a RecyclerView row, is pressed directly. Only an AdapterView
        // row without a listener is clicked by position, because AdapterView item clicks reach the
        // list's OnItemClickListener and not the row view.
        if (v.hasOnClickListeners() || !(v.getParent() instanceof AdapterView)) {
            press(v);
        } else {
            AdapterView<?> list = (AdapterView<?>) v.getParent();
            pressItem(list, list.getPositionForView(v));
        }
        return v;
    }

    /** The list screen has its title bar on top, and its row wraps its content (not a screen a row). */
    private static void assertListLaidOut(Activity a, View row) {
        // Both locations are window coordinates, so they compare directly. For example, with 800
        // px of content the back button must start less than 80 px below the content top, and the
        // row must be under 400 px tall.
        View content = a.findViewById(android.R.id.content);
        int[] top = new int[2];
        int[] back = new int[2];
        content.getLocationInWindow(top);
        a.findViewById(R.id.imgvi_back).getLocationInWindow(back);
        assertTrue("the title bar is on top", back[1] - top[1] < content.getHeight() / 10);
        assertTrue("a row is not a whole screen", row.getHeight() < content.getHeight() / 2);
    }

    private static void toast(final String text) {
        // Comparing text.equals(lastToast()) keeps this poll false, not throwing, while no toast
        // has been shown yet.
        waitFor("toast " + text, new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return text.equals(lastToast());
            }
        });
    }

    private static View popupButton(String label) {
        // Reads the most recently shown popup from the application shadow, so the tap that opens
        // the popup must come before this call.
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertNotNull("a popup", popup);
        return find(popup.getContentView(), label);
    }

    /** Picks a picture from the album through the app's picture popup. */
    private static void pickPicture(Activity a, String name) throws Exception {
        // The order is fixed: the album button must start the pick before
        // getNextStartedActivityForResult can return its intent; the result is then sent back with
        // that same intent so the activity matches it to its request.
        press(popupButton("从相册选择"));
        Intent pick = shadowOf(a).getNextStartedActivityForResult().intent;
        // A real 20×20 PNG is written to the cache directory so the app can open and decode the
        // returned file Uri like a gallery picture.
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            Bitmap.createBitmap(20, 20, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        shadowOf(a).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
        // Gives the app's result handling 100 ms of idle time before the caller continues.
        idle(100);
    }

    private List<Map<String, Object>> rows(String table) {
        // Returns the store's table as a list of column maps; the H6 wait polls it until the
        // upload adds a noteFiles row.
        return server.store().table(table);
    }

    // ---- H1 ----

    @Test
    public void tilesFollowTheRoleAndOpenTheirScreens() {
        // Logs in as teacher t1001; the class-notice tile must then open the teacher's list,
        // TerClassDynamics_Activity, while parent p1001 gets ClassDynamics_Activity in H3.
        logIn("t1001", AppTestSupport.PASSWORD);
        MainActivity main = home();
        assertEquals("王老师", ((TextView) main.findViewById(R.id.tev_uername)).getText().toString());
        // lay_dcl is hidden for this teacher account.
        assertEquals(View.GONE, main.findViewById(R.id.lay_dcl).getVisibility());
        click(main, R.id.lilay_bjdt);
        assertEquals(TerClassDynamics_Activity.class.getName(), nextStarted(main).getComponent().getClassName());
    }

    @Test
    public void aGuestIsSentToLogInExceptForTheCourses() {
        // No logIn call comes first, so the home screen shows the guest label and hides the news
        // block.
        MainActivity main = home();
        assertEquals("未登录", ((TextView) main.findViewById(R.id.tev_uername)).getText().toString());
        assertEquals(View.GONE, main.findViewById(R.id.lay_news).getVisibility());
        // A guest tapping the school-notice tile is sent to LoginActivity; the micro-class tile
        // lilay_jpwk opens WKDXActivity without logging in.
        click(main, R.id.lilay_xxtz);
        assertEquals(LoginActivity.class.getName(), nextStarted(main).getComponent().getClassName());
        idle(1100);
        click(main, R.id.lilay_jpwk);
        assertEquals(WKDXActivity.class.getName(), nextStarted(main).getComponent().getClassName());
    }

    // ---- H2 ----

    @Test
    public void carouselAndTickerShowTheSchoolsPicturesAndNotices() {
        // tickerLine waits for the notice to load, so the carousel checks below run after the home
        // data has arrived.
        logIn("p1001", AppTestSupport.PASSWORD);
        final MainActivity main = home();
        View line = tickerLine(main, "家长会通知");
        WelfareView carousel = (WelfareView) main.findViewById(R.id.welfare_view);
        assertEquals(View.VISIBLE, carousel.getVisibility());
        // The default image is hidden once the carousel is showing pictures.
        assertEquals(View.GONE, main.findViewById(R.id.img_default).getVisibility());
        press(line);
        Intent content = nextStarted(main);
        assertEquals(Notification_content_Activity.class.getName(), content.getComponent().getClassName());
        // The ticker line hands the notice's server Id to the content screen as the "id" extra.
        assertEquals("302", content.getStringExtra("id"));
    }

    @Test
    public void aNoticeAddedOnTheServerShowsInTheTickerAfterAPullDown() {
        // a third, older notice fills the ticker's three lines before the new one comes
        notice("303", "运动会报名", "2020-03-01 08:00:00");
        logIn("p1001", AppTestSupport.PASSWORD);
        MainActivity main = home();
        waitText(main, "家长会通知");
        // Inserted only after the first load has shown, so the new notice can reach the ticker
        // only through the refresh that pullDown starts.
        notice("304", "期末考试安排", "2020-06-01 08:00:00");
        pullDown(main.findViewById(R.id.pullScrollView));
        press(tickerLine(main, "期末考试安排"));
        // Notice 304 is the one added after the first load, so its id in the started intent shows
        // the refreshed ticker line opens the new notice.
        assertEquals("304", nextStarted(main).getStringExtra("id"));
    }

    @Test
    public void aPullDownWhileTheServerCantBeReachedStillEnds() throws java.io.IOException {
        logIn("p1001", AppTestSupport.PASSWORD);
        MainActivity main = home();
        waitText(main, "家长会通知");
        int closed;
        // Binding port 0 gets a free port from the system; closing the socket right away leaves a
        // port that normally refuses connections.
        try (java.net.ServerSocket free = new java.net.ServerSocket(0)) {
            closed = free.getLocalPort();
        }
        // Swaps the port in the stored public URL, for example host:41234/ becomes host:<closed>/,
        // so the refresh request fails to connect. The regex replaces only the first ":digits/" it
        // finds.
        com.hyphenate.easeui.utils.ShareUtils.putString("publicUrl", server.baseUrl().replaceFirst(":\\d+/", ":" + closed + "/"));
        final ViewGroup pull = (ViewGroup) main.findViewById(R.id.pullScrollView);
        pullDown(pull);
        waitFor("the failed request", () -> main.getString(R.string.network_anomalie).equals(lastToast()));
        // The first child's translationY returning to 0 is how the test tells that the pulled
        // content slid back, meaning the refresh ended even though the request failed.
        waitFor("the refresh to end", () -> pull.getChildAt(0).getTranslationY() == 0);
    }

    /** Waits until the news ticker shows the line with the text, and returns it. */
    private static View tickerLine(final MainActivity main, final String text) {
        // The ticker is the view with id R.id.text. Each poll scans its children and keeps the
        // last visible child that contains the text.
        final ViewGroup ticker = (ViewGroup) main.findViewById(R.id.text);
        // A one-element array lets the anonymous Callable store the found line, since it can only
        // capture effectively final locals; once set, it stays set across polls.
        final View[] line = new View[1];
        waitFor("the ticker line " + text, new Callable<Boolean>() {
            @Override
            public Boolean call() {
                for (int i = 0; i < ticker.getChildCount(); i++) {
                    View v = ticker.getChildAt(i);
                    if (v.getVisibility() == View.VISIBLE && find(v, text) != null) {
                        line[0] = v;
                    }
                }
                return line[0] != null;
            }
        });
        return line[0];
    }

    private void notice(String id, String title, String date) {
        // Fills only the columns this test needs for a notice of school 1001, with Summary set
        // equal to the title.
        Map<String, Object> n = new java.util.LinkedHashMap<>();
        n.put("Id", id);
        n.put("schoolId", "1001");
        n.put("NoticeTitle", title);
        n.put("Summary", title);
        n.put("AddDate", date);
        server.store().insert("notices", n);
    }

    /** A finger drags the view down from near its top and lets go. */
    private static void pullDown(View v) {
        // Every event shares the down time t, and event times advance with y. Ten moves run from y
        // 60 to 420 in steps of 40, then the finger lifts at t+500 on y 420, a drag of 400 px down
        // the view's centre line.
        long t = SystemClock.uptimeMillis();
        float x = v.getWidth() / 2f;
        // dispatchTouchEvent takes coordinates relative to the view itself, so y 20 lies near its
        // top edge.
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, 20, 0));
        for (int y = 60; y <= 420; y += 40) {
            v.dispatchTouchEvent(MotionEvent.obtain(t, t + y, MotionEvent.ACTION_MOVE, x, y, 0));
        }
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 500, MotionEvent.ACTION_UP, x, 420, 0));
        idle(100);
    }

    // ---- H3 ----

    @Test
    public void parentOpensAndSignsAClassNotice() {
        // Parent p1001 opens the class-notice list, taps the row and checks the list layout, then
        // signs class notice 501 from its content screen.
        logIn("p1001", AppTestSupport.PASSWORD);
        MainActivity main = home();
        click(main, R.id.lilay_bjdt);
        Activity list = follow(main);
        assertTrue(list instanceof ClassDynamics_Activity);
        assertListLaidOut(list, tapRow(waitText(list, "春游安排")));
        Activity content = follow(list);
        assertTrue(content instanceof ClassDynamicsContent_Activity);
        click(content, R.id.but_noti_qs);
        toast("签收成功");
        assertEquals(View.GONE, content.findViewById(R.id.but_noti_qs).getVisibility());
        // After signing, the store's sign row for 501 lists the signer's account in its accounts
        // column.
        assertEquals("p1001", server.store().find("classNewsSigns", "id", "501").get("accounts"));
    }

    // ---- H4 ----

    @Test
    public void teacherAddsAClassNoticeWithAPicture() throws Exception {
        Activity add = openNewClassNotice();
        // The class is chosen by pressing the row's lay_noticeclassnum child, not the row itself.
        tapRowChild(waitText(add, "一年级2班"), R.id.lay_noticeclassnum);
        ((EditText) add.findViewById(R.id.edi_dynamicstitle)).setText("运动会");
        ((EditText) add.findViewById(R.id.edi_dynamicscontent)).setText("周五开运动会");
        click(add, R.id.img_selectimg);
        pickPicture(add, "sports.png");
        click(add, R.id.but_finish);
        toast("新增成功");
        Map<String, Object> n = server.store().find("classNews", "Title", "运动会");
        // c102 is the ClassId under which the store saves the class whose row was picked.
        assertEquals("c102", n.get("ClassId"));
        String picture = (String) n.get("Picture");
        // The saved Picture value is a full URL under the server's upload folder. Dropping the
        // baseUrl prefix gives the path under which the store must hold the uploaded file.
        assertTrue(picture, picture.startsWith(server.baseUrl() + "uploadFile/classNews/"));
        assertNotNull(server.store().file(picture.substring(server.baseUrl().length())));
    }

    private static void tapRowChild(View inRow, int id) {
        View v = inRow;
        // Climbs to the row, the direct child of the RecyclerView, and then presses the child with
        // the given id inside that row; pressing the text view itself would not reach that child's
        // own listener.
        while (!(v.getParent() instanceof RecyclerView)) {
            v = (View) v.getParent();
        }
        press(v.findViewById(id));
    }

    /** As the user: the home tile opens the class notices. */
    private static Activity openClassNotices(String account) {
        logIn(account, AppTestSupport.PASSWORD);
        MainActivity main = home();
        click(main, R.id.lilay_bjdt);
        return follow(main);
    }

    /** As the teacher: the class notices' plus opens the new notice screen. */
    private static Activity openNewClassNotice() {
        // Only the teacher's list is opened through its img_top plus, which must lead to
        // AddClassDynamics_Activity.
        Activity notices = openClassNotices("t1001");
        click(notices, R.id.img_top);
        Activity add = follow(notices);
        assertTrue(add instanceof AddClassDynamics_Activity);
        return add;
    }

    @Test
    public void aNoticeWithoutClassIsRefusedAndTheTeacherPicksOne() {
        Activity add = openNewClassNotice();
        // Waits until the class rows have loaded, so the refusal below comes from no class being
        // chosen and not from an empty screen.
        waitText(add, "一年级2班");
        ((EditText) add.findViewById(R.id.edi_dynamicstitle)).setText("运动会");
        ((EditText) add.findViewById(R.id.edi_dynamicscontent)).setText("周五开运动会");
        click(add, R.id.but_finish);
        toast("请选择班级");
        assertNull(server.store().find("classNews", "Title", "运动会"));
        // The wait dialog must also close on refusal; otherwise it would stay over the screen
        // after the toast.
        assertFalse("The refusal closes the wait dialog", ShadowDialog.getLatestDialog().isShowing());
        tapRowChild(waitText(add, "一年级2班"), R.id.lay_noticeclassnum);
        click(add, R.id.but_finish);
        toast("新增成功");
        assertEquals("c102", server.store().find("classNews", "Title", "运动会").get("ClassId"));
    }

    @Test
    public void teacherEditsAndDeletesFromTheRowMenu() {
        Activity notices = openClassNotices("t1001");
        tapRowChild(waitText(notices, "春游安排"), R.id.img_menu);
        press(popupButton("编辑"));
        // The edit entry of the row menu starts a screen that follow returns; it must come filled
        // with the notice's title and its class.
        Activity edit = follow(notices);
        EditText title = (EditText) edit.findViewById(R.id.edi_dynamicstitle);
        assertEquals("春游安排", title.getText().toString());
        waitText(edit, "一年级1班");
        title.setText("春游改期");
        click(edit, R.id.but_finish);
        toast("修改成功");
        assertEquals("春游改期", server.store().find("classNews", "Id", "501").get("Title"));

        // After the edit screen closes, the teacher's list is used again and the same row's menu
        // deletes notice 501.
        tapRowChild(waitText(notices, "春游"), R.id.img_menu);
        press(popupButton("删除"));
        toast("删除成功");
        assertNull(server.store().find("classNews", "Id", "501"));
    }

    // ---- H5 ----

    @Test
    public void signDetailsCountTheParentsWhoSigned() {
        // Spreads notice 501 over two classes, so the sign details list one row for each class.
        server.store().find("classNews", "Id", "501").put("ClassId", "c101,c102");
        Activity parentList = openClassNotices("p1001");
        tapRow(waitText(parentList, "春游安排"));
        Activity content = follow(parentList);
        click(content, R.id.but_noti_qs);
        toast("签收成功");

        // Clears the parent part's toasts before the teacher logs in.
        org.robolectric.shadows.ShadowToast.reset();
        Activity notices = openClassNotices("t1001");
        tapRow(waitText(notices, "春游安排"));
        Activity teacherView = follow(notices);
        // On the teacher's content screen, tvi_top leads to SignDetailsActivity.
        click(teacherView, R.id.tvi_top);
        Activity details = follow(teacherView);
        assertTrue(details instanceof SignDetailsActivity);
        View row = (View) waitText(details, "一年级1班").getParent();
        // The class row's count reads 1/1 after the one parent's signature.
        assertEquals("1/1", ((TextView) row.findViewById(R.id.tev_signnum)).getText().toString());
        tapRow(row);
        Activity names = follow(details);
        assertTrue(names instanceof SignuplistActivity);
        waitText(names, "张爸爸");
        // The header opens a popup of classes; picking the second class must change the header
        // and, after the reload, no longer show the first class's signer.
        click(names, R.id.txtvi_header);
        tapRow(popupButton("一年级2班"));
        assertEquals("一年级2班", text(names, R.id.txtvi_header));
        idle(500);
        assertNull("the other class's pages", find(names.getWindow().getDecorView(), "张爸爸"));
    }

    // ---- H6 ----

    @Test
    public void parentWritesAMessageWithAPictureAndSeesItListed() throws Exception {
        logIn("p1001", AppTestSupport.PASSWORD);
        MainActivity main = home();
        click(main, R.id.lilay_lyb);
        Activity board = follow(main);
        assertTrue(board instanceof LeavingMessage_Activity);
        click(board, R.id.img_top);
        Intent writeIntent = nextStarted(board);
        Activity write = start(writeIntent);
        assertTrue(write instanceof WriteLeavingMessage_Activity);
        // An empty message is refused at once, so lastToast is read without waiting.
        click(write, R.id.but_liuyan);
        assertEquals("留言内容不能为空", lastToast());

        ViewGroup grid = (ViewGroup) write.findViewById(R.id.gridview);
        // Presses the picture view of the grid's last cell.
        press(grid.getChildAt(grid.getChildCount() - 1).findViewById(R.id.iv_pic));
        pickPicture(write, "note.png");
        // The picture uploads on its own as soon as it is picked, so the test waits for its
        // noteFiles row before sending the text.
        waitFor("the picture upload", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return !rows("noteFiles").isEmpty();
            }
        });
        ((EditText) write.findViewById(R.id.edi_liuyancontent)).setText("孩子今天发烧请假");
        click(write, R.id.but_liuyan);
        toast("留言成功");
        assertTrue(write.isFinishing());
        // The board started the write screen through the intent captured above; handing RESULT_OK
        // back to the board under that same intent is what makes the board reload and list the new
        // message.
        shadowOf(board).receiveResult(writeIntent, Activity.RESULT_OK, null);
        View row = waitText(board, "孩子今天发烧请假");
        // Climbs from the message text to its RecyclerView row, so the layout check measures the
        // whole row.
        while (!(row.getParent() instanceof RecyclerView)) {
            row = (View) row.getParent();
        }
        assertListLaidOut(board, row);
    }

    // ---- C9, C10 ----

    @Test
    public void schoolNoticesListAndOpen() {
        // The content screen must load a URL ending in the notice page path for id 301.
        final Activity content = listAndOpen(R.id.lilay_xxtz, NotificationActivity.class, "关于清明节放假的通知",
                Notification_content_Activity.class, R.id.web_noti_content, "news/noticecontentApp.action?id=301");
        // the notice is unsigned, so its sign button shows and signs it
        tap(content, R.id.but_noti_qs);
        // Signing is done when the top label shows the signed text, and the button is then hidden.
        waitFor("the signing", () -> "已签名".equals(text(content, R.id.tvi_top)));
        assertEquals(View.GONE, content.findViewById(R.id.but_noti_qs).getVisibility());
        // Exactly one noticeSigns row for notice 301 shows the sign was stored once.
        assertEquals(1, server.store().where("noticeSigns", "id", "301").size());
    }

    @Test
    public void schoolNewsListAndOpen() {
        listAndOpen(R.id.lilay_xxxw, NewsActivity.class, "我校在区运动会上获得佳绩",
                News_Content_Activity.class, R.id.web_news_content, "news/newscontentApp.action?id=401");
    }

    /** As p1001: the tile opens the list screen, its row opens the content screen on the row's page. */
    private static Activity listAndOpen(int tile, Class<?> listType, String row, Class<?> contentType, int web, String url) {
        // Every list-and-open test runs as parent p1001.
        logIn("p1001", AppTestSupport.PASSWORD);
        MainActivity main = home();
        click(main, tile);
        Activity list = follow(main);
        assertTrue(listType.isInstance(list));
        assertListLaidOut(list, tapRow(waitText(list, row)));
        Activity content = follow(list);
        assertTrue(contentType.isInstance(content));
        // The WebView's shadow records the last URL passed to it, so only the URL's ending is
        // compared, not the host and port.
        assertTrue(shadowOf((android.webkit.WebView) content.findViewById(web)).getLastLoadedUrl().endsWith(url));
        return content;
    }
}
