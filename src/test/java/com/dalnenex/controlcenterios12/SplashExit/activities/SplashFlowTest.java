/*
 * Drives the app's entry screens under Robolectric. Each test builds one activity, advances the
 * main looper by virtual seconds, and reads the next started activity from the application shadow
 * to see where the screen leads. Started intents queue on the application, so each next() call
 * consumes one, and null means nothing was started. The panel test also goes through
 * SettingsManager's volume controller to check that the sliders read and write the system
 * brightness and the music volume.
 */
package com.dalnenex.controlcenterios12.SplashExit.activities;

import android.app.Activity;
import android.app.Application;
import android.app.ProgressDialog;
import android.content.Intent;
import android.media.AudioManager;
import android.net.Uri;
import android.provider.Settings;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.SeekBar;

import com.dalnenex.controlcenterios12.R;
import com.dalnenex.controlcenterios12.activity.ControlCenterActivity;
import com.dalnenex.controlcenterios12.activity.MainActivity;
import com.dalnenex.controlcenterios12.activity.SplashActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowView;

import java.util.concurrent.TimeUnit;

import settings.SettingsManager;
import settings.VolumeController;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/**
 * The screens from the launchers on: the splash, the start and exit screens, the privacy page, the
 * splash the service opens when permissions are missing, and the panel as a screen.
 */
@RunWith(RobolectricTestRunner.class)
public class SplashFlowTest {
    /**
     * Every activity started in the test is recorded on this application's shadow, which next()
     * reads.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Removes and returns the oldest started activity intent not yet read, or null when none is
     * queued.
     */
    private Intent next() {
        return shadowOf(app).getNextStartedActivity();
    }

    /**
     * Expects an explicit intent; an implicit one has no component, and getClassName would then
     * throw a NullPointerException.
     */
    private String nextClass() {
        return next().getComponent().getClassName();
    }

    /**
     * Moves the main looper's clock forward and runs delayed messages that fall due within that
     * time, such as the splash timers.
     */
    private static void idle(int seconds) {
        ShadowLooper.idleMainLooper(seconds, TimeUnit.SECONDS);
    }

    @Test
    public void launcherSplashOpensStartScreenAfterTheAdFails() {
        SplashScreen splash = Robolectric.buildActivity(SplashScreen.class).setup().get();
        idle(2);
        // Nothing has started after two seconds, so the splash waits longer than that.
        assertNull(next());
        idle(2);
        // By four seconds in total, the start screen has been launched and the splash is
        // finishing.
        assertEquals(FirstSplashActivity.class.getName(), nextClass());
        assertTrue(splash.isFinishing());
    }

    @Test
    public void startScreenOpensMainPrivacyAndExit() {
        FirstSplashActivity first = Robolectric.buildActivity(FirstSplashActivity.class).setup().get();
        first.findViewById(R.id.btn_start).performClick();
        assertEquals(MainActivity.class.getName(), nextClass());
        first.findViewById(R.id.tv_privacy).performClick();
        Intent web = next();
        // The privacy address comes from the string resource and travels in the url extra.
        assertEquals(first.getString(R.string.privacy_url), web.getStringExtra("url"));
        assertEquals(WebActivity.class.getName(), web.getComponent().getClassName());
        // Back on the start screen leads to the exit screen instead of closing the app.
        first.onBackPressed();
        assertEquals(SecondSplashActivity.class.getName(), nextClass());
    }

    @Test
    public void exitScreenClosesItsDialogAndLeaves() {
        SecondSplashActivity second = Robolectric.buildActivity(SecondSplashActivity.class).setup().get();
        // The exit screen shows a progress dialog at once, and its timer dismisses it within three
        // seconds.
        ProgressDialog dialog = (ProgressDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        idle(3);
        assertFalse(dialog.isShowing());
        second.findViewById(R.id.btn_exit).performClick();
        assertTrue(second.isFinishing());
    }

    @Test
    public void webPageLoadsItsAddressAndHandsOtherSchemesOn() {
        Intent intent = new Intent(app, WebActivity.class).putExtra("url", "https://example.org/privacy");
        WebActivity activity = Robolectric.buildActivity(WebActivity.class, intent).setup().get();
        WebView web = (WebView) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals("https://example.org/privacy", shadowOf(web).getLastLoadedUrl());

        ExternalLinkWebViewClient client = (ExternalLinkWebViewClient) shadowOf(web).getWebViewClient();
        // Web links load inside the view: the client returns false and starts nothing.
        assertFalse(client.shouldOverrideUrlLoading(web, "http://example.org/next"));
        assertNull(next());
        // Other schemes are handed to an activity, with the link as the intent data.
        assertTrue(client.shouldOverrideUrlLoading(web, "mailto:a@example.org"));
        assertEquals(Uri.parse("mailto:a@example.org"), next().getData());
        // From here on, the shadow throws when no activity resolves an intent, so the unknown
        // scheme below has no handler. The client still returns true without throwing.
        shadowOf(app).checkActivities(true);
        assertTrue(client.shouldOverrideUrlLoading(web, "unhandled:x"));
        // A load error is shown as a toast of its description text.
        client.onReceivedError(web, -2, "net::ERR_FAILED", null);
        assertEquals("net::ERR_FAILED", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void permissionSplashMovesOnToMain() {
        Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // Nothing starts at once; moving to the main screen waits until the looper reaches two
        // seconds.
        assertNull(next());
        idle(2);
        assertEquals(MainActivity.class.getName(), nextClass());
        assertTrue(splash.isFinishing());
    }

    @Test
    public void panelScreenSlidersSetBrightnessAndVolumeAndClosingAreaFinishes() {
        ShadowView.setUseRealViewAnimations(false);
        // Brightness 100 is stored before the panel opens, and the slider must show exactly 100.
        // Slider progress therefore maps one to one onto the setting.
        Settings.System.putInt(app.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, 100);
        VolumeController audio = SettingsManager.getInstance(app).volume();
        int max = audio.getMaxVolume(AudioManager.STREAM_MUSIC);
        // Half volume, rounded: for example, with a maximum of 15 this gives round(50 * 15 / 100f)
        // = round(7.5) = 8.
        audio.setVolume(50);
        ControlCenterActivity activity = Robolectric.buildActivity(ControlCenterActivity.class).setup().get();

        SeekBar brightness = activity.findViewById(R.id.brightness_seek_bar);
        SeekBar volume = activity.findViewById(R.id.volume_seek_bar);
        assertEquals(100, brightness.getProgress());
        // The slider shows percent using integer division, so in that example index 8 of 15 reads
        // 53 rather than the 50 that was set.
        assertEquals(audio.getVolume(AudioManager.STREAM_MUSIC) * 100 / max, volume.getProgress());
        brightness.setProgress(200);
        assertEquals(200, Settings.System.getInt(app.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, 0));
        volume.setProgress(100);
        // 100 percent maps back to exactly the maximum index.
        assertEquals(max, audio.getVolume(AudioManager.STREAM_MUSIC));

        // A tap on the view the test calls outside (down, then up 50 ms later at the same point)
        // closes the panel once the looper has run a second.
        View outside = activity.findViewById(R.id.control_camera_view);
        outside.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 5, 5, 0));
        outside.dispatchTouchEvent(MotionEvent.obtain(0, 50, MotionEvent.ACTION_UP, 5, 5, 0));
        idle(1);
        assertTrue(activity.isFinishing());
    }
}
