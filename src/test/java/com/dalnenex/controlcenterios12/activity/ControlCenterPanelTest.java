/*
 * Drives the control-center service under Robolectric and checks its panel and controls. Each test
 * starts ControlCenterService with its start-foreground action, finds the FloatingView bar among
 * the views the service added to the shadow window manager, and drags up on the bar until the
 * panel shows. Tests then work tiles, sliders and music controls and check the settings, shadow
 * system services and started intents these change. The service, bar and panel fields are set by
 * open() and read by every helper, so the helpers that look up views may only run after open(). A
 * running clock gives each synthetic touch a later timestamp. setUp clears the settings singleton
 * and grants overlay and notification-listener access before every test.
 */
package com.dalnenex.controlcenterios12.activity;

import android.Manifest;
import android.app.AppOpsManager;
import android.app.Application;
import android.app.NotificationManager;
import android.bluetooth.BluetoothAdapter;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.hardware.camera2.CameraManager;
import android.media.AudioManager;
import android.media.MediaMetadata;
import android.media.session.MediaController;
import android.media.session.MediaSession;
import android.media.session.MediaSessionManager;
import android.media.session.PlaybackState;
import android.net.wifi.WifiManager;
import android.os.PowerManager;
import android.os.Process;
import android.provider.MediaStore;
import android.provider.Settings;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalnenex.controlcenterios12.R;
import com.dalnenex.controlcenterios12.SmartApplication;
import com.dalnenex.controlcenterios12.service.ControlCenterService;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowCameraCharacteristics;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowView;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

import common.ActionList;
import floating.FloatingView;
import prefs.WallpaperStorage;
import settings.SettingsManager;
import settings.WallpaperPrefs;

import static android.view.MotionEvent.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/**
 * The control-center panel as the running service opens it from its bar, and its controls.
 */
