package settings;

import android.content.Context;
import android.media.AudioManager;

/**
 * Stream volumes through the AudioManager; the panel's slider sets the music volume in percent.
 */
public class VolumeController {
    private final AudioManager audioManager;

    VolumeController(Context context) {
        audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
    }

    public int getVolume(int stream) {
        return audioManager.getStreamVolume(stream);
    }

    public int getMaxVolume(int stream) {
        return audioManager.getStreamMaxVolume(stream);
    }

    /**
     * Sets the music volume from a percentage (0-100) of its maximum.
     */
    public void setVolume(int percent) {
        int volume = Math.round(percent * getMaxVolume(AudioManager.STREAM_MUSIC) / 100f);
        audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, volume, 0);
    }
}
