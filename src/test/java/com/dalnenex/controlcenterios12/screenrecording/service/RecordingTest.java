/*
 * Covers screen recording from four sides: the floating record menu started by a panel tile, the
 * consent activity and RecorderService with its MediaRecorder settings and save, the system ending
 * a capture, and the recording settings screen with its permission prompts. record answers the
 * consent through a proxy IMediaProjection that logs method names and keeps the callback passed to
 * start, then builds RecorderService from whatever start intent followed. The START and STOP
 * broadcasts tie the recorder to the menu, and the shadow toast, broadcast and started-service
 * queues are where results are read.
 */
package com.dalnenex.controlcenterios12.screenrecording.service;

import android.Manifest;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.media.MediaRecorder;
import android.media.projection.IMediaProjection;
import android.media.projection.IMediaProjectionCallback;
import android.os.Binder;
import android.os.IInterface;
import android.preference.CheckBoxPreference;
import android.preference.EditTextPreference;
import android.preference.ListPreference;
import android.preference.Preference;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalnenex.controlcenterios12.R;
import com.dalnenex.controlcenterios12.SmartApplication;
import com.dalnenex.controlcenterios12.activity.MainActivity;
import com.dalnenex.controlcenterios12.screenrecording.activity.ScreenRecordRequestActivity;
import com.dalnenex.controlcenterios12.screenrecording.activity.ScreenRecordingSetupActivity;
import com.dalnenex.controlcenterios12.screenrecording.folderpicker.FolderChooser;
import com.dalnenex.controlcenterios12.service.ControlCenterService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaRecorder;
import org.robolectric.shadows.ShadowMediaScannerConnection;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowView;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Collections;
import java.util.concurrent.TimeUnit;

import common.ActionList;
import settings.WallpaperPrefs;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** The record menu from the panel's tile, the consent, the recorder and its save, the settings. */
@RunWith(RobolectricTestRunner.class)
public class RecordingTest {
    /**
     * Used both as broadcast actions the menu follows and as RecorderService actions.
     */
    private static final String START = "com.assistivetouch.screenrecorder.services.action.startrecording";
    private static final String STOP = "com.assistivetouch.screenrecorder.services.action.stoprecording";
    private final Application app = RuntimeEnvironment.getApplication();
    private final ArrayList<String> projectionCalls = new ArrayList<>();
    /**
     * Set when the service calls start on the projection, so a test can end the capture as the
     * system would.
     */
    private IMediaProjectionCallback systemCallback;

    /** Answers ScreenRecordRequestActivity's consent request, then starts the recorder as it asks. */
    private ServiceController<RecorderService> record(int result) {
        ScreenRecordRequestActivity request = Robolectric.buildActivity(ScreenRecordRequestActivity.class).setup().get();
        // 1003 is the request code the consent activity uses.
        assertEquals(1003, shadowOf(request).peekNextStartedActivityForResult().requestCode);
        Object projection = Proxy.newProxyInstance(getClass().getClassLoader(), new Class<?>[]{IMediaProjection.class}, (proxy, method, args) -> {
            projectionCalls.add(method.getName());
            // args[0] of start is the callback through which the end of capture is reported.
            systemCallback = method.getName().equals("start") ? (IMediaProjectionCallback) args[0] : systemCallback;
            return method.getReturnType() == boolean.class ? true : null;
        });
        Binder binder = new Binder() {
            @Override
            public IInterface queryLocalInterface(String descriptor) {
                return (IInterface) projection;
            }
        };
        Intent consent = new Intent().putExtra("android.media.projection.extra.EXTRA_MEDIA_PROJECTION", binder);
        shadowOf(request).receiveResult(shadowOf(request).getNextStartedActivityForResult().intent, result, consent);
        Intent start = nextService(RecorderService.class);
        // Null when consent was refused and no RecorderService start was issued.
        return start == null ? null : Robolectric.buildService(RecorderService.class, start).create().startCommand(0, 1);
    }

