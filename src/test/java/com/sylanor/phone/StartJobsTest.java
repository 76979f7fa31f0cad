/*
 * Robolectric tests that drive the app's start: the application object and its prefs helper, the
 * first run from the splash through guide, agreements, school choice and log-in, and a later run
 * that shows guest tabs. Activities are launched with start, and the ones they open are picked up
 * with follow or nextStarted. AppTestSupport.waitFor polls for results that arrive asynchronously.
 * The helpers at the end flip permission grants by editing the package info in place, drain the
 * queue of started services, and find the activity shown inside a tab.
 */
package com.sylanor.phone;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.support.v4.view.ViewPager;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TabHost;
import android.webkit.WebView;
import android.widget.TextView;

import com.hyphenate.easeui.utils.ShareUtils;
import com.sylanor.phone.activity.GuideActivity;
import com.sylanor.phone.activity.LoginActivity;
import com.sylanor.phone.activity.MainAgreementActivity;
import com.sylanor.phone.activity.SelectSchoolActivity;
import com.sylanor.phone.activity.WelcomeActivity;
import com.sylanor.phone.activity.main.MainActivity;
import com.sylanor.phone.activity.my.MyActivity;
import com.sylanor.phone.activity.yjt.SystemMessageActivity;
import com.sylanor.phone.activity.yjt.YJTActivity;
import com.sylanor.phone.global.Const;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

import java.util.concurrent.Callable;

import static com.sylanor.phone.AppTestSupport.click;
import static com.sylanor.phone.AppTestSupport.follow;
import static com.sylanor.phone.AppTestSupport.nextStarted;
import static com.sylanor.phone.AppTestSupport.press;
import static com.sylanor.phone.AppTestSupport.start;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The app's start: S1 application, S2 first run, S3 later runs. */
@RunWith(RobolectricTestRunner.class)
public class StartJobsTest {

    /** S1: the manifest's application runs its start-up and keeps the prefs helper ready. */
    @Test
    public void appStartRunsTheApplication() {
        // The application must be the manifest's class, and getInstance must return that same
        // object.
        assertTrue(RuntimeEnvironment.getApplication() instanceof YJYApplication);
        assertSame(RuntimeEnvironment.getApplication(), YJYApplication.getInstance());
        // The write-and-read round trip only passes if the application's start-up has made
        // ShareUtils usable; an unset key would return the "" default.
        ShareUtils.putString("roleId", "9");
        assertEquals("9", ShareUtils.getString("roleId", ""));
    }

