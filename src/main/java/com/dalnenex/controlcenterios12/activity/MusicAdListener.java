/*
 * Callbacks for MusicAppActivity's ad. The single-argument a(...) dismisses the activity's
 * progress dialog and calls c() on its interstitialAd, but only when that ad exists and its a()
 * returns true. The error callback logs the error's two values; the other callbacks do nothing.
 */
package com.dalnenex.controlcenterios12.activity;

import android.os.Handler;
import android.util.Log;

class MusicAdListener implements com.facebook.ads.t_2
{
    final MusicAppActivity activity;

    MusicAdListener(MusicAppActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void a(com.facebook.ads.a_2 ad)
    {
        if(activity.interstitialAd != null && activity.interstitialAd.a() )
        {
            activity.progressDialog.dismiss();
            activity.interstitialAd.c();
        }
    }

    @Override
    public void a(com.facebook.ads.a_2 ad, com.facebook.ads.h_2 error)
    {
        Log.i("hr", (new StringBuilder()).append("onError:n ").append(error.a()).append(" ").append(error.b()).toString());
        (new Handler()).postDelayed(new DismissDialogRunnable(this), 2000L);
    }

    @Override
    public void b(com.facebook.ads.a_2 ad)
    {
    }

    @Override
    public void c(com.facebook.ads.a_2 ad)
    {
    }

    @Override
    public void d(com.facebook.ads.a_2 ad)
    {
    }

    @Override
    public void e(com.facebook.ads.a_2 ad)
    {
    }
}
