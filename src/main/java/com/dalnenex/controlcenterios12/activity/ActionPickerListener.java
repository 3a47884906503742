/*
 * Applies the choice made in the single-choice action dialog. It turns the checked list position
 * into an action id. It then updates the label, the in-memory field and the WallpaperPrefs key of
 * whichever row opened the dialog. Finally it bumps the panel's cycle counter and closes the
 * dialog.
 */
package com.dalnenex.controlcenterios12.activity;

import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.view.View;

import com.dalnenex.controlcenterios12.R;

import settings.ListActionsData;
import settings.WallpaperPrefs;

class ActionPickerListener implements android.content.DialogInterface.OnClickListener {
    final ActionSettingsPanel owner;
    /**
     * The row view that opened the dialog; its id decides which of the four actions is replaced.
     */
    final View view;

    ActionPickerListener(ActionSettingsPanel panel, View target) {
        this.owner = panel;
        this.view = target;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // List position i maps to actionIds[i] because showActionPicker built the labels in that
        // same order. ListView marks the tapped row checked before this callback runs, so the
        // position is a valid index.
        int selectedAction = ListActionsData.actionIds[((AlertDialog) dialog)
                .getListView().getCheckedItemPosition()];
        // The name is looked up by action id, not by list position.
        String actionName = ListActionsData.getActionNames().get(selectedAction);
        switch (this.view.getId()) {
            case R.id.action_down_row:
                this.owner.downActionText.setText(actionName);
                this.owner.downAction = selectedAction;
                WallpaperPrefs.getInstance(this.owner.activity).putInt("action_down", selectedAction);
                break;
            case R.id.action_left_row:
                this.owner.leftActionText.setText(actionName);
                this.owner.leftAction = selectedAction;
                WallpaperPrefs.getInstance(this.owner.activity).putInt("action_left", selectedAction);
                break;
            case R.id.action_long_press_row:
                this.owner.longPressActionText.setText(actionName);
                this.owner.longPressAction = selectedAction;
                WallpaperPrefs.getInstance(this.owner.activity).putInt("action_long_click", selectedAction);
                break;
            case R.id.action_up_row:
                this.owner.upActionText.setText(actionName);
                this.owner.upAction = selectedAction;
                WallpaperPrefs.getInstance(this.owner.activity).putInt("action_up", selectedAction);
                break;
        }
        ActionSettingsPanel.incrementCycle(this.owner);
        // Single-choice dialogs stay open after a selection, so the dismiss has to be done here.
        dialog.dismiss();
    }
}
