/*
 * Drives the floating bar service under Robolectric and checks what the user would see: the bar
 * window and its stored look, the foreground notification and its buttons, gestures mapped to
 * actions, the panel, the service's reload and stop commands, and boot start through AutoStart.
 * Each test starts the service with a start intent, then sends further commands to the same live
 * instance through onStartCommand, so state built by one command is seen by the next. Windows are
 * read back from the shadow window manager, and started activities and services from the shadow
 * application, which records intents without delivering them. Permissions (overlay, write
 * settings, accessibility, notification listener) are switched through shadows and secure settings
 * before the calls that depend on them.
 */
package com.dalnenex.controlcenterios12.service;

import android.app.AppOpsManager;
import android.app.Application;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.GradientDrawable;
import android.hardware.camera2.CameraManager;
import android.os.Process;
import android.os.Vibrator;
import android.provider.Settings;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.dalnenex.controlcenterios12.R;
import com.dalnenex.controlcenterios12.SmartApplication;
import com.dalnenex.controlcenterios12.activity.BackgroundActivity;
import com.dalnenex.controlcenterios12.activity.HideIconActivity;
import com.dalnenex.controlcenterios12.activity.ScreenShotActivity;
import com.dalnenex.controlcenterios12.activity.ShowIconActivity;
import com.dalnenex.controlcenterios12.activity.SplashActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowCameraCharacteristics;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowView;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

import common.ActionList;
import floating.FloatingView;
import prefs.WallpaperStorage;
import settings.SettingsManager;
import settings.WallpaperPrefs;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/**
 * The floating bar service as the app starts it: bar, gestures, notification, actions, boot start.
 */
@RunWith(RobolectricTestRunner.class)
public class ControlCenterServiceTest {
    /**
     * Every command is this prefix plus a suffix, so START is the prefix followed by
     * "startforeground"; command() builds the other actions the same way.
     */
    private static final String ACTION = "com.cc.foregroundservice.action.", START = ACTION + "startforeground";
    private final Application app = RuntimeEnvironment.getApplication();
    private final WallpaperPrefs prefs = WallpaperPrefs.getInstance(app);
    /**
     * Event clock for touch(): each event is stamped 50 ms after the previous one, while every
     * event keeps down time 0.
     */
    private long time;

    @Before
    public void setUp() throws Exception {
        // The settings singleton keeps the first application it saw: each test gets its own.
        Field instance = SettingsManager.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
        ShadowView.setUseRealViewAnimations(true);
        ShadowSettings.setCanDrawOverlays(true);
    }

    @After
    public void tearDown() {
        ShadowView.setUseRealViewAnimations(false);
    }

    private ControlCenterService start(String action) {
        // Builds, creates and starts a fresh service with start id 1; later commands reuse the
        // returned instance with ids 2 and 3.
        return Robolectric.buildService(ControlCenterService.class, new Intent(action)).create().startCommand(0, 1).get();
    }

    private void command(ControlCenterService service, String action) {
        // Calls onStartCommand directly on the running instance so its bar, items and bitmaps
        // carry over between commands.
        service.onStartCommand(new Intent(ACTION + action), 0, 2);
    }

    private List<View> windows() {
        // The shadow window manager lists every view added as a window, which is how both the bar
        // and the panel are found.
        return ((ShadowWindowManagerImpl) Shadow.extract(app.getSystemService(Context.WINDOW_SERVICE))).getViews();
    }

    /** The bar's window, or null while it is not shown. */
    private FloatingView bar() {
        for (View view : windows()) {
            // The first FloatingView among the windows is taken as the bar.
            if (view instanceof FloatingView) return (FloatingView) view;
        }
        return null;
    }

    private void touch(int action, float y) {
        time += 50;
        // Sends the event at x 20 straight into the bar; bar() must not be null here, so this only
        // works while the bar is shown.
        bar().dispatchTouchEvent(MotionEvent.obtain(0, time, action, 20, y, 0));
    }

    /** The class, or else the action, of the next activity started. */
    private String nextActivity() {
        Intent next = shadowOf(app).getNextStartedActivity();
        // Each call consumes one recorded intent: explicit intents give the class name, implicit
        // ones such as settings screens give their action, and an empty queue gives null.
        return next == null ? null : next.getComponent() != null ? next.getComponent().getClassName() : next.getAction();
    }

