/*
 * Click listener that tells single from double clicks by counting taps in a field it shares with a
 * delayed task posted on the first tap; both callbacks cast the clicked view to
 * floating.FloatingView.
 */
package com.dalnenex.controlcenterios12.datamodel;

import android.os.Handler;
import android.view.View;

public abstract class DoubleClickListener implements View.OnClickListener {
    int clickCount;

    public abstract void onDoubleClick(floating.FloatingView floatingView);

    public abstract void onSingleClick(floating.FloatingView floatingView);

    @Override // android.view.View.OnClickListener
    public void onClick(View v) {
        this.clickCount++;
        Handler handler = new Handler();
        DelayedClickTask clickTask = new DelayedClickTask(this, v);
        // Example: the first tap makes the count 1 and schedules the single-click check 200 ms
        // later; a second tap before then makes it 2, resets it to 0 and fires the double click,
        // so the delayed task later finds 0.
        int count = this.clickCount;
        if (count == 1) {
            handler.postDelayed(clickTask, 200L);
        } else if (count == 2) {
            this.clickCount = 0;
            onDoubleClick((floating.FloatingView) v);
        }
    }
}
