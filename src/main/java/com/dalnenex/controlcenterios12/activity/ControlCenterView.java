/*
 * Shows a full-screen overlay control panel for ControlCenterService: it inflates custom_layout,
 * binds tiles, sliders, media buttons and timeout labels to four shared listener objects, and
 * paints their state from SettingsManager and the service's track and shortcut data. A separate
 * background ImageView sits in its own overlay window, added by attachToWindow and removed by
 * dismissPanel. onTouchEvent drags the grid along an axis picked by the service's bar position,
 * horizontal for 1 and 2 and vertical otherwise. Size and orientation changes rebuild the tree
 * through reloadLayout, while the background view and the loadAnimations set are created once and
 * kept.
 */
package com.dalnenex.controlcenterios12.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.PixelFormat;
import android.graphics.Typeface;
import android.media.AudioManager;
import android.os.Handler;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.OvershootInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.dalnenex.controlcenterios12.R;
import com.dalnenex.controlcenterios12.datamodel.ListItem;
import com.dalnenex.controlcenterios12.screenrecording.service.RecordingFloatingTouchService;
import com.dalnenex.controlcenterios12.service.ControlCenterService;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import settings.WallpaperPrefs;
import settings.SettingsManager;
import utils.DeviceUtils;
import utils.PermissionUtils;

public class ControlCenterView extends RelativeLayout {
    /**
     * Receives back-key releases through dispatchKeyEvent; onDetachedFromWindow clears it, so a
     * holder has to set it again after each attach.
     */
    public interface BackButtonListener {
        void onBackPressed();
    }

    /**
     * Ends the exit animations and the three centre-panel slide-outs; it must exist before
     * loadAnimations runs, which is why the constructor creates it first.
     */
    private Animation.AnimationListener animationListener;
    ImageView doNotDisturbIcon;
    ImageView rotationLockIcon;
    ImageView airplaneModeImage;
    ImageView flyModeAirplaneImage;
    ImageView backgroundImage;
    SeekBar brightnessSeekBar;
    SeekBar volumeSeekBar;
    ImageView brightnessImage;
    ImageView volumeImage;
    ControlCenterService service;
    SettingsManager settingsManager;
    private ImageView smallSettingImage;
    private ImageView flashlightImage;
    private ImageView timerImage;
    private ImageView calculatorImage;
    private ImageView cameraImage;
    private ImageView wifiImage;
    private ImageView bluetoothImage;
    private ImageView screenRecordImage;
    private ImageView flyModeImage;
    ImageView brightnessAutoIcon;
    ImageView lightImage;
    ImageView brightnessAutoImage;
    ImageView lightDarkImage;
    private ImageView playPauseImage;
    private ImageView muteImage;
    private LinearLayout loopButton;
    private ViewGroup flashlightButton;
    private ViewGroup timerButton;
    private ViewGroup calculatorButton;
    private ViewGroup cameraButton;
    private ViewGroup wifiButton;
    private ViewGroup bluetoothButton;
    private ViewGroup screenRecordButton;
    private ViewGroup flyModeButton;
    private ViewGroup lightButton;
    ViewGroup brightnessAutoButton;
    private ViewGroup volumeButton;
    private ViewGroup smallWifiButton;
    private ViewGroup smallBluetoothButton;
    View gridContainer;
    private View cameraView;
    private RelativeLayout musicPanel;
    private TextView songTitle;
    private TextView songDetail;
    private ViewGroup quickSettingsGroup;
    private ViewGroup muteButton;
    ViewGroup doNotDisturbButton;
    private ViewGroup rotationButton;
    private ViewGroup airplaneModeButton;
    private ViewGroup clockButton;
    /**
     * Listed in the same order as shortcutButtons, flashlight first and fly mode last, so one
     * index addresses both the icon and its tile.
     */
    ImageView[] appIcons;
    ImageView rotationArrowIcon;
    // Step icons beside the brightness and volume sliders.
    ImageView brightnessStepIcon;
    ImageView volumeStepIcon;
    // The Wi-Fi, Bluetooth and mobile-data toggles of the quick settings group.
    ImageView wifiToggleIcon;
    ImageView bluetoothToggleIcon;
    ImageView mobileDataToggleIcon;
    private ViewGroup[] shortcutButtons;
    private LinearLayout previousSongButton;
    private LinearLayout nextSongButton;
    private ViewGroup volumePanel;
    ViewGroup centerPanel;
    private TextView timeoutNeverText;
    private TextView timeoutOneMinuteText;
    private TextView timeoutTwoMinutesText;
    private TextView timeoutThreeMinutesText;
    private TextView timeoutFourMinutesText;
    private TextView timeoutFiveMinutesText;
    /**
     * Set true by the constructor and again on every window attach.
     */
    boolean actionEnabled;
    // Set by attachToWindow; the next touch on a closing area only clears it.
    boolean attachFlag;
    /**
     * True once a released drag has snapped the grid back open; togglePanel clears it when it
     * starts closing, and reloadLayout re-hides the grid, background and gear while it is false.
     */
    private boolean shown;
    /**
     * Mirrors window attachment: set in onAttachedToWindow, cleared in onDetachedFromWindow;
     * reloadLayout only calls updateViewLayout while it is true.
     */
    private boolean attached;
    Animation slideDisappearLongLeft;
    private Animation slideDisappearDownTop;
    private Animation slideAppearBottomUp;
    /**
     * Slider size in pixels, computed in onSizeChanged; both are 0 during the constructor's first
     * initViews, so the sliders start at 0 by 0 until the first size change reloads the layout.
     */
    private int seekBarWidth;
    private int seekBarHeight;
    /**
     * Starts as ORIENTATION_UNDEFINED, so the first onConfigurationChanged carrying a real
     * orientation reloads; later changes that keep the orientation are ignored.
     */
    private int lastOrientation;
    /**
     * Last size from onSizeChanged; inflateLayout sizes the root with it and onTouchEvent scales
     * drag alpha and fling thresholds by it. Both are 0 before the first size pass.
     */
    private int viewHeight;
    private int viewWidth;
    private BackButtonListener backButtonListener;

    /**
     * Fetched again on each initWindowParams call; used for the panel's layout updates and for
     * adding, updating and removing the background window.
     */
    private WindowManager windowManager;

    private Animation bentoboxSlideOutLandscape;
    private Animation bentoboxSlideInLandscape;
    private Animation bentoboxSlideIn;
    Animation bentoboxSlideOutLandscapeBottom;
    Animation bentoboxSlideOutLandscapeTop;
    Animation bentoboxSlideOutTop;
    private Animation slideAppearFromLeft;
    private Animation slideAppearFromRight;
    private Animation slideAppearFromBottom;

