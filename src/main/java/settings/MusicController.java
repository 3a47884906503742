/*
 * Lets the control center launch a chosen music app by package name and ask the system audio
 * service whether any music is playing right now.
 */
package settings;

import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;

/**
 * The music player app: opens it and tells whether music is playing.
 */
public class MusicController {
    private final Context context;
    private final AudioManager audioManager;

    MusicController(Context context) {
        this.context = context;
        audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
    }

    public boolean isActive() {
        return audioManager.isMusicActive();
    }

    public void openPlayer(String packageName) {
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(packageName);
        // A package with no launchable activity gives null, and the call then does nothing.
        if (intent != null) {
            // Needed because the context here is not an activity; SettingsManager passes the
            // application context.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }
    }
}
