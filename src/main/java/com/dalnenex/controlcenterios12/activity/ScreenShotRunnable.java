/*
 * Runnable that calls takeScreenShot on the ScreenShotActivity given to its constructor when it
 * runs.
 */
package com.dalnenex.controlcenterios12.activity;

class ScreenShotRunnable
    implements Runnable
{

    ScreenShotRunnable(ScreenShotActivity screenshotactivity)
    {
        activity = screenshotactivity;
    }

    @Override
    public void run()
    {
        activity.takeScreenShot();
    }

    final ScreenShotActivity activity;
}
