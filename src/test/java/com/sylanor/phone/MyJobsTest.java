/*
 * Drives the my tab and the account screens end to end under Robolectric by logging in as a
 * teacher, student or parent account, tapping through real views, and checking the screens' texts,
 * the intents they start and the rows the SchoolServer's store holds afterwards. Every test goes
 * through setUp first. Most tests then use myTab to log in and start MyActivity directly. Some
 * tests edit store rows before a screen loads, so its requests see the new data, and read rows
 * back with field to confirm what a screen wrote. Private helpers add key-by-key typing, waiting
 * on result requests or on an intent action, and a text search over a view tree.
 */
package com.sylanor.phone;

import android.app.Activity;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.hyphenate.easeui.utils.ShareUtils;
import com.igexin.sdk.PushManager;
import com.sylanor.phone.activity.EditDataActivity;
import com.sylanor.phone.activity.SelectSchoolActivity;
import com.sylanor.phone.activity.SettingConfigureActivity;
import com.sylanor.phone.activity.my.AboutActivity;
import com.sylanor.phone.activity.my.ChangePasswordActivity;
import com.sylanor.phone.activity.my.ErrorTaskActivity;
import com.sylanor.phone.activity.my.ErrorTaskDetailH_Activity;
import com.sylanor.phone.activity.my.ErrorTaskDetailV_Activity;
import com.sylanor.phone.activity.my.FeedBackActivity;
import com.sylanor.phone.activity.my.InformationActivity;
import com.sylanor.phone.activity.my.IntroductionActivity;
import com.sylanor.phone.activity.my.KQPhotoActivity;
import com.sylanor.phone.activity.my.MyActivity;
import com.sylanor.phone.activity.my.MyClassActivity;
import com.sylanor.phone.activity.my.SelectTaskActivity;
import com.sylanor.phone.activity.my.SettingActivity;
import com.sylanor.phone.activity.my.StudentSelectSubjectActivity;
import com.sylanor.phone.activity.my.XQAnalysisActivity;
import com.sylanor.phone.activity.yjt.ChatActivity;
import com.sylanor.phone.activity.yzy.LearningSituationActivity;
import com.sylanor.phone.activity.yzy.StudentSeeCorrectingTask_Activity;
import com.sylanor.phone.global.Setting;
import com.sylanor.phone.model.my.InformationInfo;
import com.sylanor.phone.model.yzy.StudentTsakInfo;
import com.sylanor.phone.ui.UpdateAppPopupWindow;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

import schoolserver.SchoolServer;
import schoolserver.Store;

import static com.sylanor.phone.AppTestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** The my tab and the account screens (jobs M1–M4, A3–A8). */
@RunWith(RobolectricTestRunner.class)
public class MyJobsTest {

    /**
     * JUnit runs this before each test method, so every test starts by calling server() from the
     * shared support.
     */
    @Before
    public void setUp() {
        server();
    }

    /**
     * Logs in and opens the main page, then the my tab's activity (the tab host's embedded
     * activities don't run under Robolectric, so the tab's activity is started on its own).
     */
    private static MyActivity myTab(String account) {
        // Logging in comes first because the tests expect the card and its rows to match the
        // account just entered.
        enter(account);
        return start(MyActivity.class);
    }

    /** A value of the stand-in's data (without resetting it). */
    private static String field(String table, String key, String value, String name) {
        // Matches a row by one key column and reads another column as a string, e.g.
        // field("users", "accounts", "p1001", "password") reads p1001's stored password after a
        // change.
        return Store.str(SchoolServer.start().store().find(table, key, value).get(name));
    }

    @Test
    public void m1_cardAndClassesOpenTheClassChat() {
        // A teacher account: the card carries name, school and signature, and of the checked rows
        // only item2 is visible while items 3 and 5 are hidden.
        MyActivity my = myTab("t1001");
        assertEquals("王老师", text(my, R.id.tev_name));
        assertEquals("实验第一小学", text(my, R.id.tev_schoolname));
        assertEquals("认真教书", text(my, R.id.tev_signature));
        assertEquals(View.VISIBLE, my.findViewById(R.id.llayout_my_item2).getVisibility());
        assertEquals(View.GONE, my.findViewById(R.id.llayout_my_item3).getVisibility());
        assertEquals(View.GONE, my.findViewById(R.id.llayout_my_item5).getVisibility());
        // Row item1 leads to the teacher's class list.
        tap(my, R.id.llayout_my_item1);
        final MyClassActivity classes = follow(my);
        final ViewGroup content = (ViewGroup) classes.findViewById(R.id.myclass_content);
        // The class rows are added after the screen opens, so the count is checked only once at
        // least one row exists.
        waitFor("class rows", () -> content.getChildCount() > 0);
        assertEquals(2, content.getChildCount());
        // Pressing the first class row opens that class's chat, identified by the userId extra and
        // chatType 2.
        press(content.getChildAt(0).findViewById(R.id.myclass_lilay));
        Intent chat = nextStarted(classes);
        assertEquals(ChatActivity.class.getName(), chat.getComponent().getClassName());
        assertEquals("hx101", chat.getStringExtra("userId"));
        assertEquals(2, chat.getIntExtra("chatType", 0));
    }

