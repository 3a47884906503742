package com.dalnenex.controlcenterios12.activity;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.PixelFormat;
import android.hardware.display.DisplayManager;
import android.hardware.display.VirtualDisplay;
import android.media.Image;
import android.media.ImageReader;
import android.media.MediaScannerConnection;
import android.media.projection.MediaProjection;
import android.media.projection.MediaProjectionManager;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.widget.Toast;

import com.dalnenex.controlcenterios12.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Takes one screenshot: asks for screen capture consent, mirrors the screen into an ImageReader,
 * saves the latest frame as a PNG under Pictures/Screenshots and closes.
 */
@TargetApi(21)
public class ScreenShotActivity extends Activity {
    private MediaProjectionManager projectionManager;
    private MediaProjection projection;
    private VirtualDisplay virtualDisplay;
    private ImageReader imageReader;
    private int width;
    private int height;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        projectionManager = (MediaProjectionManager) getSystemService(MEDIA_PROJECTION_SERVICE);
        startActivityForResult(projectionManager.createScreenCaptureIntent(), 1004);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // No projection comes back when the consent is refused.
        projection = projectionManager.getMediaProjection(resultCode, data);
        if (projection == null) {
            Toast.makeText(this, R.string.permission_not_granted, Toast.LENGTH_SHORT).show();
            finish();
            return;
        }
        DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getRealMetrics(metrics);
        width = metrics.widthPixels;
        height = metrics.heightPixels;
        imageReader = ImageReader.newInstance(width, height, PixelFormat.RGBA_8888, 2);
        // From API 34 a callback must be registered before the capture starts.
        projection.registerCallback(new ProjectionCallback(), null);
        virtualDisplay = projection.createVirtualDisplay("screenshot", width, height, metrics.densityDpi,
                DisplayManager.VIRTUAL_DISPLAY_FLAG_AUTO_MIRROR, imageReader.getSurface(), null, null);
        // Leaves time for the consent dialog to go and a frame of the screen to arrive.
        new Handler().postDelayed(new ScreenShotRunnable(this), 500);
    }

    /**
     * Saves the latest frame, if one came, then ends the capture and closes.
     */
    void takeScreenShot() {
        Image image = imageReader.acquireLatestImage();
        if (image != null) {
            Image.Plane plane = image.getPlanes()[0];
            // A row can be longer than the screen; the extra pixels are cut off below.
            Bitmap frame = Bitmap.createBitmap(plane.getRowStride() / plane.getPixelStride(), height, Bitmap.Config.ARGB_8888);
            frame.copyPixelsFromBuffer(plane.getBuffer());
            image.close();
            saveImage(Bitmap.createBitmap(frame, 0, 0, width, height));
        }
        virtualDisplay.release();
        imageReader.close();
        projection.stop();
        finish();
    }

    private void saveImage(Bitmap bitmap) {
        File folder = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "Screenshots");
        folder.mkdirs();
        String name = "Screenshot_" + new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.US).format(new Date()) + ".png";
        File file = new File(folder, name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (IOException e) {
            e.printStackTrace();
            return;
        }
        MediaScannerConnection.scanFile(this, new String[]{file.getPath()}, new String[]{"image/png"}, null);
        Toast.makeText(this, R.string.save_screenshot, Toast.LENGTH_SHORT).show();
    }

    /**
     * Closes the screen when the system ends the capture.
     */
    class ProjectionCallback extends MediaProjection.Callback {
        @Override
        public void onStop() {
            finish();
        }
    }
}
