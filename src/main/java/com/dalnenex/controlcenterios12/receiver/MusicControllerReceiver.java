/*
 * Broadcast receiver that copies track and artist from a music broadcast's extras into the
 * service's shared state model, then refreshes the control center view if it is on screen. Missing
 * values fall back to alternative extra keys, then a stored music app name, then fixed placeholder
 * text. Before Lollipop it also schedules a delayed refresh of the playing flag.
 */
package com.dalnenex.controlcenterios12.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;

import com.dalnenex.controlcenterios12.service.ControlCenterService;

import settings.WallpaperPrefs;

public class MusicControllerReceiver extends BroadcastReceiver {
    ControlCenterService service;

    public MusicControllerReceiver(ControlCenterService service) {
        this.service = service;
    }

    @Override // android.content.BroadcastReceiver
    public void onReceive(Context context, Intent intent) {
        if (intent != null) {
            Log.d("TEST", "MusicControllerReceiver onReceive :" + intent.getAction());
            Bundle bundle = intent.getExtras();
            if (bundle != null) {
                try {
                    String artist = bundle.getString("artist");
                    String track = bundle.getString("track");
                    Log.d("TEST", track + " " + artist);
                    // Broadcasts may use lower-case keys or the upper-case TRACK_NAME and
                    // ARTIST_NAME keys; the second set is tried only when the first gives an empty
                    // value.
                    if (TextUtils.isEmpty(track)) {
                        track = bundle.getString("TRACK_NAME");
                    }
                    if (TextUtils.isEmpty(artist)) {
                        artist = bundle.getString("ARTIST_NAME");
                    }
                    // The stored app name stands in only when no track arrived and the model has
                    // no track yet; if that name is empty too, the track becomes UNKNOWN.
                    if (TextUtils.isEmpty(track) && (this.service.getStateModel().getTrack() == null || this.service.getStateModel().getTrack() == "")) {
                        track = WallpaperPrefs.getInstance(context).getString("music_app_name", "");
                        if (track == null || track.equals("")) {
                            track = "UNKNOWN";
                        }
                    }
                    // An empty track at this point means the model already holds one, which is
                    // kept rather than overwritten.
                    if (!TextUtils.isEmpty(track)) {
                        this.service.getStateModel().setTrack(track);
                    }
                    // Unlike the track, the artist is always written, defaulting to Unknown, so a
                    // broadcast without an artist replaces the previous one.
                    if (TextUtils.isEmpty(artist)) {
                        artist = "Unknown";
                    }
                    this.service.getStateModel().setArtist(artist);
                    if (this.service.getControlCenterView() != null && this.service.getControlCenterView().isShowing()) {
                        this.service.getControlCenterView().updateMusicInfo();
                    }
                    // Before Lollipop the playing flag is refreshed from the service 200 ms later;
                    // newer platforms skip this step.
                    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
                        new Handler().postDelayed(new DelayedUpdateTask(this), 200L);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