    /** The confirm button of the dialog shown last (the app's BaseDialogFragment dialogs). */
    private static void confirmDialog() {
        // DialogFragment.show commits a fragment transaction, so the looper must run before
        // getLatestDialog can return the new dialog.
        idle(100);
        press(ShadowDialog.getLatestDialog().findViewById(R.id.tv_comm_dialog_confirm));
    }

    /**
     * Sets the text in one step, which bypasses any key listener on the field; typeKeys is the
     * key-by-key alternative.
     */
    private static void type(Activity a, int id, String value) {
        ((EditText) a.findViewById(id)).setText(value);
    }

    @Test
    public void m1_rowsOfTheStudentAndTheParent() {
        // A student's fourth row has its own label, the wrong-answer row item3 and row item5 are
        // shown, and the teacher rows and the order row are hidden.
        MyActivity student = myTab("s1001");
        assertEquals("我的排名", text(student, R.id.tv_my_item4));
        assertEquals(View.VISIBLE, student.findViewById(R.id.llayout_my_item3).getVisibility());
        assertEquals(View.GONE, student.findViewById(R.id.llayout_my_item1).getVisibility());
        assertEquals(View.GONE, student.findViewById(R.id.llayout_my_item2).getVisibility());
        assertEquals(View.VISIBLE, student.findViewById(R.id.llayout_my_item5).getVisibility());
        assertEquals(View.GONE, student.findViewById(R.id.llayout_my_order).getVisibility());
        // For a parent the second card line names the child rather than a school, and the order
        // row appears.
        MyActivity parent = myTab("p1001");
        assertEquals("张小明家长", text(parent, R.id.tev_schoolname));
        assertEquals(View.VISIBLE, parent.findViewById(R.id.llayout_my_order).getVisibility());
        assertEquals(View.VISIBLE, parent.findViewById(R.id.llayout_my_item5).getVisibility());
    }

    @Test
    public void a3_signOutLeavesAGuestMainPage() {
        MyActivity my = myTab("p1001");
        // The top-right image opens the settings screen.
        tap(my, R.id.imgvi_right);
        SettingActivity setting = follow(my);
        tap(setting, R.id.but_sign_up);
        confirmDialog();
        Intent next = nextStarted(setting);
        assertEquals(MainPageActivity.class.getName(), next.getComponent().getClassName());
        // Sign-out leaves roleId as an empty string; the "?" default keeps an absent key from
        // passing as an emptied one.
        assertEquals("", ShareUtils.getString("roleId", "?"));
        // The server records the account as offline.
        assertEquals("0", field("users", "accounts", "p1001", "online"));
        assertTrue(my.isFinishing() && setting.isFinishing());
    }

    /** Types into the field key by key, as a keyboard does, so that the field's key listener lets each key in or not. */
    private static void typeKeys(Activity a, int id, String value) {
        // Pressing gives the field focus, and clearing it first means the result holds only the
        // keys sent here.
        EditText field = (EditText) a.findViewById(id);
        press(field);
        field.setText("");
        // VIRTUAL_KEYBOARD turns each character into its down and up key events, and
        // dispatchKeyEvent routes them through the field's key listener, which may drop keys it
        // doesn't accept.
        for (android.view.KeyEvent key : android.view.KeyCharacterMap.load(android.view.KeyCharacterMap.VIRTUAL_KEYBOARD).getEvents(value.toCharArray())) {
            field.dispatchKeyEvent(key);
        }
    }

