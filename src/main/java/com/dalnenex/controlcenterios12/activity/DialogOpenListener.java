/*
 * For non-premium users, a tap on the long-press action row opens a ThemedDialog in the Holo
 * no-action-bar dialog theme. Premium users, and taps on any other view, get no reaction.
 */
package com.dalnenex.controlcenterios12.activity;

import android.view.View;

import com.dalnenex.controlcenterios12.R;

import dialogs.ThemedDialog;

class DialogOpenListener implements View.OnClickListener {
    final MainActivity activity;

    DialogOpenListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // The static MainActivity.isPremium is read at tap time, so a change takes effect on the
        // next tap.
        if (!MainActivity.isPremium) {
            switch (v.getId()) {
                case R.id.action_long_press_row:
                    new ThemedDialog(this.activity, android.R.style.Theme_Holo_Dialog_NoActionBar).show();
                    return;
                default:
                    return;
            }
        }
    }
}
