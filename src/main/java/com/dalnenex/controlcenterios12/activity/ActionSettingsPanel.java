/*
 * Keeps the four gesture action settings (up, down, left and long press) for MainActivity. It
 * loads each stored action id and app target from WallpaperPrefs, shows their names, and opens a
 * single-choice picker when a row is tapped. ActionClickListener decides whether a tap may open
 * the picker, and ActionPickerListener writes the choice back into this panel's package-private
 * fields and prefs. loadSettings has to run after the activity layout is set and before
 * showActionPicker or refreshEnabledState, because the label and text views stay null until it
 * looks them up.
 */
package com.dalnenex.controlcenterios12.activity;

import android.graphics.PorterDuff;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalnenex.controlcenterios12.R;
import com.dalnenex.controlcenterios12.datamodel.ParcelItem;

import settings.ListActionsData;
import settings.WallpaperPrefs;
import utils.DeviceUtils;

public class ActionSettingsPanel  {
    /**
     * Row number of the last tapped row that was locked (up 1, down 2, left 3, long press 4),
     * written by ActionClickListener. It is -1 until such a tap happens and, being static, is
     * shared by every panel instance.
     */
    public static int activeButton = -1;
    /**
     * Current action id for the down row. It is read from action_down in loadSettings and replaced
     * by ActionPickerListener, which also sets downActionText.
     */
    int downAction;
    TextView downActionText;
    private LinearLayout downRow;
    /**
     * App target for the down row, filled from app_activity_down (name) and app_down (artist) in
     * loadSettings; it holds empty strings when nothing is stored.
     */
    private ParcelItem downAppTarget;
    private TextView oneClickText;
    private TextView doubleClickText;
    private TextView longPressText;
    private TextView swipeUpText;
    private ImageView oneClickIcon;
    private ImageView doubleClickIcon;
    private ImageView longPressIcon;
    private ImageView swipeUpIcon;
    int leftAction;
    TextView leftActionText;
    private LinearLayout leftRow;
    private ParcelItem leftAppTarget;
    int longPressAction;
    TextView longPressActionText;
    private LinearLayout longPressRow;
    private ParcelItem longPressAppTarget;
    /**
     * One listener instance serves all four rows and tells them apart by view id.
     */
    private View.OnClickListener clickListener;
    MainActivity activity;
    /**
     * Starts at 2 and only grows, by one step per confirmed pick through incrementCycle.
     */
    private int cycleCounter;
    int upAction;
    TextView upActionText;
    private LinearLayout upRow;
    private ParcelItem upAppTarget;


    public ActionSettingsPanel(MainActivity activity) {
        this.cycleCounter = 2;
        this.clickListener = new ActionClickListener(this);
        this.downAppTarget = new ParcelItem();
        this.longPressAppTarget = new ParcelItem();
        this.leftAppTarget = new ParcelItem();
        this.upAppTarget = new ParcelItem();
        this.activity = activity;
    }
    // tints the four action icons; all of them get their colour when the first flag is set
    private void updateIconColors(boolean touchToggle, boolean swipeUpEnabled, boolean oneClickEnabled,
                                  boolean doubleClickEnabled, boolean longPressEnabled) {
        // With the first flag set, the other four flags are ignored; refreshEnabledState passes
        // true here for pro users.
        if (touchToggle) {
            ((ImageView) this.activity.findViewById(R.id.xem_hsxt)).setColorFilter(this.activity.getResources().getColor(R.color.gray), PorterDuff.Mode.MULTIPLY);
            ((ImageView) this.activity.findViewById(R.id.gio3iet)).setColorFilter(this.activity.getResources().getColor(R.color.red), PorterDuff.Mode.MULTIPLY);
            ((ImageView) this.activity.findViewById(R.id.gio2ics)).setColorFilter(this.activity.getResources().getColor(R.color.aqua), PorterDuff.Mode.MULTIPLY);
            ((ImageView) this.activity.findViewById(R.id.gio1rui)).setColorFilter(this.activity.getResources().getColor(R.color.dark_yellow), PorterDuff.Mode.MULTIPLY);
            return;
        }
        // Otherwise each icon gets its own colour when its flag is on and R.color.light_dark when
        // it is off. R.id.xem_hsxt follows swipe up, gio3iet one click, gio2ics double click and
        // gio1rui long press.
        if (swipeUpEnabled) {
            ((ImageView) this.activity.findViewById(R.id.xem_hsxt)).setColorFilter(this.activity.getResources().getColor(R.color.gray), PorterDuff.Mode.MULTIPLY);
        } else {
            ((ImageView) this.activity.findViewById(R.id.xem_hsxt)).setColorFilter(this.activity.getResources().getColor(R.color.light_dark), PorterDuff.Mode.MULTIPLY);
        }
        if (oneClickEnabled) {
            ((ImageView) this.activity.findViewById(R.id.gio3iet)).setColorFilter(this.activity.getResources().getColor(R.color.red), PorterDuff.Mode.MULTIPLY);
        } else {
            ((ImageView) this.activity.findViewById(R.id.gio3iet)).setColorFilter(this.activity.getResources().getColor(R.color.light_dark), PorterDuff.Mode.MULTIPLY);
        }
        if (doubleClickEnabled) {
            ((ImageView) this.activity.findViewById(R.id.gio2ics)).setColorFilter(this.activity.getResources().getColor(R.color.aqua), PorterDuff.Mode.MULTIPLY);
        } else {
            ((ImageView) this.activity.findViewById(R.id.gio2ics)).setColorFilter(this.activity.getResources().getColor(R.color.light_dark), PorterDuff.Mode.MULTIPLY);
        }
        if (longPressEnabled) {
            ((ImageView) this.activity.findViewById(R.id.gio1rui)).setColorFilter(this.activity.getResources().getColor(R.color.dark_yellow), PorterDuff.Mode.MULTIPLY);
        } else {
            ((ImageView) this.activity.findViewById(R.id.gio1rui)).setColorFilter(this.activity.getResources().getColor(R.color.light_dark), PorterDuff.Mode.MULTIPLY);
        }
    }

