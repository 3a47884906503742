/*
 * Deferred task that turns a lone click into a single-click callback once the wait posted by the
 * owning double-click listener runs out.
 */
package com.dalnenex.controlcenterios12.datamodel;

import android.view.View;

class DelayedClickTask implements Runnable {
    final DoubleClickListener owner;
    final View view;

    DelayedClickTask(DoubleClickListener owner, View aView) {
        this.owner = owner;
        this.view = aView;
    }

    @Override // java.lang.Runnable
    public void run() {
        // A count of zero means a second tap already fired the double click and reset the count,
        // so nothing is reported.
        if (this.owner.clickCount != 0) {
            DoubleClickListener doubleClickListener = this.owner;
            doubleClickListener.clickCount = 0;
            doubleClickListener.onSingleClick((floating.FloatingView) this.view);
        }
    }
}
