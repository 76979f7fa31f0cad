/*
 * Robolectric tests that drive the school-choice and login screens as a user would, against the
 * local SchoolServer reset to its seed data. They check the results in shared preferences, the IM
 * client, the local database and the views. Each test begins with AppTestSupport.server(), starts
 * activities and taps views through press and click. It waits with waitFor or idle for the work
 * done on the app's network threads. The private helpers at the end wait for the school rows,
 * count a table's rows and find a labelled button inside a popup.
 */
package com.sylanor.phone;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TabHost;

import com.hyphenate.chat.EMClient;
import com.hyphenate.easeui.utils.ShareUtils;
import com.sylanor.phone.activity.LoginActivity;
import com.sylanor.phone.activity.SelectSchoolActivity;
import com.sylanor.phone.activity.main.MainActivity;
import com.sylanor.phone.activity.my.MyActivity;
import com.sylanor.phone.activity.yjt.SystemMessageActivity;
import com.sylanor.phone.activity.yjt.YJTActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.Callable;

import schoolserver.SchoolServer;

import static com.sylanor.phone.AppTestSupport.click;
import static com.sylanor.phone.AppTestSupport.idle;
import static com.sylanor.phone.AppTestSupport.lastToast;
import static com.sylanor.phone.AppTestSupport.nextStarted;
import static com.sylanor.phone.AppTestSupport.press;
import static com.sylanor.phone.AppTestSupport.start;
import static com.sylanor.phone.AppTestSupport.text;
import static com.sylanor.phone.AppTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The account jobs: A1 choosing a school, A2 logging in, and the update check Login runs. */
@RunWith(RobolectricTestRunner.class)
public class AccountJobsTest {

    /** A1: Login's school label → school list (jtype "1") → pick → stored, Login shows it. */
    @Test
    public void choosingASchoolFromLoginStoresIt() {
        SchoolServer server = AppTestSupport.server();
        ShareUtils.putString("school_name", "实验第一小学");
        // Pre-stores a school, so Login opens with a server address already set; ip_port is the
        // base URL with the scheme and the slashes stripped.
        ShareUtils.putString("ip_port", server.baseUrl().replace("http://", "").replace("/", ""));
        LoginActivity login = start(LoginActivity.class);
        click(login, R.id.tev_schoolnamename);
        Intent next = nextStarted(login);
        // The school label opens the list in mode "1"; the refusal test starts the list with "0".
        assertEquals("1", next.getStringExtra("jtype"));
        SelectSchoolActivity select = start(next);
        LinearLayout rows = schoolRows(select);
        // Picks the second of the two rows; that school, not the one stored beforehand, must end
        // up on Login.
        press(rows.getChildAt(1));
        click(select, R.id.but_next);
        // Finishing at once shows the choice was accepted; the stored values are checked only
        // after the follow-up work has had 200 ms to run.
        assertTrue(select.isFinishing());
        idle(200);
        assertEquals("local#school1002", ShareUtils.getString("easemob_appkey", ""));
        assertEquals("您当前所在学校:实验第二中学", text(login, R.id.tev_schoolnamename));
    }

    /** A1 refusal: "next" with no school picked or stored. */
    @Test
    public void nextWithoutASchoolIsRefused() {
        AppTestSupport.server();
        SelectSchoolActivity select = start(new Intent(RuntimeEnvironment.getApplication(), SelectSchoolActivity.class).putExtra("jtype", "0"));
        schoolRows(select);
        click(select, R.id.but_next);
        assertEquals("请选择学校", lastToast());
        assertFalse(select.isFinishing());
    }

