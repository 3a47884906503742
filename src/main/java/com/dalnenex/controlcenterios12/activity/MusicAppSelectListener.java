/*
 * Saves the tapped app as the music app, storing the item's track, artist and name values (label,
 * package and activity in AllAppActivity's mapping) under the three music_app keys, then closes
 * MusicAppActivity. The position indexes displayedApps, so that list must match what the grid
 * shows.
 */
package com.dalnenex.controlcenterios12.activity;

import android.view.View;
import android.widget.AdapterView;

import settings.WallpaperPrefs;

class MusicAppSelectListener implements AdapterView.OnItemClickListener {
    final MusicAppActivity activity;

    MusicAppSelectListener(MusicAppActivity musicAppActivity) {
        this.activity = musicAppActivity;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        WallpaperPrefs.getInstance(this.activity).putString("music_app_name", this.activity.displayedApps.get(position).getTrack());
        WallpaperPrefs.getInstance(this.activity).putString("music_app_package", this.activity.displayedApps.get(position).getArtist());
        WallpaperPrefs.getInstance(this.activity).putString("music_app_activity", this.activity.displayedApps.get(position).getName());
        this.activity.finish();
    }
}
