/*
 * Runs a long-lived started service that keeps a floating bar in an overlay window and turns
 * gestures on it into actions. onCreate builds the bar, its four gesture listeners, the touch
 * controller and the ongoing notification, and also the control center view and window manager
 * when permissions allow. onStartCommand then dispatches on the intent action: stop, reload items,
 * reload the wallpaper, or, by default, read the bar preferences, attach and style the bar and go
 * foreground. The listeners call back into performAction and read the package-private fields
 * vibration, vibrator and controlCenterView, so onCreate and onStartCommand must set these shared
 * fields before any gesture arrives.
 */
package com.dalnenex.controlcenterios12.service;

import settings.SettingsManager;
import music.MusicPlayer;

import helper.ForegroundHelperService;

import floating.FloatingCallback;
import floating.FloatingView;
import floating.TouchController;

import settings.WallpaperPrefs;
import common.ColorDefaults;
import prefs.WallpaperStorage;

import utils.SystemUtils;
import utils.ToastHelper;
import utils.DeviceUtils;

import android.accessibilityservice.AccessibilityService;
import android.annotation.SuppressLint;
import android.app.Notification;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.PixelFormat;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.os.IBinder;
import android.os.Vibrator;
import android.provider.Settings;
import android.support.v4.app.NotificationCompat;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RemoteViews;
import android.widget.Toast;

import com.dalnenex.controlcenterios12.R;
import com.dalnenex.controlcenterios12.SmartApplication;
import com.dalnenex.controlcenterios12.activity.BackgroundActivity;
import com.dalnenex.controlcenterios12.activity.ControlCenterView;
import com.dalnenex.controlcenterios12.activity.HideIconActivity;
import com.dalnenex.controlcenterios12.activity.MainActivity;
import com.dalnenex.controlcenterios12.activity.ScreenShotActivity;
import com.dalnenex.controlcenterios12.activity.ShowIconActivity;
import com.dalnenex.controlcenterios12.activity.SplashActivity;
import com.dalnenex.controlcenterios12.datamodel.ListItem;
import com.dalnenex.controlcenterios12.datamodel.MusicInfo;
import com.dalnenex.controlcenterios12.receiver.MusicControllerReceiver;

import java.util.ArrayList;

/**
 * Acts as the FloatingCallback for the TouchController and FloatingView built in onCreate, and as
 * the back-button listener that addControlCenterView hands to the control center view.
 */
@SuppressLint("WrongConstant")
public class ControlCenterService extends Service implements FloatingCallback, ControlCenterView.BackButtonListener {

    public static String TAG = "ControlCenterService";
    /**
     * Decoded from the stored Base64 strings by loadWallpaper; kept as they were (null at first)
     * whenever the stored plain image is empty.
     */
    private Bitmap wallpaperBitmap, wallpaperBlurBitmap;
    /**
     * Read by FloatingTouchListener on each touch down; true until the default start path loads
     * the "vibration" preference.
     */
    boolean vibration = true;
    /**
     * Replaced with the application's list whenever an update-data or default start intent
     * arrives.
     */
    private ArrayList<ListItem> items = new ArrayList<>();
    /**
     * Created in onCreate only when overlays are allowed; removeControlCenterView removes it from
     * the window manager when it is non-null.
     */
    private ViewGroup placeholderView = null;
    /**
     * Read directly by FloatingTouchListener; stays null after onCreate when required permissions
     * are missing, until addControlCenterView creates it.
     */
    ControlCenterView controlCenterView;
    private FrameLayout contentView;
    /**
     * Base64 text as returned by WallpaperStorage; the blurred copy is decoded only together with
     * the plain one.
     */
    public String wallpaperImage;
    public String wallpaperBlurImage;

    /**
     * Built once in onCreate and reused by every startForeground call.
     */
    private Notification notification;
    /**
     * Set in onCreate only when overlays are allowed, otherwise lazily in addControlCenterView.
     */
    private WindowManager windowManager;
    private DisplayMetrics displayMetrics;