    /** A2: log-in saves the user, logs into IM, caches contacts and groups, and MainPage gets the role's tabs. */
    @Test
    public void loggingInGivesTheRolesTabs() {
        SchoolServer server = AppTestSupport.server();
        RuntimeEnvironment.getApplication().getSharedPreferences("first_yjy", 0).edit().putInt("count", 1).commit();
        MainPageActivity main = start(MainPageActivity.class);
        // MainPageActivity is already running when the log-in finishes; its tabs are checked only
        // after 200 ms of idle time.
        Activity login = AppTestSupport.logIn("t1001", AppTestSupport.PASSWORD);
        assertTrue(login.isFinishing());
        assertEquals("9", ShareUtils.getString("roleId", ""));
        assertEquals(server.baseUrl(), ShareUtils.getString("publicUrl", ""));
        assertEquals("t1001", EMClient.getInstance().getCurrentUser());
        SQLiteDatabase db = login.openOrCreateDatabase("YJYDB.db", 0, null);
        // Both caches must hold exactly the three rows the server returns for this seed teacher.
        assertEquals(3, count(db, "ContacterInfo"));
        assertEquals(3, count(db, "GroupInfo"));

        idle(200);
        TabHost host = (TabHost) main.findViewById(R.id.main_page_tabhost);
        Class<?>[] tabs = {MainActivity.class, YJTActivity.class, SystemMessageActivity.class, MyActivity.class};
        // Tabs are pressed from last to first, so each press switches away from the previous tab,
        // and the loop ends on tab 0, whose name field is checked next.
        for (int i = 3; i >= 0; i--) {
            press(host.getTabWidget().getChildTabViewAt(i));
            assertEquals(tabs[i], StartJobsTest.tabActivity(host).getClass());
        }
        assertEquals("王老师", text(StartJobsTest.tabActivity(host), R.id.tev_uername));
    }

    /** A2 refusals: empty user, empty password (no request), wrong password (the server's message). */
    @Test
    public void loginRefusals() {
        AppTestSupport.server();
        // logIn returns once a toast appears, so the empty-user refusal is already showing here.
        Activity login = AppTestSupport.logIn("", AppTestSupport.PASSWORD);
        assertEquals(login.getString(R.string.toast_user_empty), lastToast());
        ((EditText) login.findViewById(R.id.edit_login_user)).setText("t1001");
        ((EditText) login.findViewById(R.id.edit_login_pass)).setText("");
        // Same activity, with the user now filled in, so only the password check can refuse.
        click(login, R.id.but_login);
        assertEquals(login.getString(R.string.toast_pass_empty), lastToast());

        login = AppTestSupport.logIn("t1001", "wrong");
        // The wait ends only when the server's own message is the latest toast, not on any earlier
        // toast.
        waitFor("the server's answer", () -> "用户名或密码错误".equals(lastToast()));
        assertFalse(login.isFinishing());
        // Nothing was stored: roleId keeps its default.
        assertEquals("", ShareUtils.getString("roleId", ""));
    }

    /** Update check: the same version offers nothing; a newer forced one can't be dismissed without leaving. */
    @Test
    public void updateCheckOffersOnlyANewerVersionAndForcesIt() {
        SchoolServer server = AppTestSupport.server();
        LoginActivity login = start(LoginActivity.class);
        // Gives the check 1.5 s to answer; the seed version must produce no offer.
        idle(1500);
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow());

        // A copy of the seed row keeps its other columns, and only code and need are changed
        // before it is inserted as a second row.
        Map<String, Object> v = new LinkedHashMap<>(server.store().table("versions").get(0));
        v.put("code", "58");
        v.put("need", "1");
        server.store().insert("versions", v);
        final LoginActivity again = start(LoginActivity.class);
        waitFor("the update offer", () -> shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow() != null);
        PopupWindow offer = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        press(button(offer.getContentView(), "取消"));
        // Cancelling the forced offer closes Login.
        assertTrue(again.isFinishing());
    }

    private static LinearLayout schoolRows(Activity select) {
        final LinearLayout rows = (LinearLayout) select.findViewById(R.id.lay_school_content);
        // The seed data gives exactly two schools, so the count shows that the request has filled
        // the list.
        waitFor("the school list", () -> rows.getChildCount() == 2);
        return rows;
    }

    private static int count(SQLiteDatabase db, String table) {
        // try-with-resources closes the cursor; count(*) always yields exactly one row.
        try (Cursor c = db.rawQuery("select count(*) from " + table, null)) {
            c.moveToFirst();
            return c.getInt(0);
        }
    }

    /**
     * Depth-first search for a Button whose text equals the label exactly; returns null when
     * nothing matches.
     */
    private static View button(View view, String label) {
        if (view instanceof Button && label.equals(((Button) view).getText().toString())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = button(((ViewGroup) view).getChildAt(i), label);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