    @Test
    public void startShowsTheStoredBarAndGoesForeground() {
        String[] keys = {"floatingview_width", "floatingview_height", "floatingview_margin", "floatingview_opacity", "bar_position", "color"};
        int[] values = {80, 30, 10, 70, 2, 0xFF00FF00};
        for (int i = 0; i < keys.length; i++) prefs.putInt(keys[i], values[i]);
        prefs.putBoolean("hide_in_full_screen", true);
        ControlCenterService service = start(START);

        WindowManager.LayoutParams params = (WindowManager.LayoutParams) bar().getLayoutParams();
        assertEquals(app.getResources().getDisplayMetrics().widthPixels * 80 / 100, params.width);
        assertEquals(30, params.height);
        assertEquals(10, params.y);
        assertEquals(Gravity.BOTTOM | Gravity.RIGHT, params.gravity);
        assertEquals(0.7f, bar().getAlpha(), 0.001f);
        GradientDrawable icon = (GradientDrawable) ((ImageView) bar().findViewById(R.id.ivIconFloating)).getDrawable();
        assertEquals(0xFF00FF00, icon.getColor().getDefaultColor());
        // The right-hand icon is rounded on its left side only.
        assertTrue(icon.getCornerRadii()[0] > 0 && icon.getCornerRadii()[2] == 0);
        // With hide_in_full_screen set, a fullscreen flag makes the bar invisible rather than
        // removing its window.
        bar().dispatchSystemUiVisibilityChanged(View.SYSTEM_UI_FLAG_FULLSCREEN);
        assertEquals(View.INVISIBLE, bar().getVisibility());
        // The foreground notification must use this channel, and the channel must also be
        // registered with the notification manager.
        assertEquals("cc_channel_01", shadowOf(service).getLastForegroundNotification().getChannelId());
        assertNotNull(((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getNotificationChannel("cc_channel_01"));
    }

    @Test
    public void notificationButtonsAndHideIconActivity() {
        ControlCenterService service = start(START);
        // Inflates the notification's remote layout so its buttons can be clicked; each click
        // fires its pending intent, which shows up as the next started activity.
        View layout = shadowOf(service).getLastForegroundNotification().contentView.apply(app, new FrameLayout(app));
        layout.findViewById(R.id.llShowFloating).performClick();
        assertEquals(ShowIconActivity.class.getName(), nextActivity());
        layout.findViewById(R.id.llSetting).performClick();
        assertEquals("com.dalnenex.controlcenterios12.activity.MainActivity", nextActivity());
        layout.findViewById(R.id.llHideFloating).performClick();
        assertEquals(HideIconActivity.class.getName(), nextActivity());

        // Hide removes the bar and keeps the service; Show brings the bar back.
        shadowOf(app).clearStartedServices();
        Robolectric.buildActivity(HideIconActivity.class).setup();
        // The activity's intent is only recorded, so it is forwarded by hand to the running
        // service.
        service.onStartCommand(shadowOf(app).getNextStartedService(), 0, 2);
        assertNull(bar());
        assertFalse(shadowOf(service).isStoppedBySelf());
        shadowOf(app).clearStartedServices();
        Robolectric.buildActivity(ShowIconActivity.class).setup();
        service.onStartCommand(shadowOf(app).getNextStartedService(), 0, 3);
        assertNotNull(bar());
    }

    @Test
    public void stopAndUpdateActions() {
        ControlCenterService service = start(START);
        ((SmartApplication) app).saveSelectedItems(new ArrayList<>(ActionList.getActions().subList(0, 2)));
        command(service, "updatedata");
        assertEquals(2, service.getItems().size());

        // An 8 by 8 bitmap is encoded and stored under both flag values, and after the reload
        // command both the wallpaper and its blurred copy must be present.
        String image = BackgroundActivity.encodeBase64(Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888));
        WallpaperStorage.saveImage(app, image, false);
        WallpaperStorage.saveImage(app, image, true);
        command(service, "updatewallapper");
        assertNotNull(service.getWallpaperBitmap());
        assertNotNull(service.getWallpaperBlurBitmap());

        // Stopping both ends foreground mode and stops the service itself.
        command(service, "stopforeground");
        assertTrue(shadowOf(service).isForegroundStopped());
        assertTrue(shadowOf(service).isStoppedBySelf());
    }

    @Test
    public void gesturesOnTheBarRunTheirActions() {
        // Grants notification-listener access so that opening the panel is not diverted to its
        // settings screen.
        Settings.Secure.putString(app.getContentResolver(), "enabled_notification_listeners",
                app.getPackageName() + "/music.NotificationListener");
        prefs.putBoolean("is_one_click", true);
        prefs.putBoolean("is_double_click", true);
        prefs.putInt("action_down", 1021);
        prefs.putInt("action_left", 1019);
        prefs.putInt("action_long_click", 1030);
        CameraManager camera = (CameraManager) app.getSystemService(Context.CAMERA_SERVICE);
        // Registers camera "0" so the long press has a camera whose torch it can switch.
        shadowOf(camera).addCamera("0", ShadowCameraCharacteristics.newCameraCharacteristics());
        ControlCenterService service = start(START);

        touch(MotionEvent.ACTION_DOWN, 10);
        // Pressing down vibrates for 30 ms before the gesture is known.
        assertEquals(30, shadowOf((Vibrator) app.getSystemService(Context.VIBRATOR_SERVICE)).getMilliseconds());
        touch(MotionEvent.ACTION_UP, 10);
        // Advancing the main looper 300 ms lets delayed tap handling run before the check.
        ShadowLooper.idleMainLooper(300, TimeUnit.MILLISECONDS);
        assertEquals(ScreenShotActivity.class.getName(), nextActivity());

        // Down and up twice, 50 ms apart, make a double tap.
        for (int i = 0; i < 2; i++) {
            touch(MotionEvent.ACTION_DOWN, 10);
            touch(MotionEvent.ACTION_UP, 10);
        }
        ShadowLooper.idleMainLooper(300, TimeUnit.MILLISECONDS);
        // Recents needs the accessibility service, which is off: its settings open instead.
        assertEquals(Settings.ACTION_ACCESSIBILITY_SETTINGS, nextActivity());
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Turn on accessibility"));
        // The double tap must not also run the single-tap action.
        assertNull(nextActivity());

        touch(MotionEvent.ACTION_DOWN, 10);
        // Holding 1 s between down and up makes the press a long click, which turns the torch on
        // and starts no activity.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        touch(MotionEvent.ACTION_UP, 10);
        ShadowLooper.idleMainLooper(300, TimeUnit.MILLISECONDS);
        assertTrue(shadowOf(camera).getTorchMode("0"));
        assertNull(nextActivity());

        // A move upwards opens the panel (action_up defaults to 1026).
        touch(MotionEvent.ACTION_DOWN, 10);
        // The pointer moves from y 10 to y -100, 110 pixels upward.
        touch(MotionEvent.ACTION_MOVE, -100);
        touch(MotionEvent.ACTION_UP, -100);
        assertTrue(windows().contains(service.getControlCenterView()));
    }

    @Test
    public void tapsWithoutWriteSettingsAskForItAndKeepTheBar() {
        start(START);
        shadowOf((AppOpsManager) app.getSystemService(Context.APP_OPS_SERVICE)).setMode(
                AppOpsManager.OPSTR_WRITE_SETTINGS, Process.myUid(), app.getPackageName(), AppOpsManager.MODE_ERRORED);
        // Both taps must ask for write-settings access again, and the bar must still be there
        // afterwards.
        for (int i = 0; i < 2; i++) {
            touch(MotionEvent.ACTION_DOWN, 10);
            touch(MotionEvent.ACTION_UP, 10);
            assertEquals(Settings.ACTION_MANAGE_WRITE_SETTINGS, nextActivity());
        }
        assertNotNull(bar());
    }

    @Test
    public void serviceMadeBeforeWriteSettingsWasGrantedOpensThePanelFromItsBar() {
        Settings.Secure.putString(app.getContentResolver(), "enabled_notification_listeners",
                app.getPackageName() + "/music.NotificationListener");
        AppOpsManager ops = (AppOpsManager) app.getSystemService(Context.APP_OPS_SERVICE);
        shadowOf(ops).setMode(AppOpsManager.OPSTR_WRITE_SETTINGS, Process.myUid(), app.getPackageName(), AppOpsManager.MODE_ERRORED);
        // The service is created by a non-start command while write settings are denied; only
        // after access is granted does the start command show the bar.
        ControlCenterService service = start(ACTION + "updatedata");
        shadowOf(ops).setMode(AppOpsManager.OPSTR_WRITE_SETTINGS, Process.myUid(), app.getPackageName(), AppOpsManager.MODE_ALLOWED);
        command(service, "startforeground");
        touch(MotionEvent.ACTION_DOWN, 10);
        touch(MotionEvent.ACTION_MOVE, -100);
        touch(MotionEvent.ACTION_UP, -100);
        assertTrue(windows().contains(service.getControlCenterView()));
    }

    @Test
    public void systemActionsNeedTheEnabledAccessibilityService() {
        ControlCenterService service = start(START);
        // Accessibility is switched on and NavigationService listed as enabled, then the service
        // is created and connected so the actions can go through it.
        Settings.Secure.putInt(app.getContentResolver(), Settings.Secure.ACCESSIBILITY_ENABLED, 1);
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ENABLED_ACCESSIBILITY_SERVICES,
                app.getPackageName() + "/" + NavigationService.class.getName());
        NavigationService navigation = Robolectric.setupService(NavigationService.class);
        navigation.onServiceConnected();
        for (int code : new int[]{1018, 1019, 1022, 1023, 1031, 1029}) {
            service.performAction(code);
        }
        // Six codes yield five global actions, the platform's notifications, recents, back, power
        // dialog and quick settings, so one code here performs no global action and starts no
        // activity.
        assertEquals(Arrays.asList(4, 3, 1, 6, 5), shadowOf(navigation).getGlobalActionsPerformed());
        assertNull(nextActivity());
        // The static instance is cleared so tests run after this one don't find a connected
        // navigation service.
        NavigationService.instance = null;

        // Without notification-listener access the panel asks for it and stays closed.
        Settings.Secure.putString(app.getContentResolver(), "enabled_notification_listeners", "");
        // 1026 is the code the upward swipe opens the panel with.
        service.performAction(1026);
        assertEquals("android.settings.ACTION_NOTIFICATION_LISTENER_SETTINGS", nextActivity());
        assertFalse(windows().contains(service.getControlCenterView()));
    }

