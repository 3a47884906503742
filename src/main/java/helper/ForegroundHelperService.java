package helper;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import utils.DeviceUtils;
import utils.SystemUtils;

/**
 * Started beside each floating service before it goes foreground: makes sure the control center's
 * notification channel exists (from Oreo on), then stops.
 */
public class ForegroundHelperService extends Service {

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (DeviceUtils.isAtLeastOreo()) {
            SystemUtils.createNotificationChannel(this);
        }
        stopSelf(startId);
        return START_NOT_STICKY;
    }
}
