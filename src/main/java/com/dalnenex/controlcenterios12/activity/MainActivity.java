/*
 * Drives the main settings screen around ControlCenterService. onCreate reads the stored settings
 * into fields and widgets, sets widget values before attaching the shared listener objects and
 * loads an interstitial ad. It then starts the service when both the overlay and write-settings
 * permissions are held and the enable setting is on, or else opens the system permission screens.
 * Those screens return to onActivityResult, which either turns the enable switch on and starts the
 * service, or shows OverlayPermissionDialog and turns the switch off, saving "is_enable" in both
 * cases. The listener classes live in this package, take this activity and can reach its
 * package-private fields.
 */
package com.dalnenex.controlcenterios12.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.PorterDuff;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v7.widget.CardView;
import android.support.v7.widget.SwitchCompat;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.dalnenex.controlcenterios12.R;
import com.dalnenex.controlcenterios12.service.ControlCenterService;
import com.dalnenex.controlcenterios12.datamodel.ParcelItem;

import color.ColorPicker;
import settings.WallpaperPrefs;
import common.ColorDefaults;
import settings.ConfigStore;
import dialog.OverlayPermissionDialog;
import utils.OverlayHelper;
import utils.ToastHelper;

import java.util.ArrayList;

/**
 * Main settings screen. It enables the overlay service, runs its permission flow, and edits the
 * bar's size, margin, opacity, color and position, all kept in WallpaperPrefs.
 */
public class MainActivity extends Activity {

    /**
     * Request code for both permission screens. onActivityResult's parameter of the same name
     * hides it, so the check there qualifies it with the class name.
     */
    public static int requestCode = 1234;
    public static String proSuffix = " PRO";
    /**
     * Static, so shared by every instance; set from the "is_premium" setting in onCreate and read
     * by updateUi.
     */
    public static boolean isPremium;
    CardView colorCard;
    private ImageView positionIconFirst;
    private ImageView positionIconSecond;
    private ImageView positionIconThird;
    private View extraView;
    /**
     * Created by loadAd; requestAd and showAd do nothing while it is null.
     */
    private com.google.android.gms.ads.i_2 interstitialAd;
    private OverlayPermissionDialog overlayDialog;
    private RelativeLayout lockScreenLayout;
    private SeekBar heightSeekBar;

    private SeekBar marginSeekBar;
    private SeekBar opacitySeekBar;
    private SeekBar widthSeekBar;
    /**
     * Shown only on the first launch; onBackPressed hides it.
     */
    ViewGroup launchOverlay;
    TextView heightText;

    TextView marginText;
    TextView opacityText;
    TextView widthText;
    SwitchCompat enableSwitch;

    SwitchCompat lockScreenSwitch;
    private FrameLayout frameContainer;
    private RelativeLayout premiumLayout;
    CheckBox fullScreenCheckBox;

    CheckBox vibrationCheckBox;
    /**
     * Setting values copied from WallpaperPrefs in onCreate. Being package-private, they can be
     * read and changed by the listener classes in this package.
     */
    int colorValue;
    int floatingHeight;
    boolean hideInFullScreen;
    int floatingMargin;
    int floatingOpacity;
    int barPosition;
    boolean shadowEnabled;
    boolean vibrationEnabled;
    int vibrationStrength;
    int floatingWidth;


    /**
     * Hides all three position icons, then shows only the one for position 0, 1 or 2; any other
     * value leaves all three hidden. Example: position 1 shows only positionIconSecond.
     */
    void showIcon(int position) {
        positionIconSecond.setVisibility(View.GONE);
        positionIconThird.setVisibility(View.GONE);
        positionIconFirst.setVisibility(View.GONE);
        switch (position) {
            case 0:
                positionIconFirst.setVisibility(View.VISIBLE);
                return;
            case 1:
                positionIconSecond.setVisibility(View.VISIBLE);
                return;
            case 2:
                positionIconThird.setVisibility(View.VISIBLE);
                return;
            default:
                return;
        }
    }

    /**
     * Static entry point through which other classes in this package update the icons of a given
     * MainActivity.
     */
    static void showBarPositionIcon(MainActivity activity, int position) {
        activity.showIcon(position);
    }

