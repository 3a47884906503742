/*
 * Parcelable item carrying a name, icon, track and artist, of which only track and artist cross a
 * Parcel.
 */
package com.dalnenex.controlcenterios12.datamodel;

import android.graphics.drawable.Drawable;
import android.os.Parcel;
import android.os.Parcelable;

public class ParcelItem implements Parcelable {
    /**
     * The creator reads strings back in the order writeToParcel writes them, so the two must
     * change together.
     */
    public static final Parcelable.Creator<ParcelItem> CREATOR = new ItemCreator();
    private Drawable icon;
    private String name;
    String track;
    String artist;

    public String getName() {
        return this.name;
    }

    public void setIcon(Drawable icon) {
        this.icon = icon;
    }

    public void setName(String name) {
        this.name = name;
    }

    public Drawable getIcon() {
        return this.icon;
    }

    public void setTrack(String track) {
        this.track = track;
    }

    public String getTrack() {
        return this.track;
    }

    public void setArtist(String artist) {
        this.artist = artist;
    }

    public String getArtist() {
        return this.artist;
    }

    @Override // android.os.Parcelable
    public int describeContents() {
        return 0;
    }

    @Override // android.os.Parcelable
    public void writeToParcel(Parcel dest, int flags) {
        // Track goes first, then artist, matching ItemCreator; name and icon are left out, so they
        // come back null after unparcelling.
        dest.writeString(this.track);
        dest.writeString(this.artist);
    }
}