    /**
     * All four rows must exist in the current layout, since a null from findViewById would throw
     * on setOnClickListener.
     */
    private void bindClickListeners() {
        this.activity.findViewById(R.id.action_up_row).setOnClickListener(this.clickListener);
        this.activity.findViewById(R.id.action_down_row).setOnClickListener(this.clickListener);
        this.activity.findViewById(R.id.action_left_row).setOnClickListener(this.clickListener);
        this.activity.findViewById(R.id.action_long_press_row).setOnClickListener(this.clickListener);
    }

    /**
     * Each label shows the name ListActionsData gives the row's current action id, so this must
     * run after the ids and text views are loaded.
     */
    private void updateActionLabels() {
        this.upActionText.setText(ListActionsData.getActionNames().get(Integer.valueOf(this.upAction)));
        this.downActionText.setText(ListActionsData.getActionNames().get(Integer.valueOf(this.downAction)));
        this.leftActionText.setText(ListActionsData.getActionNames().get(Integer.valueOf(this.leftAction)));
        this.longPressActionText.setText(ListActionsData.getActionNames().get(Integer.valueOf(this.longPressAction)));
    }

    /**
     * Increments the counter first and returns the new value; for example, the first pick from the
     * initial 2 gives 3.
     */
    static int incrementCycle(ActionSettingsPanel panel) {
        int i = panel.cycleCounter + 1;
        panel.cycleCounter = i;
        return i;
    }

