/*
 * Builds MainActivity under Robolectric and clicks through its settings rows. Each test checks the
 * WallpaperPrefs or ConfigStore value a row stores, the service intent it sends, the activity it
 * starts or the dialog it shows. Service intents are compared only by action, against the start-
 * and stop-foreground strings. The helpers pop or drain the shadow application's started-service
 * and started-activity queues, so each check sees only what the latest click caused. Tests that
 * expect the service to start call grant() before open(). setUp clears lauch_time so the intro
 * overlay stays hidden unless a test sets it.
 */
package com.dalnenex.controlcenterios12.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.AppOpsManager;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Process;
import android.provider.Settings;
import android.support.v7.widget.CardView;
import android.support.v7.widget.SwitchCompat;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.dalnenex.controlcenterios12.R;
import com.dalnenex.controlcenterios12.screenrecording.activity.ScreenRecordingSetupActivity;
import com.dalnenex.controlcenterios12.service.AutoStart;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowToast;

import color.ColorPicker;
import dialog.OverlayPermissionDialog;
import dialogs.ThemedDialog;
import settings.ConfigStore;
import settings.WallpaperPrefs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * MainActivity as the app opens it: each control clicked, its stored pref, started intent or
 * shown dialog checked.
 */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    private static final String START = "com.cc.foregroundservice.action.startforeground";
    private static final String STOP = "com.cc.foregroundservice.action.stopforeground";
    private final Application app = RuntimeEnvironment.getApplication();
    private WallpaperPrefs prefs;

    @Before
    public void setUp() {
        prefs = WallpaperPrefs.getInstance(app);
        // The intro overlay test sets this back to true before it opens the activity.
        prefs.putBoolean("lauch_time", false);
    }

    private void grant() {
        ShadowSettings.setCanDrawOverlays(true);
        // Grants draw-over-other-apps and sets the write-settings app-op to allowed.
        writeSettings(AppOpsManager.MODE_ALLOWED);
    }

    private void writeSettings(int mode) {
        AppOpsManager ops = app.getSystemService(AppOpsManager.class);
        // Sets the write-settings app-op for this process's uid and package; MODE_ERRORED denies
        // it.
        shadowOf(ops).setMode(AppOpsManager.OPSTR_WRITE_SETTINGS, Process.myUid(), app.getPackageName(), mode);
    }

    private MainActivity open() {
        // setup() runs create, start, resume and makes the activity visible.
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    /** The action of the next service intent sent, null when none. */
    private String nextService() {
        // Pops one intent, so two calls in a row read two different sends.
        Intent intent = shadowOf(app).getNextStartedService();
        return intent == null ? null : intent.getAction();
    }

    private void clearStarted() {
        // Empty loop bodies: each loop pops until null, emptying both queues.
        while (shadowOf(app).getNextStartedService() != null) { }
        while (shadowOf(app).getNextStartedActivity() != null) { }
    }

    private static void click(Activity a, int id) {
        // performClick() returns true only when a click listener ran, so a row without one fails
        // here.
        assertTrue(a.findViewById(id).performClick());
    }

    @Test
    public void enableSwitchStartsAndStopsTheService() {
        grant();
        MainActivity a = open();
        SwitchCompat toggle = a.findViewById(R.id.enableToggleBtn);
        // With both permissions granted, a fresh start has the switch on and has already sent
        // START.
        assertTrue(toggle.isChecked());
        assertEquals(START, nextService());

        // The touchActionCheckbox row switches the service off and sends STOP; text_view_1
        // switches it back on, sends START and stores is_enable true.
        click(a, R.id.touchActionCheckbox);
        assertFalse(toggle.isChecked());
        assertEquals(STOP, nextService());

        click(a, R.id.text_view_1);
        assertTrue(toggle.isChecked());
        assertEquals(START, nextService());
        assertTrue(prefs.getBoolean("is_enable", false));
    }

    @Test
    public void permissionFlowRequestsBothScreensThenStartsOrExplains() {
        // With write-settings denied, open() asks for the write-settings screen and then the
        // overlay screen, both for result with a package: URI. It shows the hint toast and starts
        // no service.
        writeSettings(AppOpsManager.MODE_ERRORED);
        MainActivity a = open();
        ShadowActivity sa = shadowOf(a);
        ShadowActivity.IntentForResult write = sa.getNextStartedActivityForResult();
        ShadowActivity.IntentForResult overlay = sa.getNextStartedActivityForResult();
        assertEquals(Settings.ACTION_MANAGE_WRITE_SETTINGS, write.intent.getAction());
        assertEquals(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, overlay.intent.getAction());
        assertEquals("package:" + a.getPackageName(), write.intent.getDataString());
        assertEquals("package:" + a.getPackageName(), overlay.intent.getDataString());
        assertEquals(a.getString(R.string.permission_hint), ShadowToast.getTextOfLatestToast());
        assertNull(nextService());

        // The row without permissions: the switch stays off, both screens are asked again.
        click(a, R.id.touchActionCheckbox);
        SwitchCompat toggle = a.findViewById(R.id.enableToggleBtn);
        assertFalse(toggle.isChecked());
        assertFalse(prefs.getBoolean("is_enable", true));
        // Both screens are requested again, so two for-result intents are queued.
        assertEquals(2, countForResult(sa));

        // Denied: the explaining dialog shows; its Grant button asks again.
        sa.receiveResult(write.intent, Activity.RESULT_CANCELED, null);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof OverlayPermissionDialog && dialog.isShowing());
        ((AlertDialog) dialog).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Runs the work that the Grant button posts.
        ShadowLooper.idleMainLooper();
        assertEquals(2, countForResult(sa));
        assertFalse(prefs.getBoolean("is_enable", true));
        assertNull(nextService());

        // Another request code is not theirs.
        grant();
        // 4321 matches neither request, so even with permissions now granted nothing starts.
        a.onActivityResult(4321, Activity.RESULT_OK, null);
        assertNull(nextService());

        // Granted: the dialog goes, the switch turns on and the service starts.
        dialog.show();
        // The dialog is shown again first, so the test can see the granted result dismiss it.
        sa.receiveResult(write.intent, Activity.RESULT_OK, null);
        assertFalse(dialog.isShowing());
        assertTrue(toggle.isChecked());
        assertTrue(prefs.getBoolean("is_enable", false));
        assertEquals(START, nextService());
    }

    /**
     * Pops every queued for-result intent and returns how many there were; the queue is empty
     * afterwards.
     */
    private static int countForResult(ShadowActivity sa) {
        int n = 0;
        while (sa.getNextStartedActivityForResult() != null) {
            n++;
        }
        return n;
    }

    @Test
    public void seekBarsShowStepsOfFiveAndStoreOnRelease() {
        grant();
        MainActivity a = open();
        int[] bars = {R.id.width_seek_bar, R.id.height_seek_bar, R.id.forms, R.id.burn_out};
        int[] labels = {R.id.widthText, R.id.heightText, R.id.marginText, R.id.opacityText};
        String[] keys = {"floatingview_width", "floatingview_height", "floatingview_margin", "floatingview_opacity"};
        // Each bar works in steps of five. Progress 7 shows "35%" at once, but the key stays unset
        // until onStopTrackingTouch stores 35 and sends START.
        for (int i = 0; i < bars.length; i++) {
            clearStarted();
            SeekBar bar = a.findViewById(bars[i]);
            bar.setProgress(7);
            assertEquals("35%", ((TextView) a.findViewById(labels[i])).getText().toString());
            assertEquals(-1, prefs.getInt(keys[i], -1));
            shadowOf(bar).getOnSeekBarChangeListener().onStopTrackingTouch(bar);
            assertEquals(35, prefs.getInt(keys[i], -1));
            assertEquals(START, nextService());
        }
    }

    @Test
    public void colorRowOpensPickerAndStoresThePick() {
        grant();
        MainActivity a = open();
        clearStarted();
        click(a, R.id.choose_color_layout);
        Dialog picker = ShadowDialog.getLatestDialog();
        assertTrue(picker instanceof ColorPicker && picker.isShowing());
        ViewGroup grid = picker.findViewById(R.id.color_grid);
        grid.getChildAt(3).performClick();
        // The picker's fourth cell must store the colour at index 3 of color_picker_colors, paint
        // the card with it, close the picker and send START.
        int red = a.getResources().obtainTypedArray(R.array.color_picker_colors).getColor(3, 0);
        assertEquals(red, prefs.getInt("color", 0));
        assertEquals(red, ((CardView) a.findViewById(R.id.colorCard)).getCardBackgroundColor().getDefaultColor());
        assertFalse(picker.isShowing());
        assertEquals(START, nextService());
    }

    @Test
    public void positionRowsStoreBarPositionAndShowItsIcon() {
        grant();
        MainActivity a = open();
        int[] rows = {R.id.choose_bottom_left_layout, R.id.choose_bottom_right_layout, R.id.choose_bottom_center_layout};
        // Bottom-left, bottom-right and bottom-center store 1, 2 and 0. Icon p is visible only
        // when p equals the stored value, so the center row leaves only positionIconFirst visible.
        int[] positions = {1, 2, 0};
        int[] icons = {R.id.positionIconFirst, R.id.positionIconSecond, R.id.positionIconThird};
        for (int i = 0; i < rows.length; i++) {
            clearStarted();
            click(a, rows[i]);
            assertEquals(positions[i], prefs.getInt("bar_position", -1));
            for (int p = 0; p < 3; p++) {
                assertEquals(p == positions[i], a.findViewById(icons[p]).getVisibility() == View.VISIBLE);
            }
            assertEquals(START, nextService());
        }
    }

    @Test
    public void optionsStoreTheirKeysAndLockScreenGoesToConfigStore() {
        grant();
        // is_lock_screen is stored false in ConfigStore, so the lock-screen row starts visible.
        ConfigStore.getInstance(app).putBoolean("is_lock_screen", false);
        MainActivity a = open();
        clearStarted();
        // The vibration row unchecks its box and stores vibration false; each option change sends
        // START.
        click(a, R.id.vibration_switch);
        assertFalse(((CheckBox) a.findViewById(R.id.vibrationCheck)).isChecked());
        assertFalse(prefs.getBoolean("vibration", true));
        assertEquals(START, nextService());

        click(a, R.id.hidden_navigation_switch);
        assertTrue(prefs.getBoolean("hide_in_full_screen", false));
        assertEquals(START, nextService());
        // Clicking the full-screen checkbox itself turns hide_in_full_screen back off.
        a.findViewById(R.id.fullScreenCheck).performClick();
        assertFalse(prefs.getBoolean("hide_in_full_screen", true));
        assertEquals(START, nextService());

        assertEquals(View.VISIBLE, a.findViewById(R.id.lock_screen_layout).getVisibility());
        // The lock-screen row writes to ConfigStore, not WallpaperPrefs, and sends no service
        // intent.
        click(a, R.id.high_performance_text);
        assertTrue(((SwitchCompat) a.findViewById(R.id.lockScreen)).isChecked());
        assertTrue(ConfigStore.getInstance(app).getBoolean("is_lock_screen", false));
        assertNull(nextService());
        // Stored true, the row hides on the next start.
        assertEquals(View.GONE, open().findViewById(R.id.lock_screen_layout).getVisibility());
    }

    @Test
    public void gestureRowsStoreThePickedAction() {
        MainActivity a = open();
        // The up-gesture row starts with the "Open Control Center" label.
        assertEquals("Open Control Center", ((TextView) a.findViewById(R.id.action_up_text)).getText().toString());
        int[] rows = {R.id.action_up_row, R.id.action_down_row, R.id.action_left_row, R.id.action_long_press_row};
        int[] labels = {R.id.action_up_text, R.id.action_down_text, R.id.action_left_text, R.id.action_long_text};
        String[] keys = {"action_up", "action_down", "action_left", "action_long_click"};
        for (int i = 0; i < rows.length; i++) {
            click(a, rows[i]);
            android.support.v7.app.AlertDialog dialog = (android.support.v7.app.AlertDialog) ShadowDialog.getLatestDialog();
            assertTrue(dialog.isShowing());
            ListView list = dialog.getListView();
            // Item 4 of each row's dialog list must store 1019 under that row's key, set the label
            // to "Recent Apps" and close the dialog.
            list.performItemClick(null, 4, 4);
            assertEquals(1019, prefs.getInt(keys[i], -1));
            assertEquals("Recent Apps", ((TextView) a.findViewById(labels[i])).getText().toString());
            assertFalse(dialog.isShowing());
        }
    }

    @Test
    public void gestureRowIsLockedWhileItsFlagIsOffUnlessPurchased() {
        MainActivity a = open();
        // With is_swipe_up false, a click opens no new dialog but sets
        // ActionSettingsPanel.activeButton to 1; once is_premium is true, the dialog opens.
        prefs.putBoolean("is_swipe_up", false);
        Dialog before = ShadowDialog.getLatestDialog();
        click(a, R.id.action_up_row);
        assertEquals(before, ShadowDialog.getLatestDialog());
        assertEquals(1, ActionSettingsPanel.activeButton);

        prefs.putBoolean("is_premium", true);
        click(a, R.id.action_up_row);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void wallpaperDialogStoresTypeOrOpensBackgroundActivity() {
        MainActivity a = open();
        int[] items = {1, 3, 0};
        // List items 1, 3 and 0 each store their own index as wallpaper_type.
        for (int item : items) {
            click(a, R.id.add_wallpaper_layout);
            shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(item);
            assertEquals(item, prefs.getInt("wallpaper_type", -1));
        }
        clearStarted();
        click(a, R.id.add_wallpaper_layout);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // Item 2 stores no type: the dialog closes, BackgroundActivity starts and the type stays
        // at the last stored 0.
        shadowOf(dialog).clickOnItem(2);
        assertFalse(dialog.isShowing());
        assertEquals(BackgroundActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        assertEquals(0, prefs.getInt("wallpaper_type", -1));
    }

    @Test
    public void rowsOpenTheirScreensAndLinks() {
        MainActivity a = open();
        clearStarted();
        // Each row's target is read by popping the next started activity, so the order of clicks
        // matters.
        click(a, R.id.action_shortcut_text);
        assertEquals(ControllCenterSettingActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        click(a, R.id.admob_layout);
        assertEquals(MusicAppActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        click(a, R.id.nut_bam_gghd);
        assertEquals(ScreenRecordingSetupActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());

        // The share row wraps an ACTION_SEND intent, whose text ends with the store details id of
        // this package, in a chooser.
        click(a, R.id.ok);
        Intent chooser = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).endsWith("details?id=" + a.getPackageName()));

        // The rating icon opens the store details page for this package and shows the thank-you
        // toast.
        click(a, R.id.play_store_icon);
        assertEquals("https://play.google.com/store/apps/details?id=" + a.getPackageName(), shadowOf(app).getNextStartedActivity().getDataString());
        assertEquals("Thank for your rating and comment :)", ShadowToast.getTextOfLatestToast());
        click(a, R.id.profile_icon);
        assertTrue(shadowOf(app).getNextStartedActivity().getDataString().contains("/developer?id="));
        click(a, R.id.chuyen_man_hinh);
        assertTrue(shadowOf(app).getNextStartedActivity().getDataString().endsWith("privacy_policy.html"));
        click(a, R.id.watermark_remover_icon);
        Intent other = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, other.getAction());
        // The last icon starts ACTION_VIEW with FLAG_ACTIVITY_NEW_TASK set.
        assertTrue((other.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
    }

    @Test
    public void premiumHidesUpsellAndRemoveAdsOpensThemedDialog() {
        MainActivity a = open();
        // Without premium, the upsell layout shows, the title is the plain app name, and
        // remove-ads opens a ThemedDialog without storing is_premium.
        assertEquals(View.VISIBLE, a.findViewById(R.id.optionsSldrLayout).getVisibility());
        assertEquals(a.getString(R.string.cc_app_name), ((TextView) a.findViewById(R.id.title)).getText().toString());
        click(a, R.id.remove_ads_icon);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof ThemedDialog && dialog.isShowing());
        assertFalse(prefs.getBoolean("is_premium", false));

        prefs.putBoolean("is_premium", true);
        MainActivity pro = open();
        // With is_premium stored, a new start hides the upsell layout and adds " PRO" to the
        // title.
        assertEquals(View.GONE, pro.findViewById(R.id.optionsSldrLayout).getVisibility());
        assertEquals(a.getString(R.string.cc_app_name) + " PRO", ((TextView) pro.findViewById(R.id.title)).getText().toString());
    }

    @Test
    public void introOverlayShowsOnceAndClosesByTextOrBack() {
        prefs.putBoolean("lauch_time", true);
        MainActivity a = open();
        View overlay = a.findViewById(R.id.launch_overlay);
        assertEquals(View.VISIBLE, overlay.getVisibility());
        // Closing by the text hides the overlay, and the next start keeps it hidden.
        click(a, R.id.close_advertisement_text);
        assertEquals(View.GONE, overlay.getVisibility());
        assertEquals(View.GONE, open().findViewById(R.id.launch_overlay).getVisibility());

        prefs.putBoolean("lauch_time", true);
        MainActivity b = open();
        // With lauch_time true again, Back also hides the overlay.
        b.onBackPressed();
        assertEquals(View.GONE, b.findViewById(R.id.launch_overlay).getVisibility());
    }

    @Test
    public void switchOffKeepsServiceStoppedAndStoredOffIsKept() {
        grant();
        // Turning the switch off stores is_enable false. A new start must then leave the switch
        // off and send nothing, and neither may the boot-completed receiver.
        click(open(), R.id.touchActionCheckbox);
        assertFalse(prefs.getBoolean("is_enable", true));
        clearStarted();
        MainActivity a = open();
        assertFalse(((SwitchCompat) a.findViewById(R.id.enableToggleBtn)).isChecked());
        assertNull(nextService());
        new AutoStart().onReceive(app, new Intent(Intent.ACTION_BOOT_COMPLETED));
        assertNull(nextService());
        // Changes while off are stored but do not start the service.
        click(a, R.id.choose_bottom_right_layout);
        click(a, R.id.vibration_switch);
        assertEquals(2, prefs.getInt("bar_position", -1));
        assertNull(nextService());
    }

    @Test
    public void storedSizesRoundDownToStepsButLabelsKeepTheValue() {
        // Width 27 gives progress 5, since 27 / 5 rounds down, while the label keeps "27%";
        // opacity 100 gives progress 20 and "100%".
        prefs.putInt("floatingview_width", 27);
        prefs.putInt("floatingview_opacity", 100);
        MainActivity a = open();
        assertEquals(5, ((SeekBar) a.findViewById(R.id.width_seek_bar)).getProgress());
        assertEquals("27%", ((TextView) a.findViewById(R.id.widthText)).getText().toString());
        assertEquals(20, ((SeekBar) a.findViewById(R.id.burn_out)).getProgress());
        assertEquals("100%", ((TextView) a.findViewById(R.id.opacityText)).getText().toString());
    }
}
