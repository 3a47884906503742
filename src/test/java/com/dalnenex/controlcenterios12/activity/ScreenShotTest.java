/*
 * Checks both routes into the screenshot activity: a tap on the panel's single tile, which first
 * asks for storage permission, and an upward swipe on the bar window under a stored action. Each
 * route ends in shoot, which answers the media-projection consent with a proxy IMediaProjection
 * inside a Binder and logs the method names called on it in projectionCalls. Since no frame
 * arrives, success is judged by the count of displays and by the activity finishing.
 */
package com.dalnenex.controlcenterios12.activity;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.hardware.display.DisplayManager;
import android.media.projection.IMediaProjection;
import android.os.Binder;
import android.os.IInterface;
import android.os.SystemClock;
import android.provider.Settings;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;

import com.dalnenex.controlcenterios12.R;
import com.dalnenex.controlcenterios12.SmartApplication;
import com.dalnenex.controlcenterios12.service.ControlCenterService;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowView;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

import common.ActionList;
import settings.WallpaperPrefs;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** The screenshot from the panel's tile and the bar's gesture; no frame comes back under Robolectric. */
@RunWith(RobolectricTestRunner.class)
public class ScreenShotTest {
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Filled by the proxy's handler; the capture path is expected to have called "stop" by the
     * end.
     */
    private final ArrayList<String> projectionCalls = new ArrayList<>();

    @Before
    public void setUp() {
        // Set before any ControlCenterService is built in either test.
        ShadowView.setUseRealViewAnimations(true);
        ShadowSettings.setCanDrawOverlays(true);
        Settings.Secure.putString(app.getContentResolver(), "enabled_notification_listeners",
                app.getPackageName() + "/music.NotificationListener");
    }

    /** Opens ScreenShotActivity as started and answers its consent request with the given result. */
    private ScreenShotActivity shoot(Intent intent, int result) {
        assertNotNull(intent);
        ScreenShotActivity activity = Robolectric.buildActivity(ScreenShotActivity.class, intent).setup().get();
        // Peeking leaves the request queued, so the get call below still finds it to answer.
        assertEquals(1004, shadowOf(activity).peekNextStartedActivityForResult().requestCode);
        Object projection = Proxy.newProxyInstance(getClass().getClassLoader(), new Class<?>[]{IMediaProjection.class},
                (proxy, method, args) -> projectionCalls.add(method.getName()) && method.getReturnType() == boolean.class ? true : null);
        // Returning the proxy from queryLocalInterface lets the binder be turned back into the
        // IMediaProjection in-process rather than wrapped as a remote call.
        Binder binder = new Binder() {
            @Override
            public IInterface queryLocalInterface(String descriptor) {
                return (IInterface) projection;
            }
        };
        Intent consent = new Intent().putExtra("android.media.projection.extra.EXTRA_MEDIA_PROJECTION", binder);
        // Results use the platform codes: -1 is RESULT_OK and 0 is RESULT_CANCELED.
        shadowOf(activity).receiveResult(shadowOf(activity).getNextStartedActivityForResult().intent, result, consent);
        return activity;
    }

    /**
     * One display normally; the capture adds a virtual one while it waits for a frame.
     */
    private int displays() {
        return app.getSystemService(DisplayManager.class).getDisplays().length;
    }

    /** The ScreenShotActivity intent among the activities started since the last call, or null. */
    private Intent startedShot() {
        Intent shot = null;
        // Drains the whole started-activity queue and keeps the last match, so earlier starts
        // don't leak into a later lookup.
        for (Intent i = shadowOf(app).getNextStartedActivity(); i != null; i = shadowOf(app).getNextStartedActivity()) {
            shot = i.getComponent() != null && i.getComponent().getClassName().equals(ScreenShotActivity.class.getName()) ? i : shot;
        }
        return shot;
    }

    @Test
    public void tileAsksForStorageThenScreenshotCapturesAndCloses() {
        ((SmartApplication) app).saveSelectedItems(new ArrayList<>(ActionList.getActions().subList(4, 5)));
        Intent show = new Intent(app, ControlCenterService.class).setAction("com.controlcenter.action.show");
        Robolectric.buildService(ControlCenterService.class, show).create().startCommand(0, 1).get()
                .getControlCenterView().findViewById(R.id.app_flashlight).performClick();
        Intent ask = shadowOf(app).getNextStartedActivity();
        assertEquals(Manifest.permission.WRITE_EXTERNAL_STORAGE, ask.getStringExtra("permission_extra"));
        RequestPermissionActivity request = Robolectric.buildActivity(RequestPermissionActivity.class, ask).setup().get();
        // 15 is the code the permission activity requests with; grant result 0
        // (PERMISSION_GRANTED) lets it go on to start the screenshot.
        assertEquals(15, shadowOf(request).getLastRequestedPermission().requestCode);
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        request.onRequestPermissionsResult(15, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, new int[]{0});

        ScreenShotActivity activity = shoot(startedShot(), -1);
        // The screen is mirrored into the reader's own display, which waits for a frame.
        assertEquals(2, displays());
        assertFalse(activity.isFinishing());
        // After one second without a frame the virtual display is gone, the projection stopped and
        // the activity finishing.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertEquals(1, displays());
        assertTrue(projectionCalls.contains("stop"));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void swipeActionOpensScreenshotAndRefusedConsentCloses() {
        // 1021 stored under action_up is the value this test expects to open the screenshot on an
        // upward swipe.
        WallpaperPrefs.getInstance(app).putInt("action_up", 1021);
        Intent start = new Intent(app, ControlCenterService.class).setAction("com.cc.foregroundservice.action.startforeground");
        Robolectric.buildService(ControlCenterService.class, start).create().startCommand(0, 1);
        // The bar is the first window the foreground start adds.
        View bar = ((ShadowWindowManagerImpl) shadowOf(app.getSystemService(WindowManager.class))).getViews().get(0);
        long t = SystemClock.uptimeMillis();
        // Down at y 20, then move and up at y -80: a 100-pixel upward drag within 100 ms.
        bar.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 50, 20, 0));
        bar.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 50, -80, 0));
        bar.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, 50, -80, 0));

        // Refusal shows the not-granted toast and never creates the second display.
        ScreenShotActivity refused = shoot(startedShot(), 0);
        assertEquals(app.getString(R.string.permission_not_granted), ShadowToast.getTextOfLatestToast());
        assertTrue(refused.isFinishing());
        assertEquals(1, displays());
    }
}