    Animation slideDisappearBottom;
    Animation slideDisappearRight;
    Animation slideDisappearLeft;

    private DisplayMetrics displayMetrics;
    /**
     * Layout of the panel window, reused across initWindowParams calls and handed out by
     * getWindowLayoutParams.
     */
    private WindowManager.LayoutParams windowParams;
    private DisplayMetrics realDisplayMetrics;
    /**
     * Layout of the background window, rebuilt on each initWindowParams from the panel's size,
     * type, flags and format.
     */
    private WindowManager.LayoutParams backgroundParams;
    /**
     * Null between gestures: onTouchEvent drops it after each release and obtains one again
     * lazily.
     */
    private VelocityTracker velocityTracker;

    /**
     * One instance of each listener serves every child view it is set on, and each was given this
     * view to call back into.
     */
    private View.OnLongClickListener longClickListener;
    private View.OnTouchListener touchListener;
    private View.OnClickListener clickListener;
    private SeekBar.OnSeekBarChangeListener seekBarChangeListener;

    /**
     * The steps run in a fixed order: the listeners must exist before initViews registers them,
     * inflateLayout must come before initViews looks up children, and settingsManager must be set
     * before updateViews reads settings.
     */
    public ControlCenterView(Context context) {
        super(context);

        animationListener = new PanelAnimEndListener(this);
        actionEnabled = true;
        shown = false;
        attached = false;
        lastOrientation = Configuration.ORIENTATION_UNDEFINED;
        velocityTracker = null;
        clickListener = new ControlClickListener(this);
        longClickListener = new ControlLongClickListener(this);
        seekBarChangeListener = new SliderChangeListener(this);
        touchListener = new ControlTouchListener(this);
        // Casts the context, so this view can only be built with a ControlCenterService; any other
        // Context throws ClassCastException here.
        service = (ControlCenterService) context;

        inflateLayout();
        initViews();
        initWindowParams();
        settingsManager = SettingsManager.getInstance(service);
        loadAnimations();
        updateViews();

        // Touches on the panel itself go first to the shared touch listener; onTouchEvent runs
        // only when that listener does not consume them.
        setOnTouchListener(touchListener);
    }

    /**
     * Fades to 80% opacity with the default duration; nothing in this method fades it back.
     */
    final void fadeView(View view) {
        view.animate().alpha(0.8f).start();
    }

    /**
     * Scales both axes to f over 250 ms; the overshoot interpolator makes the view swing past f
     * before it settles.
     */
    final void scaleView(View view, float f) {
        view.animate().scaleX(f).setDuration(250).setInterpolator(new OvershootInterpolator()).start();
        view.animate().scaleY(f).setDuration(250).setInterpolator(new OvershootInterpolator()).start();
    }

