package com.dalnenex.controlcenterios12.activity;

class StartBlurTaskRunnable implements Runnable {

    final BackgroundActivity backgroundActivity;

    StartBlurTaskRunnable(BackgroundActivity backgroundActivity) {
        this.backgroundActivity = backgroundActivity;
    }

    public void run() {
        // An AsyncTask runs only once, so each run creates a new ApplyWallpaperTask. execute() must be
        // called on the main thread.
        new BackgroundActivity.ApplyWallpaperTask(this.backgroundActivity).execute(new Void[0]);
    }
}
