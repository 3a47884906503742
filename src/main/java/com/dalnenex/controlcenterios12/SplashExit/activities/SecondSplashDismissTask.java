/*
 * Runnable that SecondSplashAdListener posts two seconds after an ad error, to dismiss
 * SecondSplashActivity's progress dialog.
 */
package com.dalnenex.controlcenterios12.SplashExit.activities;

class SecondSplashDismissTask implements Runnable {
    final SecondSplashAdListener listener;

    SecondSplashDismissTask(SecondSplashAdListener secondScreenAdListener) {
        this.listener = secondScreenAdListener;
    }

    @Override
    public void run() {
        this.listener.activity.progressDialog.dismiss();
    }
}
