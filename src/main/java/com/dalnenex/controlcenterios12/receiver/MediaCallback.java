/*
 * Media session callback that forwards metadata changes to a MusicPlayer and maps playback state
 * changes onto its playing flag.
 */
package com.dalnenex.controlcenterios12.receiver;

import music.MusicPlayer;

import android.annotation.SuppressLint;
import android.media.MediaMetadata;
import android.media.session.MediaController;
import android.media.session.PlaybackState;

@SuppressLint({"NewApi"})
public class MediaCallback extends MediaController.Callback {
    private MusicPlayer player;

    public MediaCallback(MusicPlayer player) {
        this.player = player;
    }

    @Override // android.media.session.MediaController.Callback
    public void onMetadataChanged(MediaMetadata metadata) {
        super.onMetadataChanged(metadata);
        this.player.updateMetadata(metadata);
    }

    @Override // android.media.session.MediaController.Callback
    public void onPlaybackStateChanged(PlaybackState state) {
        super.onPlaybackStateChanged(state);
        // 2 = paused, 3 = playing
        if (state.getState() == PlaybackState.STATE_PAUSED) {
            this.player.setPlaying(false);
        } else if (state.getState() == PlaybackState.STATE_PLAYING) {
            this.player.setPlaying(true);
        }
    }
}
