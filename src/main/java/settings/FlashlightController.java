package settings;

import android.content.Context;
import android.hardware.camera2.CameraAccessException;
import android.hardware.camera2.CameraManager;
import android.os.Handler;
import android.os.Looper;

/**
 * The torch of the first camera. As a runnable (the quick action) it switches the torch over.
 */
public class FlashlightController extends CameraManager.TorchCallback implements Runnable {
    private final CameraManager cameraManager;
    private boolean on;

    FlashlightController(Context context) {
        cameraManager = (CameraManager) context.getSystemService(Context.CAMERA_SERVICE);
        cameraManager.registerTorchCallback(this, new Handler(Looper.getMainLooper()));
    }

    public boolean isOn() {
        return on;
    }

    public void setOn(boolean on) {
        try {
            String[] ids = cameraManager.getCameraIdList();
            if (ids.length > 0) {
                cameraManager.setTorchMode(ids[0], on);
                this.on = on;
            }
        } catch (CameraAccessException e) {
            e.printStackTrace();
        }
    }

    /**
     * Follows the torch when another app or the system turns it on or off.
     */
    @Override
    public void onTorchModeChanged(String cameraId, boolean enabled) {
        on = enabled;
    }

    @Override
    public void run() {
        setOn(!on);
    }
}
