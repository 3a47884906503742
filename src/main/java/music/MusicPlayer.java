package music;

import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.IntentFilter;
import android.media.AudioManager;
import android.media.MediaMetadata;
import android.media.session.MediaController;
import android.media.session.MediaSessionManager;
import android.media.session.PlaybackState;
import android.os.Build;
import android.os.SystemClock;
import android.view.KeyEvent;

import com.dalnenex.controlcenterios12.activity.ControlCenterView;
import com.dalnenex.controlcenterios12.receiver.MediaCallback;
import com.dalnenex.controlcenterios12.service.ControlCenterService;

import java.util.List;

/**
 * Follows the music being played, from music apps' broadcasts and from the active media session,
 * into the service's state model and the panel, and sends media keys to the player.
 */
public class MusicPlayer implements MediaSessionManager.OnActiveSessionsChangedListener {
    private static final String[] MUSIC_ACTIONS = {"com.android.music.metachanged",
            "com.android.music.playstatechanged", "com.spotify.music.metadatachanged",
            "com.spotify.music.playbackstatechanged", "com.sec.android.app.music.metachanged",
            "com.htc.music.metachanged", "fm.last.android.metachanged"};

    private final ControlCenterService service;
    private final MediaCallback callback;
    private MediaController controller;
    private boolean registered;

    public MusicPlayer(ControlCenterService service) {
        this.service = service;
        callback = new MediaCallback(this);
    }

    /**
     * Registers the receiver for the music broadcasts and starts following the active media
     * sessions (this needs notification listener access). Later calls do nothing.
     */
    public void register(BroadcastReceiver receiver) {
        if (registered) {
            return;
        }
        registered = true;
        IntentFilter filter = new IntentFilter();
        for (String action : MUSIC_ACTIONS) {
            filter.addAction(action);
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            service.registerReceiver(receiver, filter, Context.RECEIVER_EXPORTED);
        } else {
            service.registerReceiver(receiver, filter);
        }
        MediaSessionManager sessionManager = (MediaSessionManager) service.getSystemService(Context.MEDIA_SESSION_SERVICE);
        ComponentName listener = new ComponentName(service, NotificationListener.class);
        sessionManager.addOnActiveSessionsChangedListener(this, listener);
        onActiveSessionsChanged(sessionManager.getActiveSessions(listener));
    }

    /**
     * Follows the first (most recently active) session.
     */
    @Override
    public void onActiveSessionsChanged(List<MediaController> controllers) {
        if (controller != null) {
            controller.unregisterCallback(callback);
        }
        controller = controllers == null || controllers.isEmpty() ? null : controllers.get(0);
        if (controller != null) {
            controller.registerCallback(callback);
            updateMetadata(controller.getMetadata());
            PlaybackState state = controller.getPlaybackState();
            if (state != null) {
                setPlaying(state.getState() == PlaybackState.STATE_PLAYING);
            }
        }
    }

    /**
     * The package of the followed session's app, or null when none plays.
     */
    public String getActivePackage() {
        return controller == null ? null : controller.getPackageName();
    }

    public void updateMetadata(MediaMetadata metadata) {
        if (metadata == null) {
            return;
        }
        service.getStateModel().setTrack(metadata.getString(MediaMetadata.METADATA_KEY_TITLE));
        service.getStateModel().setArtist(metadata.getString(MediaMetadata.METADATA_KEY_ARTIST));
        ControlCenterView view = service.getControlCenterView();
        if (view != null && view.isShowing()) {
            view.updateMusicInfo();
        }
    }

    public void setPlaying(boolean playing) {
        service.getStateModel().setPlaying(playing);
        ControlCenterView view = service.getControlCenterView();
        if (view != null && view.isShowing()) {
            view.updatePlayState();
        }
    }

    /**
     * Presses and releases a media key (KeyEvent.KEYCODE_MEDIA_*) on the followed session, or on
     * whichever player the system picks when none is followed.
     */
    public void sendMediaKey(int keyCode) {
        long time = SystemClock.uptimeMillis();
        KeyEvent down = new KeyEvent(time, time, KeyEvent.ACTION_DOWN, keyCode, 0);
        KeyEvent up = new KeyEvent(time, time, KeyEvent.ACTION_UP, keyCode, 0);
        if (controller != null) {
            controller.dispatchMediaButtonEvent(down);
            controller.dispatchMediaButtonEvent(up);
        } else {
            AudioManager audioManager = (AudioManager) service.getSystemService(Context.AUDIO_SERVICE);
            audioManager.dispatchMediaKeyEvent(down);
            audioManager.dispatchMediaKeyEvent(up);
        }
    }
}
