package com.sylanor.phone;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.sylanor.phone.activity.my.MyActivity;
import com.sylanor.phone.activity.my.MyClassActivity;
import com.sylanor.phone.activity.yjt.ChatActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static com.sylanor.phone.AppTestSupport.*;
import static org.junit.Assert.*;

/** Issue 7: the my tab and the account screens (jobs M1–M4, A3–A8). */
@RunWith(RobolectricTestRunner.class)
public class MyJobsTest {

    @Before
    public void setUp() {
        server();
    }

    /** Lets the app's one-second double-click guard pass before the next tap. */
    private static void tap(Activity a, int id) {
        try {
            java.lang.reflect.Field f = com.sylanor.phone.util.ActivityUtils.class.getDeclaredField("lastClickTime");
            f.setAccessible(true);
            f.setLong(null, 0L);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
        click(a, id);
    }

    /** Logs in, opens the main page and its fourth tab (my). */
    private static MyActivity myTab(String account) {
        logIn(account, PASSWORD);
        MainPageActivity main = start(MainPageActivity.class);
        android.widget.TabHost th0 = (android.widget.TabHost) main.findViewById(R.id.main_page_tabhost);
        System.out.println("DBG0 tabs=" + th0.getTabWidget().getTabCount() + " cur=" + th0.getCurrentTab() + " view=" + th0.getCurrentView()+ " " + th0.getTabContentView().getChildCount());
        ((android.widget.TabHost) main.findViewById(R.id.main_page_tabhost)).setCurrentTab(3);
        idle(100);
        android.widget.TabHost th = (android.widget.TabHost) main.findViewById(R.id.main_page_tabhost);
        System.out.println("DBG tabs=" + th.getTabWidget().getTabCount() + " cur=" + th.getCurrentTab() + " view=" + th.getCurrentView() + " role=" + com.hyphenate.easeui.utils.ShareUtils.getString("roleId", "?"));
        return MyActivity.instance;
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    @Test
    public void m1_cardAndClassesOpenTheClassChat() {
        MyActivity my = myTab("t1001");
        assertEquals("王老师", text(my, R.id.tev_name));
        assertEquals("实验第一小学", text(my, R.id.tev_schoolname));
        assertEquals("认真教书", text(my, R.id.tev_signature));
        assertEquals(View.GONE, my.findViewById(R.id.llayout_my_item2).getVisibility());
        tap(my, R.id.llayout_my_item1);
        final MyClassActivity classes = follow(my);
        final ViewGroup content = (ViewGroup) classes.findViewById(R.id.myclass_content);
        waitFor("class rows", () -> content.getChildCount() > 0);
        assertEquals(2, content.getChildCount());
        content.getChildAt(0).findViewById(R.id.myclass_lilay).performClick();
        Intent chat = nextStarted(classes);
        assertEquals(ChatActivity.class.getName(), chat.getComponent().getClassName());
        assertEquals("hx101", chat.getStringExtra("userId"));
        assertEquals(2, chat.getIntExtra("chatType", 0));
    }
}