    private MusicPlayer musicPlayer;
    /**
     * Registered with the music player in onCreate when the listener permission is held, and again
     * in showControlCenter; onDestroy tries to unregister it.
     */
    private MusicControllerReceiver stateListener = new MusicControllerReceiver(this);
    private MusicInfo stateModel;
    private SettingsManager dataManager;
    SmartApplication application;
    /**
     * Built in onCreate for overlay mode as a wrap-content, not-focusable, translucent window with
     * dialog animations.
     */
    private WindowManager.LayoutParams layoutParams;
    Vibrator vibrator;

    private FloatingView floatingView;
    private TouchController touchHandler;
    private ImageView iconView;
    private TouchController.TouchParams touchParams;

    /**
     * Refreshed from preferences on every default start command; barPosition picks the bar icon
     * and is exposed through getBarPosition.
     */
    int floatingWidth, floatingHeight, floatingMargin, color, floatingOpacity, barPosition;
    int vibrationStrength;
    boolean shadow, hideInFullScreen;

    // Action codes come from the gesture preferences
    final void performAction(int performType) {
        // Codes without a case, such as 1029, the listeners' default, do nothing. Codes 1018,
        // 1019, 1022, 1023 and 1031 become accessibility global actions through
        // performSystemAction, and 1026 shows the control center.
        switch (performType) {
            case 1018:
                performSystemAction(AccessibilityService.GLOBAL_ACTION_NOTIFICATIONS);
                break;
            case 1019:
                performSystemAction(AccessibilityService.GLOBAL_ACTION_RECENTS);
                break;
            case 1021:
                Intent intent1 = new Intent(this, ScreenShotActivity.class);
                // The new-task flag is required because the activity is started from a service,
                // not from an activity context.
                intent1.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent1);
                break;
            case 1022:
                performSystemAction(AccessibilityService.GLOBAL_ACTION_BACK);
                break;
            case 1023:
                performSystemAction(AccessibilityService.GLOBAL_ACTION_POWER_DIALOG);
                break;
            case 1026:
                showControlCenter();
                break;
            case 1030:
                // Runs whatever quick action the settings manager returns at the moment of the
                // gesture.
                dataManager.getQuickAction().run();
                break;
            case 1031:
                performSystemAction(AccessibilityService.GLOBAL_ACTION_QUICK_SETTINGS);
                break;
        }
    }


    /**
     * Performs the global action only when the accessibility setting lists NavigationService and
     * its static instance is live; if either check fails it opens accessibility settings instead.
     * A throwing performGlobalAction shows a toast and returns without opening settings.
     */
    private void performSystemAction(int action) {
        if (isAccessibilityEnabled()) {
            AccessibilityService acc = NavigationService.instance;
            if (acc != null) {
                try {
                    acc.performGlobalAction(action);
                } catch (Exception e) {
                    ToastHelper.show(this, "Not support", Toast.LENGTH_SHORT);
                }
                return;
            }
        }
        openAccessibilitySettings();
    }


    /**
     * Creates the view and window manager lazily, so this works even when onCreate skipped them
     * for lack of permissions. The isWindowAttached check keeps a second call from adding the same
     * view twice. The back listener and attachToWindow are set up before addView, and any failure
     * is logged and swallowed.
     */
    private void addControlCenterView() {
        Log.d(TAG, "addControlCenterViewToWindow 1");
        if (controlCenterView == null)
            controlCenterView = new ControlCenterView(this);
        if (windowManager == null)
            windowManager = (WindowManager) getSystemService(WINDOW_SERVICE);
        if (!controlCenterView.isWindowAttached()) {
            try {
                controlCenterView.setBackButtonListener(this);
                controlCenterView.attachToWindow();
                windowManager.addView(controlCenterView, controlCenterView.getWindowLayoutParams());
                Log.d(TAG, "addControlCenterViewToWindow 2");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }


    /**
     * Despite the name, this removes the views held by touchHandler and the placeholder, not
     * controlCenterView, which hideControlCenter removes. IllegalArgumentException, which
     * WindowManager throws for a view that is not attached, is caught and logged, so a second call
     * does not throw it.
     */
    private void removeControlCenterView() {
        if (this.touchHandler != null) {
            try {
                this.touchHandler.removeViews();
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            }

        }
        if (placeholderView != null && MainActivity.canDrawOverlays(this)) {
            try {
                windowManager.removeView(placeholderView);
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            }

        }
    }

    /**
     * Builds an ongoing, minimum-priority notification whose custom layout offers three taps: show
     * bar, settings (MainActivity in a cleared new task) and hide bar. The three PendingIntents
     * share request code 0 but target different activities, so they stay distinct.
     */
    private Notification buildNotification() {
        RemoteViews remoteViews;

        Intent intent = new Intent(this, MainActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        PendingIntent pIntent = PendingIntent.getActivity(this, 0, intent, 0);

        Intent intent2 = new Intent(this, ShowIconActivity.class);
        intent2.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        PendingIntent pIntent2 = PendingIntent.getActivity(this, 0, intent2, 0);

        Intent intent3 = new Intent(this, HideIconActivity.class);
        intent3.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        PendingIntent pIntent3 = PendingIntent.getActivity(this, 0, intent3, 0);

        Bitmap icon = BitmapFactory.decodeResource(getResources(),
                R.mipmap.app_icon);

        NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(this);
        mBuilder.setContentTitle(getResources().getString(R.string.app_name));
        mBuilder.setTicker(getResources().getString(R.string.app_name) + " is running");
        mBuilder.setContentText("Notification keeps app always run properly");
        mBuilder.setSmallIcon(R.drawable.empty_icon);
        mBuilder.setPriority(Notification.PRIORITY_MIN);
        // The large icon is scaled to a square, using the width dimension for both sides.
        mBuilder.setLargeIcon(Bitmap.createScaledBitmap(icon, (int) getResources().getDimension(R.dimen.notification_large_icon_width), (int) getResources().getDimension(R.dimen.notification_large_icon_width), false));
        mBuilder.setOngoing(true);
        remoteViews = new RemoteViews(getPackageName(), R.layout.notification_small2);
        remoteViews.setOnClickPendingIntent(R.id.llShowFloating, pIntent2);
        remoteViews.setOnClickPendingIntent(R.id.llSetting, pIntent);
        remoteViews.setOnClickPendingIntent(R.id.llHideFloating, pIntent3);
        remoteViews.setTextViewText(R.id.tv_name, getResources().getString(R.string.app_name));
        remoteViews.setTextViewText(R.id.tv_des, "Touch to open");
        // On Oreo and above a notification needs a channel, so the channel is created before its
        // id is set on the builder.
        if (DeviceUtils.isAtLeastOreo()) {
            SystemUtils.createNotificationChannel(this);
            mBuilder.setChannelId("cc_channel_01");
        }

        Notification notification = mBuilder.build();
        // Assigning contentView after build makes the custom RemoteViews the collapsed layout in
        // place of the builder's title and text.
        notification.contentView = remoteViews;
        return notification;

    }

    /**
     * Reached when a system action needs NavigationService; the new-task flag is required from a
     * service context.
     */
    private void openAccessibilitySettings() {
        Intent intent = new Intent(Settings.ACTION_ACCESSIBILITY_SETTINGS);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
        ToastHelper.show(this, "Turn on accessibility for " + getString(R.string.app_name) + " to use this function", Toast.LENGTH_LONG);
    }

    private void initNotification() {
        this.notification = buildNotification();
    }


    private void prepareWindowLayout() {

    }

    /**
     * Reads both stored images and decodes them only when the plain string is not empty; otherwise
     * the current bitmaps are kept. Relies on loadImage returning non-null strings, since equals
     * and length are called on both.
     */
    private void loadWallpaper() {
        wallpaperImage = WallpaperStorage.loadImage(this, false);
        wallpaperBlurImage = WallpaperStorage.loadImage(this, true);
        if (!wallpaperImage.equals("")) {
            wallpaperBitmap = BackgroundActivity.decodeBase64(wallpaperImage);
            wallpaperBlurBitmap = BackgroundActivity.decodeBase64(wallpaperBlurImage);
        }
        Log.d("BACKGROUND", "READ: " + wallpaperImage.length() + " " + wallpaperBlurImage.length());
    }

    /**
     * On Lollipop and above, a missing notification-listener permission triggers a request and the
     * panel is not shown on this call. Otherwise the music listener is registered before the view
     * is added.
     */
    private void showControlCenter() {
        Log.d(TAG, "showControlCenter");
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            if (!SystemUtils.hasListenerPermission(this)) {
                SystemUtils.requestListenerPermission(this);
                return;
            }
        }
        musicPlayer.register(stateListener);
        addControlCenterView();
    }

    /**
     * Called by the control center view through the listener set in addControlCenterView; it
     * toggles the panel rather than removing the window.
     */
    @Override
    public void onBackPressed() {
        controlCenterView.togglePanel();
    }

    /**
     * removeViewImmediate detaches synchronously; any exception, for instance for a view that was
     * never added, is logged.
     */
    public void hideControlCenter() {
        try {
            windowManager.removeViewImmediate(controlCenterView);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns the live list, not a copy; the field is replaced on data updates, so a caller
     * holding an old reference will not see newer items.
     */
    public ArrayList<ListItem> getItems() {
        return items;
    }

    public Bitmap getWallpaperBitmap() {
        return wallpaperBitmap;
    }

    public Bitmap getWallpaperBlurBitmap() {
        return wallpaperBlurBitmap;
    }

    public ControlCenterView getControlCenterView() {
        return controlCenterView;
    }

    public int getBarPosition() {
        return barPosition;
    }

    public MusicPlayer getMusicPlayer() {
        return musicPlayer;
    }

    public MusicInfo getStateModel() {
        return stateModel;
    }

    /**
     * Removes the touch-handler views and the placeholder first, then floatingView itself; an
     * IllegalArgumentException when the bar is already detached is caught. onStartCommand uses it
     * when the intent asks to hide the icon.
     */
    public void removeFloatingView() {
        removeControlCenterView();
        try {
            windowManager.removeView(floatingView);
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        // The service is only started, never bound.
        return null;
    }

    @Override
    public void onConfigurationChanged(Configuration config) {
        super.onConfigurationChanged(config);
        // Forwards the new configuration to the control center view, which onCreate creates only
        // when required permissions are held.
        controlCenterView.dispatchConfigurationChanged(config);
    }


    @Override
    public void onCreate() {
        super.onCreate();
        stateModel = new MusicInfo();
        dataManager = SettingsManager.getInstance(this);
        musicPlayer = new MusicPlayer(this);
        // The music listener is registered here only if the listener permission is already held on
        // Lollipop and above; otherwise showControlCenter registers it once the permission is
        // granted.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            if (SystemUtils.hasListenerPermission(this)) {
                musicPlayer.register(stateListener);
            }
        } else
            musicPlayer.register(stateListener);
        vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);
        initNotification();
        // The inflated layout holds the icon that onStartCommand later swaps and tints by bar
        // position and color.
        contentView = (FrameLayout) LayoutInflater.from(this).inflate(R.layout.floating_icon, null, false);
        iconView = contentView.findViewById(R.id.ivIconFloating);
        floatingView = new FloatingView(this);
        floatingView.addView(contentView);
        // Each gesture listener keeps a reference to this service and calls back into
        // performAction or reads its shared fields.
        floatingView.setOnClickListener(new GestureClickListener(this));
        floatingView.setOnLongPressListener(new LongPressListener(this));
        floatingView.setOnMoveAcceptedListener(new MoveAcceptedListener(this));
        floatingView.setOnTouchListener(new FloatingTouchListener(this, this));

        // touchParams is shared by every addView call in onStartCommand.
        touchHandler = new TouchController(this, this);
        touchParams = new TouchController.TouchParams();
        touchParams.shape = 1.4142F;
        // Without required permissions the control center view is not created, and the splash
        // activity is launched in a new task to request them.
        if (SystemUtils.hasRequiredPermissions(this)) {
            controlCenterView = new ControlCenterView(this);
        } else {
            Intent intent = new Intent(this, SplashActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
        }
        // Window objects are prepared only with overlay permission; otherwise windowManager stays
        // null until addControlCenterView sets it.
        if (MainActivity.canDrawOverlays(this)) {
            this.windowManager = (WindowManager) getSystemService(WINDOW_SERVICE);
            this.displayMetrics = new DisplayMetrics();
            this.windowManager.getDefaultDisplay().getMetrics(this.displayMetrics);
            this.layoutParams = new WindowManager.LayoutParams(WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.TYPE_PHONE, WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, PixelFormat.TRANSLUCENT);

            this.layoutParams.windowAnimations = android.R.style.Animation_Dialog;
            this.placeholderView = new FrameLayout(this);
            prepareWindowLayout();
        }
    }


    @Override
    public void onDestroy() {
        // Removes the bar and placeholder, then the control center, and drops the touch
        // controller. unregisterReceiver throws IllegalArgumentException for a receiver not
        // registered on this context, so that failure is ignored.
        super.onDestroy();
        removeControlCenterView();
        hideControlCenter();
        touchHandler = null;
        try {
            unregisterReceiver(stateListener);
        } catch (Exception e){

        }
    }

    @Override
    public int onStartCommand(Intent it, int flags, int startId) {
        Log.d(TAG, "onStartCommand");
        // A null intent, as delivered on a sticky restart, keeps visible true and takes the
        // default start path.
        boolean visible = true;
        if (it != null) {
            visible = it.getBooleanExtra("is_show_icon", true);
        }
        application = (SmartApplication) getApplicationContext();
        // The action selects one of four paths, and each of them returns START_STICKY.
        if (it != null && it.getAction() != null && it.getAction().equals("com.cc.foregroundservice.action.stopforeground")) {
            Log.i(TAG, "Stop Service");
            stopForeground(true);
            stopSelf();
            return START_STICKY;
        } else if (it != null && it.getAction() != null && it.getAction().equals("com.cc.foregroundservice.action.updatedata")) {
            Log.i(TAG, "Update Service DATA");
            application.loadItems();
            items = application.getItems();
            return START_STICKY;
        } else if (it != null && it.getAction() != null && it.getAction().equals("com.cc.foregroundservice.action.updatewallapper")) {
            Log.i(TAG, "Update Wallaper");
            loadWallpaper();
            return START_STICKY;
        } else {
            // Default path: starts the helper service, reloads the wallpaper and items, then sets
            // up the bar only when overlay and required permissions both hold; otherwise the
            // service stops itself.
            Intent intent = new Intent(this, ForegroundHelperService.class);
            startService(intent);
            prepareWindowLayout();

            Log.i(TAG, "Received Start Foreground Intent ");
            loadWallpaper();
            application.loadItems();
            items = application.getItems();
            if (MainActivity.canDrawOverlays(this) && SystemUtils.hasRequiredPermissions(this)) {
                // If the first addView throws, every view is removed and the add is tried once
                // more; a second failure is not caught.
                try {
                    touchHandler.addView(floatingView, touchParams);
                    floatingView.setScale(1);
                } catch (Exception e) {
                    e.printStackTrace();
                    touchHandler.removeViews();
                    touchHandler.addView(floatingView, touchParams);
                    floatingView.setScale(1);
                }
                // Defaults apply when a key is unset, for example a 50 by 25 bar with margin 5,
                // opacity 50 and vibration strength 50.
                hideInFullScreen = WallpaperPrefs.getInstance(this).getBoolean("hide_in_full_screen", false);
                shadow = WallpaperPrefs.getInstance(this).getBoolean("shadow", true);
                vibration = WallpaperPrefs.getInstance(this).getBoolean("vibration", true);
                vibrationStrength = WallpaperPrefs.getInstance(this).getInt("vibration_strength", 50);
                floatingWidth = WallpaperPrefs.getInstance(this).getInt("floatingview_width", 50);
                floatingHeight = WallpaperPrefs.getInstance(this).getInt("floatingview_height", 25);
                floatingMargin = WallpaperPrefs.getInstance(this).getInt("floatingview_margin", 5);
                color = WallpaperPrefs.getInstance(this).getInt("color", ColorDefaults.DEFAULT_COLOR);
                floatingOpacity = WallpaperPrefs.getInstance(this).getInt("floatingview_opacity", 50);
                barPosition = WallpaperPrefs.getInstance(this).getInt("bar_position", 0);
                floatingView.configure(floatingWidth, floatingHeight, floatingMargin, floatingOpacity, barPosition);
                // Position 2 picks the right icon, 1 the left, and any other value, including the
                // default 0, the middle one. Each icon must be a GradientDrawable for the color
                // cast that follows.
                if (barPosition == 2) {
                    iconView.setImageResource(R.drawable.bar_icon_right);
                } else if (barPosition == 1) {
                    iconView.setImageResource(R.drawable.bar_icon_left);
                } else {
                    iconView.setImageResource(R.drawable.bar_icon_middle);
                }
                // Display mode 3 is used when hiding in full screen is on, and mode 1 otherwise.
                if (hideInFullScreen) {
                    touchHandler.setDisplayMode(3);
                } else {
                    touchHandler.setDisplayMode(1);
                }
                ((GradientDrawable) iconView.getDrawable()).setColor(color);
                try {
                    // Goes foreground with id 101 and the notification built in onCreate; a
                    // failure is ignored and setup continues.
                    startForeground(101, notification);
                } catch (Exception e){

                }
                // Example: an intent with is_show_icon false still adds and styles the bar, then
                // removes it here, leaving the service foreground without a visible bar.
                if (!visible) {
                    removeFloatingView();
                }
                // The show action also turns the is_enable preference back on, which AutoStart
                // checks, before showing the panel.
                if (it != null && it.getAction() != null && it.getAction().equals("com.controlcenter.action.show")) {
                    WallpaperPrefs.getInstance(this).putBoolean("is_enable", true);
                    showControlCenter();
                }
                return START_STICKY;
            } else {
                stopForeground(true);
                stopSelf();
                return START_STICKY;
            }
        }
    }

    /**
     * Reads the global accessibility switch, which stays 0 if the setting is missing. When it is
     * 1, walks the colon-separated list of enabled services, comparing each entry
     * case-insensitively with this package's name, a slash and the NavigationService class name.
     * Example: a list of two entries whose second one is that string matches on the second token
     * and returns true.
     */
    public boolean isAccessibilityEnabled() {
        String service = getPackageName() + "/com.dalnenex.controlcenterios12.service.NavigationService";
        int accessibilityEnabled = 0;
        String settingValue;
        try {
            accessibilityEnabled = Settings.Secure.getInt(getContentResolver(), Settings.Secure.ACCESSIBILITY_ENABLED);
        } catch (Settings.SettingNotFoundException e) {
            e.printStackTrace();
        }
        TextUtils.SimpleStringSplitter mStringColonSplitter = new TextUtils.SimpleStringSplitter(':');
        if (accessibilityEnabled == 1) {
            settingValue = Settings.Secure.getString(getContentResolver(), Settings.Secure.ENABLED_ACCESSIBILITY_SERVICES);
            if (settingValue != null) {
                mStringColonSplitter.setString(settingValue);
                while (mStringColonSplitter.hasNext()) {
                    String accessibilityService = mStringColonSplitter.next();
                    if (accessibilityService.equalsIgnoreCase(service)) {
                        return true;
                    }
                }
            }
        }
        Log.d("TEST", "***ACCESSIBILIY IS DISABLED***");
        return false;
    }

    public boolean isMusicActive() {
        // Delegates to the music state held by the settings manager.
        return dataManager.music().isActive();
    }
}