    private ShadowMediaRecorder recorderOf(RecorderService service) throws Exception {
        // The recorder is private, so reflection reads it to reach Robolectric's shadow and its
        // settings.
        Field field = RecorderService.class.getDeclaredField("recorder");
        field.setAccessible(true);
        return shadowOf((MediaRecorder) field.get(service));
    }

    private Intent nextService(Class<?> type) {
        Intent i = shadowOf(app).getNextStartedService();
        // Recurses past, and discards, starts of other services until a match or an empty queue
        // (null).
        return i == null || i.getComponent().getClassName().equals(type.getName()) ? i : nextService(type);
    }

    private static void press(int button) {
        ((AlertDialog) ShadowAlertDialog.getLatestAlertDialog()).getButton(button).performClick();
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void recordTileShowsMenuThatFollowsTheRecorder() {
        ShadowView.setUseRealViewAnimations(true);
        ShadowSettings.setCanDrawOverlays(true);
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Settings.Secure.putString(app.getContentResolver(), "enabled_notification_listeners", app.getPackageName() + "/music.NotificationListener");
        ((SmartApplication) app).saveSelectedItems(new ArrayList<>(ActionList.getActions().subList(5, 6)));
        Intent show = new Intent(app, ControlCenterService.class).setAction("com.controlcenter.action.show");
        Robolectric.buildService(ControlCenterService.class, show).create().startCommand(0, 1).get()
                .getControlCenterView().findViewById(R.id.app_flashlight).performClick();

        ServiceController<RecordingFloatingTouchService> sc = Robolectric.buildService(RecordingFloatingTouchService.class,
                nextService(RecordingFloatingTouchService.class)).create().startCommand(0, 1);
        // The floating service must run in the foreground.
        assertNotNull(shadowOf(sc.get()).getLastForegroundNotification());
        ShadowWindowManagerImpl windows = (ShadowWindowManagerImpl) shadowOf(app.getSystemService(WindowManager.class));
        // The menu is the most recently added window.
        View menu = windows.getViews().get(windows.getViews().size() - 1);
        ImageView toggle = menu.findViewById(R.id.btn_toggle_record);
        TextView timer = menu.findViewById(R.id.timer_text);
        toggle.performClick();
        // While idle, the toggle asks for consent rather than recording.
        assertEquals(ScreenRecordRequestActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());

        app.sendBroadcast(new Intent(START));
        ShadowLooper.idleMainLooper();
        // The timer shows 00:01 right after START and 00:02 one second later, with the stop icon
        // in place.
        assertEquals("00:01", timer.getText().toString());
        assertEquals(R.drawable.ic_stop_recond, shadowOf(toggle.getDrawable()).getCreatedFromResId());
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertEquals("00:02", timer.getText().toString());
        toggle.performClick();
        // While recording, the toggle sends STOP to the recorder service.
        assertEquals(STOP, nextService(RecorderService.class).getAction());

        app.sendBroadcast(new Intent(STOP));
        // Two seconds after the STOP broadcast the timer reads "Start" and the record icon is
        // back.
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        assertEquals("Start", timer.getText().toString());
        assertEquals(R.drawable.ic_screen_record, shadowOf(toggle.getDrawable()).getCreatedFromResId());
        menu.findViewById(R.id.start_layout).performClick();
        // The start row makes the service stop itself; destroying it removes the menu window.
        assertTrue(shadowOf(sc.get()).isStoppedBySelf());
        sc.destroy();
        assertFalse(windows.getViews().contains(menu));
    }

    @Test
    public void consentStartsRecorderThatSavesAndReports() throws Exception {
        File folder = new File(app.getCacheDir(), "clips");
        // Prefix "clip" and the date pattern "'x'", a quoted literal, give the name clip_x.mp4 in
        // the folder; 60 fps, bit rate 4194304 and audio on must reach the recorder, with the
        // microphone as source.
        PreferenceManager.getDefaultSharedPreferences(app).edit()
                .putString(app.getString(R.string.preference_folder_picker), folder.getPath())
                .putString(app.getString(R.string.preference_custom_prefix), "clip")
                .putString(app.getString(R.string.preference_date_format), "'x'")
                .putString(app.getString(R.string.preference_fps), "60")
                .putString(app.getString(R.string.preference_bitrate), "4194304")
                .putBoolean(app.getString(R.string.preference_audio), true).commit();
        ServiceController<RecorderService> sc = record(-1);
        ShadowMediaRecorder recorder = recorderOf(sc.get());
        assertEquals(new File(folder, "clip_x.mp4").getPath(), recorder.getOutputPath());
        assertEquals(60, recorder.getVideoFrameRate());
        assertEquals(4194304, recorder.getVideoEncodingBitRate());
        assertEquals(MediaRecorder.AudioSource.MIC, recorder.getAudioSource());
        // The service broadcasts START once recording begins.
        assertEquals(START, shadowOf(app).getBroadcastIntents().get(0).getAction());
        ActivityManager.RunningServiceInfo running = new ActivityManager.RunningServiceInfo();
        running.service = new ComponentName(app, RecorderService.class);
        // Listing RecorderService as running makes a second consent activity finish at once with a
        // toast.
        shadowOf(app.getSystemService(ActivityManager.class)).setServices(Collections.singletonList(running));
        assertTrue(Robolectric.buildActivity(ScreenRecordRequestActivity.class).setup().get().isFinishing());
        assertEquals("Screen already recording", ShadowToast.getTextOfLatestToast());

        // startId 2, since the same service got startId 1 when recording began.
        sc.withIntent(new Intent(app, RecorderService.class).setAction(STOP)).startCommand(0, 2);
        assertEquals(ShadowMediaRecorder.STATE_RELEASED, recorder.getState());
        assertTrue(projectionCalls.contains("stop"));
        // Stopping releases the recorder, stops the projection and hands the file to the media
        // scanner.
        assertTrue(ShadowMediaScannerConnection.getSavedPaths().contains(recorder.getOutputPath()));
        // Robolectric's scanner never answers: the answer the service waits for is given here.
        new MediaScanListener(sc.get()).onScanCompleted(recorder.getOutputPath(), null);
        ShadowLooper.idleMainLooper();
        assertEquals(app.getString(R.string.save_video), ShadowToast.getTextOfLatestToast());
        // Only after the scan answer does the service toast, broadcast STOP and stop itself.
        assertEquals(STOP, shadowOf(app).getBroadcastIntents().get(1).getAction());
        assertTrue(shadowOf(sc.get()).isStoppedBySelf());
    }

    @Test
    public void refusedConsentRecordsNothingAndEndedCaptureIsSaved() throws Exception {
        // Result 0 (RESULT_CANCELED) starts no recorder and shows the not-granted toast.
        assertNull(record(0));
        assertEquals(app.getString(R.string.permission_not_granted), ShadowToast.getTextOfLatestToast());

        // The system ends the capture: the recording is saved all the same.
        ShadowMediaRecorder recorder = recorderOf(record(-1).get());
        // Calling the kept onStop ends the capture; the service still releases the recorder and
        // scans the file.
        systemCallback.onStop();
        ShadowLooper.idleMainLooper();
        assertEquals(ShadowMediaRecorder.STATE_RELEASED, recorder.getState());
        assertTrue(ShadowMediaScannerConnection.getSavedPaths().contains(recorder.getOutputPath()));
    }

    @Test
    public void settingsFromMainShowAndStoreTheValues() {
        WallpaperPrefs.getInstance(app).putBoolean("lauch_time", false);
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // The click on nut_bam_gghd in MainActivity starts the settings activity, taken from the
        // started-activity queue.
        Robolectric.buildActivity(MainActivity.class).setup().get().findViewById(R.id.nut_bam_gghd).performClick();
        ScreenRecordingSetupActivity a = Robolectric.buildActivity(ScreenRecordingSetupActivity.class,
                shadowOf(app).getNextStartedActivity()).setup().get();
        ListPreference fps = (ListPreference) a.findPreference(a.getString(R.string.preference_fps));
        ListPreference bitrate = (ListPreference) a.findPreference(a.getString(R.string.preference_bitrate));
        Preference date = a.findPreference(a.getString(R.string.preference_date_format));
        // Defaults: 30 fps, 6.8 Mbps, and a date summary made of the prefix "recording" and the
        // date pattern.
        assertEquals("30 6.8 Mbps recording_yyyyMMdd_hhmmss", fps.getSummary() + " " + bitrate.getSummary() + " " + date.getSummary());
        fps.setValue("60");
        // 12582912 bits is 12 × 1048576, shown as 12.0 Mbps; the date summary follows the new
        // prefix.
        bitrate.setValue("12582912");
        ((EditTextPreference) a.findPreference(a.getString(R.string.preference_custom_prefix))).setText("clip");
        assertEquals("60 12.0 Mbps clip_yyyyMMdd_hhmmss", fps.getSummary() + " " + bitrate.getSummary() + " " + date.getSummary());

        // The folder chooser (the first row) lists the subfolders; one is opened and selected.
        File movies = new File(app.getCacheDir(), "movies");
        movies.mkdirs();
        FolderChooser folder = (FolderChooser) a.findPreference(a.getString(R.string.preference_folder_picker));
        folder.setFolderPath(app.getCacheDir().getPath());
        // Position 0 is the folder chooser row; item 1 in its dialog is the movies folder, which
        // the positive button stores under the chooser's key.
        a.getListView().performItemClick(null, 0, 0);
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        press(AlertDialog.BUTTON_POSITIVE);
        assertEquals(movies.getPath(), PreferenceManager.getDefaultSharedPreferences(app).getString(folder.getKey(), null));

        // The toolbar is the first child of the view three parents above the list view.
        Toolbar toolbar = (Toolbar) ((ViewGroup) a.getListView().getParent().getParent().getParent()).getChildAt(0);
        for (int i = 0; i < toolbar.getChildCount(); i++) {
            // Clicking each ImageButton in the toolbar must finish the activity.
            if (toolbar.getChildAt(i) instanceof ImageButton) toolbar.getChildAt(i).performClick();
        }
        assertTrue(a.isFinishing());
    }

    @Test
    public void settingsAskForStorageAndAudio() {
        ScreenRecordingSetupActivity a = Robolectric.buildActivity(ScreenRecordingSetupActivity.class).setup().get();
        // Opening the settings screen sends the stopforeground action to ControlCenterService.
        assertEquals("com.cc.foregroundservice.action.stopforeground", nextService(ControlCenterService.class).getAction());
        // The first dialog's neutral button leads to the storage request with code 1000.
        press(AlertDialog.BUTTON_NEUTRAL);
        assertEquals(1000, shadowOf(a).getLastRequestedPermission().requestCode);
        String[] storage = {Manifest.permission.WRITE_EXTERNAL_STORAGE};
        // Grant result -1 is PERMISSION_DENIED, so the folder chooser stays disabled.
        a.onRequestPermissionsResult(1000, storage, new int[]{-1});
        Preference folder = a.findPreference(a.getString(R.string.preference_folder_picker));
        assertFalse(folder.isEnabled());
        // The rationale asks again; a grant enables the chooser.
        press(AlertDialog.BUTTON_POSITIVE);
        assertEquals(1000, shadowOf(a).getLastRequestedPermission().requestCode);
        a.onRequestPermissionsResult(1000, storage, new int[]{0});
        assertTrue(folder.isEnabled());

        CheckBoxPreference audio = (CheckBoxPreference) a.findPreference(a.getString(R.string.preference_audio));
        audio.setChecked(true);
        // Checking audio asks for RECORD_AUDIO with code 1001, and a denial unchecks it.
        assertEquals(1001, shadowOf(a).getLastRequestedPermission().requestCode);
        a.onRequestPermissionsResult(1001, new String[]{Manifest.permission.RECORD_AUDIO}, new int[]{-1});
        assertFalse(audio.isChecked());

        a.onRequestPermissionsResult(1000, storage, new int[]{-1});
        // After a second storage denial, the negative button closes the screen.
        press(AlertDialog.BUTTON_NEGATIVE);
        assertTrue(a.isFinishing());
    }
}