    /**
     * Before API 23 this returns true without checking, because Settings.canDrawOverlays exists
     * only from that level. The short-circuit keeps it from being called on older devices, and the
     * lint suppression covers that call.
     */
    @SuppressLint("NewApi")
    public static boolean canDrawOverlays(Context context) {
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.M || Settings.canDrawOverlays(context);
    }

    /**
     * Builds the interstitial with the R.string.fb_inter string and hands it an AdLoadListener
     * bound to this activity; onCreate then calls requestAd.
     */
    private void loadAd(Context context) {
        interstitialAd = new com.google.android.gms.ads.i_2(context);
        interstitialAd.a(context.getResources().getString(R.string.fb_inter));
        interstitialAd.a(new AdLoadListener(this));
    }

    private void initLockScreenSwitch() {
        lockScreenLayout = (RelativeLayout) findViewById(R.id.lock_screen_layout);


        lockScreenSwitch = (SwitchCompat) findViewById(R.id.lockScreen);


        // The lock-screen row is hidden while the ConfigStore flag "is_lock_screen" is true, which
        // is also its default, and shown otherwise.
        lockScreenLayout.setVisibility(ConfigStore.getInstance(this).getBoolean("is_lock_screen", true) ? View.GONE : View.VISIBLE);


        // checkChangeListener is a field initialised at construction, so it is already set when
        // this runs.
        lockScreenSwitch.setOnCheckedChangeListener(checkChangeListener);
    }

    final void requestAd() {
        if (interstitialAd != null) {
            interstitialAd.a(new com.google.android.gms.ads.d_2.a_2().a());
        }
    }

    /**
     * Tints each icon by multiplying it with a color resource.
     */
    private void tintIcons() {
        ((ImageView) findViewById(R.id.playPause)).setColorFilter(getResources().getColor(R.color.colorIcon10), PorterDuff.Mode.MULTIPLY);
        ((ImageView) findViewById(R.id.compass)).setColorFilter(getResources().getColor(R.color.colorIcon5), PorterDuff.Mode.MULTIPLY);
        ((ImageView) findViewById(R.id.cameraIcon)).setColorFilter(getResources().getColor(R.color.colorIcon3), PorterDuff.Mode.MULTIPLY);
        ((ImageView) findViewById(R.id.flashIcon)).setColorFilter(getResources().getColor(R.color.colorIcon7), PorterDuff.Mode.MULTIPLY);
        ((ImageView) findViewById(R.id.muteIcon)).setColorFilter(getResources().getColor(R.color.colorIcon6), PorterDuff.Mode.MULTIPLY);
        ((ImageView) findViewById(R.id.volumeIcon)).setColorFilter(getResources().getColor(R.color.colorIcon8), PorterDuff.Mode.MULTIPLY);
        ((ImageView) findViewById(R.id.keyboard)).setColorFilter(getResources().getColor(R.color.colorIcon3), PorterDuff.Mode.MULTIPLY);
        ((ImageView) findViewById(R.id.nextVideo)).setColorFilter(getResources().getColor(R.color.colorIcon1), PorterDuff.Mode.MULTIPLY);
        ((ImageView) findViewById(R.id.flashMain2)).setColorFilter(getResources().getColor(R.color.colorIcon10), PorterDuff.Mode.MULTIPLY);
        ((ImageView) findViewById(R.id.compassMain2)).setColorFilter(getResources().getColor(R.color.colorIcon5), PorterDuff.Mode.MULTIPLY);
        ((ImageView) findViewById(R.id.record_icon)).setColorFilter(getResources().getColor(R.color.colorIcon6), PorterDuff.Mode.MULTIPLY);
        ((ImageView) findViewById(R.id.privacy_icon)).setColorFilter(getResources().getColor(R.color.colorIcon7), PorterDuff.Mode.MULTIPLY);
        ((ImageView) findViewById(R.id.lock_screen_icon)).setColorFilter(getResources().getColor(R.color.colorIcon9), PorterDuff.Mode.MULTIPLY);
        ((ImageView) findViewById(R.id.shortcut_icon)).setColorFilter(getResources().getColor(R.color.colorIcon1), PorterDuff.Mode.MULTIPLY);
        ((ImageView) findViewById(R.id.wallpaper_icon)).setColorFilter(getResources().getColor(R.color.colorIcon11), PorterDuff.Mode.MULTIPLY);
        ((ImageView) findViewById(R.id.music_icon)).setColorFilter(getResources().getColor(R.color.colorIcon2), PorterDuff.Mode.MULTIPLY);
        ((ImageView) findViewById(R.id.vibration_icon)).setColorFilter(getResources().getColor(R.color.colorIcon4), PorterDuff.Mode.MULTIPLY);
        // These three fields are null until initBarPosition runs, which onCreate calls just before
        // tintIcons.
        this.positionIconSecond.setColorFilter(getResources().getColor(R.color.color_bar_position_icon), PorterDuff.Mode.MULTIPLY);
        this.positionIconThird.setColorFilter(getResources().getColor(R.color.color_bar_position_icon), PorterDuff.Mode.MULTIPLY);
        this.positionIconFirst.setColorFilter(getResources().getColor(R.color.color_bar_position_icon), PorterDuff.Mode.MULTIPLY);
    }

