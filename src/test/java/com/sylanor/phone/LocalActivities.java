package com.sylanor.phone;

import android.app.Activity;
import android.app.ActivityGroup;
import android.app.LocalActivityManager;
import android.app.TabActivity;
import android.content.Intent;
import android.view.Window;
import android.widget.TabHost;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowViewGroup;
import org.robolectric.util.ReflectionHelpers;

import java.util.HashMap;
import java.util.Map;

/**
 * Host part (named in robolectric.properties): lets a TabHost run its tabs' activities as on a
 * device. Robolectric's own TabHost shadow keeps tabs in a list of its own and starts no tab
 * activity, and the framework's LocalActivityManager needs an ActivityThread that Robolectric
 * does not have; its TabActivity shadow hands out a TabHost of its own, not the layout's. So the
 * real TabHost, TabSpec, ActivityGroup and TabActivity run, and a tab's activity is built by
 * Robolectric, brought to the manager's state (started, resumed once the manager is) and has the
 * manager's activity as its parent: its finish() finishes the parent, as on a device. The
 * manager's resume, pause, stop and destroy reach the tabs' activities, as on a device.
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

    /** A tab's activity (one with a parent) asks the parent to finish, as Activity.finish does on a device. */
    @Implements(Activity.class)
    public static class Child extends ShadowActivity {
        @RealObject
        private Activity self;

        @Implementation
        @Override
        protected void finish() {
            if (getParent() != null) {
                getParent().finishFromChild(self);
            } else {
                super.finish();
            }
        }
    }

    /** Overrides nothing: the real ActivityGroup runs with its LocalActivityManager. */
    @Implements(ActivityGroup.class)
    public static class RealActivityGroup extends Child {
    }

    /** Overrides nothing: the real TabActivity finds the layout's TabHost and sets it up. */
    @Implements(TabActivity.class)
    public static class RealTabActivity extends RealActivityGroup {
    }

    @Implements(LocalActivityManager.class)
    public static class Manager {
        private static final int CREATED = 2;
        private static final int STARTED = 3;
        private static final int RESUMED = 4;
        private static final int DESTROYED = 5;
        @RealObject
        private LocalActivityManager real;
        private final Map<String, ActivityController<? extends Activity>> started = new HashMap<>();
        private boolean stopped;

        /** The host's resume resumes its tabs' activities; stopped ones restart first. */
        @Implementation
        protected void dispatchResume() {
            ReflectionHelpers.setField(real, "mCurState", RESUMED);
            for (ActivityController<? extends Activity> c : started.values()) {
                if (stopped) {
                    c.restart();
                }
                c.resume();
            }
            stopped = false;
        }

        @Implementation
        protected void dispatchPause(boolean finishing) {
            ReflectionHelpers.setField(real, "mCurState", STARTED);
            for (ActivityController<? extends Activity> c : started.values()) {
                c.pause();
            }
        }

        @Implementation
        protected void dispatchStop() {
            ReflectionHelpers.setField(real, "mCurState", CREATED);
            for (ActivityController<? extends Activity> c : started.values()) {
                c.stop();
            }
            stopped = true;
        }

        @Implementation
        protected void dispatchDestroy(boolean finishing) {
            ReflectionHelpers.setField(real, "mCurState", DESTROYED);
            for (ActivityController<? extends Activity> c : started.values()) {
                c.destroy();
            }
            started.clear();
        }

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
                Activity parent = (Activity) ReflectionHelpers.getField(real, "mParent");
                ActivityController<? extends Activity> c = Robolectric.buildActivity(type, intent);
                ((ShadowActivity) Shadow.extract(c.get())).setParent(parent);
                c.create();
                ReflectionHelpers.setField(Activity.class, c.get(), "mParent", parent);
                c.start().postCreate(null);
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
