package settings;

import android.content.Context;
import android.media.AudioManager;

/**
 * Mute state: the ringer is muted while it is set to silent or vibrate.
 */
public class MuteController {
    private final AudioManager audioManager;

    MuteController(Context context) {
        audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
    }

    public boolean isMuted() {
        return audioManager.getRingerMode() != AudioManager.RINGER_MODE_NORMAL;
    }
}