    /**
     * S2: Welcome → Guide (count, tables) → agreements → school list (jtype "0") over the main page
     * → Login → log-in, after which the main page is left with the role's tabs.
     */
    @Test
    public void firstRunLeadsThroughGuideAndAgreementsToLogin() {
        // The test server is set up before any activity starts, as in the later-run test.
        AppTestSupport.server();
        Activity welcome = start(WelcomeActivity.class);
        GuideActivity guide = follow(welcome);
        // The guide raises the run count from its default 0 to 1; the later-run test writes 1
        // itself so the guide is skipped.
        assertEquals(1, guide.getSharedPreferences("first_yjy", 0).getInt("count", 0));
        SQLiteDatabase db = guide.openOrCreateDatabase("YJYDB.db", 0, null);
        // This sqlite_master lookup returns a row only if the ContacterInfo table was created, so
        // moveToFirst is false without it; try-with-resources closes the cursor.
        try (Cursor tables = db.rawQuery("select name from sqlite_master where name = ?", new String[]{"ContacterInfo"})) {
            assertTrue(tables.moveToFirst());
        }
        MainAgreementActivity agreement = follow(guide);
        click(agreement, R.id.tev_serviceagreement);
        Activity text = follow(agreement);
        assertEquals(Const.Url1 + "serverText.html",
                shadowOf((WebView) text.findViewById(R.id.web_agree_content)).getLastLoadedUrl());
        click(agreement, R.id.tev_agree);
        // Agreeing finishes the agreement screen and leaves the guide beneath it.
        assertTrue(agreement.isFinishing());

        ((ViewPager) guide.findViewById(R.id.vp_guide)).setCurrentItem(2);
        String[] pushNeeds = {android.Manifest.permission.WRITE_EXTERNAL_STORAGE, android.Manifest.permission.READ_PHONE_STATE};
        // The permissions are marked denied first so the main page has to request them, and that
        // request is captured and answered below.
        installGranted(false, pushNeeds);
        click(guide, R.id.but_guide_start);
        // nextStarted gives the intent started last, the school list, which carries jtype "0" for
        // the first-run path.
        Intent next = nextStarted(guide); // the last started, on top
        assertEquals("0", next.getStringExtra("jtype"));
        MainPageActivity main = follow(guide);
        // the push service starts once the permissions the main page asked for are granted
        org.robolectric.shadows.ShadowActivity.PermissionsRequest asked = shadowOf(main).getLastRequestedPermission();
        // pushStarted drains the service queue, so this shows nothing was started while the
        // permissions were denied.
        assertFalse(pushStarted());
        assertEquals(java.util.Arrays.asList(pushNeeds), java.util.Arrays.asList(asked.requestedPermissions));
        installGranted(true, pushNeeds);
        // Both results are 0, which is PackageManager.PERMISSION_GRANTED. installGranted(true)
        // runs first so permission checks made after this callback also see the grants.
        main.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, new int[]{0, 0});
        assertTrue(pushStarted());
        // Robolectric only records started intents, so the school list is launched here from the
        // captured intent.
        final SelectSchoolActivity select = start(next);
        final LinearLayout rows = (LinearLayout) select.findViewById(R.id.lay_school_content);
        // The rows fill from the server reply, so the test polls until exactly two are present.
        AppTestSupport.waitFor("the school list", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return rows.getChildCount() == 2;
            }
        });
        // Choosing the first row and pressing next stores that school's name and app key in the
        // prefs checked below.
        press(rows.getChildAt(0));
        click(select, R.id.but_next);
        final LoginActivity login = follow(select);
        assertEquals("实验第一小学", ShareUtils.getString("school_name", ""));
        assertEquals("local#school1001", ShareUtils.getString("easemob_appkey", ""));

        ((EditText) login.findViewById(R.id.edit_login_user)).setText("t1001");
        ((EditText) login.findViewById(R.id.edit_login_pass)).setText(AppTestSupport.PASSWORD);
        click(login, R.id.but_login);
        // Log-in ends asynchronously, and the login screen finishing marks its success.
        AppTestSupport.waitFor("the log-in to end", new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return login.isFinishing();
            }
        });
        // A successful log-in finishes the guide and the school list but keeps the main page.
        assertTrue(guide.isFinishing() && select.isFinishing());
        assertFalse(main.isFinishing());
        // idle(200) lets pending work on the main page run before its tabs are read.
        AppTestSupport.idle(200);
        TabHost host = (TabHost) main.findViewById(R.id.main_page_tabhost);
        Class<?>[] tabs = {MainActivity.class, YJTActivity.class, SystemMessageActivity.class, MyActivity.class};
        for (int i = 3; i >= 0; i--) {
            press(host.getTabWidget().getChildTabViewAt(i));
            // tabs[i] is the activity expected for tab index i when the user is logged in.
            assertEquals(tabs[i], tabActivity(host).getClass());
        }
        // After the loop the current tab is index 0, whose name view now shows the logged-in
        // user's name.
        assertEquals("王老师", ((TextView) tabActivity(host).findViewById(R.id.tev_uername)).getText().toString());
    }

    /** S3: splash → MainPage; a guest gets MainActivity on every tab and leaving "主页" opens Login. */
    @Test
    public void laterRunShowsMainPageWithGuestTabs() {
        AppTestSupport.server();
        // Writing count 1 makes Welcome open the main page directly. setup then creates, starts
        // and resumes it from that intent.
        RuntimeEnvironment.getApplication().getSharedPreferences("first_yjy", 0).edit().putInt("count", 1).commit();
        ActivityController<MainPageActivity> page = Robolectric.buildActivity(MainPageActivity.class, nextStarted(start(WelcomeActivity.class))).setup();
        MainPageActivity main = page.get();
        TabHost host = (TabHost) main.findViewById(R.id.main_page_tabhost);
        assertEquals(4, host.getTabWidget().getTabCount());
        for (int i = 0; i < 4; i++) {
            press(host.getTabWidget().getChildTabViewAt(i));
            assertTrue(tabActivity(host) instanceof MainActivity);
        }
        // Moving off the first tab starts Login, so the last started intent names LoginActivity.
        assertEquals(LoginActivity.class.getName(), nextStarted(main).getComponent().getClassName());
        assertEquals("未登录", ((TextView) tabActivity(host).findViewById(R.id.tev_uername)).getText().toString());
        // the page's resume and destroy reach the tab's activity
        Activity tab = tabActivity(host);
        // mResumed is read by reflection to show that resuming the page also resumed the tab's
        // activity.
        assertTrue((Boolean) ReflectionHelpers.getField(tab, "mResumed"));
        page.pause().stop().destroy();
        assertTrue(tab.isDestroyed());
        // Destroying the page has to destroy the tab's activity and leave no
        // MainActivity.ReceiveBroadCast receiver registered.
        assertEquals(0, AppTestSupport.registered(MainActivity.ReceiveBroadCast.class));
    }

    /** Sets whether the package manager counts the permissions as granted (it grants the app all it lists). */
    private static void installGranted(boolean granted, String... names) {
        // The requestedPermissions array is changed in place. The shadow package manager counts
        // every listed name as granted, so a "denied:" prefix hides a name from it.
        String[] listed = shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .getInternalMutablePackageInfo(RuntimeEnvironment.getApplication().getPackageName()).requestedPermissions;
        for (int i = 0; i < listed.length; i++) {
            // Any earlier prefix is stripped first so repeated calls switch the state instead of
            // stacking "denied:denied:".
            String name = listed[i].replace("denied:", "");
            if (java.util.Arrays.asList(names).contains(name)) {
                listed[i] = granted ? name : "denied:" + name;
            }
        }
    }

    /** Whether the push stand-in's service was started since the last look. */
    private static boolean pushStarted() {
        boolean started = false;
        // getNextStartedService removes each intent it returns, so the loop sees only services
        // started since the last call and ORs together any match.
        for (Intent s; (s = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null; ) {
            started |= PushService.class.getName().equals(s.getComponent().getClassName());
        }
        return started;
    }

    /** The activity shown in the host's current tab. */
    static Activity tabActivity(TabHost host) {
        ViewGroup content = (ViewGroup) host.getCurrentView().findViewById(android.R.id.content);
        // The first child of the tab's content view was inflated by the tab's activity, so its
        // context is that activity.
        return (Activity) content.getChildAt(0).getContext();
    }
}