    /**
     * Closes the panel first, then opens AllAppActivity with the tile name and index as extras.
     * FLAG_ACTIVITY_NEW_TASK is needed because the activity is started from a Service context, not
     * an Activity.
     */
    @SuppressLint("WrongConstant")
    final void openAllApps(String name, int index) {
        dismissPanel();
        Intent intent = new Intent(service, AllAppActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("all_app_title", name);
        intent.putExtra("index_click", index);
        service.startActivity(intent);
    }

    /**
     * Closes the panel before handing the package and activity names to the launcher held by
     * SettingsManager.
     */
    final void launchApp(String packageName, String activityName) {
        dismissPanel();
        settingsManager.getLauncher().launch(packageName, activityName);
    }

    /**
     * Cancels any running press animation so it cannot finish after the release, then springs back
     * to normal size in 150 ms; pairs with enlargeView, which grows the view to 1.08.
     */
    final void resetViewScale(View view) {
        view.animate().cancel();
        view.animate().scaleX(1f).setDuration(150).setInterpolator(new OvershootInterpolator()).start();
        view.animate().scaleY(1f).setDuration(150).setInterpolator(new OvershootInterpolator()).start();
    }

    final void enlargeView(View view) {
        view.animate().scaleX(1.08f).setDuration(250).setInterpolator(new OvershootInterpolator()).start();
        view.animate().scaleY(1.08f).setDuration(250).setInterpolator(new OvershootInterpolator()).start();
    }

    /**
     * Lists every installed package and keeps the last one whose lowercased name contains
     * "camera", in the order getInstalledPackages returns them; with no match it returns the empty
     * string. A label is loaded for each match along the way.
     */
    static String findCameraPackage(ControlCenterService service, String keyword) {
        // khoi tao mot list
        ArrayList<Map<String, Object>> arrayList = new ArrayList<>();
        PackageManager packageManager = service.getPackageManager();
        String cameraPackage = "";

        // lay ra tat ca thong tin cac ung dung duoc cai dat
        List<PackageInfo> packageInfoList = packageManager.getInstalledPackages(0);

        // duyet all ung dung tren may
        for (PackageInfo localPackageInfo : packageInfoList) {
            // kiem tra neu ten package co chua
            if (localPackageInfo.packageName.toString().toLowerCase().contains("camera")) {
                Map<String, Object> map = new HashMap<>();

                // luu ten ung dung vao map
                map.put("appName", localPackageInfo.applicationInfo.loadLabel(packageManager));

                // luu packet name ung dung vao map
                map.put("packageName", localPackageInfo.packageName);
                cameraPackage = localPackageInfo.packageName;
                // luu map vao list
                arrayList.add(map);

            }
        }
        return cameraPackage;

    }

    /**
     * Same scan as findCameraPackage with "clock" as the match text; the last matching package
     * wins and no match yields the empty string.
     */
    static String findClockPackage(ControlCenterService service, String keyword) {
        // khoi tao mot list
        ArrayList<Map<String, Object>> arrayList = new ArrayList<>();
        PackageManager packageManager = service.getPackageManager();
        String clockPackage = "";

        // lay ra tat ca thong tin cac ung dung duoc cai dat
        List<PackageInfo> packageInfoList = packageManager.getInstalledPackages(0);

        // duyet all ung dung tren may
        for (PackageInfo localPackageInfo : packageInfoList) {
            // kiem tra neu ten package co chua
            if (localPackageInfo.packageName.toString().toLowerCase().contains("clock")) {
                Map<String, Object> map = new HashMap<>();

                // luu ten ung dung vao map
                map.put("appName", localPackageInfo.applicationInfo.loadLabel(packageManager));

                // luu packet name ung dung vao map
                map.put("packageName", localPackageInfo.packageName);
                clockPackage = localPackageInfo.packageName;
                // luu map vao list
                arrayList.add(map);

            }
        }
        return clockPackage;

    }

    /**
     * Same scan with "calcul" as the match text, so a name holding "calculator" matches too; the
     * last match wins and no match yields the empty string.
     */
    static String findCalculatorPackage(ControlCenterService service, String keyword) {
        // khoi tao mot list
        ArrayList<Map<String, Object>> arrayList = new ArrayList<>();
        PackageManager packageManager = service.getPackageManager();
        String calculPackage = "";

        // lay ra tat ca thong tin cac ung dung duoc cai dat
        List<PackageInfo> packageInfoList = packageManager.getInstalledPackages(0);

        // duyet all ung dung tren may
        for (PackageInfo localPackageInfo : packageInfoList) {
            // kiem tra neu ten package co chua
            if (localPackageInfo.packageName.toString().toLowerCase().contains("calcul")) {
                Map<String, Object> map = new HashMap<>();

                // luu ten ung dung vao map
                map.put("appName", localPackageInfo.applicationInfo.loadLabel(packageManager));

                // luu packet name ung dung vao map
                map.put("packageName", localPackageInfo.packageName);
                calculPackage = localPackageInfo.packageName;
                // luu map vao list
                arrayList.add(map);

            }
        }
        return calculPackage;

    }

    /**
     * Fades the grid in from transparent and slides the centre panel: tablets use
     * bentoboxSlideOutTop, landscape phones the landscape-bottom slide, portrait phones the
     * landscape-top slide. All three slides carry animationListener from loadAnimations, so their
     * end reaches PanelAnimEndListener.
     */
    final void showPanel() {
        gridContainer.setAlpha(0f);
        gridContainer.setVisibility(VISIBLE);
        gridContainer.animate().alpha(1f).setListener(new ShowAlphaOnAnimEndListener(this)).start();
        if (DeviceUtils.isTablet(service)) {
            centerPanel.startAnimation(bentoboxSlideOutTop);
        } else if (service.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            centerPanel.startAnimation(bentoboxSlideOutLandscapeBottom);
        } else {
            centerPanel.startAnimation(bentoboxSlideOutLandscapeTop);
        }
    }

    /**
     * The service hides the panel, then the background window is removed; removeBackground only
     * logs if the background was not attached.
     */
    final void dismissPanel() {
        service.hideControlCenter();
        removeBackground();
    }

    /**
     * Reuses the existing tracker when there is one, clearing its old samples, so a second tracker
     * is not obtained.
     */
    private void resetVelocityTracker() {
        if (velocityTracker == null) {
            velocityTracker = VelocityTracker.obtain();
        } else {
            velocityTracker.clear();
        }
    }

    /**
     * Looks up and wires the children of the layout just inflated; it must run after
     * inflateLayout, because references from an earlier inflation point at views no longer in the
     * tree.
     */
    private void initViews() {
        // The background image is created once and kept across reloads, since it lives in its own
        // overlay window rather than in the inflated tree.
        if (backgroundImage == null) {
            backgroundImage = new ImageView(service);
            backgroundImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
        }
        quickSettingsGroup = findViewById(R.id.quick_settings_group);
        clockButton = findViewById(R.id.app_clock);
        muteButton = findViewById(R.id.app_mute);
        doNotDisturbButton = findViewById(R.id.app_do_not_disturb);
        rotationButton = findViewById(R.id.app_rotation);
        airplaneModeButton = findViewById(R.id.app_airplane_mode);
        lightButton = findViewById(R.id.app_light);
        brightnessAutoButton = findViewById(R.id.app_brightness_auto);
        volumeButton = findViewById(R.id.app_volume);
        smallWifiButton = findViewById(R.id.app_small_wifi);
        smallBluetoothButton = findViewById(R.id.app_small_bluetooth);
        flashlightButton = findViewById(R.id.app_flashlight);
        timerButton = findViewById(R.id.app_timer);
        calculatorButton = findViewById(R.id.app_calculator);
        cameraButton = findViewById(R.id.app_camera);
        wifiButton = findViewById(R.id.app_wifi);
        bluetoothButton = findViewById(R.id.app_bluetooth);
        screenRecordButton = findViewById(R.id.app_screen_record);
        flyModeButton = findViewById(R.id.app_fly_mode);
        gridContainer = findViewById(R.id.control_center_gridview_container);
        gridContainer.setOnTouchListener(touchListener);
        cameraView = findViewById(R.id.control_camera_view);
        cameraView.setOnTouchListener(touchListener);
        slideAppearBottomUp = AnimationUtils.loadAnimation(getContext(), R.anim.slide_appear_vertical_bottomup);
        slideDisappearDownTop = AnimationUtils.loadAnimation(getContext(), R.anim.slide_disappear_vertical_downtop);

        // Each of these tiles shares one touch listener and one click listener with the rest of
        // the panel.
        muteButton.setOnTouchListener(touchListener);
        doNotDisturbButton.setOnTouchListener(touchListener);
        rotationButton.setOnTouchListener(touchListener);
        airplaneModeButton.setOnTouchListener(touchListener);
        clockButton.setOnTouchListener(touchListener);
        lightButton.setOnTouchListener(touchListener);
        brightnessAutoButton.setOnTouchListener(touchListener);
        volumeButton.setOnTouchListener(touchListener);
        flashlightButton.setOnTouchListener(touchListener);
        timerButton.setOnTouchListener(touchListener);
        calculatorButton.setOnTouchListener(touchListener);
        cameraButton.setOnTouchListener(touchListener);
        wifiButton.setOnTouchListener(touchListener);
        bluetoothButton.setOnTouchListener(touchListener);
        screenRecordButton.setOnTouchListener(touchListener);
        flyModeButton.setOnTouchListener(touchListener);

        muteButton.setOnClickListener(clickListener);
        doNotDisturbButton.setOnClickListener(clickListener);
        rotationButton.setOnClickListener(clickListener);
        airplaneModeButton.setOnClickListener(clickListener);
        lightButton.setOnClickListener(clickListener);
        brightnessAutoButton.setOnClickListener(clickListener);
        volumeButton.setOnClickListener(clickListener);
        flashlightButton.setOnClickListener(clickListener);
        timerButton.setOnClickListener(clickListener);
        calculatorButton.setOnClickListener(clickListener);
        cameraButton.setOnClickListener(clickListener);
        wifiButton.setOnClickListener(clickListener);
        bluetoothButton.setOnClickListener(clickListener);
        screenRecordButton.setOnClickListener(clickListener);
        flyModeButton.setOnClickListener(clickListener);

        // Only the eight shortcut tiles here and the music panel below take long clicks.
        flashlightButton.setOnLongClickListener(longClickListener);
        timerButton.setOnLongClickListener(longClickListener);
        calculatorButton.setOnLongClickListener(longClickListener);
        cameraButton.setOnLongClickListener(longClickListener);
        wifiButton.setOnLongClickListener(longClickListener);
        bluetoothButton.setOnLongClickListener(longClickListener);
        screenRecordButton.setOnLongClickListener(longClickListener);
        flyModeButton.setOnLongClickListener(longClickListener);

        brightnessSeekBar = findViewById(R.id.brightness_seek_bar);
        volumeSeekBar = findViewById(R.id.volume_seek_bar);
        brightnessImage = findViewById(R.id.brightness_image_view);
        volumeImage = findViewById(R.id.volume_image_view);
        brightnessAutoIcon = findViewById(R.id.brightness_auto);
        flyModeAirplaneImage = findViewById(R.id.iv_fly_mode_airplane);

        brightnessSeekBar.setOnSeekBarChangeListener(seekBarChangeListener);
        volumeSeekBar.setOnSeekBarChangeListener(seekBarChangeListener);
        brightnessSeekBar.setOnTouchListener(touchListener);
        volumeSeekBar.setOnTouchListener(touchListener);

        smallSettingImage = findViewById(R.id.small_setting);

        // Before the first attach the grid, background and gear start fully transparent;
        // onTouchEvent raises their alpha as the drag goes on.
        if (!attached) {
            gridContainer.setAlpha(0f);
            backgroundImage.setAlpha(0f);
            smallSettingImage.setAlpha(0f);
        }

        muteImage = findViewById(R.id.app_mute_image_view);
        doNotDisturbIcon = findViewById(R.id.app_do_not_disturb_image_view);
        rotationLockIcon = findViewById(R.id.app_rotation_image_view);
        airplaneModeImage = findViewById(R.id.app_airplane_mode_image_view);

        flashlightImage = findViewById(R.id.flashlight_image_view);
        timerImage = findViewById(R.id.timer_image_view);
        calculatorImage = findViewById(R.id.calculator_image_view);
        cameraImage = findViewById(R.id.camera_image_view);
        wifiImage = findViewById(R.id.wifi_image_view);
        bluetoothImage = findViewById(R.id.bluetooth_image_view);
        screenRecordImage = findViewById(R.id.screen_record_image_view);
        flyModeImage = findViewById(R.id.fly_mode_image_view);

        // Same order in both arrays; updateViews fills icons by index and hides slots 4 to 7 of
        // shortcutButtons by item count.
        appIcons = new ImageView[]{flashlightImage, timerImage, calculatorImage, cameraImage, wifiImage,
                bluetoothImage, screenRecordImage, flyModeImage};
        shortcutButtons = new ViewGroup[]{flashlightButton, timerButton, calculatorButton, cameraButton, wifiButton,
                bluetoothButton, screenRecordButton, flyModeButton};

        lightImage = findViewById(R.id.app_light_image_view);
        lightDarkImage = findViewById(R.id.app_light_image_dark);
        brightnessAutoImage = findViewById(R.id.app_brightness_auto_view);

        // The volume panel gets only the touch listener, so drags over it reach the shared handler
        // but it has no click action.
        findViewById(R.id.control_volume_panel).setOnTouchListener(touchListener);

        musicPanel = findViewById(R.id.music_panel);
        songTitle = findViewById(R.id.song_title);
        songDetail = findViewById(R.id.song_detail);
        playPauseImage = findViewById(R.id.iv_play_pause);
        previousSongButton = findViewById(R.id.iv_pre_song);
        nextSongButton = findViewById(R.id.iv_next_song);
        loopButton = findViewById(R.id.iv_loop);

        musicPanel.setOnTouchListener(touchListener);
        previousSongButton.setOnTouchListener(touchListener);
        nextSongButton.setOnTouchListener(touchListener);
        loopButton.setOnTouchListener(touchListener);

        musicPanel.setOnClickListener(clickListener);
        previousSongButton.setOnClickListener(clickListener);
        nextSongButton.setOnClickListener(clickListener);
        loopButton.setOnClickListener(clickListener);
        musicPanel.setOnLongClickListener(longClickListener);

        wifiToggleIcon = findViewById(R.id.app_wifi_toggle);
        bluetoothToggleIcon = findViewById(R.id.app_bluetooth_toggle);
        mobileDataToggleIcon = findViewById(R.id.app_mobile_data_toggle);
        // These three toggles and the play button each take both the touch and the click listener.
        for (View toggle : new View[]{wifiToggleIcon, bluetoothToggleIcon, mobileDataToggleIcon, playPauseImage}) {
            toggle.setOnTouchListener(touchListener);
            toggle.setOnClickListener(clickListener);
        }
        rotationArrowIcon = findViewById(R.id.app_rotation_arrow_image_view);
        brightnessStepIcon = findViewById(R.id.brightness_step_icon);
        volumeStepIcon = findViewById(R.id.volume_step_icon);

        // A marquee scrolls only while the view is selected and on a single line, so all three
        // settings are needed for long artist text to move.
        songDetail.setSelected(true);
        songDetail.setEllipsize(TextUtils.TruncateAt.MARQUEE);
        songDetail.setSingleLine();

        // These casts throw ClassCastException if either layout id stops being a LinearLayout.
        volumePanel = (LinearLayout) findViewById(R.id.control_volume_panel);

        centerPanel = (LinearLayout) findViewById(R.id.control_center_panel_divider);

        timeoutNeverText = findViewById(R.id.tv_t_never);

        timeoutOneMinuteText = findViewById(R.id.tv_t_1m);

        timeoutTwoMinutesText = findViewById(R.id.tv_t_2m);

        timeoutThreeMinutesText = findViewById(R.id.tv_t_3m);

        timeoutFourMinutesText = findViewById(R.id.tv_t_4m);

        timeoutFiveMinutesText = findViewById(R.id.tv_t_5m);

        timeoutNeverText.setOnClickListener(clickListener);
        timeoutOneMinuteText.setOnClickListener(clickListener);
        timeoutTwoMinutesText.setOnClickListener(clickListener);
        timeoutThreeMinutesText.setOnClickListener(clickListener);
        timeoutFourMinutesText.setOnClickListener(clickListener);
        timeoutFiveMinutesText.setOnClickListener(clickListener);

        timeoutNeverText.setOnTouchListener(touchListener);
        timeoutOneMinuteText.setOnTouchListener(touchListener);
        timeoutTwoMinutesText.setOnTouchListener(touchListener);
        timeoutThreeMinutesText.setOnTouchListener(touchListener);
        timeoutFourMinutesText.setOnTouchListener(touchListener);
        timeoutFiveMinutesText.setOnTouchListener(touchListener);

        // Applies the slider size from onSizeChanged; the cast requires each slider's parent to be
        // a FrameLayout.
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) brightnessSeekBar.getLayoutParams();
        params.height = seekBarHeight;
        params.width = seekBarWidth;
        brightnessSeekBar.setLayoutParams(params);

        params = (FrameLayout.LayoutParams) volumeSeekBar.getLayoutParams();
        params.height = seekBarHeight;
        params.width = seekBarWidth;
        volumeSeekBar.setLayoutParams(params);
    }

