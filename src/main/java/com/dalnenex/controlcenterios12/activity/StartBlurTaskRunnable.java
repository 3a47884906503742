package com.dalnenex.controlcenterios12.activity;

class StartBlurTaskRunnable implements Runnable {

    final BackgroundActivity backgroundActivity;

    StartBlurTaskRunnable(BackgroundActivity backgroundActivity) {
        this.backgroundActivity = backgroundActivity;
    }

    public void run() {
        // An AsyncTask runs only once, so each run creates a new BlurTask. execute() must be
        // called on the main thread.
        this.backgroundActivity.new BlurTask().execute(new Void[0]);
    }
}