    /**
     * One MenuClickListener, held in actionClickListener, receives clicks from all of these views,
     * and also from the launch overlay and mainLayoutOne set up in onCreate.
     */
    private void bindClickListeners() {
        findViewById(R.id.touchActionCheckbox).setOnClickListener(actionClickListener);
        findViewById(R.id.text_view_1).setOnClickListener(actionClickListener);
        findViewById(R.id.ok).setOnClickListener(actionClickListener);
        findViewById(R.id.play_store_icon).setOnClickListener(actionClickListener);
        findViewById(R.id.profile_icon).setOnClickListener(actionClickListener);
        findViewById(R.id.vibration_switch).setOnClickListener(actionClickListener);
        findViewById(R.id.hidden_navigation_switch).setOnClickListener(actionClickListener);
        findViewById(R.id.lock_screen_layout).setOnClickListener(actionClickListener);
        findViewById(R.id.high_performance_text).setOnClickListener(actionClickListener);
        findViewById(R.id.watermark_remover_icon).setOnClickListener(actionClickListener);
        findViewById(R.id.remove_ads_icon).setOnClickListener(actionClickListener);
        findViewById(R.id.optionsSldrLayout).setOnClickListener(actionClickListener);
        findViewById(R.id.action_shortcut_text).setOnClickListener(actionClickListener);
        findViewById(R.id.add_wallpaper_layout).setOnClickListener(actionClickListener);
        findViewById(R.id.admob_layout).setOnClickListener(actionClickListener);
        findViewById(R.id.choose_bottom_center_layout).setOnClickListener(actionClickListener);
        findViewById(R.id.choose_bottom_left_layout).setOnClickListener(actionClickListener);
        findViewById(R.id.choose_bottom_right_layout).setOnClickListener(actionClickListener);
        findViewById(R.id.nut_bam_gghd).setOnClickListener(actionClickListener);
        findViewById(R.id.choose_color_layout).setOnClickListener(actionClickListener);
        findViewById(R.id.chuyen_man_hinh).setOnClickListener(actionClickListener);
        findViewById(R.id.close_advertisement_text).setOnClickListener(actionClickListener);
        findViewById(R.id.posLayout).setOnClickListener(actionClickListener);
    }

    private void initBarPosition() {
        this.positionIconSecond = (ImageView) findViewById(R.id.positionIconSecond);
        this.positionIconThird = (ImageView) findViewById(R.id.positionIconThird);
        this.positionIconFirst = (ImageView) findViewById(R.id.positionIconFirst);
        // "bar_position" defaults to 0 when nothing is stored.
        this.barPosition = WallpaperPrefs.getInstance(this).getInt("bar_position", 0);
        showIcon(this.barPosition);
    }

    final void showAd() {
        if (interstitialAd != null && interstitialAd.b()) {
            interstitialAd.c();
        }
    }

    /**
     * Opens the picker at the stored color, or at ColorDefaults.DEFAULT_COLOR when none is stored;
     * the choice goes to a ColorSelectListener bound to this activity.
     */
    final void showColorPicker() {
        new ColorPicker(this, WallpaperPrefs.getInstance(this).getInt("color", ColorDefaults.DEFAULT_COLOR), new ColorSelectListener(this)).show();
    }