    /**
     * Fades the grid out with HideOnAnimEndListener and slides the centre panel in: tablets use
     * bentoboxSlideIn, landscape phones bentoboxSlideOutLandscape, portrait phones
     * bentoboxSlideInLandscape. None of these three carries animationListener.
     */
    final void hidePanel() {
        gridContainer.animate().alpha(0f).setListener(new HideOnAnimEndListener(this)).start();
        centerPanel.setVisibility(VISIBLE);
        if (DeviceUtils.isTablet(service)) {
            centerPanel.startAnimation(bentoboxSlideIn);
        } else if (service.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            centerPanel.startAnimation(bentoboxSlideOutLandscape);
        } else {
            centerPanel.startAnimation(bentoboxSlideInLandscape);
        }
    }

    /**
     * With write-storage permission the panel closes and the recording service starts; without it,
     * permission is requested and the panel closes without starting anything, so the user has to
     * tap again once it is granted.
     */
    final void startScreenRecording() {
        if (PermissionUtils.hasPermission(service, "android.permission.WRITE_EXTERNAL_STORAGE")) {
            dismissPanel();
            service.startService(new Intent(service, RecordingFloatingTouchService.class));
        } else {
            PermissionUtils.requestPermission(service, "android.permission.WRITE_EXTERNAL_STORAGE");
            dismissPanel();
        }
    }