    @Test
    public void bootStartsTheServiceWhenEnabled() {
        new AutoStart().onReceive(app, new Intent(Intent.ACTION_BOOT_COMPLETED));
        // With default preferences a boot broadcast starts the service with the start action;
        // after is_enable is set to false it starts nothing.
        assertEquals(START, shadowOf(app).getNextStartedService().getAction());
        prefs.putBoolean("is_enable", false);
        new AutoStart().onReceive(app, new Intent(Intent.ACTION_BOOT_COMPLETED));
        assertNull(shadowOf(app).getNextStartedService());
    }

    @Test
    public void withoutPermissionsNothingStarts() {
        ShadowSettings.setCanDrawOverlays(false);
        // Without overlay permission the service stops itself at once and adds no bar; boot and
        // the show and hide activities then start no service.
        assertTrue(shadowOf(start(START)).isStoppedBySelf());
        assertNull(bar());
        shadowOf(app).clearStartedServices();
        new AutoStart().onReceive(app, new Intent(Intent.ACTION_BOOT_COMPLETED));
        Robolectric.buildActivity(ShowIconActivity.class).setup();
        Robolectric.buildActivity(HideIconActivity.class).setup();
        assertNull(shadowOf(app).getNextStartedService());

        // Without the write-settings permission the service opens the splash to ask for it.
        ShadowSettings.setCanDrawOverlays(true);
        shadowOf((AppOpsManager) app.getSystemService(Context.APP_OPS_SERVICE)).setMode(
                AppOpsManager.OPSTR_WRITE_SETTINGS, Process.myUid(), app.getPackageName(), AppOpsManager.MODE_ERRORED);
        new AutoStart().onReceive(app, new Intent(Intent.ACTION_BOOT_COMPLETED));
        assertNull(shadowOf(app).getNextStartedService());
        // With overlays allowed but write settings denied, boot still starts nothing, and a direct
        // start stops the service and opens the splash.
        assertTrue(shadowOf(start(START)).isStoppedBySelf());
        assertEquals(SplashActivity.class.getName(), nextActivity());
        assertNull(bar());
    }
}