    @Test
    public void a4_changedPasswordIsNeededForTheNextLogin() {
        // the user ticked "remember password" before, so the login screen keeps the password
        ShareUtils.initSharedPre(RuntimeEnvironment.getApplication());
        // Only the login name is stored here, beside the remembered password that the comment
        // above describes.
        ShareUtils.putString("loginusername", "p1001");
        MyActivity my = myTab("p1001");
        tap(my, R.id.imgvi_right);
        SettingActivity setting = follow(my);
        tap(setting, R.id.llayout_setting_changepaw);
        ChangePasswordActivity change = follow(setting);
        // All three fields are typed key by key, so the key listeners see the input just as they
        // would from a keyboard.
        typeKeys(change, R.id.edt_chpass_oldpass, PASSWORD);
        typeKeys(change, R.id.edt_chpass_newpass, "ABC789");
        typeKeys(change, R.id.edt_chpass_confirmnewpass, "ABC789");
        // Proves that the new password's letters and digits got past the field's key listener.
        assertEquals("ABC789", text(change, R.id.edt_chpass_newpass));
        tap(change, R.id.but_confirm);
        // The screen closing is the sign that the request succeeded, so the toast and the store
        // are checked only after it.
        waitFor("the change", change::isFinishing);
        assertEquals("修改成功！", lastToast());
        assertEquals("ABC789", field("users", "accounts", "p1001", "password"));
        // a second change without logging in again takes the new password as the old one
        tap(setting, R.id.llayout_setting_changepaw);
        ChangePasswordActivity again = follow(setting);
        typeKeys(again, R.id.edt_chpass_oldpass, "ABC789");
        typeKeys(again, R.id.edt_chpass_newpass, "XYZ456");
        typeKeys(again, R.id.edt_chpass_confirmnewpass, "XYZ456");
        tap(again, R.id.but_confirm);
        waitFor("the second change", again::isFinishing);
        assertEquals("XYZ456", field("users", "accounts", "p1001", "password"));
        // Clearing toasts keeps earlier messages from mixing with what the login attempts show.
        ShadowToast.reset();
        // The old password no longer works, so the login screen stays open, while the new one logs
        // in and closes it.
        assertFalse(logIn("p1001", PASSWORD).isFinishing());
        ShadowToast.reset();
        assertTrue(logIn("p1001", "XYZ456").isFinishing());
    }

    @Test
    public void a4_badInputIsRefusedBeforeAnyRequest() {
        ShareUtils.initSharedPre(RuntimeEnvironment.getApplication());
        ShareUtils.putString("loginusername", "p1001");
        myTab("p1001");
        // The change screen is started directly, without passing through settings.
        ChangePasswordActivity change = start(ChangePasswordActivity.class);
        // Each row gives old password, new password, confirmation and the expected toast: empty
        // input, a wrong old password, a five-character new password, a new password equal to the
        // old one, and a confirmation that differs.
        String[][] cases = {
                {"", "abc789", "abc789", "输入不能为空"},
                {"654321", "abc789", "abc789", "旧密码错误"},
                {PASSWORD, "abc78", "abc78", "新密码长度为6到16位"},
                {PASSWORD, PASSWORD, PASSWORD, "修改密码"},
                {PASSWORD, "abc789", "abc788", "两次输入的密码不一致"},
        };
        for (String[] c : cases) {
            // Plain setText is used so the checks see exactly these values whatever the key
            // listener would accept.
            type(change, R.id.edt_chpass_oldpass, c[0]);
            type(change, R.id.edt_chpass_newpass, c[1]);
            type(change, R.id.edt_chpass_confirmnewpass, c[2]);
            tap(change, R.id.but_confirm);
            assertEquals(c[3], lastToast());
        }
        // After idling the screen is still open and the stored password unchanged, so none of the
        // five inputs reached the server.
        idle(300);
        assertFalse(change.isFinishing());
        assertEquals(PASSWORD, field("users", "accounts", "p1001", "password"));
    }

    /** The next intent the activity started for a result (pickers and croppers name no class). */
    private static Intent nextForResult(Activity a) {
        // A one-slot array lets the polling lambda store the result; each
        // getNextStartedActivityForResult call removes the request it returns.
        final ShadowActivity.IntentForResult[] next = {null};
        waitFor("a request from " + a.getClass().getSimpleName(),
                () -> (next[0] = shadowOf(a).getNextStartedActivityForResult()) != null);
        return next[0].intent;
    }