@RunWith(RobolectricTestRunner.class)
public class ControlCenterPanelTest {
    private Application app;
    private ControlCenterService service;
    private FloatingView bar;
    private ControlCenterView panel;
    /**
     * Running event clock in ms, shared by all touches in a test; touch() adds each event's delay
     * to it, so gestures carry the elapsed times the test picks, such as a 1000 ms drag against a
     * 10 ms one.
     */
    private long time;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        // The settings singleton keeps the first test's application.
        Field instance = SettingsManager.class.getDeclaredField("instance");
        instance.setAccessible(true);
        // Writing null into the static field through reflection makes the next user of
        // SettingsManager build a fresh instance for this test's application.
        instance.set(null, null);
        // Real animations run on the looper, so translation and alpha reach their end values only
        // after idle() advances time.
        ShadowView.setUseRealViewAnimations(true);
        ShadowSettings.setCanDrawOverlays(true);
        // Enables the app's music.NotificationListener by writing it, in package/class form, into
        // the secure enabled-listeners setting.
        Settings.Secure.putString(app.getContentResolver(), "enabled_notification_listeners",
                app.getPackageName() + "/music.NotificationListener");
    }

    /** Starts the service as the app does and draws a finger up from its bar (action_up 1026). */
    private void open() {
        // Runs onCreate and then onStartCommand with flags 0 and startId 1.
        service = Robolectric.buildService(ControlCenterService.class, new Intent(app, ControlCenterService.class)
                .setAction("com.cc.foregroundservice.action.startforeground")).create().startCommand(0, 1).get();
        WindowManager wm = sys(Application.WINDOW_SERVICE);
        // If several FloatingViews were added, the last one in the list becomes the bar.
        for (View v : ((ShadowWindowManagerImpl) shadowOf(wm)).getViews()) {
            if (v instanceof FloatingView) bar = (FloatingView) v;
        }
        // A down at y=10 and a move to y=-100 100 ms later make a 110 px upward drag with no lift;
        // idle() then lets the panel finish showing before it is read from the service.
        touch(bar, ACTION_DOWN, 0, 10, 100);
        touch(bar, ACTION_MOVE, 0, -100, 100);
        idle();
        panel = service.getControlCenterView();
        assertTrue(panel.isShowing());
    }

    private void touch(View v, int action, float x, float y, long dt) {
        time += dt;
        // downTime stays 0 for every event, eventTime is the advanced clock, and metaState is 0.
        v.dispatchTouchEvent(MotionEvent.obtain(0, time, action, x, y, 0));
    }

    /** The finger on the bar goes on to (x, y) within dt ms and lifts. */
    private void drag(float x, float y, long dt) {
        // Puts the finger back at (0, -100) 10 ms later, so the move to (x, y) starts from the
        // same point after any earlier event.
        touch(bar, ACTION_MOVE, 0, -100, 10);
        touch(bar, ACTION_MOVE, x, y, dt);
        touch(bar, ACTION_UP, x, y, 10);
        idle();
    }

    /** A finger put down at a slider's end and lifted. */
    private void slide(int id) {
        // Both events sit at x equal to the slider's width, its far end, and y=1; the tests then
        // expect the maximum values, such as brightness 255.
        touch(view(id), ACTION_DOWN, view(id).getWidth(), 1, 10);
        touch(view(id), ACTION_UP, view(id).getWidth(), 1, 10);
    }

    private void idle() {
        // Advances the main looper by 2 s and runs every task due in that time, including posted
        // work and running animations.
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
    }

    @SuppressWarnings("unchecked")
    private <T> T sys(String name) {
        return (T) app.getSystemService(name);
    }

    private int setting(String name) {
        // -1 means the setting was never written.
        return Settings.System.getInt(app.getContentResolver(), name, -1);
    }

    private <T extends View> T view(int id) {
        return panel.findViewById(id);
    }

    private String text(int id) {
        return ((TextView) view(id)).getText().toString();
    }

    private int level(int id) {
        // Drawable levels serve as state here: 0 or 1 for on/off tiles, and up to 10000 for the
        // brightness image.
        return ((ImageView) view(id)).getDrawable().getLevel();
    }

    private int icon(int id) {
        return shadowOf(((ImageView) view(id)).getDrawable()).getCreatedFromResId();
    }

    private Intent next() {
        // Each call pops one queued intent; it returns null once the queue is empty.
        return shadowOf(app).getNextStartedActivity();
    }

    private void install(String pkg) throws Exception {
        ComponentName cn = new ComponentName(pkg, pkg + ".Main");
        IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
        filter.addCategory(Intent.CATEGORY_LAUNCHER);
        // Registers pkg/pkg.Main with a MAIN + LAUNCHER filter, so a launch intent for that
        // package can resolve.
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(cn);
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(cn, filter);
    }

    @Test
    public void openAndClose() {
        open();
        View grid = view(R.id.control_center_gridview_container);
        // The finger moves to y=-150, and the grid's translation must be its height minus 150; for
        // a 600 px grid that is 450.
        touch(bar, ACTION_MOVE, 0, -150, 100);
        assertEquals(grid.getHeight() - 150, grid.getTranslationY(), 0.5f);
        // A slow 1000 ms drag to -160 keeps the panel open, while a 10 ms drag down to y=200
        // closes it.
        drag(0, -160, 1000);
        assertTrue(panel.isShowing());
        drag(0, 200, 10);
        assertFalse(panel.isShowing());
        touch(bar, ACTION_DOWN, 0, 10, 100);
        drag(0, -160, 1000);
        assertTrue(panel.isShowing());
        // After reopening, the grid has finished animating in: fully opaque and not translated.
        assertEquals(1f, grid.getAlpha(), 0f);
        assertEquals(0f, grid.getTranslationY(), 0f);
        // A Back key-up closes the panel once the looper runs.
        panel.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        idle();
        assertFalse(panel.isShowing());
        open();
        // A tap on the camera tile also closes the panel.
        touch(view(R.id.control_camera_view), ACTION_DOWN, 5, 5, 10);
        touch(view(R.id.control_camera_view), ACTION_UP, 5, 5, 10);
        idle();
        assertFalse(panel.isShowing());
    }

    @Test
    public void sideBarPositions() {
        // Each pass stores bar_position before open(), so the service reads the new position. The
        // panel opens with a slow drag to x=50 for position 1 or x=250 for position 2, and a fast
        // drag to x=-300 or x=600 closes it.
        for (int position = 1; position <= 2; position++) {
            WallpaperPrefs.getInstance(app).putInt("bar_position", position);
            open();
            drag(position == 1 ? 50 : 250, -100, 1000);
            assertTrue(panel.isShowing());
            drag(position == 1 ? -300 : 600, -100, 10);
            assertFalse(panel.isShowing());
        }
    }

    @Test
    public void wallpaperAndRotation() {
        Bitmap image = Bitmap.createBitmap(8, 4, Bitmap.Config.ARGB_8888);
        // The 8×4 image is saved with the false flag and a 2×1 copy with the true flag; with
        // wallpaper_type 2 and is_blur set, the panel must show the 2 px wide bitmap.
        WallpaperStorage.saveImage(app, BackgroundActivity.encodeBase64(image), false);
        WallpaperStorage.saveImage(app, BackgroundActivity.encodeBase64(Bitmap.createScaledBitmap(image, 2, 1, false)), true);
        WallpaperPrefs.getInstance(app).putInt("wallpaper_type", 2);
        WallpaperPrefs.getInstance(app).putBoolean("is_blur", true);
        open();
        assertEquals(2, ((BitmapDrawable) panel.backgroundImage.getDrawable()).getBitmap().getWidth());
        // Pairs of wallpaper_type and expected drawable. The new type shows up after the next
        // touch-down on the bar: 0 shows a1, 3 shows wallpaper_fallback.
        for (int[] type : new int[][]{{0, R.drawable.a1}, {3, R.drawable.wallpaper_fallback}}) {
            WallpaperPrefs.getInstance(app).putInt("wallpaper_type", type[0]);
            touch(bar, ACTION_DOWN, 0, 10, 100);
            assertEquals(type[1], shadowOf(panel.backgroundImage.getDrawable()).getCreatedFromResId());
        }
        // A configuration change must rebuild the panel's views, so a new brightness bar instance
        // appears, while the panel stays showing.
        View before = view(R.id.brightness_seek_bar);
        Configuration config = new Configuration(app.getResources().getConfiguration());
        config.orientation = Configuration.ORIENTATION_LANDSCAPE;
        service.onConfigurationChanged(config);
        assertNotSame(before, view(R.id.brightness_seek_bar));
        assertTrue(panel.isShowing());
    }

    @Test
    public void landscapeKeepsEveryControlInTheWindowWorking() {
        // 360×720 dp at xhdpi (2×) is 720×1440 px. After the "+w720dp-h360dp-land" override the
        // panel must be 1440 px wide.
        RuntimeEnvironment.setQualifiers("w360dp-h720dp-xhdpi");
        ((AudioManager) sys(Application.AUDIO_SERVICE)).setRingerMode(AudioManager.RINGER_MODE_SILENT);
        Settings.System.putInt(app.getContentResolver(), Settings.System.ACCELEROMETER_ROTATION, 1);
        open();
        RuntimeEnvironment.setQualifiers("+w720dp-h360dp-land");
        service.onConfigurationChanged(app.getResources().getConfiguration());
        idle();
        assertEquals(1440, panel.getWidth());
        View grid = view(R.id.control_center_gridview_container);
        assertTrue(grid.getWidth() < panel.getWidth());
        // The grid is narrower than the panel and centred: its left gap equals its right gap.
        assertEquals(panel.getWidth() - grid.getRight(), grid.getLeft());
        Rect window = new Rect(0, 0, panel.getWidth(), panel.getHeight());
        // Every listed control must have non-zero size and lie fully inside the panel's window;
        // the failure message names the control's resource entry and its rectangle.
        for (int id : new int[]{R.id.app_airplane_mode, R.id.app_wifi_toggle, R.id.app_bluetooth_toggle, R.id.app_mobile_data_toggle,
                R.id.music_panel, R.id.app_rotation, R.id.app_do_not_disturb, R.id.app_volume, R.id.brightness_seek_bar,
                R.id.volume_seek_bar, R.id.app_light, R.id.app_brightness_auto, R.id.app_mute, R.id.app_flashlight,
                R.id.app_timer, R.id.app_calculator, R.id.app_camera}) {
            int[] at = new int[2];
            view(id).getLocationInWindow(at);
            Rect control = new Rect(at[0], at[1], at[0] + view(id).getWidth(), at[1] + view(id).getHeight());
            assertTrue(app.getResources().getResourceEntryName(id) + " " + control, window.contains(control) && !control.isEmpty());
        }
        view(R.id.app_rotation).performClick();
        assertEquals(0, setting(Settings.System.ACCELEROMETER_ROTATION));
        slide(R.id.brightness_seek_bar);
        assertEquals(255, setting(Settings.System.SCREEN_BRIGHTNESS));
        // The mute tile's level 1 follows from the silent ringer mode set before open().
        assertEquals(1, level(R.id.app_mute_image_view));
        // Clicking the volume tile shows the divider and the screen-timeout choices; the 2 min
        // choice stores 120000 ms.
        view(R.id.app_volume).performClick();
        idle();
        assertEquals(View.VISIBLE, view(R.id.control_center_panel_divider).getVisibility());
        view(R.id.tv_t_2m).performClick();
        assertEquals(120000, setting(Settings.System.SCREEN_OFF_TIMEOUT));
        idle();
        panel.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        idle();
        assertFalse(panel.isShowing());
        open();
        // After reopening, the camera tile starts the still-image camera action.
        view(R.id.app_camera).performClick();
        assertEquals(MediaStore.INTENT_ACTION_STILL_IMAGE_CAMERA, next().getAction());
    }

    @Test
    public void sliders() {
        // Auto-brightness is on and the music stream is at 0 before open(), so the volume icon
        // starts as mute.
        Settings.System.putInt(app.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS_MODE, 1);
        AudioManager audio = sys(Application.AUDIO_SERVICE);
        audio.setStreamVolume(AudioManager.STREAM_MUSIC, 0, 0);
        open();
        assertEquals(R.drawable.volume_step_mute, icon(R.id.volume_step_icon));
        // Sliding brightness to the end stores 255, switches the mode to manual (0), shows the max
        // step icon and sets the image level to 10000.
        slide(R.id.brightness_seek_bar);
        assertEquals(255, setting(Settings.System.SCREEN_BRIGHTNESS));
        assertEquals(0, setting(Settings.System.SCREEN_BRIGHTNESS_MODE));
        assertEquals(R.drawable.brightness_step_max, icon(R.id.brightness_step_icon));
        assertEquals(10000, level(R.id.brightness_image_view));
        slide(R.id.volume_seek_bar);
        // The music stream must end at its own maximum, whatever value the shadow reports for it.
        assertEquals(audio.getStreamMaxVolume(AudioManager.STREAM_MUSIC), audio.getStreamVolume(AudioManager.STREAM_MUSIC));
        assertEquals(R.drawable.volume_step_high, icon(R.id.volume_step_icon));
    }

    @Test
    public void toggles() {
        ((AudioManager) sys(Application.AUDIO_SERVICE)).setRingerMode(AudioManager.RINGER_MODE_SILENT);
        PowerManager power = sys(Application.POWER_SERVICE);
        // Power-save mode is on here; the auto-brightness tile is then expected to show low_light.
        shadowOf(power).setIsPowerSaveMode(true);
        NotificationManager nm = sys(Application.NOTIFICATION_SERVICE);
        // Policy access is granted, so the do-not-disturb click can change the interruption
        // filter.
        shadowOf(nm).setNotificationPolicyAccessGranted(true);
        Settings.System.putInt(app.getContentResolver(), Settings.System.ACCELEROMETER_ROTATION, 1);
        open();
        assertEquals(1, level(R.id.app_mute_image_view));
        assertEquals(R.drawable.low_light, icon(R.id.app_brightness_auto_view));
        // The rotation image starts at level 0 even though accelerometer rotation is stored as 1;
        // one click writes 0.
        assertEquals(0, level(R.id.app_rotation_image_view));
        view(R.id.app_rotation).performClick();
        assertEquals(0, setting(Settings.System.ACCELEROMETER_ROTATION));
        view(R.id.app_do_not_disturb).performClick();
        assertEquals(NotificationManager.INTERRUPTION_FILTER_PRIORITY, nm.getCurrentInterruptionFilter());
        assertEquals(R.drawable.dnd_anim_on, icon(R.id.app_do_not_disturb_image_view));
        WifiManager wifi = sys(Application.WIFI_SERVICE);
        // Wi-Fi starts in whatever state the shadow has. The click must flip it, and the tile's
        // level must show the new state: 0 if Wi-Fi was on before, 1 if it was off.
        boolean on = wifi.isWifiEnabled();
        view(R.id.app_wifi_toggle).performClick();
        assertEquals(!on, wifi.isWifiEnabled());
        assertEquals(on ? 0 : 1, level(R.id.app_wifi_toggle));
        BluetoothAdapter bluetooth = BluetoothAdapter.getDefaultAdapter();
        assertFalse(bluetooth.isEnabled());
        // Bluetooth starts off; the first click turns it on with level 1, and the second turns it
        // off with level 0.
        for (boolean bluetoothOn : new boolean[]{true, false}) {
            view(R.id.app_bluetooth_toggle).performClick();
            assertEquals(bluetoothOn, bluetooth.isEnabled());
            assertEquals(bluetoothOn ? 1 : 0, level(R.id.app_bluetooth_toggle));
        }
        // None of these toggles may start an activity.
        assertNull(next());
        // The system lets no app switch these: their settings screens open.
        view(R.id.app_mobile_data_toggle).performClick();
        view(R.id.app_airplane_mode).performClick();
        // The two settings intents are dequeued airplane-mode first, then data-roaming.
        for (String screen : new String[]{Settings.ACTION_AIRPLANE_MODE_SETTINGS, Settings.ACTION_DATA_ROAMING_SETTINGS}) {
            assertEquals(screen, next().getAction());
        }
        // Opening those settings screens closes the panel.
        idle();
        assertFalse(panel.isShowing());
    }

    @Test
    public void screenTimeout() {
        open();
        view(R.id.app_volume).performClick();
        idle();
        assertEquals(View.VISIBLE, view(R.id.control_center_panel_divider).getVisibility());
        TextView two = view(R.id.tv_t_2m);
        two.performClick();
        assertEquals(120000, setting(Settings.System.SCREEN_OFF_TIMEOUT));
        // The chosen timeout text turns bold; after idle() the grid is visible again.
        assertEquals(Typeface.BOLD, two.getTypeface().getStyle());
        idle();
        assertEquals(View.VISIBLE, view(R.id.control_center_gridview_container).getVisibility());
    }

    @Test
    public void musicAndKeys() {
        open();
        // A metachanged broadcast carrying track and artist extras fills the title and the detail
        // line.
        app.sendBroadcast(new Intent("com.android.music.metachanged").putExtra("track", "Song").putExtra("artist", "Band"));
        idle();
        assertEquals("Song", text(R.id.song_title));
        assertEquals("Band", text(R.id.song_detail));
        AudioManager audio = sys(Application.AUDIO_SERVICE);
        // Pairs of button id and expected key code. The check reads dispatched events 0, 2 and 4,
        // so each click must dispatch two events, the first with the key code.
        int[] keys = {R.id.iv_play_pause, KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE, R.id.iv_next_song, KeyEvent.KEYCODE_MEDIA_NEXT,
                R.id.iv_pre_song, KeyEvent.KEYCODE_MEDIA_PREVIOUS};
        for (int i = 0; i < keys.length; i += 2) {
            view(keys[i]).performClick();
            assertEquals(keys[i + 1], shadowOf(audio).getDispatchedMediaKeyEvents().get(i).getKeyCode());
        }
    }

    @Test
    public void mediaSessionAndPlayer() throws Exception {
        install("com.some.player");
        // The controller's package is the installed player, and it is added to the session manager
        // before open() so the panel can find it.
        MediaController controller = new MediaController(app, new MediaSession(app, "t").getSessionToken());
        shadowOf(controller).setPackageName("com.some.player");
        MediaSessionManager sessions = sys(Application.MEDIA_SESSION_SERVICE);
        shadowOf(sessions).addController(controller);
        open();
        // Title metadata and a playing state are pushed through the controller's callbacks; the
        // panel must show "Tune" and the pause icon.
        shadowOf(controller).executeOnMetadataChanged(new MediaMetadata.Builder()
                .putString(MediaMetadata.METADATA_KEY_TITLE, "Tune").build());
        shadowOf(controller).executeOnPlaybackStateChanged(new PlaybackState.Builder()
                .setState(PlaybackState.STATE_PLAYING, 0, 1).build());
        idle();
        assertEquals("Tune", text(R.id.song_title));
        assertEquals(R.drawable.pause, icon(R.id.iv_play_pause));
        // Clicking the music panel launches the session's package.
        view(R.id.music_panel).performClick();
        assertEquals("com.some.player", next().getComponent().getPackageName());
    }

    @Test
    public void shortcutTilesAndAppPick() throws Exception {
        // The camera permission plus one camera with id "0" let the flashlight tile turn torch "0"
        // on.
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        CameraManager cameras = sys(Application.CAMERA_SERVICE);
        shadowOf(cameras).addCamera("0", ShadowCameraCharacteristics.newCameraCharacteristics());
        install("com.some.clock");
        open();
        view(R.id.app_flashlight).performClick();
        assertTrue(shadowOf(cameras).getTorchMode("0"));
        assertEquals(R.drawable.ic_flashlight_on, icon(R.id.flashlight_image_view));
        // With a clock package installed, the timer tile launches it.
        view(R.id.app_timer).performClick();
        assertEquals("com.some.clock", next().getComponent().getPackageName());
        open();
        view(R.id.app_camera).performClick();
        assertEquals(MediaStore.INTENT_ACTION_STILL_IMAGE_CAMERA, next().getAction());
        open();
        // A long click on the timer tile starts the app picker with index_click 1.
        view(R.id.app_timer).performLongClick();
        assertEquals(1, next().getIntExtra("index_click", -1));
        open();
        // With no calculator app installed, its tile opens the picker with index_click 2 and the
        // title "Calculator".
        view(R.id.app_calculator).performClick();
        Intent pick = next();
        assertEquals(2, pick.getIntExtra("index_click", -1));
        assertEquals("Calculator", pick.getStringExtra("all_app_title"));
        install("com.some.calc");
        // Queued service intents are cleared, so only what the pick causes is dequeued below.
        shadowOf(app).clearStartedServices();
        AllAppActivity all = Robolectric.buildActivity(AllAppActivity.class, pick).setup().get();
        idle();
        // Finds the grid row whose getArtist() holds the calc package and clicks it; the pick must
        // stop ControlCenterService and then start it again with the start-foreground action.
        for (int i = 0; i < all.appList.size(); i++) {
            if (all.appList.get(i).getArtist().equals("com.some.calc")) {
                ((GridView) all.findViewById(R.id.appGridView)).performItemClick(null, i, i);
            }
        }
        assertEquals(ControlCenterService.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());
        assertEquals("com.cc.foregroundservice.action.startforeground", shadowOf(app).getNextStartedService().getAction());
        open();
        view(R.id.app_calculator).performClick();
        // After the pick and a reopen, the calculator tile launches com.some.calc.Main.
        assertEquals(new ComponentName("com.some.calc", "com.some.calc.Main"), next().getComponent());
    }

    @Test
    public void tilesBeyondTheShortcutListDoNothing() {
        ((SmartApplication) app).saveSelectedItems(new ArrayList<>(ActionList.getActions().subList(1, 2)));
        // Only one entry, the one at index 1 of ActionList, is stored as selected, so the timer
        // tile maps to no action. Neither its click nor its long click may start anything or close
        // the panel.
        open();
        view(R.id.app_timer).performClick();
        view(R.id.app_timer).performLongClick();
        assertNull(next());
        assertTrue(panel.isShowing());
    }

    @Test
    public void missingPermissions() {
        open();
        AppOpsManager ops = sys(Application.APP_OPS_SERVICE);
        // Write-settings is denied after open(), and brightness is preset to 10.
        shadowOf(ops).setMode(AppOpsManager.OPSTR_WRITE_SETTINGS, Process.myUid(), app.getPackageName(), AppOpsManager.MODE_ERRORED);
        Settings.System.putInt(app.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, 10);
        slide(R.id.brightness_seek_bar);
        // The slide must open the manage-write-settings screen and leave brightness at 10.
        assertEquals(Settings.ACTION_MANAGE_WRITE_SETTINGS, next().getAction());
        assertEquals(10, setting(Settings.System.SCREEN_BRIGHTNESS));
        NotificationManager nm = sys(Application.NOTIFICATION_SERVICE);
        view(R.id.app_do_not_disturb).performClick();
        // Without policy access, do-not-disturb leaves the filter at ALL.
        assertEquals(NotificationManager.INTERRUPTION_FILTER_ALL, nm.getCurrentInterruptionFilter());
        view(R.id.app_flashlight).performClick();
        // Without the camera permission, the flashlight tile starts an intent carrying the
        // permission in permission_extra. Building the activity from that intent must request
        // CAMERA.
        Intent ask = next();
        assertEquals(Manifest.permission.CAMERA, ask.getStringExtra("permission_extra"));
        RequestPermissionActivity activity = Robolectric.buildActivity(RequestPermissionActivity.class, ask).setup().get();
        assertEquals(Manifest.permission.CAMERA, shadowOf(activity).getLastRequestedPermission().requestedPermissions[0]);
        // Result -1 is PackageManager.PERMISSION_DENIED; the activity must show the denial toast
        // and finish.
        activity.onRequestPermissionsResult(15, new String[]{Manifest.permission.CAMERA}, new int[]{-1});
        assertEquals("Permission request was denied", ShadowToast.getTextOfLatestToast());
        assertTrue(activity.isFinishing());
    }
}