    /**
     * Opens a settings screen for each missing permission, overlay first and then write-settings,
     * each with requestCode and a hint toast. When both are missing, both screens are started. The
     * "package:" URI points each screen at this app.
     */
    @SuppressLint("NewApi")
    public void requestPermissions() {

        if (!Settings.canDrawOverlays(this)) {
            // You don't have permission
            String packageName = this.getPackageName();
            Intent intent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, Uri.parse("package:" + packageName));
            startActivityForResult(intent, requestCode);
            ToastHelper.show(this, this.getString(R.string.permission_hint), Toast.LENGTH_SHORT);
        }

        if (!OverlayHelper.canWriteSettings(this)) {
            // You don't have permission
            Intent intent = new Intent(Settings.ACTION_MANAGE_WRITE_SETTINGS);
            intent.setData(Uri.parse("package:" + this.getPackageName()));
            startActivityForResult(intent, requestCode);
            ToastHelper.show(this, this.getString(R.string.permission_hint), Toast.LENGTH_SHORT);
        }
    }

    /**
     * Sends the start-foreground action to ControlCenterService through startService; unlike
     * HideIconActivity, it adds no "is_show_icon" extra.
     */
    public void startOverlayService(boolean showNotification) {
        Intent i = new Intent(MainActivity.this, ControlCenterService.class);
        i.setAction("com.cc.foregroundservice.action.startforeground");
        startService(i);
    }

    /**
     * Starts the service only when both permissions are held and the enable switch is on;
     * otherwise it does nothing.
     */
    public void startServiceIfReady() {
        // Start our foreground service if permissions are granted
        if (canDrawOverlays(this) && OverlayHelper.canWriteSettings(this)) {

            if (enableSwitch.isChecked()) {
                startOverlayService(true);
            }
        }
    }

    /**
     * Preselects the stored "wallpaper_type" (0 when unset); the picked index is handled by
     * WallpaperChoiceListener.
     */
    public void showWallpaperDialog() {

        String[] wallTypes = getResources().getStringArray(R.array.array_wallpaper_types);

        new AlertDialog.Builder(this)
                .setTitle(R.string.dialog_title_choose_wallpaper_type)
                .setSingleChoiceItems(wallTypes, WallpaperPrefs.getInstance(this).getInt("wallpaper_type", 0), new WallpaperChoiceListener(MainActivity.this))
                .create().show();
    }

    /**
     * Stopping also goes through startService, carrying the stop-foreground action, and is sent
     * only while both permissions are held.
     */
    public void stopOverlayService() {

        if (canDrawOverlays(this) && OverlayHelper.canWriteSettings(this)) {

            Intent i = new Intent(MainActivity.this, ControlCenterService.class);
            i.setAction("com.cc.foregroundservice.action.stopforeground");
            startService(i);
        }
    }

    /**
     * Needs statusController and premiumLayout, which onCreate sets before calling it. Premium
     * hides the upgrade layout and appends proSuffix to the title, giving the app name followed by
     * " PRO".
     */
    public void updateUi() {
        Log.d("TEST", "Update UI " + isPremium);
        TextView titleTV = (TextView) findViewById(R.id.title);

        statusController.refreshEnabledState(isPremium);

        if (isPremium) {
            premiumLayout.setVisibility(View.GONE);
            titleTV.setText("" + getString(R.string.cc_app_name) + proSuffix);
        } else {
            premiumLayout.setVisibility(View.VISIBLE);
            titleTV.setText("" + getString(R.string.cc_app_name));
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        Log.d("TEST", "onActivityResult" + "(" + requestCode + "," + resultCode + "," + data);

        // Both permissions are checked again, since the user may leave either settings screen
        // without granting it.
        if (requestCode == MainActivity.requestCode) { // Result from os settings activity

            if (canDrawOverlays(this) && OverlayHelper.canWriteSettings(this)) {

                // A permission dialog left over from an earlier failed attempt is dismissed.
                if (overlayDialog != null && overlayDialog.isShowing()) {
                    overlayDialog.dismiss();
                }

                // The switch is set first and its state then saved, so "is_enable" becomes true.
                enableSwitch.setChecked(true);
                // Save the button pref
                WallpaperPrefs.getInstance(this).putBoolean("is_enable", enableSwitch.isChecked());
                startOverlayService(true);

            } else {

                // The dialog is created once, reused on later failures and shown only if it is not
                // already visible.
                if (overlayDialog == null) {
                    overlayDialog = new OverlayPermissionDialog(this, android.R.style.Theme_Holo_Dialog_NoActionBar);
                }

                if (!overlayDialog.isShowing()) {
                    overlayDialog.show();
                }

                enableSwitch.setChecked(false);
                // Save the button pref
                WallpaperPrefs.getInstance(this).putBoolean("is_enable", enableSwitch.isChecked());
            }

        }
    }

    /**
     * Read from the "lauch_time" key; any code reading that flag must use the same spelling.
     */
    private boolean launchedFirstTime;
    private int maxSlots = 5;
    private ArrayList<ParcelItem> appList = new ArrayList<>();

    private boolean loading = false;

    private int minSlots = 2;

    private View.OnClickListener menuClickListener = new DialogOpenListener(this);

    boolean overlayAllowed = true;

    /**
     * One SwitchChangeListener serves the lock-screen switch and both checkboxes.
     */
    private CompoundButton.OnCheckedChangeListener checkChangeListener = new SwitchChangeListener(this);

    /**
     * During a first-launch session, a back press hides the launch overlay if it is visible, and
     * super still handles the same press.
     */
    @Override
    public void onBackPressed() {
        if (launchedFirstTime) {
            if (launchOverlay.getVisibility() == View.VISIBLE) {
                launchOverlay.setVisibility(View.GONE);
            }
        }
        super.onBackPressed();
    }

    private View.OnClickListener actionClickListener = new MenuClickListener(this);

    /**
     * One listener shared by all four seek bars.
     */
    private SeekBar.OnSeekBarChangeListener seekBarListener = new FloatingViewSeekListener(this);
    private ActionSettingsPanel statusController;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        launchOverlay = (ViewGroup) findViewById(R.id.launch_overlay);
        loadAd(this);
        requestAd();

        // The key defaults to true, so the overlay shows while the key is absent and is then
        // written false at once; later launches skip it.
        launchedFirstTime = WallpaperPrefs.getInstance(this).getBoolean("lauch_time", true);
        if (launchedFirstTime) {
            launchOverlay.setVisibility(View.VISIBLE);
            launchOverlay.setOnClickListener(actionClickListener);
            WallpaperPrefs.getInstance(this).putBoolean("lauch_time", false);
        }

        // These four flags are set to true on every create, overwriting any stored value.
        WallpaperPrefs.getInstance(this).putBoolean("is_swipe_up", true);
        WallpaperPrefs.getInstance(this).putBoolean("is_one_click", true);
        WallpaperPrefs.getInstance(this).putBoolean("is_double_click", true);
        WallpaperPrefs.getInstance(this).putBoolean("is_long_press", true);

        statusController = new ActionSettingsPanel(this);
        // Created and loaded here because updateUi, called at the end, uses it.
        statusController.loadSettings();


        bindClickListeners();

        Log.d("TEST", "OnCreate...");

        // Pref values
        isPremium = WallpaperPrefs.getInstance(this).getBoolean("is_premium", false);
        boolean isEnabledPref = WallpaperPrefs.getInstance(this).getBoolean("is_enable", true);
        boolean isShowNotification = WallpaperPrefs.getInstance(this).getBoolean("is_notification", false);
        hideInFullScreen = WallpaperPrefs.getInstance(this).getBoolean("hide_in_full_screen", false);

        shadowEnabled = WallpaperPrefs.getInstance(this).getBoolean("shadow", true);
        vibrationEnabled = WallpaperPrefs.getInstance(this).getBoolean("vibration", true);
        vibrationStrength = WallpaperPrefs.getInstance(this).getInt("vibration_strength", 50);
        floatingWidth = WallpaperPrefs.getInstance(this).getInt("floatingview_width", 50);
        floatingHeight = WallpaperPrefs.getInstance(this).getInt("floatingview_height", 25);
        floatingMargin = WallpaperPrefs.getInstance(this).getInt("floatingview_margin", 5);
        colorValue = WallpaperPrefs.getInstance(this).getInt("color", ColorDefaults.DEFAULT_COLOR);

        floatingOpacity = WallpaperPrefs.getInstance(this).getInt("floatingview_opacity", 50);

        enableSwitch = (SwitchCompat) findViewById(R.id.enableToggleBtn);
        // Starts unchecked and is checked below only when both permissions are held and the enable
        // setting is on, so without permissions it reads off whatever is stored.
        enableSwitch.setChecked(false);

        widthText = (TextView) findViewById(R.id.widthText);
        heightText = (TextView) findViewById(R.id.heightText);
        marginText = (TextView) findViewById(R.id.marginText);
        opacityText = (TextView) findViewById(R.id.opacityText);

        colorCard = (CardView) findViewById(R.id.colorCard);
        colorCard.setCardBackgroundColor(colorValue);

        widthSeekBar = (SeekBar) findViewById(R.id.width_seek_bar);
        heightSeekBar = (SeekBar) findViewById(R.id.height_seek_bar);
        marginSeekBar = (SeekBar) findViewById(R.id.forms);
        opacitySeekBar = (SeekBar) findViewById(R.id.burn_out);

        // The bars move in steps of 5 percent: a stored 50 gives progress 10 and 25 gives 5.
        // Integer division drops any remainder, so 52 would also give 10.
        widthSeekBar.setProgress(floatingWidth / 5);
        heightSeekBar.setProgress(floatingHeight / 5);
        marginSeekBar.setProgress(floatingMargin / 5);
        opacitySeekBar.setProgress(floatingOpacity / 5);


        // Listeners are attached after setProgress, so loading these values triggers no
        // onProgressChanged call.
        widthSeekBar.setOnSeekBarChangeListener(seekBarListener);
        heightSeekBar.setOnSeekBarChangeListener(seekBarListener);
        marginSeekBar.setOnSeekBarChangeListener(seekBarListener);
        opacitySeekBar.setOnSeekBarChangeListener(seekBarListener);

        vibrationCheckBox = (CheckBox) findViewById(R.id.vibrationCheck);
        fullScreenCheckBox = (CheckBox) findViewById(R.id.fullScreenCheck);

        // setChecked runs before the listener is attached, so loading fires no change callback.
        vibrationCheckBox.setChecked(vibrationEnabled);
        fullScreenCheckBox.setChecked(hideInFullScreen);

        vibrationCheckBox.setOnCheckedChangeListener(checkChangeListener);
        fullScreenCheckBox.setOnCheckedChangeListener(checkChangeListener);

        // Labels show the stored values, e.g. "50%", rather than the rounded bar positions.
        widthText.setText("" + floatingWidth + "%");
        heightText.setText("" + floatingHeight + "%");
        marginText.setText("" + floatingMargin + "%");
        opacityText.setText("" + floatingOpacity + "%");

        initLockScreenSwitch();

        // The upgrade layout is the optionsSldrLayout view that bindClickListeners has already
        // wired to actionClickListener.
        premiumLayout = (RelativeLayout) findViewById(R.id.optionsSldrLayout);
        frameContainer = (FrameLayout) findViewById(R.id.frameLayout);

        // Calculate the bar position
        initBarPosition();


        // Tint our drawables
        tintIcons();

        // Start the arrow animations
        View arrowUp = findViewById(R.id.upArr);
        Animation shake = AnimationUtils.loadAnimation(this, R.anim.shake);
        arrowUp.startAnimation(shake);

        View arrowDown = findViewById(R.id.downArr);
        Animation slide = AnimationUtils.loadAnimation(this, R.anim.slide);
        arrowDown.startAnimation(slide);






        // Check for the permission and show the overlay.
        if (canDrawOverlays(this) && OverlayHelper.canWriteSettings(this)) {


            // isShowNotification ("is_notification", default false) is passed on to
            // startOverlayService.
            if (isEnabledPref) {

                enableSwitch.setChecked(isEnabledPref);

                startOverlayService(isShowNotification);
            }

        } else {
            // The outcome arrives in onActivityResult.
            requestPermissions();
        }

        extraView = findViewById(R.id.mainLayoutOne);
        extraView.setOnClickListener(actionClickListener);

        extraView.setVisibility(View.VISIBLE);
        // Runs last because it needs statusController and premiumLayout.
        updateUi();

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }
}
