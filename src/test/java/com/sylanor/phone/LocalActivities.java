package com.sylanor.phone;

import android.app.Activity;
import android.app.LocalActivityManager;
import android.content.Intent;
import android.view.Window;
import android.widget.TabHost;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowViewGroup;
import org.robolectric.util.ReflectionHelpers;

import java.util.HashMap;
import java.util.Map;

/**
 * Host part (named in robolectric.properties): lets a TabHost run its tabs' activities as on a
 * device. Robolectric's own TabHost shadow keeps tabs in a list of its own and starts no tab
 * activity, and the framework's LocalActivityManager needs an ActivityThread that Robolectric
 * does not have. So the real TabHost and TabSpec run, and a tab's activity is built by
 * Robolectric and brought to the manager's state (started, resumed once the manager is).
 */
public final class LocalActivities {
    private LocalActivities() {
    }

    /** Overrides nothing: the real TabHost runs. */
    @Implements(TabHost.class)
    public static class RealTabHost extends ShadowViewGroup {
    }

    /** Overrides nothing: the real TabSpec runs. */
    @Implements(TabHost.TabSpec.class)
    public static class RealTabSpec {
    }

    @Implements(LocalActivityManager.class)
    public static class Manager {
        private static final int RESUMED = 4;
        @RealObject
        private LocalActivityManager real;
        private final Map<String, ActivityController<? extends Activity>> started = new HashMap<>();

        /** Starts the activity of a tab; a tab started again restarts (the app sends CLEAR_TOP). */
        @Implementation
        @SuppressWarnings("unchecked")
        protected Window startActivity(String id, Intent intent) {
            boolean resumed = (Integer) ReflectionHelpers.getField(real, "mCurState") == RESUMED;
            ActivityController<? extends Activity> old = started.remove(id);
            if (old != null) {
                if (resumed) {
                    old.pause();
                }
                old.stop().destroy();
            }
            try {
                Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
                ActivityController<? extends Activity> c = Robolectric.buildActivity(type, intent).create().start().postCreate(null);
                if (resumed) {
                    c.resume();
                }
                started.put(id, c);
                return c.get().getWindow();
            } catch (ClassNotFoundException e) {
                throw new IllegalStateException(e);
            }
        }
    }
}
