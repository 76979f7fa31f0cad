/*
 * Drives the app the way a phone's launcher would, under Robolectric with native graphics, and
 * saves what appears. start() boots SchoolServer and then runs two launch()/shoot() rounds.
 * launch() resolves the manifest's launcher activity, builds it through start(Intent), then idles
 * the main looper and builds each activity the application or the current top one starts, until
 * nothing new starts for the settle period. shoot() renders the final top activity's decor view
 * into a PNG. Both rounds run in one application, so the second launch begins with whatever the
 * first one stored.
 */
package com.sylanor.phone;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start command (see README): plays the host's part only. It starts the school-server
 * stand-in, starts the manifest's launcher activity, follows the activities the app itself
 * starts until the screen settles, and writes that screen to a PNG. It starts the app twice:
 * the first start (guide) and a later one (splash, then the main page).
 * Run: mvn -q test -Dtest=StartApp [-Dshots=DIR]
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void start() throws Exception {
        // Started before any activity exists, so it is already running while launch() follows the
        // app.
        schoolserver.SchoolServer.start();
        File dir = new File(System.getProperty("shots"));
        dir.mkdirs();
        // The first round must come first: the second launch reuses the application state the
        // first one left behind.
        shoot(launch(), new File(dir, "first-start.png"));
        shoot(launch(), new File(dir, "later-start.png"));
    }

    /** Starts the launcher activity and follows what it starts until nothing new comes. */
    static Activity launch() throws InterruptedException {
        // The package filter limits the query to this app, so only its own launcher activity can
        // match.
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        List<ResolveInfo> found = RuntimeEnvironment.getApplication().getPackageManager().queryIntentActivities(main, 0);
        // If the query finds nothing, get(0) throws. If it finds several, the first match is used.
        Intent intent = new Intent(main).setClassName(found.get(0).activityInfo.packageName, found.get(0).activityInfo.name);
        Activity top = start(intent);
        // Each new start resets quietSince, so the loop ends only after the settle time passes
        // with no new start. The default is 4000 ms and -Dsettle changes it. Example: a start seen
        // at 1.2 s keeps the loop running until about 5.2 s.
        long quietSince = System.currentTimeMillis();
        while (System.currentTimeMillis() - quietSince < Long.getLong("settle", 4000)) {
            // Moves the looper clock forward 50 ms so that delayed messages posted by the app,
            // such as timed hand-offs, can run.
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(50));
            Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            // Starts recorded on the application are taken first. Starts on the current top
            // activity are checked only when there are none.
            if (next == null) next = shadowOf(top).getNextStartedActivity();
            // Implicit intents have no component, so they cannot be built through Class.forName
            // and are skipped.
            if (next != null && next.getComponent() != null) {
                top = start(next);
                quietSince = System.currentTimeMillis();
            }
            // The real sleep lets background threads progress and moves wall time toward the
            // settle limit.
            Thread.sleep(50);
        }
        return top;
    }

    @SuppressWarnings("unchecked")
    static Activity start(Intent intent) {
        try {
            Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
            // setup() takes the activity through create, start, resume and making it visible, so
            // its views exist before the next loop step.
            ActivityController<? extends Activity> c = Robolectric.buildActivity(type, intent).setup();
            System.out.println("started " + type.getSimpleName());
            return c.get();
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    static void shoot(Activity activity, File file) throws Exception {
        View root = activity.getWindow().getDecorView();
        // Measuring with EXACTLY at the current size lays the tree out at the size it already has.
        root.measure(View.MeasureSpec.makeMeasureSpec(root.getWidth(), View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(root.getHeight(), View.MeasureSpec.EXACTLY));
        root.layout(0, 0, root.getWidth(), root.getHeight());
        // Math.max keeps each side at least 1, because createBitmap rejects a zero width or
        // height.
        Bitmap bitmap = Bitmap.createBitmap(Math.max(root.getWidth(), 1), Math.max(root.getHeight(), 1), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("screen of " + activity.getClass().getSimpleName() + " written to " + file);
    }
}
