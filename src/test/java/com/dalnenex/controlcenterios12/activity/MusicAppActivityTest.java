/*
 * Drives the music-app chooser end to end under Robolectric. Media-button receivers are registered
 * with the shadow package manager and a package is stored in WallpaperPrefs, then the activity is
 * built and its progress dialog and loader are waited out. The rendered rows are read back, and
 * one is clicked to check that the pick lands in the same preferences and that the activity
 * finishes.
 */
package com.dalnenex.controlcenterios12.activity;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.dalnenex.controlcenterios12.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

import settings.WallpaperPrefs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The music app chooser as MainActivity opens it, with media-button receivers given to the
 * package manager.
 */
@RunWith(RobolectricTestRunner.class)
public class MusicAppActivityTest {
    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Each call adds one more receiver for the MEDIA_BUTTON intent, named after its package plus
     * ".MediaButtonReceiver", which the stored-activity assertion expects back.
     */
    private void mediaApp(String pkg, String label) {
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(new Intent("android.intent.action.MEDIA_BUTTON"),
                TileEditorTest.resolveInfo(pkg, label, pkg + ".MediaButtonReceiver"));
    }

    @Test
    public void listsMediaAppsMarksTheStoredOneAndStoresThePick() throws Exception {
        // Registered out of label order, so the assertion checks the list's own ordering.
        mediaApp("com.example.zeta", "zeta");
        mediaApp("com.example.beta", "Beta");
        mediaApp("com.example.alpha", "Alpha");
        // The stored package should come back as the one activated row.
        WallpaperPrefs.getInstance(app).putString("music_app_package", "com.example.beta");

        MusicAppActivity a = Robolectric.buildActivity(MusicAppActivity.class, new Intent(app, MusicAppActivity.class)).setup().get();
        // The ad stand-in fails at once; its error path closes the dialog 2 s later, before the 5 s task.
        Dialog progress = ShadowDialog.getLatestDialog();
        assertTrue(progress.isShowing());
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        assertFalse(progress.isShowing());
        View loader = a.findViewById(R.id.app_list_loader_layout);
        // The loader hides only after background work, so the main looper is pumped every 10 ms
        // for at most 1000 rounds (about 10 s) until it is GONE.
        for (int i = 0; i < 1000 && loader.getVisibility() != View.GONE; i++) {
            Thread.sleep(10);
            ShadowLooper.idleMainLooper();
        }
        assertEquals(View.GONE, loader.getVisibility());
        // Two seconds plus these three take the clock past the five-second task.
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);

        ListView list = a.findViewById(R.id.list_view_applist);
        StringBuilder rows = new StringBuilder();
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            // An activated row gets "*" after its label, so "Beta*" marks the stored choice.
            rows.append(((TextView) row.findViewById(R.id.app_list_label)).getText()).append(row.isActivated() ? "*," : ",");
        }
        assertEquals("Alpha,Beta*,zeta,", rows.toString());

        // Position 2 is "zeta" in the sorted list.
        list.performItemClick(list.getChildAt(2), 2, 2);
        assertEquals("zeta", WallpaperPrefs.getPrefs(app).getString("music_app_name", ""));
        assertEquals("com.example.zeta", WallpaperPrefs.getPrefs(app).getString("music_app_package", ""));
        assertEquals("com.example.zeta.MediaButtonReceiver", WallpaperPrefs.getPrefs(app).getString("music_app_activity", ""));
        assertTrue(a.isFinishing());
    }
}
