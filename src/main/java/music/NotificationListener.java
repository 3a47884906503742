package music;

import android.service.notification.NotificationListenerService;

/**
 * The app's notification listener. Its granted access lets MusicPlayer follow other apps' media
 * sessions (and lets the app switch do-not-disturb).
 */
public class NotificationListener extends NotificationListenerService {
}