    /**
     * Clears the old tree first so a reload replaces it instead of stacking a second copy; the new
     * root gets the last measured size, 0 by 0 before the first size pass.
     */
    private void inflateLayout() {
        removeAllViews();
        View layoutRoot = inflate(getContext(), R.layout.custom_layout, null);
        layoutRoot.setLayoutParams(new ViewGroup.LayoutParams(viewWidth, viewHeight));
        addView(layoutRoot);
    }

    /**
     * Rebuilds the tree, views, window params and state. updateViewLayout is guarded by attached
     * because WindowManager throws for a view it does not hold; updateBackgroundLayout catches its
     * own failure.
     */
    private void reloadLayout() {
        inflateLayout();
        initViews();
        initWindowParams();
        updateViews();
        if (attached) {
            windowManager.updateViewLayout(this, getWindowLayoutParams());
        }

        updateBackgroundLayout();
        // initViews zeroes these only before the first attach, so an attached but closed panel
        // needs them hidden again here.
        if (!shown) {
            gridContainer.setAlpha(0f);
            backgroundImage.setAlpha(0f);
            smallSettingImage.setAlpha(0f);
        }
    }

    /**
     * Adds the shared background view as its own overlay window; adding it while it is already
     * added makes WindowManager throw IllegalStateException.
     */
    public void addBackground() {
        windowManager.addView(backgroundImage, backgroundParams);
    }

    /**
     * If the grid is visible this closes it: the gear is hidden, the slide-out is picked by bar
     * position (1 right, 2 left, anything else bottom), and RefreshRunnable runs after
     * time_duration_hide. Otherwise it opens through showPanel. new Handler() binds to the calling
     * thread's Looper, so this must run on a Looper thread such as the UI thread.
     */
    public void togglePanel() {
        if (gridContainer != null && gridContainer.getVisibility() == VISIBLE) {
            smallSettingImage.setAlpha(0f);
            Animation localAnimation = slideDisappearBottom;
            if (service.getBarPosition() == 1) {
                localAnimation = slideDisappearRight;
            } else if (service.getBarPosition() == 2) {
                localAnimation = slideDisappearLeft;
            }
            gridContainer.startAnimation(localAnimation);
            new Handler().postDelayed(new RefreshRunnable(this),
                    service.getResources().getInteger(R.integer.time_duration_hide));
            shown = false;
        } else {
            showPanel();
        }
    }

    /**
     * Loads the animation set once, guarded by slideAppearFromLeft alone, so reloads keep the same
     * objects and their listeners.
     */
    public void loadAnimations() {
        if (slideAppearFromLeft == null) {
            slideAppearFromLeft = AnimationUtils.loadAnimation(getContext(), R.anim.slide_appear_from_left);
            slideAppearFromRight = AnimationUtils.loadAnimation(getContext(), R.anim.slide_appear_from_right);
            slideAppearFromBottom = AnimationUtils.loadAnimation(getContext(), R.anim.slide_appear_from_bottom);
            // Tension 1 gives a milder overshoot than the interpolator's default tension of 2.
            slideAppearFromLeft.setInterpolator(new OvershootInterpolator(1));
            slideAppearFromRight.setInterpolator(new OvershootInterpolator(1));
            slideAppearFromBottom.setInterpolator(new OvershootInterpolator(1));
            slideDisappearBottom = AnimationUtils.loadAnimation(getContext(), R.anim.slide_disappear_bottom);
            slideDisappearRight = AnimationUtils.loadAnimation(getContext(), R.anim.slide_disappear_right);
            slideDisappearLeft = AnimationUtils.loadAnimation(getContext(), R.anim.slide_disappear_left);
            slideDisappearLongLeft = AnimationUtils.loadAnimation(getContext(), R.anim.slide_disappear_long_left);
            bentoboxSlideInLandscape = AnimationUtils.loadAnimation(getContext(), R.anim.bentobox_slidein_landscape);
            bentoboxSlideOutLandscape = AnimationUtils.loadAnimation(getContext(), R.anim.bentobox_slideout_landscape);
            bentoboxSlideIn = AnimationUtils.loadAnimation(getContext(), R.anim.bentobox_slidein);
            bentoboxSlideOutLandscapeTop = AnimationUtils.loadAnimation(getContext(), R.anim.bentobox_slideout_landscape_top);
            bentoboxSlideOutLandscapeBottom = AnimationUtils.loadAnimation(getContext(), R.anim.bentobox_slideout_landscape_bottom);
            bentoboxSlideOutTop = AnimationUtils.loadAnimation(getContext(), R.anim.bentobox_slideout_top);
            // The exit animations and the three centre-panel slide-outs report their end to
            // PanelAnimEndListener.
            slideDisappearBottom.setAnimationListener(animationListener);
            slideDisappearRight.setAnimationListener(animationListener);
            slideDisappearLeft.setAnimationListener(animationListener);
            slideDisappearLongLeft.setAnimationListener(animationListener);
            bentoboxSlideOutLandscapeTop.setAnimationListener(animationListener);
            bentoboxSlideOutLandscapeBottom.setAnimationListener(animationListener);
            bentoboxSlideOutTop.setAnimationListener(animationListener);
        }
    }

