package com.sylanor.phone;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TabHost;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class StartJobsTest {
    @Test
    public void debug() {
        AppTestSupport.server();
        MainPageActivity main = AppTestSupport.start(MainPageActivity.class);
        TabHost host = (TabHost) main.findViewById(R.id.main_page_tabhost);
        dump(main.getWindow().getDecorView(), "");
        System.out.println("tabs=" + host.getTabWidget().getTabCount() + " cur=" + host.getCurrentView() + " widget=" + host.getTabWidget() + " content=" + host.getTabContentView());
    }

    static void dump(View v, String ind) {
        System.out.println(ind + v.getClass().getName() + " id=" + v.getId());
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) dump(((ViewGroup) v).getChildAt(i), ind + "  ");
        }
    }
}