    @Test
    public void a5_signatureEditedFromTheInformationScreenShowsOnTheCard() {
        MyActivity my = myTab("p1001");
        tap(my, R.id.rlayout_my_info);
        InformationActivity info = follow(my);
        ListView rows = (ListView) info.findViewById(R.id.lv_my_information);
        // The information screen lists six rows, and index 3 is the signature row.
        assertEquals(6, rows.getAdapter().getCount());
        // Idling lets the ListView lay out its children before any child is read.
        idle(100);
        // ListView children hold only the visible rows, so the adapter position is shifted by the
        // first visible position; with the list at the top, position 3 is child 3.
        View signRow = rows.getChildAt(3 - rows.getFirstVisiblePosition());
        assertEquals("个性签名", ((TextView) signRow.findViewById(R.id.my_information_title)).getText().toString());
        // Tapping the description opens the editor with type "4" for the signature.
        press(signRow.findViewById(R.id.my_information_des));
        Intent toEdit = nextStarted(info);
        assertEquals("4", toEdit.getStringExtra("type"));
        // The captured intent is started here, so the editor runs with the same extras the
        // information screen put in.
        EditDataActivity edit = start(toEdit);
        type(edit, R.id.et_edit_data_input, "天天向上");
        tap(edit, R.id.btn_edit_data_submit);
        waitFor("the signature to be saved", edit::isFinishing);
        assertEquals("天天向上", field("users", "accounts", "p1001", "signature"));
        // giveBack passes the finished editor back to the information screen; after idling, the
        // card and the adapter item both show the saved text.
        giveBack(edit, info);
        idle(100);
        assertEquals("天天向上", text(my, R.id.tev_signature));
        assertEquals("天天向上", ((InformationInfo) rows.getAdapter().getItem(3)).des);
        // The row is looked up again before the second press, so the press reaches whatever view
        // now holds position 3.
        press(rows.getChildAt(3 - rows.getFirstVisiblePosition()).findViewById(R.id.my_information_des));
        assertEquals("a second edit opens too", "4", nextStarted(info).getStringExtra("type"));
    }