    public void loadSettings() {
        bindClickListeners();
        this.upActionText = (TextView) this.activity.findViewById(R.id.action_up_text);
        this.downActionText = (TextView) this.activity.findViewById(R.id.action_down_text);
        this.leftActionText = (TextView) this.activity.findViewById(R.id.action_left_text);
        this.longPressActionText = (TextView) this.activity.findViewById(R.id.action_long_text);
        this.longPressIcon = (ImageView) this.activity.findViewById(R.id.gio4hay);
        this.swipeUpIcon = (ImageView) this.activity.findViewById(R.id.xem_hsxtmm);
        this.doubleClickIcon = (ImageView) this.activity.findViewById(R.id.gio2iuh);
        this.oneClickIcon = (ImageView) this.activity.findViewById(R.id.gio2cs);
        this.swipeUpText = (TextView) this.activity.findViewById(R.id.swipe_up_text);
        this.oneClickText = (TextView) this.activity.findViewById(R.id.one_click_text);
        this.doubleClickText = (TextView) this.activity.findViewById(R.id.double_click_text);
        this.longPressText = (TextView) this.activity.findViewById(R.id.long_press_text);
        this.upRow = (LinearLayout) this.activity.findViewById(R.id.action_up_layout);
        this.downRow = (LinearLayout) this.activity.findViewById(R.id.action_down_layout);
        this.leftRow = (LinearLayout) this.activity.findViewById(R.id.action_left_layout);
        this.longPressRow = (LinearLayout) this.activity.findViewById(R.id.action_long_press_layout);
        // Missing keys fall back to 1026 for the up row and 1029 for the other three.
        this.upAction = WallpaperPrefs.getInstance(this.activity).getInt("action_up", 1026);
        this.downAction = WallpaperPrefs.getInstance(this.activity).getInt("action_down", 1029);
        this.leftAction = WallpaperPrefs.getInstance(this.activity).getInt("action_left", 1029);
        this.longPressAction = WallpaperPrefs.getInstance(this.activity).getInt("action_long_click", 1029);
        // The name and artist of each target come from separate keys (app_activity_* and app_*),
        // and an absent key leaves an empty string.
        this.upAppTarget.setName(WallpaperPrefs.getInstance(this.activity).getString("app_activity_up", ""));
        this.downAppTarget.setName(WallpaperPrefs.getInstance(this.activity).getString("app_activity_down", ""));
        this.leftAppTarget.setName(WallpaperPrefs.getInstance(this.activity).getString("app_activity_left", ""));
        this.longPressAppTarget.setName(WallpaperPrefs.getInstance(this.activity).getString("app_activity_long", ""));
        this.upAppTarget.setArtist(WallpaperPrefs.getInstance(this.activity).getString("app_up", ""));
        this.downAppTarget.setArtist(WallpaperPrefs.getInstance(this.activity).getString("app_down", ""));
        this.leftAppTarget.setArtist(WallpaperPrefs.getInstance(this.activity).getString("app_left", ""));
        this.longPressAppTarget.setArtist(WallpaperPrefs.getInstance(this.activity).getString("app_long", ""));
        // Labels are refreshed last, once the action ids have been read.
        updateActionLabels();
    }

    public void showActionPicker(View view, int selectedAction) {
        // The labels array runs parallel to actionIds, which ActionPickerListener relies on when
        // it maps the checked position back to an id.
        String[] actionTexts = new String[ListActionsData.actionIds.length];
        for (int i = 0; i < ListActionsData.actionIds.length; i++) {
            actionTexts[i] = ListActionsData.getActionNames().get(Integer.valueOf(ListActionsData.actionIds[i]));
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(this.activity);
        builder.setTitle("Choose action");
        // DeviceUtils.indexOf locates the row's current action in actionIds so the dialog opens
        // with it preselected.
        builder.setSingleChoiceItems(actionTexts, DeviceUtils.indexOf(ListActionsData.actionIds, selectedAction),
                new ActionPickerListener(this, view));
        builder.show();
    }

    // thêm màu cho mấy cái icon action
    public void refreshEnabledState(boolean isPro) {
        // Pro users get every gesture text enabled and every icon in its own colour, without
        // reading the per-gesture flags.
        if (isPro) {
            this.swipeUpText.setEnabled(isPro);
            this.oneClickText.setEnabled(isPro);
            this.doubleClickText.setEnabled(isPro);
            this.longPressText.setEnabled(isPro);
            updateIconColors(isPro, false, false, false, false);
            return;
        }
        // Otherwise each gesture is enabled only if its WallpaperPrefs flag is true; false is the
        // default.
        boolean isSwipeUp = WallpaperPrefs.getInstance(this.activity).getBoolean("is_swipe_up", false);
        boolean isOneClick = WallpaperPrefs.getInstance(this.activity).getBoolean("is_one_click", false);
        boolean isDoubleClick = WallpaperPrefs.getInstance(this.activity).getBoolean("is_double_click", false);
        boolean isLongPress = WallpaperPrefs.getInstance(this.activity).getBoolean("is_long_press", false);
        this.swipeUpText.setEnabled(isSwipeUp);
        this.oneClickText.setEnabled(isOneClick);
        this.doubleClickText.setEnabled(isDoubleClick);
        this.longPressText.setEnabled(isLongPress);
        // isPro is false here, so updateIconColors takes the per-flag branch.
        updateIconColors(isPro, isSwipeUp, isOneClick, isDoubleClick, isLongPress);
    }
}