    public void updateViews() {
        WallpaperPrefs prefs = WallpaperPrefs.getInstance(service);
        // Wallpaper type 2 uses the service bitmap, blurred or plain by is_blur; type 1 leaves the
        // image as it is; 0 uses the a1 drawable; any other value, and type 2 with no bitmap, fall
        // to wallpaper_fallback.
        int type = prefs.getInt("wallpaper_type", 0);
        if (type == 2 && service.getWallpaperBitmap() != null) {
            // hinh anh duoc chp
            if (WallpaperPrefs.getInstance(service).getBoolean("is_blur", false)) {
                backgroundImage.setImageBitmap(service.getWallpaperBlurBitmap());
            } else {
                backgroundImage.setImageBitmap(service.getWallpaperBitmap());
            }
        } else if (type == 1) {
            // hinh anh trong bo nho
        } else if (type == 0) {
            backgroundImage.setImageResource(R.drawable.a1);
        } else {
            backgroundImage.setImageResource(R.drawable.wallpaper_fallback);
        }
        brightnessSeekBar.setProgress(settingsManager.display().getBrightness());
        // Volume becomes a 0 to 100 percentage with integer division: level 7 of max 15 gives 700
        // / 15 = 46.
        volumeSeekBar.setProgress((settingsManager.volume().getVolume(AudioManager.STREAM_MUSIC) * 100)
                / settingsManager.volume().getMaxVolume(AudioManager.STREAM_MUSIC));
        // vi tri mac dinh
        ImageView rotationImage = findViewById(R.id.app_rotation_image_view);
        // These are the same views as rotationLockIcon and airplaneModeImage, so the levels read
        // from settings below replace these defaults.
        rotationImage.setImageLevel(1);
        ImageView airplaneImage = findViewById(R.id.app_airplane_mode_image_view);
        airplaneImage.setImageLevel(0);

        // Level 1 marks a feature on and 0 off; the rotation arrow follows the rotation lock as
        // well.
        muteImage.setImageLevel(settingsManager.getMuteController().isMuted() ? 1 : 0);
        doNotDisturbIcon.setImageLevel(settingsManager.silentMode().isEnabled() ? 1 : 0);
        rotationLockIcon.setImageLevel(settingsManager.rotationLock().isEnabled() ? 1 : 0);
        airplaneModeImage.setImageLevel(settingsManager.airplaneMode().isEnabled() ? 1 : 0);
        rotationArrowIcon.setImageLevel(settingsManager.rotationLock().isEnabled() ? 1 : 0);
        wifiToggleIcon.setImageLevel(settingsManager.isWifiEnabled() ? 1 : 0);
        bluetoothToggleIcon.setImageLevel(settingsManager.bluetooth().isEnabled() ? 1 : 0);
        mobileDataToggleIcon.setImageLevel(settingsManager.mobileData().isEnabled() ? 1 : 0);

        // Both expressions give level 1 for theme mode 0 and level 0 for any other mode.
        lightImage.setImageLevel(settingsManager.getThemeController().getMode() == 0 ? 1 : 0);
        lightDarkImage.setImageLevel(settingsManager.getThemeController().getMode() != 0 ? 0 : 1);
        // Low-light mode switches the tile to its own icon on the red background; otherwise it
        // shows the auto-light icon on the normal background.
        if (settingsManager.getLowLightController().isEnabled()) {
            brightnessAutoImage.setImageResource(R.drawable.low_light);
            brightnessAutoButton.setBackgroundResource(R.drawable.bg_small_red);
        } else {
            brightnessAutoImage.setImageResource(R.drawable.auto_light);
            brightnessAutoButton.setBackgroundResource(R.drawable.bg_small_normal);
        }


        // appIcons has 8 slots, so the shortcut list may hold at most 8 items. A null entry
        // stops the loop, and later slots keep whatever icon they had before.
        for (int i = 0; i < service.getItems().size(); i++) {
            ListItem item = service.getItems().get(i);
            if (null == item) {
                break;
            } else {
                appIcons[i].setImageDrawable(item.getIcon());
            }

        }


        // Slots 4 to 7 show one per item past the fourth: with 6 items count - 4 = 2, so slots 4
        // and 5 show and 6 and 7 go; with 4 or fewer all four go. Slots 0 to 3 are never hidden
        // here.
        if (service.getItems().size() <= 4) {
            for (int i = 0; i < 4; i++) {
                shortcutButtons[i + 4].setVisibility(GONE);
            }
        } else {
            int count = service.getItems().size();
            for (int i = 0; i < 4; i++) {
                if (i < count - 4) {
                    shortcutButtons[i + 4].setVisibility(VISIBLE);
                } else {
                    shortcutButtons[i + 4].setVisibility(GONE);
                }
            }
        }

        // The stored timeout is passed as the label index that setScreenTimeoutView highlights.
        setScreenTimeoutView(settingsManager.display().getScreenTimeout());


        updateMusicInfo();
        updatePlayState();
        // Leaves a ready, empty tracker for the next gesture.
        resetVelocityTracker();
    }

