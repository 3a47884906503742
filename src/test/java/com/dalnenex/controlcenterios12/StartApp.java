/*
 * Starts from each launcher activity that the package manager reports for this package, then
 * follows the chain of activities each one starts by itself, up to five screens per launcher.
 * Every screen is built and run for ten virtual seconds. It is then rendered to a 720 x 1280
 * bitmap and written as a numbered PNG, so file order matches visit order.
 */
package com.dalnenex.controlcenterios12;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.util.concurrent.TimeUnit;
import java.util.List;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start command (mvn -Pstart test): Robolectric plays the device. It creates the application,
 * launches each launcher activity of the manifest, follows every activity that starts without user
 * input, and writes a PNG of each screen it reaches under target/screens.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {
    private final File dir = new File("target/screens");
    /**
     * Counts saved screens across all launchers and supplies the two-digit prefix of each file
     * name.
     */
    private int shot;

    @Test
    public void start() throws Exception {
        dir.mkdirs();
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        List<ResolveInfo> launchers = RuntimeEnvironment.getApplication().getPackageManager()
                .queryIntentActivities(main, 0);
        for (ResolveInfo launcher : launchers) {
            Intent intent = new Intent(main).setClassName(launcher.activityInfo.packageName, launcher.activityInfo.name);
            // Stops at the first screen that starts nothing of this app, or after five screens, so
            // activities that start each other cannot loop forever.
            for (int step = 0; intent != null && step < 5; step++) {
                intent = run(intent);
            }
        }
    }

    /** Runs one activity until it settles, saves its screen and returns the next activity it started. */
    private Intent run(Intent intent) throws Exception {
        // The intent must be explicit, and its class must extend Activity, or asSubclass throws
        // ClassCastException.
        Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        Activity activity = Robolectric.buildActivity(type, intent).setup().get();
        // Ten virtual seconds on the main looper, so delayed timers such as a splash delay fire
        // before the screen is captured.
        for (int i = 0; i < 10; i++) {
            ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        }
        save(activity);
        Intent next;
        // Drains started intents until it finds one with a component in this app's package.
        // Intents with no component or for another package, such as system screens, are skipped.
        // It returns null when the queue runs out.
        do {
            next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        } while (next != null && (next.getComponent() == null
                || !next.getComponent().getPackageName().equals(activity.getPackageName())));
        return next;
    }

    private void save(Activity activity) throws Exception {
        View root = activity.getWindow().getDecorView();
        int width = 720;
        int height = 1280;
        // Measures and lays out the decor view at an exact fixed size, so drawing does not depend
        // on any window size.
        root.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, width, height);
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // For example, the third screen reached, if it is MainActivity, is written as
        // 03-MainActivity.png.
        File file = new File(dir, String.format("%02d-%s.png", ++shot, activity.getClass().getSimpleName()));
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("screen: " + file.getAbsolutePath());
    }
}