    @Test
    public void a5_avatarFromTheGalleryIsCroppedAndUploaded() throws Exception {
        MyActivity my = myTab("p1001");
        tap(my, R.id.rlayout_my_info);
        InformationActivity info = follow(my);
        tap(info, R.id.img_my_information_selecticon);
        // The avatar button shows a popup, and its second child is pressed to choose the gallery.
        ViewGroup popup = (ViewGroup) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        press(popup.getChildAt(1));
        Intent pick = nextForResult(info);
        // A real 40 by 40 PNG is written, so the app can read the picked file.
        File picked = new File(Environment.getExternalStorageDirectory(), "DCIM/me.png");
        picked.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(picked)) {
            Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // The picker's answer carries the file's URI, and the app answers it with a crop request.
        shadowOf(info).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
        Intent crop = nextForResult(info);
        assertEquals("com.android.camera.action.CROP", crop.getAction());
        // The crop result hands a 200 by 200 bitmap back in the "data" extra, as a crop activity
        // does.
        shadowOf(info).receiveResult(crop, Activity.RESULT_OK,
                new Intent().putExtra("data", Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888)));
        // The upload is confirmed by the file the server stores under the account's name.
        waitFor("the upload", () -> SchoolServer.start().store().file("uploadFile/photo/p1001.jpg") != null);
    }

    /** The next intent the activity (or the app) starts with the given action. */
    private static Intent nextWithAction(Activity a, String action) {
        // Each getNextStartedActivity call removes one intent, so intents with another action are
        // passed over and discarded until one with the wanted action turns up.
        final Intent[] found = {null};
        waitFor("an intent " + action, () -> {
            Intent next = shadowOf(a).getNextStartedActivity();
            if (next != null && action.equals(next.getAction())) {
                found[0] = next;
            }
            return found[0] != null;
        });
        return found[0];
    }

    /**
     * Opens the about screen from the my tab of the given account.
     */
    private static AboutActivity about(String account) {
        MyActivity my = myTab(account);
        tap(my, R.id.llayout_my_about);
        return follow(my);
    }

    @Test
    public void a6_updateCheckFindsTheNewerVersionAndInstallsIt() {
        AboutActivity about = about("s1001");
        // The screen shows the installed version name.
        assertEquals("版本：3.1.1", text(about, R.id.tv_my_about_version));
        tap(about, R.id.btn_my_about_check_up);
        // With no newer row in the versions table, the check reports the app as up to date.
        waitFor("the check", () -> "已是最新版本".equals(lastToast()));

        Store store = SchoolServer.start().store();
        // The existing version row is copied into a new map, so the row with code 57 stays
        // unchanged while the copy becomes code 58 with name 3.1.2.
        Map<String, Object> v = new HashMap<>(store.find("versions", "code", "57"));
        v.put("code", "58");
        v.put("name", "3.1.2");
        store.insert("versions", v);
        // A 2048-byte file serves as the package to download.
        store.putFile("download/app.apk", new byte[2048]);
        tap(about, R.id.btn_my_about_check_up);
        // Only an UpdateAppPopupWindow counts, so an unrelated popup doesn't end the wait.
        waitFor("the update popup", () -> shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow() instanceof UpdateAppPopupWindow);
        ViewGroup popup = (ViewGroup) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        // The popup's last child holds the buttons, and the second button starts the update.
        ViewGroup buttons = (ViewGroup) popup.getChildAt(popup.getChildCount() - 1);
        press(buttons.getChildAt(1));
        // The install intent is a VIEW with the package MIME type, a content URI and a read grant,
        // so the installer can open the file.
        Intent install = nextWithAction(about, Intent.ACTION_VIEW);
        assertEquals("application/vnd.android.package-archive", install.getType());
        assertEquals("content", install.getData().getScheme());
        assertTrue((install.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
        // The downloaded file, named by the URI's last segment under the update folder, has all
        // 2048 bytes.
        assertEquals(2048, new File(Setting.APPUPDATESAVEPATH, install.getData().getLastPathSegment()).length());
    }

    @Test
    public void a6_introductionAndFiveLogoTapsToTheHiddenSchoolChoice() {
        AboutActivity about = about("t1001");
        // The function text opens the introduction screen.
        tap(about, R.id.tv_my_about_goneng);
        assertEquals(IntroductionActivity.class.getName(), nextStarted(about).getComponent().getClassName());
        // Five taps on the logo open the hidden configuration screen.
        for (int i = 0; i < 5; i++) {
            click(about, R.id.iv_top_logo);
        }
        SettingConfigureActivity config = follow(about);
        ViewGroup tiles = (ViewGroup) config.findViewById(R.id.flow_layout);
        // The school tile is found by its tag and opens school selection with jtype "2".
        press(tiles.findViewWithTag("选择学校"));
        Intent select = nextStarted(config);
        assertEquals(SelectSchoolActivity.class.getName(), select.getComponent().getClassName());
        assertEquals("2", select.getStringExtra("jtype"));
        // Opening school selection also finishes the about screen and the MyActivity held in its
        // static instance field.
        assertTrue(about.isFinishing() && MyActivity.instance.isFinishing());
    }

    @Test
    public void a7_feedbackIsSentAndAnEmptyOneRefused() {
        AboutActivity about = about("p1001");
        tap(about, R.id.tv_my_about_feed_back);
        FeedBackActivity feedback = follow(about);
        // With nothing typed, submitting only shows a toast and sends nothing.
        tap(feedback, R.id.btn_my_feed_back_commit);
        assertEquals("请输入反馈内容", lastToast());
        type(feedback, R.id.et_my_feed_back_msg, "作业图片加载慢");
        // The counter subtracts the typed length from the limit: seven characters leave 293, so
        // the limit is 300.
        assertEquals("还可输入293字", text(feedback, R.id.tv_my_feed_back_msg_length));
        type(feedback, R.id.et_my_feed_back_contact, "13900000001");
        tap(feedback, R.id.btn_my_feed_back_commit);
        waitFor("the feedback to be sent", feedback::isFinishing);
        // The feedback row is found by its content, and its Contact column holds the number typed.
        assertEquals("13900000001", field("feedback", "content", "作业图片加载慢", "Contact"));
    }

    @Test
    public void a7_clearingTheCacheEmptiesTheFolder() throws Exception {
        MyActivity my = myTab("t1001");
        // A 2048-byte file is put into the image folder before settings opens, so the size shown
        // counts it.
        File cached = new File(Setting.IMAGE_PATH, "cached.png");
        cached.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(cached)) {
            out.write(new byte[2048]);
        }
        tap(my, R.id.imgvi_right);
        SettingActivity setting = follow(my);
        // 2048 bytes / 1024 gives the "2.00KB" shown.
        assertEquals("2.00KB", text(setting, R.id.tev_cachesize));
        // Clearing the cache asks for confirmation; after it the size reads "0B" and the file is
        // gone.
        tap(setting, R.id.llayout_setting_setting_clearcache);
        confirmDialog();
        assertEquals("0B", text(setting, R.id.tev_cachesize));
        assertFalse(cached.exists());
    }

    @Test
    public void a8_pushedAttendanceNotificationOpensThePhotos() throws Exception {
        myTab("p1001");
        // An 8 by 8 PNG is stored as the attendance photo that the payload's photo_list points to.
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png);
        SchoolServer.start().store().putFile("uploadFile/kq/s1001.png", png.toByteArray());
        String payload = "{\"title\":\"考勤通知\",\"body\":\"张小明 07:50 到校\",\"time\":\"2020-09-01 07:50\","
                + "\"photo_list\":[\"" + SchoolServer.start().baseUrl() + "uploadFile/kq/s1001.png\"]}";
        Application app = RuntimeEnvironment.getApplication();
        // transmit must accept the payload for a delivery to be started.
        assertTrue(PushManager.getInstance().transmit(app, payload.getBytes(StandardCharsets.UTF_8)));
        Intent delivery;
        // Started services are taken one by one until the one carrying the payload extra; the
        // others are discarded.
        do {
            delivery = shadowOf(app).getNextStartedService();
        } while (delivery.getByteArrayExtra("payload") == null);
        // Runs this package's IntentService on the delivery intent, with start flags 0 and start
        // id 1.
        Robolectric.buildService(IntentService.class, delivery).create().startCommand(0, 1);

        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // The first notification posted is checked, and its ticker is the payload's body.
        Notification posted = shadowOf(nm).getAllNotifications().get(0);
        assertEquals("张小明 07:50 到校", posted.tickerText.toString());
        // Android drops a notification without a channel from an app that targets O or later.
        assertTrue(posted.getChannelId() != null || app.getApplicationInfo().targetSdkVersion < android.os.Build.VERSION_CODES.O);
        // The notification's custom RemoteViews is inflated, so its image and title can be read as
        // views.
        View card = posted.contentView.apply(app, new android.widget.FrameLayout(app));
        assertNotNull(((ImageView) card.findViewById(R.id.iv_msg)).getDrawable());
        assertEquals("考勤通知", ((TextView) card.findViewById(R.id.tv_msg_title)).getText().toString());
        // Clearing started activities first means the next one is the activity the notification's
        // tap opens.
        shadowOf(app).clearNextStartedActivities();
        posted.contentIntent.send();
        Intent tap = shadowOf(app).getNextStartedActivity();
        assertEquals(KQPhotoActivity.class.getName(), tap.getComponent().getClassName());
        KQPhotoActivity photos = start(tap);
        // The photo view is the first child of the photo layout, and its image arrives later, so
        // the test waits for a drawable.
        final ImageView shown = (ImageView) ((ViewGroup) photos.findViewById(R.id.lay_photo)).getChildAt(0);
        waitFor("the photo", () -> shown.getDrawable() != null);
    }

    /** The view under root that shows exactly this text, or null. */
    private static TextView findText(View root, String wanted) {
        // Searches depth first and returns the first view whose whole text equals wanted; a
        // TextView that doesn't match is still searched if it is also a ViewGroup.
        if (root instanceof TextView && wanted.equals(((TextView) root).getText().toString())) {
            return (TextView) root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                TextView found = findText(((ViewGroup) root).getChildAt(i), wanted);
                if (found != null) {
                    return found;
                }
            }
        }
        // Reached when nothing in the tree shows the text.
        return null;
    }

    /** XQAnalysisActivity as the my tab's row opens it for the account. */
    private static XQAnalysisActivity learning(String account) {
        // Opens the learning-analysis row of the my tab for the account.
        MyActivity my = myTab(account);
        tap(my, R.id.llayout_xq);
        return follow(my);
    }

    /** The page the activity loaded (its address path and query as given), as the stand-in serves it. */
    private static String served(XQAnalysisActivity xq, String path) throws Exception {
        // The address the WebView loaded must equal the server's base URL plus the path and query,
        // exactly as written.
        String url = shadowOf((WebView) xq.findViewById(R.id.web_content)).getLastLoadedUrl();
        assertEquals(SchoolServer.start().baseUrl() + path, url);
        // The page is then fetched over HTTP, because the WebView here loads nothing.
        java.net.HttpURLConnection get = (java.net.HttpURLConnection) new java.net.URL(url).openConnection();
        assertEquals(200, get.getResponseCode());
        try (java.util.Scanner in = new java.util.Scanner(get.getInputStream(), "UTF-8")) {
            // The "\A" delimiter makes next() return the whole body at once.
            return in.useDelimiter("\\A").next();
        }
    }

    @Test
    public void m2_learningPageListsMarkedWorkAndItsBridgeOpensIt() throws Exception {
        XQAnalysisActivity xq = learning("s1001");
        String page = served(xq, "/coreapi/ght/zuoye3.html?schoolid=1001&classId=c101&register_name=s1001");
        // Work that is not yet marked is left out of the student's page.
        assertFalse(page.contains("语文测评一"));   // not marked yet
        // Robolectric's WebView runs no script: make the call the page's entry makes
        java.util.regex.Matcher call = java.util.regex.Pattern.compile(
                "nativeMethod\\.toActivity\\('([^']*)','([^']*)','([^']*)','([^']*)','([^']*)','([^']*)'\\)").matcher(page);
        // The pattern captures the six single-quoted arguments of the first toActivity call in the
        // page.
        assertTrue(page, call.find());
        XQAnalysisActivity.JavaScriptInterface bridge = (XQAnalysisActivity.JavaScriptInterface)
                shadowOf((WebView) xq.findViewById(R.id.web_content)).getJavascriptInterface("nativeMethod");
        // Calling the registered bridge with those arguments is what a tap on the page would do.
        bridge.toActivity(call.group(1), call.group(2), call.group(3), call.group(4), call.group(5), call.group(6));
        Intent see = nextStarted(xq);
        assertEquals(StudentSeeCorrectingTask_Activity.class.getName(), see.getComponent().getClassName());
        StudentTsakInfo info = (StudentTsakInfo) see.getSerializableExtra("info");
        // The extras carry the work id, name, platform type and score as one StudentTsakInfo.
        assertEquals("h2 语文练习二 1 18", info.hwid + " " + info.homeworkname + " " + info.platformType + " " + info.Scores);
        // find continues after the first match, so the page holds just one such call.
        assertFalse(call.find());
    }

    @Test
    public void m2_parentSeesTheChildsWorkAndTheTeacherTheClassSurvey() throws Exception {
        // The parent's page lists the child and the same toActivity call, with the score as the
        // last argument.
        String parent = served(learning("p1001"), "/coreapi/ght/zuoye3.html?schoolid=1001&classId=c101&register_name=p1001");
        assertTrue(parent, parent.contains("张小明") && parent.contains("nativeMethod.toActivity('1','h2','语文练习二','1','','18')"));
        // The teacher gets the class survey page, where the marked work shows 1 of 2 marked with
        // average 18, and the unmarked one 0 of 2 with "-".
        String teacher = served(learning("t1001"), "/coreapi/lk/jobSurvey.html?&type_id=0&schoolid=1001&classId=c101&register_name=t1001");
        assertTrue(teacher, teacher.contains("语文练习二 语文 2026-01-02 08:00 已批改1/2 平均分18"));
        assertTrue(teacher, teacher.contains("语文测评一 语文 2026-01-05 08:00 已批改0/2 平均分-"));
    }

    @Test
    public void m3_wrongAnswerBookListsReviewedWorkAndItsWrongQuestions() {
        MyActivity my = myTab("s1001");
        // The question prompt is changed after login but before the book opens, so the detail has
        // to show the new text.
        SchoolServer.start().store().find("homework_questions", "id", "94").put("prompt", "写出春天的样子");
        tap(my, R.id.llayout_my_item3);
        StudentSelectSubjectActivity subjects = follow(my);
        // Subjects load after the screen opens, so the row's text is awaited before it is pressed.
        waitFor("the subjects", () -> findText(subjects.findViewById(R.id.lilay_subjectslist), "语文") != null);
        press(findText(subjects.findViewById(R.id.lilay_subjectslist), "语文"));
        ErrorTaskActivity book = follow(subjects);
        final ListView list = (ListView) book.findViewById(R.id.abpl_errortask_list);
        waitFor("the wrong-answer list", () -> list.getAdapter() != null && list.getAdapter().getCount() > 0);
        assertEquals(View.GONE, book.findViewById(R.id.linlay_nocontent).getVisibility());
        // Adapter positions count the header views, so the first data row comes right after them.
        int row = list.getHeaderViewsCount();
        // The row is built straight from the adapter, so no layout pass is needed to read it.
        View first = list.getAdapter().getView(row, null, list);
        assertEquals("语文练习二", ((TextView) first.findViewById(R.id.tev_title)).getText().toString());
        assertEquals("错题数量：1/2", ((TextView) first.findViewById(R.id.tev_wrongnum)).getText().toString());
        assertEquals("成绩：18", ((TextView) first.findViewById(R.id.tev_scores)).getText().toString());
        pressItem(list, row);
        ErrorTaskDetailV_Activity detail = follow(book);
        final View questions = detail.findViewById(R.id.abpl_verticallist);
        // Only the wrong question is listed: the right one is absent, and the wrong one shows the
        // edited prompt and 13 points.
        waitFor("the wrong question", () -> findText(questions, "用“春天”写一句话。") != null);
        assertNull(findText(questions, "“春”字有几画？"));
        assertNotNull(findText(questions, "写出春天的样子"));
        assertNotNull(findText(questions, "得分：13分"));
    }

    @Test
    public void m3_answerCardWorkOpensTheHorizontalDetail() {
        myTab("s1001");
        // the teacher has marked s1001's answer card of h1: the written question lost points
        Store store = SchoolServer.start().store();
        store.find("homework_questions", "id", "92").put("prompt", "写出三件事");
        // Question 91 gets 5 points and every other answer of h1 gets 4.
        for (Map<String, Object> a : store.where("homework_answers", "hwid", "h1")) {
            a.put("scores", "91".equals(a.get("questionid")) ? "5" : "4");
        }
        for (Map<String, Object> st : store.where("homework_students", "hwid", "h1")) {
            if ("s1001".equals(st.get("accounts"))) {
                // The student's row of h1 is set to reviewed with a total of 9, which puts the
                // work into the wrong-answer book.
                st.put("Review", "2");
                st.put("Scores", "9");
            }
        }
        // The book is started directly with the subject extras that choosing a subject would give
        // it.
        ErrorTaskActivity book = start(new Intent(RuntimeEnvironment.getApplication(), ErrorTaskActivity.class)
                .putExtra("Subjectid", "sub1").putExtra("subjectname", "语文"));
        final ListView list = (ListView) book.findViewById(R.id.abpl_errortask_list);
        // It waits for a second data row, so that the newly marked work is listed too.
        waitFor("the wrong-answer list", () -> list.getAdapter() != null && list.getAdapter().getCount() > list.getHeaderViewsCount() + 1);
        int row = list.getHeaderViewsCount();
        View first = list.getAdapter().getView(row, null, list);
        assertEquals("语文测评一", ((TextView) first.findViewById(R.id.tev_title)).getText().toString());
        pressItem(list, row);
        ErrorTaskDetailH_Activity detail = follow(book);
        // The horizontal detail shows the work's total score of 9.
        assertEquals("9分", text(detail, R.id.tvi_top));
        final ViewGroup cards = (ViewGroup) detail.findViewById(R.id.abpl_list);
        waitFor("the wrong answer", () -> cards.getChildCount() > 0);
        // Only the written answer that lost points has a card; the choice answer with full marks
        // has none.
        assertNotNull(findText(cards, "每天读书一小时。"));
        assertNotNull(findText(cards, "得分：4分"));
        assertNotNull(findText(cards, "写出三件事"));
        assertNull(findText(cards, "得分：5分"));   // the choice was right
    }

    @Test
    public void m3_aSubjectWithoutWrongAnswersShowsTheEmptyView() {
        myTab("p1001");
        ErrorTaskActivity book = start(new Intent(RuntimeEnvironment.getApplication(), ErrorTaskActivity.class)
                .putExtra("Subjectid", "sub2").putExtra("subjectname", "数学"));
        // A subject with no wrong answers shows the empty view once its list has loaded.
        waitFor("the empty view", () -> book.findViewById(R.id.linlay_nocontent).getVisibility() == View.VISIBLE);
    }

    @Test
    public void m4_rankingOpensTheLearningSituation() {
        MyActivity my = myTab("p1001");
        // For a parent the fourth row reads "排名" and opens the ranking list.
        assertEquals("排名", text(my, R.id.tv_my_item4));
        tap(my, R.id.llayout_my_item4);
        SelectTaskActivity ranking = follow(my);
        final ListView list = (ListView) ranking.findViewById(R.id.abpl_list);
        waitFor("the ranking", () -> list.getAdapter() != null && list.getAdapter().getCount() > list.getHeaderViewsCount());
        int row = list.getHeaderViewsCount();
        View first = list.getAdapter().getView(row, null, list);
        // A row joins subject, time and score with commas.
        assertEquals("语文,2026-01-02 08:00,成绩18分", ((TextView) first.findViewById(R.id.tvi_content)).getText().toString());
        assertEquals(View.GONE, ranking.findViewById(R.id.linlay_nocontent).getVisibility());
        pressItem(list, row);
        Intent situation = nextStarted(ranking);
        assertEquals(LearningSituationActivity.class.getName(), situation.getComponent().getClassName());
        // Pressing the row opens the learning situation for h2 with order "1".
        assertEquals("h2", situation.getStringExtra("hwid"));
        assertEquals("1", situation.getStringExtra("order"));
        // the class figures of the child's class come for the parent
        LearningSituationActivity figures = start(situation);
        final android.widget.ProgressBar time = (android.widget.ProgressBar) figures.findViewById(R.id.pr_time);
        // The time bar's maximum is 900, and the score bar stands at 18, the child's score.
        waitFor("the class figures", () -> time.getMax() == 900);   // the longest time of the marked work
        assertEquals(18, ((android.widget.ProgressBar) figures.findViewById(R.id.pr)).getProgress());
    }
}