    /**
     * Consumes only the release of the back key, and only while a listener is set; the press and
     * all other keys go on to the default dispatch.
     */
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        if (event != null) {
            if (event.getAction() == KeyEvent.ACTION_UP && event.getKeyCode() == KeyEvent.KEYCODE_BACK &&
                    backButtonListener != null) {
                backButtonListener.onBackPressed();
                return true;
            }
        }
        return super.dispatchKeyEvent(event);
    }

    /**
     * Builds the panel and background window layouts from the real display size, reusing the
     * params and metrics objects once created.
     */
    public void initWindowParams() {
        windowManager = (WindowManager) service.getSystemService(Context.WINDOW_SERVICE);
        if (windowParams == null) {
            windowParams = new WindowManager.LayoutParams();
        }
        if (displayMetrics == null) {
            displayMetrics = new DisplayMetrics();
        }
        if (realDisplayMetrics == null) {
            realDisplayMetrics = new DisplayMetrics();
        }
        windowManager.getDefaultDisplay().getMetrics(displayMetrics);
        windowManager.getDefaultDisplay().getRealMetrics(realDisplayMetrics);
        // The MATCH_PARENT values are overwritten at once by the real pixel size, which counts
        // system bars, so the overlay covers the whole screen.
        windowParams.height = WindowManager.LayoutParams.MATCH_PARENT;
        windowParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        windowParams.height = realDisplayMetrics.heightPixels;
        windowParams.width = realDisplayMetrics.widthPixels;
        windowParams.x = 0;
        windowParams.y = 0;
        // TYPE_APPLICATION_OVERLAY is the overlay type allowed from Android O on; older versions
        // use TYPE_PRIORITY_PHONE.
        if (DeviceUtils.isAtLeastOreo()) {
            windowParams.type = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;
        } else {
            windowParams.type = WindowManager.LayoutParams.TYPE_PRIORITY_PHONE;
        }
        // FLAG_NOT_FOCUSABLE is absent, so the window can take key focus and dispatchKeyEvent sees
        // the back key.
        windowParams.flags = WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL |
                WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN |
                WindowManager.LayoutParams.FLAG_FULLSCREEN;
        windowParams.format = PixelFormat.TRANSPARENT;
        windowParams.gravity = Gravity.LEFT | Gravity.BOTTOM;
        windowParams.systemUiVisibility = View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_FULLSCREEN
                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
        // The background copies size, type, flags and format but anchors to the top, and gets a
        // new object on every call.
        backgroundParams = new WindowManager.LayoutParams(windowParams.width, windowParams.height, windowParams.type,
                windowParams.flags, windowParams.format);
        backgroundParams.gravity = Gravity.TOP;
        backgroundParams.height = realDisplayMetrics.heightPixels;
        backgroundParams.width = realDisplayMetrics.widthPixels;
        backgroundParams.systemUiVisibility = windowParams.systemUiVisibility;
    }

    /**
     * Reports the same attached flag as isShowing.
     */
    public boolean isWindowAttached() {
        return attached;
    }

    /**
     * The panel shows while its window is attached.
     */
    public boolean isShowing() {
        return attached;
    }

    /**
     * Called by the service right before it adds this view to the window manager. The background
     * window goes in first so that it lies under the panel, and the animations the last closing
     * left on the grid and the background are cleared.
     */
    public void attachToWindow() {
        attachFlag = true;
        gridContainer.clearAnimation();
        backgroundImage.clearAnimation();
        addBackground();
    }

    /**
     * Reads every setting into the panel again; the bar calls it on each touch down.
     */
    public void refreshState() {
        updateViews();
    }

    /**
     * Removing a view the WindowManager does not hold throws; the catch only logs it, so a second
     * call, or one before addBackground, changes nothing else.
     */
    public void removeBackground() {
        try {
            windowManager.removeViewImmediate(backgroundImage);
        } catch (Exception e) {
            Log.e("ControlCenterView", e.toString());
        }
    }

    public WindowManager.LayoutParams getWindowLayoutParams() {
        return windowParams;
    }

    /**
     * Skips the update while either text view is missing. A null track shows the unknown-track
     * string; the artist is set as given, and selecting again keeps the marquee running.
     */
    public void updateMusicInfo() {
        if (songTitle != null) {
            if (songDetail != null) {
                if (service.getStateModel().getTrack() == null) {
                    songTitle.setText(service.getString(R.string.unknown_track));
                } else {
                    songTitle.setText(service.getStateModel().getTrack());
                }
                songDetail.setText(service.getStateModel().getArtist());
                songDetail.setSelected(true);
            }
        }
    }

    /**
     * Shows the pause icon while playing and the play icon otherwise, so the icon offers the
     * opposite action.
     */
    public void updatePlayState() {
        if (service.getStateModel().isPlaying()) {
            playPauseImage.setImageResource(R.drawable.pause);
        } else {
            playPauseImage.setImageResource(R.drawable.play);
        }
    }

    /**
     * Fails when the background is not in a window; the error is only logged.
     */
    public void updateBackgroundLayout() {
        try {
            windowManager.updateViewLayout(backgroundImage, backgroundParams);
        } catch (Exception e) {
            Log.e("ControlCenterView", e.toString());
        }
    }

    /**
     * A new attach re-enables actions; the attached flag gates updateViewLayout in reloadLayout.
     */
    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        attached = true;
        actionEnabled = true;
    }

    /**
     * Only a real orientation change rebuilds; other configuration changes keep the current tree.
     */
    @Override
    protected void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (lastOrientation != newConfig.orientation) {
            lastOrientation = newConfig.orientation;
            reloadLayout();
        }
    }

    /**
     * Drops the back listener so a detached panel no longer holds it.
     */
    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        attached = false;
        setBackButtonListener(null);
    }

    /**
     * Stores the size, sizes the sliders and rebuilds with them. Phones use the shorter side:
     * portrait w = 1080 gives 1080 * 94 / 104 = 976, halved to 488; if the margin converts to 20
     * px and its double to 40 px, width = 468 and height = (468 - 40) / 2 = 214.
     */
    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        viewWidth = w;
        viewHeight = h;
        // Tablets take the slider size from dimension resources instead of the screen size.
        if (DeviceUtils.isTablet(service)) {
            seekBarWidth = DeviceUtils.dpToPx(service, (int) service.getResources().getDimension(R.dimen.brightness_seek_width));
            seekBarHeight = DeviceUtils.dpToPx(service, (int) service.getResources().getDimension(R.dimen.brightness_seek_height));
        } else {
            if (w > h) {
                seekBarWidth = ((h * 94) / 104) / 2 - DeviceUtils.dpToPx(service, (int) service.getResources().getDimension(R.dimen.brightness_seek_margin));
                // Height follows width as in the portrait branch below.
                seekBarHeight = (seekBarWidth - DeviceUtils.dpToPx(service, (int) service.getResources().getDimension(R.dimen.brightness_seek_margin) * 2)) / 2;
            } else {
                seekBarWidth = ((w * 94) / 104) / 2
                        - DeviceUtils.dpToPx(service, (int) service.getResources().getDimension(R.dimen.brightness_seek_margin));
                seekBarHeight = (seekBarWidth - DeviceUtils.dpToPx(service, (int) service.getResources().getDimension(R.dimen.brightness_seek_margin) * 2)) / 2;
            }
        }
        // Rebuilds on every size change so the root and sliders take the new size.
        reloadLayout();
    }

    /**
     * On down and move the grid follows the finger while the background and gear fade with the
     * distance dragged.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int pointerIndex = event.getActionIndex();
        int motionEventAction = event.getActionMasked();
        int pointerId = event.getPointerId(pointerIndex);
        // Every event makes the grid fully opaque, undoing the transparency set before attach.
        gridContainer.setAlpha(1f);
        int configurationOrientation = service.getResources().getConfiguration().orientation;
        if (motionEventAction == MotionEvent.ACTION_DOWN || motionEventAction == MotionEvent.ACTION_MOVE) {
            // ACTION_DOWN adds no sample, so velocity reflects moves only;
            // computeCurrentVelocity(1000) gives pixels per second.
            if (motionEventAction != MotionEvent.ACTION_DOWN) {
                if (velocityTracker == null) {
                    velocityTracker = VelocityTracker.obtain();
                }
                velocityTracker.addMovement(event);
                velocityTracker.computeCurrentVelocity(1000);
            }
            float x = event.getX();
            float y = event.getY();
            // Bar 1: in portrait the grid's x offset is x - viewWidth, e.g. width 1080 and finger
            // at 700 gives -380; landscape also subtracts the grid width and half the side gap.
            if (service.getBarPosition() == 1) {
                if (configurationOrientation == Configuration.ORIENTATION_PORTRAIT) {
                    gridContainer.setTranslationX(x - viewWidth);
                } else {
                    gridContainer.setTranslationX(x - gridContainer.getWidth() - (viewWidth - gridContainer.getWidth()) / 2);
                }
            } else if (service.getBarPosition() == 2) {
                if (configurationOrientation == Configuration.ORIENTATION_PORTRAIT) {
                    gridContainer.setTranslationX(event.getRawX());
                } else {
                    gridContainer.setTranslationX(event.getRawX() - (viewWidth - gridContainer.getWidth()) / 2);
                }
            } else {
                // Any other bar position drags vertically: offset y + grid height, background
                // alpha |y| / grid height, gear alpha (ratio - 0.8) * 10, e.g. ratio 0.9 gives 1.0
                // and 0.85 gives 0.5. It returns here and skips the horizontal alpha below.
                gridContainer.setTranslationY(y + gridContainer.getHeight());
                gridContainer.setTranslationX(0f);
                backgroundImage.setAlpha((Math.abs(y) / gridContainer.getHeight()));
                smallSettingImage.setAlpha((float) (((Math.abs(y) / gridContainer.getHeight()) - 0.8) * 10));
                return super.onTouchEvent(event);
            }
            gridContainer.setTranslationY(0f);
            // Horizontal drags fade the background 1.5 times faster: x 540 of width 1080 gives
            // 0.75.
            backgroundImage.setAlpha((Math.abs(x) / viewWidth) * 1.5f);
            smallSettingImage.setAlpha((float) (((Math.abs((x) / viewWidth)) - 0.8) * 10));
        } else if (motionEventAction == MotionEvent.ACTION_UP || motionEventAction == MotionEvent.ACTION_CANCEL) {
            // a fast enough swipe closes the panel, otherwise it snaps back into place
            if (velocityTracker == null) {
                velocityTracker = VelocityTracker.obtain();
            }
            // Bar 0 closes on a downward fling faster than viewHeight / 8 px/s, e.g. 250 for
            // height 2000; a release with no moves has velocity 0 and snaps back.
            if (service.getBarPosition() == 0) {
                if (!(velocityTracker.getYVelocity(pointerId) <= viewHeight / 8)) {
                    togglePanel();
                } else {
                    // Springs the grid back, brings background and gear to full opacity and marks
                    // the panel shown.
                    gridContainer.animate().translationY(0f).setInterpolator(new OvershootInterpolator())
                            .setDuration(getResources().getInteger(R.integer.time_duration_restore)).start();
                    backgroundImage.animate().alpha(1f).start();
                    smallSettingImage.animate().alpha(1f).start();
                    shown = true;
                }
            } else if (service.getBarPosition() == 1) {
                // Bar 1 closes on a leftward fling faster than viewWidth / 8 px/s and bar 2 below
                // on a rightward one; other positions do nothing on release beyond dropping the
                // tracker.
                if (!(velocityTracker.getXVelocity(pointerId) >= -(viewWidth / 8))) {
                    togglePanel();
                } else {
                    gridContainer.animate().translationX(0f).setInterpolator(new OvershootInterpolator())
                            .setDuration(getResources().getInteger(R.integer.time_duration_restore)).start();
                    backgroundImage.animate().alpha(1f).start();
                    smallSettingImage.animate().alpha(1f).start();
                    shown = true;
                }
            } else if (service.getBarPosition() == 2) {
                if (!(velocityTracker.getXVelocity(pointerId) <= viewWidth / 8)) {
                    togglePanel();
                } else {
                    gridContainer.animate().translationX(0f).setInterpolator(new OvershootInterpolator())
                            .setDuration(getResources().getInteger(R.integer.time_duration_restore)).start();
                    backgroundImage.animate().alpha(1f).start();
                    smallSettingImage.animate().alpha(1f).start();
                    shown = true;
                }
            }
            // The tracker is dropped at the end of every gesture. It is obtained again on the next
            // ACTION_MOVE or ACTION_UP, or by resetVelocityTracker in updateViews.
            velocityTracker = null;
        }
        return super.onTouchEvent(event);
    }

    /**
     * Passing null, as onDetachedFromWindow does, lets the back key fall through to the default
     * dispatch.
     */
    public void setBackButtonListener(BackButtonListener backButtonListener) {
        this.backButtonListener = backButtonListener;
    }

    /**
     * Index 0 to 5 maps to never and one to five minutes; the chosen label is 20 sp bold, the rest
     * 17 sp regular. An index outside 0 to 5 leaves every label regular.
     */
    public void setScreenTimeoutView(int selectedIndex) {
        TextView[] textViewArr = {timeoutNeverText, timeoutOneMinuteText, timeoutTwoMinutesText,
                timeoutThreeMinutesText, timeoutFourMinutesText, timeoutFiveMinutesText};
        int length = textViewArr.length;
        Typeface typeface;
        for (int index = 0; index < length; index++) {
            if (index == selectedIndex) {
                textViewArr[index].setTextSize(TypedValue.COMPLEX_UNIT_SP, 20f);
                typeface = DeviceUtils.getBoldTypeface(service);
            } else {
                textViewArr[index].setTextSize(TypedValue.COMPLEX_UNIT_SP, 17f);
                typeface = DeviceUtils.getRegularTypeface(service);
            }
            textViewArr[index].setTypeface(typeface);
        }
    }
}
