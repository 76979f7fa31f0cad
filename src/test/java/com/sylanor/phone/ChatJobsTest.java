/*
 * Robolectric tests for the communication tab: each test signs in an account through enter, drives
 * the screens with taps, presses and lifecycle calls, and then checks both the views and the rows
 * the app wrote to the store behind SchoolServer. The private helpers chain the screens together:
 * chatTab leads to book, book to contactChat or groupChat, and groupChat to details, so a test
 * reaches a deep screen in one call. Each helper that returns a followed activity must run right
 * after the tap that starts that activity. Screens that load over the network are awaited with
 * waitFor before any assertion. State is shared across helpers through the EMClient singleton and
 * the store.
 */
package com.sylanor.phone;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TabHost;
import android.widget.TextView;

import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMMessage;
import com.sylanor.phone.activity.yjt.AddressListActivity;
import com.sylanor.phone.activity.yjt.ChatActivity;
import com.sylanor.phone.activity.yjt.GroupDetailsActivity;
import com.sylanor.phone.activity.yjt.PersonalInformationActivity;
import com.sylanor.phone.activity.yjt.SafeCampusActivity;
import com.sylanor.phone.activity.yjt.SearchActivity;
import com.sylanor.phone.activity.yjt.SystemMessageActivity;
import com.sylanor.phone.activity.yjt.ValidationInformationActivity;
import com.sylanor.phone.activity.yjt.YJTActivity;
import com.hyphenate.easeui.utils.ShareUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.Map;

import schoolserver.SchoolServer;
import schoolserver.Store;

import static com.sylanor.phone.AppTestSupport.*;
import static org.junit.Assert.*;

/** The communication tab (jobs C1–C8, C11). */
@RunWith(RobolectricTestRunner.class)
public class ChatJobsTest {

    /**
     * Runs before every test. The tests then read and write the store returned by
     * SchoolServer.start(), and expect it to already hold the accounts and groups they name, such
     * as t1001, p1001 and hx201.
     */
    @Before
    public void setUp() {
        server();
    }

    /** The chat tab's activity, started on its own (the tab host's embedded activities don't run here). */
    private static YJTActivity chatTab(String account) {
        // enter must come before start, so that the tab is created under the given account.
        // Calling this again with another account starts a fresh tab, which is how one test moves
        // between the sender and the receiver.
        enter(account);
        return start(YJTActivity.class);
    }

    private static void receive(String from, String text, long time) {
        // The message is built as if it came from `from` and is handed to the chat manager as a
        // received batch of one. Its time is set explicitly so a test controls which conversation
        // is newest: times 1000 and then 2000 put the second sender first.
        EMMessage m = EMMessage.createTxtReceiveMessage(text, from);
        m.setMsgTime(time);
        EMClient.getInstance().chatManager().receiveMessages(Arrays.asList(m));
    }

    /** Taps the confirm word of the app's open confirm dialog. */
    private static void confirm(Activity a) {
        // The idle gives the dialog time to appear before it is looked up. The lookup is by the
        // tag "ExitDialogFragment", so only dialogs added under that tag can be confirmed through
        // this helper.
        idle(100);
        com.sylanor.phone.fragment.BaseDialogFragment f = (com.sylanor.phone.fragment.BaseDialogFragment)
                ((android.support.v4.app.FragmentActivity) a).getSupportFragmentManager().findFragmentByTag("ExitDialogFragment");
        // When the fragment has no content view of its own, as when it is shown as a dialog, the
        // confirm button is searched for in the dialog window's decor view instead.
        View root = f.getView() != null ? f.getView() : f.getDialog().getWindow().getDecorView();
        press(root.findViewById(R.id.tv_comm_dialog_confirm));
    }

    private static void writePicture(String name) {
        // The file goes under Setting.IMAGE_PATH with the given name, where the group-icon test
        // expects the camera's picture to be. An IOException is rethrown as an AssertionError, so
        // it fails the test without having to be declared.
        try (java.io.FileOutputStream out = new java.io.FileOutputStream(com.sylanor.phone.global.Setting.IMAGE_PATH + name)) {
            out.write(new byte[]{(byte) 0xff, (byte) 0xd8, 1, 2, 3});
        } catch (java.io.IOException e) {
            throw new AssertionError(e);
        }
    }

    private static Store store() {
        // A fresh lookup runs on every call, so each assertion reads the store as it is at that
        // moment.
        return SchoolServer.start().store();
    }

    private static String members(String group) {
        // Returns the members field of the group row whose hxGroupid matches, as a string. The
        // tests compare it with comma-joined lists such as "t1001,t1002,p1001", so both order and
        // separators count. find returns null when no row matches (the dissolution test waits for
        // exactly that), so call this only for a group that exists.
        return Store.str(store().find("groups", "hxGroupid", group).get("members"));
    }

