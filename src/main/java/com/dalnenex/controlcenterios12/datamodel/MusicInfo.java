/*
 * Mutable holder for the current track, artist, source and playing flag; each setter overwrites
 * its field, and setting the track also writes a debug log line.
 */
package com.dalnenex.controlcenterios12.datamodel;

import android.util.Log;

public class MusicInfo {
    private String artist;
    private boolean playing;
    private String source;
    private String track;

    public String getArtist() {
        return this.artist;
    }

    public void setArtist(String artist) {
        this.artist = artist;
    }

    public void setPlaying(boolean playing) {
        this.playing = playing;
    }

    public String getTrack() {
        return this.track;
    }

    public void setTrack(String track) {
        Log.d("TEST", "Music set track " + track);
        this.track = track;
    }

    public String getSource() {
        return this.source;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public boolean isPlaying() {
        return this.playing;
    }
}