    /** The position of the list row that shows the text, or fails. */
    private static int rowOf(ListView list, String text) {
        // A fresh row view is built for each adapter position with getView(i, null, list) instead
        // of reading the children on screen. This way, rows scrolled out of view are searched as
        // well, and the first matching position is returned.
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (find(list.getAdapter().getView(i, null, list), text) != null) {
                return i;
            }
        }
        throw new AssertionError("no row with " + text);
    }

    /** The texts of the views under root. */
    private static java.util.List<String> texts(View root) {
        java.util.List<String> all = new java.util.ArrayList<>();
        // Only TextViews that are actually shown count, so a hidden unread badge drops out; this
        // is how the tests see the "1" disappear. The walk is depth-first with parents first,
        // which is why the group chat test can take get(0) as the sender line of a message row.
        if (root instanceof TextView && root.isShown()) {
            all.add(((TextView) root).getText().toString());
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                all.addAll(texts(((ViewGroup) root).getChildAt(i)));
            }
        }
        return all;
    }

    /** The row of the list on screen at position. */
    private static View shown(ListView list, int position) {
        // A ListView's children are only its visible rows, counted from the first visible
        // position, so the adapter position is shifted by getFirstVisiblePosition. A position that
        // is not on screen yields null. The idle lets layout finish first.
        idle(100);
        return list.getChildAt(position - list.getFirstVisiblePosition());
    }

    /** The account's address book, by its tile on the chat tab. */
    private static AddressListActivity book(String account) {
        YJTActivity yjt = chatTab(account);
        // Tapping the address book tile starts the AddressListActivity that follow returns.
        tap(yjt, R.id.linlay_yjtmain_addressbook);
        return follow(yjt);
    }

    /** Opens the address book's contacts once loaded, and taps the one with the name. */
    private static ChatActivity contactChat(AddressListActivity book, int count, String name) {
        final ListView friends = (ListView) book.findViewById(R.id.livi_friends_list);
        // count must equal exactly the number of contacts the server returns for the account, or
        // the wait never ends. The row is then found by name rather than by position, because the
        // list is re-sorted away from the server's order.
        waitFor("contacts", () -> friends.getAdapter() != null && friends.getAdapter().getCount() == count);
        pressItem(friends, rowOf(friends, name));
        return follow(book);
    }

    /**
     * The groups tab by a tap on its label, once the page slid in; its three sections: my classes,
     * groups I created, groups I joined.
     */
    private static ViewGroup groupsTab(AddressListActivity book) {
        // Presses tab label 1 and also slides the pager to page 1. The groups page counts as ready
        // once its container holds exactly three section views.
        press(((TabHost) book.findViewById(R.id.tabhost_addressactivity_content)).getTabWidget().getChildTabViewAt(1));
        slide((android.support.v4.view.ViewPager) book.findViewById(R.id.pager_addressactivity_content), 1);
        final ViewGroup grouping = (ViewGroup) book.findViewById(R.id.linlay_addresslist_grouping);
        waitFor("the groups page", () -> grouping.getChildCount() == 3);
        return grouping;
    }

    /** Taps the first group of the section (0 classes, 1 created, 2 joined) and opens its chat. */
    private static ChatActivity groupChat(AddressListActivity book, int section) {
        // section picks one of the three children. The first row's lay_grouping view is then
        // pressed, so the chosen section must hold at least one group.
        ViewGroup rows = (ViewGroup) groupsTab(book).getChildAt(section).findViewById(R.id.linlay_addlistgrouping_content);
        press(rows.getChildAt(0).findViewById(R.id.lay_grouping));
        return follow(book);
    }

    /** The group's details from its chat's title icon, loaded. */
    private static GroupDetailsActivity details(ChatActivity chat) {
        tap(chat, R.id.img_top);
        final GroupDetailsActivity details = follow(chat);
        // The wait ends when tev_groupnum shows the chat's toChatUsername, meaning the details
        // screen has loaded the same group id the chat was opened with, for example hx201.
        waitFor("the group", () -> text(details, R.id.tev_groupnum).equals(chat.toChatUsername));
        return details;
    }

    /**
     * The text is put into the input, then send is tapped. Callers count the message rows right
     * after this call with no wait, so the send is expected to update the list at once.
     */
    private static void say(ChatActivity chat, String words) {
        ((EditText) chat.findViewById(R.id.edt_chat_content)).setText(words);
        tap(chat, R.id.but_chat_send);
    }

    @Test
    public void c1_c2_aMessageReachesTheOtherAccountAndTheReplyComesBack() {
        // t1001 has three contacts, and 张爸爸 is the one whose chat id is p1001, as the next line
        // asserts.
        ChatActivity chat = contactChat(book("t1001"), 3, "张爸爸");
        assertEquals("p1001", chat.toChatUsername);
        say(chat, "明天开家长会");
        ListView messages = (ListView) chat.findViewById(R.id.livi_chat);
        // The only row is the message just sent.
        assertEquals(1, messages.getAdapter().getCount());

        // As p1001, the tab lists one conversation, the one with t1001. Its row shows the text and
        // an unread count of "1".
        YJTActivity parent = chatTab("p1001");
        ListView list = (ListView) parent.findViewById(R.id.list);
        assertEquals(1, list.getAdapter().getCount());
        java.util.List<String> row = texts(shown(list, 0));
        assertTrue(row.toString(), row.contains("明天开家长会"));
        assertTrue(row.toString(), row.contains("1"));
        pressItem(list, 0);
        ChatActivity reply = follow(parent);
        assertEquals("t1001", reply.toChatUsername);
        ListView received = (ListView) reply.findViewById(R.id.livi_chat);
        assertEquals(1, received.getAdapter().getCount());
        say(reply, "好的，准时到");
        assertEquals(2, received.getAdapter().getCount());
        // read once shown
        ListView again = (ListView) start(YJTActivity.class).findViewById(R.id.list);
        assertFalse(texts(shown(again, 0)).contains("1"));

        // Back as t1001: the top row now shows the reply with its own unread "1". Opening it lists
        // both messages, with the reply last at position 1.
        YJTActivity teacher = chatTab("t1001");
        ListView mine = (ListView) teacher.findViewById(R.id.list);
        row = texts(shown(mine, 0));
        assertTrue(row.toString(), row.contains("好的，准时到"));
        assertTrue(row.toString(), row.contains("1"));
        pressItem(mine, 0);
        ChatActivity back = follow(teacher);
        ListView both = (ListView) back.findViewById(R.id.livi_chat);
        assertEquals(2, both.getAdapter().getCount());
        assertEquals("好的，准时到", ((EMMessage) both.getAdapter().getItem(1)).getBody().getMessage());
    }

    @Test
    public void c2_aGroupMessageReachesTheOtherMembersOnly() {
        // Section 1 holds the groups t1001 created, and its first group is hx201.
        ChatActivity chat = groupChat(book("t1001"), 1);
        assertEquals("hx201", chat.toChatUsername);
        say(chat, "周五教研");

        // t1002 is a member of hx201 and gets the message. p1001, checked below, is not a member
        // and ends up with no conversations at all.
        YJTActivity memberTab = chatTab("t1002");
        ListView member = (ListView) memberTab.findViewById(R.id.list);
        assertEquals(1, member.getAdapter().getCount());
        assertTrue(texts(shown(member, 0)).contains("周五教研"));
        pressItem(member, 0);
        ListView received = (ListView) ((ChatActivity) follow(memberTab)).findViewById(R.id.livi_chat);
        // The first shown text of a group message row is its sender line. It starts with the
        // sender's display name followed by two spaces.
        String from = texts(shown(received, 0)).get(0);
        assertTrue(from, from.startsWith("王老师  "));
        ListView outsider = (ListView) chatTab("p1001").findViewById(R.id.list);
        assertEquals(0, outsider.getAdapter().getCount());
    }

    @Test
    public void c1_conversationsNewestFirstAndLongPressDeletes() {
        // Signing in first makes the received messages land in t1001's conversations. Times 1000
        // and 2000 make p1001 the newest.
        enter("t1001");
        receive("t1002", "older", 1000);
        receive("p1001", "newer", 2000);
        // The controller is kept in `shown` so that the activity's lifecycle can be driven again
        // at the end.
        org.robolectric.android.controller.ActivityController<YJTActivity> shown = org.robolectric.Robolectric.buildActivity(YJTActivity.class).setup();
        YJTActivity yjt = shown.get();
        ListView list = (ListView) yjt.findViewById(R.id.list);
        assertEquals(2, list.getAdapter().getCount());
        assertEquals("p1001", ((com.hyphenate.chat.EMConversation) list.getItemAtPosition(0)).conversationId());
        // Long-pressing row 0, which is p1001, opens a popup. The popup is captured before the
        // list changes.
        longPress(row(list, 0));
        PopupWindow popup = org.robolectric.Shadows.shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        // a message before the confirm moves t1002 to the top, as MainPageActivity's broadcast reloads the list
        receive("t1002", "newest", 3000);
        // A broadcast with the action "flag" makes the tab reload its conversation list.
        yjt.sendBroadcast(new Intent("flag"));
        idle(300);
        assertEquals("t1002", ((com.hyphenate.chat.EMConversation) list.getItemAtPosition(0)).conversationId());
        // The second child of the popup content's second child is the confirm control. Pressing it
        // after the reorder must still delete p1001, the conversation chosen at press time, and
        // not t1002, which is now on top.
        press(((ViewGroup) ((ViewGroup) popup.getContentView()).getChildAt(1)).getChildAt(1));
        idle(300);
        assertNull(EMClient.getInstance().chatManager().getConversation("p1001"));
        assertNotNull(EMClient.getInstance().chatManager().getConversation("t1002"));
        assertEquals(1, list.getAdapter().getCount());
        // leaving the screen and coming back keeps one receiver
        shown.pause().stop().restart().resume();
        // Exactly one receiver of this class may be registered after the pause, stop, restart and
        // resume round trip, not one per resume.
        assertEquals(1, registered(YJTActivity.ReceiveBroadCast.class));
    }

    @Test
    public void c1_c11_tilesOpenTheirScreens() {
        // Each tile tap is checked by the class name of the intent it started, without running the
        // started screen.
        YJTActivity yjt = chatTab("t1001");
        tap(yjt, R.id.linlay_yjtmain_addressbook);
        assertEquals(AddressListActivity.class.getName(), nextStarted(yjt).getComponent().getClassName());
        tap(yjt, R.id.linlay_yjtmain_message);
        assertEquals(SystemMessageActivity.class.getName(), nextStarted(yjt).getComponent().getClassName());
        tap(yjt, R.id.linlay_yjtmain_notification);
        assertEquals(com.sylanor.phone.activity.yjt.NotificationActivity.class.getName(), nextStarted(yjt).getComponent().getClassName());
        tap(yjt, R.id.linlay_yjtmain_news);
        assertEquals(com.sylanor.phone.activity.yjt.NewsActivity.class.getName(), nextStarted(yjt).getComponent().getClassName());
        tap(yjt, R.id.linlay_yjtmain_bjtt);
        assertEquals(com.sylanor.phone.activity.yjt.TerClassDynamics_Activity.class.getName(), nextStarted(yjt).getComponent().getClassName());
        tap(yjt, R.id.linlay_yjtmain_safecampus);
        // While ShareUtils holds no safetyID, the safe campus tile only shows this toast. After a
        // safetyID is stored, the same tile opens SafeCampusActivity.
        assertTrue(lastToast().startsWith("需要配置定位卡"));
        ShareUtils.putString("safetyID", "card-7");
        tap(yjt, R.id.linlay_yjtmain_safecampus);
        Activity safe = follow(yjt);
        assertTrue(safe instanceof SafeCampusActivity);
    }

    @Test
    public void c2_chatShowsAndSendsTextAndGroupOpensDetails() {
        enter("t1001");
        // One received message gives the tab exactly one conversation to open at position 0.
        receive("p1001", "老师好", 1000);
        org.robolectric.android.controller.ActivityController<YJTActivity> tab =
                org.robolectric.Robolectric.buildActivity(YJTActivity.class).setup();
        YJTActivity yjt = tab.get();
        ListView list = (ListView) yjt.findViewById(R.id.list);
        pressItem(list, 0);
        ChatActivity chat = follow(yjt);
        ListView messages = (ListView) chat.findViewById(R.id.livi_chat);
        assertEquals(1, messages.getAdapter().getCount());
        say(chat, "您好");
        // Sending adds a row to the open chat, and the sent text becomes the last message of the
        // p1001 conversation.
        assertEquals(2, messages.getAdapter().getCount());
        assertEquals("您好", EMClient.getInstance().chatManager().getConversation("p1001")
                .getLastMessage().getBody().getMessage());
        // After the tab restarts, there is still only one conversation: replying to p1001 added to
        // the existing conversation rather than creating a new one.
        tab.pause().stop().restart().start().resume();
        idle(200);
        assertEquals(1, list.getAdapter().getCount());

        tap(yjt, R.id.linlay_yjtmain_addressbook);
        // The address book is opened from the same tab. The created group's chat shows the group
        // name in its header, and its title icon starts GroupDetailsActivity with groupId hx201.
        ChatActivity groupChat = groupChat(follow(yjt), 1);
        assertEquals("语文教研组", text(groupChat, R.id.txtvi_header));
        tap(groupChat, R.id.img_top);
        Intent details = nextStarted(groupChat);
        assertEquals(GroupDetailsActivity.class.getName(), details.getComponent().getClassName());
        assertEquals("hx201", details.getStringExtra("groupId"));
    }

    @Test
    public void c3_contactsInPinyinOrderOpenTheTappedChat() {
        Map<String, Object> friend = new java.util.HashMap<>();
        // This links t1001 (a) to s1003 (b) in the friends table. It raises t1001's contact count
        // from 3 to the 4 that the wait below expects.
        friend.put("a", "t1001");
        friend.put("b", "s1003");
        store().insert("friends", friend);
        AddressListActivity book = book("t1001");
        final ListView friends = (ListView) book.findViewById(R.id.livi_friends_list);
        waitFor("contacts", () -> friends.getAdapter() != null && friends.getAdapter().getCount() == 4);
        // the server's order is 李老师, 张爸爸, 张小明, 陈小刚; the list shows 陈 (C) first
        assertEquals("陈小刚", ((TextView) shown(friends, 0).findViewById(R.id.tev_friend_name)).getText().toString());
        // Position 0 is 陈小刚 after sorting, so the chat that starts carries s1003 and that name.
        pressItem(friends, 0);
        Intent chat = nextStarted(book);
        assertEquals(ChatActivity.class.getName(), chat.getComponent().getClassName());
        assertEquals("s1003", chat.getStringExtra("userId"));
        assertEquals("陈小刚", chat.getStringExtra("username"));
    }

    @Test
    public void c3_groupsTabOpensTheGroupChat() {
        AddressListActivity book = book("t1001");
        ViewGroup grouping = groupsTab(book);
        // Page 1 of the pager adapter is the groups page. Its summary line reads two classes and
        // one group.
        View page = ((com.sylanor.phone.adapter.yjt.AddressListAdapter) ((android.support.v4.view.ViewPager)
                book.findViewById(R.id.pager_addressactivity_content)).getAdapter()).getItem(1);
        assertEquals("2个班级1个群", ((TextView) page.findViewById(R.id.tev_persum)).getText().toString());
        // the sections' headings: my classes, groups I created, groups I joined
        assertEquals("我的班级", ((TextView) grouping.getChildAt(0).findViewById(R.id.tvi_addlistgroupingname)).getText().toString());
        // The second section is the groups the account created, and its first row is hx201.
        assertEquals("我创建的群", ((TextView) grouping.getChildAt(1).findViewById(R.id.tvi_addlistgroupingname)).getText().toString());
        ViewGroup mine = (ViewGroup) grouping.getChildAt(1).findViewById(R.id.linlay_addlistgrouping_content);
        press(mine.getChildAt(0).findViewById(R.id.lay_grouping));
        Intent chat = nextStarted(book);
        assertEquals("hx201", chat.getStringExtra("userId"));
        // getIntExtra falls back to 0 when the extra is absent, so the value 2 shows that chatType
        // was set for this group row.
        assertEquals(2, chat.getIntExtra("chatType", 0));
        assertEquals("语文教研组", chat.getStringExtra("username"));
    }

    @Test
    public void c4_createGroupWithAnAreaPosition() {
        AddressListActivity book = book("t1002");
        tap(book, R.id.img_top);
        tap(book, R.id.tvi_creategroup);
        Activity create = follow(book);
        ((EditText) create.findViewById(R.id.edi_groupname)).setText("数学组");
        ((EditText) create.findViewById(R.id.edi_groupprofile)).setText("数学老师");
        tap(create, R.id.but_creategroup);
        // Creating a group without a position is refused with a toast asking for the missing group
        // information.
        assertEquals("请补充群信息", lastToast());
        tap(create, R.id.edi_positioninformation);
        final Activity position = follow(create);
        final android.widget.Spinner spinner = (android.widget.Spinner) position.findViewById(R.id.spinner);
        // The area spinner is ready once it holds three areas. Area 1 joined with the address 二楼
        // gives "行政楼二楼", which the create screen then shows.
        waitFor("areas", () -> spinner.getAdapter() != null && spinner.getAdapter().getCount() == 3);
        spinner.setSelection(1);
        idle(100);
        ((EditText) position.findViewById(R.id.edi_address)).setText("二楼");
        tap(position, R.id.but_save);
        // The position screen's result is handed back to the create screen, which fills in the
        // position field from it.
        giveBack(position, create);
        assertEquals("行政楼二楼", text(create, R.id.edi_positioninformation));
        tap(create, R.id.but_creategroup);
        // The group row is written asynchronously. Its owner is the signed-in account t1002, and
        // its address is the composed position.
        waitFor("the group", () -> store().find("groups", "groupName", "数学组") != null);
        Map<String, Object> g = store().find("groups", "groupName", "数学组");
        assertEquals("t1002", g.get("owner"));
        assertEquals("行政楼二楼", g.get("address"));
    }

    @Test
    public void c5_c6_c8_friendRequestAgreedInSystemMessages() {
        YJTActivity yjt = chatTab("t1002");
        tap(yjt, R.id.img_top);
        tap(yjt, R.id.tvi_addfriends);
        final SearchActivity search = follow(yjt);
        tap(search, R.id.img_search);
        // An empty keyword is refused with a toast before any search runs.
        assertEquals("关键字不能为空", lastToast());
        ((EditText) search.findViewById(R.id.tevi_keyword)).setText("张爸爸");
        tap(search, R.id.img_search);
        final ViewGroup people = (ViewGroup) search.findViewById(R.id.lilay_search_personresult);
        // Exactly one person matches 张爸爸, shown as a single child view.
        waitFor("people", () -> people.getChildCount() == 1);
        press(people.getChildAt(0));
        PersonalInformationActivity person = follow(search);
        waitFor("the profile", () -> "p1001".equals(text(person, R.id.number)));
        // The add button is visible because t1002 and p1001 are not friends yet.
        assertEquals(View.VISIBLE, person.findViewById(R.id.but_addfriends).getVisibility());
        tap(person, R.id.but_addfriends);
        ValidationInformationActivity validation = follow(person);
        ((EditText) validation.findViewById(R.id.tevi_keyword)).setText("我是李老师");
        tap(validation, R.id.but_vainmation);
        // The request lands in sysmsgs addressed to p1001, with the validation text stored as
        // Content.
        waitFor("the request", () -> store().find("sysmsgs", "to", "p1001") != null);
        assertEquals("我是李老师", store().find("sysmsgs", "to", "p1001").get("Content"));

        enter("p1001");
        final SystemMessageActivity messages = start(SystemMessageActivity.class);
        final ListView list = (ListView) messages.findViewById(R.id.abpl_msg_list);
        // This list has a header view (see rows), so a count above 1 means at least one message,
        // and position 1 is the first message.
        waitFor("the message", () -> list.getAdapter() != null && list.getAdapter().getCount() > 1);
        View row = shown(list, 1);
        assertEquals("李老师", ((TextView) row.findViewById(R.id.tvi_sysmessage_title)).getText().toString());
        // Pressing the row's button agrees to the request. Its Status in the store becomes "1",
        // the row shows 已同意, and a friends row from t1002 to p1001 appears.
        press(row.findViewById(R.id.but_message));
        waitFor("the friendship", () -> "1".equals(store().find("sysmsgs", "to", "p1001").get("Status")));
        waitFor("已同意", () -> texts(shown(list, 1)).contains("已同意"));
        idle(300);
        boolean friends = false;
        // Every friends row is scanned for a equal to t1002 and b equal to p1001, so the direction
        // of the link matters.
        for (Map<String, Object> f : store().table("friends")) {
            friends |= "t1002".equals(f.get("a")) && "p1001".equals(f.get("b"));
        }
        assertTrue(friends);
    }

    @Test
    public void c5_groupSearchOpensDetailsAndOutsiderApplies() {
        // s1001 is not a member of hx201, so the group details offer to apply.
        YJTActivity yjt = chatTab("s1001");
        tap(yjt, R.id.img_top);
        tap(yjt, R.id.tvi_addfriends);
        final SearchActivity search = follow(yjt);
        ((EditText) search.findViewById(R.id.tevi_keyword)).setText("教研");
        // The group search goes through tvi_search_group. Position 1 is the first result after the
        // list's header.
        tap(search, R.id.tvi_search_group);
        final ListView list = (ListView) search.findViewById(R.id.abpl_search_list);
        waitFor("groups", () -> list.getAdapter() != null && list.getAdapter().getCount() > 1);
        pressItem(list, 1);
        GroupDetailsActivity details = follow(search);
        waitFor("the group", () -> "语文教研组".equals(text(details, R.id.tev_groupname)));
        assertEquals(View.VISIBLE, details.findViewById(R.id.btn_applyadd).getVisibility());
        tap(details, R.id.btn_applyadd);
        ValidationInformationActivity validation = follow(details);
        ((EditText) validation.findViewById(R.id.tevi_keyword)).setText("想加入");
        tap(validation, R.id.but_vainmation);
        waitFor("the request", () -> store().find("sysmsgs", "to", "t1001") != null);
        Map<String, Object> m = store().find("sysmsgs", "to", "t1001");
        // A Type of "0" with a Groupid marks a group application, unlike the friend requests that
        // request() builds with Type "1".
        assertEquals("0", m.get("Type"));
        assertEquals("hx201", m.get("Groupid"));

        // The owner t1001 receives the application, and agreeing to it adds s1001 to hx201's
        // members.
        final SystemMessageActivity messages = sysMessages("t1001");
        final ListView msgs = (ListView) messages.findViewById(R.id.abpl_msg_list);
        waitFor("the message", () -> msgs.getAdapter() != null && msgs.getAdapter().getCount() > 1);
        press(shown(msgs, 1).findViewById(R.id.but_message));
        waitFor("the member", () -> members("hx201").contains("s1001"));
    }

    @Test
    public void c6_deleteFriendFromTheChat() {
        // 李老师 is one of t1001's three contacts; the loop at the end shows that this contact is
        // t1002.
        ChatActivity chat = contactChat(book("t1001"), 3, "李老师");
        tap(chat, R.id.img_top);
        final PersonalInformationActivity person = follow(chat);
        waitFor("the profile", () -> "李老师".equals(text(person, R.id.name)));
        assertEquals(View.VISIBLE, person.findViewById(R.id.but_delectperson).getVisibility());
        tap(person, R.id.but_delectperson);
        // After confirming, the profile screen finishes once the deletion is done.
        confirm(person);
        waitFor("the deletion", person::isFinishing);
        // Only the link from t1001 to t1002 must be gone.
        for (Map<String, Object> f : store().table("friends")) {
            assertFalse("t1002".equals(f.get("b")) && "t1001".equals(f.get("a")));
        }
    }

    /** The system messages, by their tile on the chat tab. */
    private static SystemMessageActivity sysMessages(String account) {
        YJTActivity yjt = chatTab(account);
        tap(yjt, R.id.linlay_yjtmain_message);
        return follow(yjt);
    }

    /** The grid cell at position, on screen. */
    private static View cell(android.widget.GridView grid, int position) {
        idle(100);
        // Same shift as in shown: a grid's children start at its first visible position.
        return grid.getChildAt(position - grid.getFirstVisiblePosition());
    }

    @Test
    public void c7_ownerAddsRenamesAndRemovesMembers() {
        // the member picker offers the contacts that the address book cached
        AddressListActivity book = book("t1001");
        final ListView friends = (ListView) book.findViewById(R.id.livi_friends_list);
        // The picker shows only contacts that have already loaded, so this waits for all three
        // before going on.
        waitFor("contacts", () -> friends.getAdapter() != null && friends.getAdapter().getCount() == 3);
        final GroupDetailsActivity details = details(groupChat(book, 1));
        final android.widget.GridView grid = (android.widget.GridView) details.findViewById(R.id.gridview);
        // The group starts with two members, t1001 and t1002, so its three cells are the two
        // avatars and, at index 2, the add control pressed next.
        assertEquals(3, grid.getAdapter().getCount());
        press(cell(grid, 2).findViewById(R.id.button_avatar));
        Activity picker = follow(details);
        ListView pick = (ListView) picker.findViewById(R.id.livi_pick);
        // The picker offers two of the three cached contacts, and only 张爸爸 is selected.
        assertEquals(2, pick.getAdapter().getCount());
        for (int i = 0; i < pick.getAdapter().getCount(); i++) {
            if ("张爸爸".equals(pick.getAdapter().getItem(i))) {
                pressItem(pick, i);
            }
        }
        tap(picker, R.id.but_pick_save);
        giveBack(picker, details);
        // p1001 is appended after the existing members, and the grid grows to four cells.
        waitFor("the new member", () -> members("hx201").equals("t1001,t1002,p1001"));
        waitFor("the new grid", () -> grid.getAdapter().getCount() == 4);

        // Tapping the name opens an edit screen. Submitting finishes that screen once the store
        // holds the new name, and the handed-back result makes the details show it.
        tap(details, R.id.tev_groupname);
        final Activity edit = follow(details);
        ((EditText) edit.findViewById(R.id.et_edit_data_input)).setText("语文组");
        tap(edit, R.id.btn_edit_data_submit);
        waitFor("the rename", edit::isFinishing);
        assertEquals("语文组", store().find("groups", "hxGroupid", "hx201").get("groupName"));
        giveBack(edit, details);
        waitFor("the new name", () -> "语文组".equals(text(details, R.id.tev_groupname)));

        // Index 2 now holds p1001's avatar, as the profile wait confirms. Removing p1001 from the
        // group brings the members back to t1001 and t1002.
        press(cell(grid, 2).findViewById(R.id.button_avatar));
        final PersonalInformationActivity person = follow(details);
        waitFor("the profile", () -> "p1001".equals(text(person, R.id.number)));
        tap(person, R.id.but_removegroup);
        giveBack(person, details);
        waitFor("the removal", () -> members("hx201").equals("t1001,t1002"));
    }

    @Test
    public void c7_memberExitsAndOnlyTheOwnerDissolves() {
        // Section 2 is the groups t1002 joined. As a member who is not the owner, t1002 sees the
        // exit button but not the dissolve button.
        GroupDetailsActivity member = details(groupChat(book("t1002"), 2));
        assertEquals(View.VISIBLE, member.findViewById(R.id.btn_exit_grp).getVisibility());
        assertEquals(View.GONE, member.findViewById(R.id.btn_exitdel_grp).getVisibility());
        tap(member, R.id.btn_exit_grp);
        confirm(member);
        // After the exit, only the owner t1001 remains in the members.
        waitFor("the exit", () -> members("hx201").equals("t1001"));

        // The owner sees only the dissolve button. Confirming it removes the whole groups row.
        GroupDetailsActivity owner = details(groupChat(book("t1001"), 1));
        assertEquals(View.GONE, owner.findViewById(R.id.btn_exit_grp).getVisibility());
        tap(owner, R.id.btn_exitdel_grp);
        confirm(owner);
        waitFor("the dissolution", () -> store().find("groups", "hxGroupid", "hx201") == null);
    }

    /** The rows of a list with a header (and footer) row. */
    private static int rows(ListView list) {
        // A list with header or footer views wraps its data in a HeaderViewListAdapter. Counting
        // the wrapped adapter gives the data rows alone; a list with no header or footer would
        // fail this cast.
        return ((android.widget.HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter().getCount();
    }

    private static Map<String, Object> request(String id, String from, String name) {
        // Builds a pending (Status "0") friend request (Type "1") to t1001 from `from`, and
        // returns the row that insert gives back.
        Map<String, Object> m = new java.util.LinkedHashMap<>();
        m.put("Id", id);
        m.put("to", "t1001");
        m.put("Type", "1");
        m.put("FriendAccounts", from);
        m.put("UserName", name);
        m.put("Content", "你好");
        m.put("Status", "0");
        return store().insert("sysmsgs", m);
    }

    @Test
    public void c8_deleteOneMessageThenClearAll() {
        request("m1", "s1002", "刘小红");
        // m2 is inserted last, which makes it the newest message.
        request("m2", "s1003", "陈小刚");
        final SystemMessageActivity messages = sysMessages("t1001");
        final ListView list = (ListView) messages.findViewById(R.id.abpl_msg_list);
        waitFor("the messages", () -> list.getAdapter() != null && rows(list) == 2);
        // newest first: row 1 is m2
        longPress(row(list, 1));
        // The long press asks for confirmation. Confirming deletes m2 from the store and leaves
        // one data row.
        confirm(messages);
        waitFor("the deletion", () -> store().find("sysmsgs", "Id", "m2") == null);
        waitFor("the row", () -> rows(list) == 1);
        // The top-bar icon, once confirmed, clears all of t1001's messages, and the empty-state
        // view then shows.
        tap(messages, R.id.img_top);
        confirm(messages);
        waitFor("the clearing", () -> store().where("sysmsgs", "to", "t1001").isEmpty());
        waitFor("暂无内容", () -> messages.findViewById(R.id.linlay_nocontent1).isShown());
    }

    @Test
    public void c7_ownerChangesTheGroupIcon() {
        GroupDetailsActivity details = details(groupChat(book("t1001"), 1));
        tap(details, R.id.frlay_icon);
        PopupWindow popup = org.robolectric.Shadows.shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        // Child 0 of the icon popup starts the camera capture intent for a result.
        press(((ViewGroup) popup.getContentView()).getChildAt(0));
        Intent camera = org.robolectric.Shadows.shadowOf(details).getNextStartedActivityForResult().intent;
        assertEquals(android.provider.MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        // the camera writes its picture where it was told, then the crop returns
        writePicture("groupnewpz.png");
        // An OK camera result makes the screen start a crop. An OK crop result with an empty
        // intent then triggers the upload, which is stored as uploadFile/group/hx201.jpg and
        // recorded as the group's groupImg.
        org.robolectric.Shadows.shadowOf(details).receiveResult(camera, Activity.RESULT_OK, null);
        Intent crop = org.robolectric.Shadows.shadowOf(details).getNextStartedActivityForResult().intent;
        org.robolectric.Shadows.shadowOf(details).receiveResult(crop, Activity.RESULT_OK, new Intent());
        waitFor("the upload", () -> store().file("uploadFile/group/hx201.jpg") != null);
        assertEquals("hx201.jpg", store().find("groups", "hxGroupid", "hx201").get("groupImg"));
    }

    private static PersonalInformationActivity profile(String account, String roleId) {
        // Opens a profile directly with the extras username, type "2" and roleId, then waits until
        // the number field shows the account.
        final PersonalInformationActivity person = start(new Intent(org.robolectric.RuntimeEnvironment.getApplication(),
                PersonalInformationActivity.class).putExtra("username", account).putExtra("type", "2").putExtra("roleId", roleId));
        waitFor("the profile", () -> account.equals(text(person, R.id.number)));
        return person;
    }

    @Test
    public void c6_profileOffersChatToFriendsAndAddOnlyWithATeacher() {
        enter("s1001");
        // s1002 is a friend of s1001, so the profile offers chat and hides the add button. s1003
        // with roleId "10" is not offered add either; only t1002, opened with roleId "9", gets the
        // add button.
        PersonalInformationActivity friend = profile("s1002", "10");
        assertEquals(View.VISIBLE, friend.findViewById(R.id.but_dialogue).getVisibility());
        assertEquals(View.GONE, friend.findViewById(R.id.but_addfriends).getVisibility());
        tap(friend, R.id.but_dialogue);
        assertEquals("s1002", nextStarted(friend).getStringExtra("userId"));
        assertEquals(View.GONE, profile("s1003", "10").findViewById(R.id.but_addfriends).getVisibility());
        assertEquals(View.VISIBLE, profile("t1002", "9").findViewById(R.id.but_addfriends).getVisibility());
    }
}
