/*
 * Service that records the screen to an MP4 file. A start intent carries the screen capture
 * consent: startRecording builds a MediaRecorder from the preferences, mirrors the screen into its
 * surface and broadcasts the start. A stop intent, or the system ending the capture, calls
 * stopRecording. That releases everything and has the file scanned, and onVideoSaved then
 * broadcasts the stop. The recorder field is non-null only while recording, which decides what a
 * stop does.
 */
package com.dalnenex.controlcenterios12.screenrecording.service;

import android.annotation.TargetApi;
import android.app.Service;
import android.content.Intent;
import android.content.SharedPreferences;
import android.hardware.display.DisplayManager;
import android.hardware.display.VirtualDisplay;
import android.media.MediaRecorder;
import android.media.MediaScannerConnection;
import android.media.projection.MediaProjection;
import android.media.projection.MediaProjectionManager;
import android.os.Environment;
import android.os.IBinder;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.util.DisplayMetrics;
import android.view.WindowManager;
import android.widget.Toast;

import com.dalnenex.controlcenterios12.R;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Records the screen to a video file: MediaProjection mirrors the screen into MediaRecorder. The
 * folder, file name, fps, bitrate and audio come from the recording settings; start and stop are
 * broadcast to the record menu.
 */
@TargetApi(21)
public class RecorderService extends Service {
    /**
     * Shows the saved toast and calls onVideoSaved once the file is scanned.
     */
    RecorderServiceHandler saveHandler;
    private MediaProjection projection;
    private VirtualDisplay virtualDisplay;
    private MediaRecorder recorder;
    private String outputPath;

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        saveHandler = new RecorderServiceHandler(this, Looper.getMainLooper());
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if ("com.assistivetouch.screenrecorder.services.action.startrecording".equals(intent.getAction())) {
            startRecording(intent.getIntExtra("recorder_intent_result", 0),
                    (Intent) intent.getParcelableExtra("recorder_intent_data"));
        } else if ("com.assistivetouch.screenrecorder.services.action.stoprecording".equals(intent.getAction())) {
            // No recorder means no recording is running, for example after a failed start, so the
            // service just ends.
            if (recorder != null) {
                stopRecording();
            } else {
                stopSelf();
            }
        }
        // The consent cannot be restored, so a killed recorder is not recreated.
        return START_NOT_STICKY;
    }

    private void startRecording(int resultCode, Intent data) {
        // No projection comes back for a refused or stale consent.
        projection = ((MediaProjectionManager) getSystemService(MEDIA_PROJECTION_SERVICE)).getMediaProjection(resultCode, data);
        if (projection == null) {
            Toast.makeText(this, R.string.permission_not_granted, Toast.LENGTH_SHORT).show();
            stopSelf();
            return;
        }
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
        String defaultPath = new File(Environment.getExternalStorageDirectory(), "screenrecorder").getPath();
        File folder = new File(prefs.getString(getString(R.string.preference_folder_picker), defaultPath));
        folder.mkdirs();
        // The file name is "<prefix>_<formatted time>.mp4", with the prefix and time pattern taken
        // from the settings.
        String date = new SimpleDateFormat(prefs.getString(getString(R.string.preference_date_format), "yyyyMMdd_hhmmss"), Locale.US).format(new Date());
        String name = prefs.getString(getString(R.string.preference_custom_prefix), "recording") + "_" + date + ".mp4";
        outputPath = new File(folder, name).getPath();
        boolean audio = prefs.getBoolean(getString(R.string.preference_audio), false);

        DisplayMetrics metrics = new DisplayMetrics();
        ((WindowManager) getSystemService(WINDOW_SERVICE)).getDefaultDisplay().getRealMetrics(metrics);

        recorder = new MediaRecorder();
        // MediaRecorder requires the sources before setOutputFormat, and the encoders after it, so
        // the audio steps are split around the format.
        if (audio) {
            recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
        }
        recorder.setVideoSource(MediaRecorder.VideoSource.SURFACE);
        recorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);
        recorder.setOutputFile(outputPath);
        // The video size is the screen's full real size, the same size the virtual display uses
        // below.
        recorder.setVideoSize(metrics.widthPixels, metrics.heightPixels);
        recorder.setVideoEncoder(MediaRecorder.VideoEncoder.H264);
        if (audio) {
            recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
        }
        // Both settings are stored as strings; a non-numeric value throws NumberFormatException.
        // The bitrate default is 7130317 bits per second, about 7.1 Mbit/s.
        recorder.setVideoEncodingBitRate(Integer.parseInt(prefs.getString(getString(R.string.preference_bitrate), "7130317")));
        recorder.setVideoFrameRate(Integer.parseInt(prefs.getString(getString(R.string.preference_fps), "30")));
        try {
            recorder.prepare();
        } catch (IOException e) {
            e.printStackTrace();
            // On failure the recorder and projection are released, and recorder is set to null so
            // that later stop requests only end the service.
            recorder.release();
            recorder = null;
            projection.stop();
            stopSelf();
            return;
        }

        // From API 34 a callback must be registered before the capture starts.
        projection.registerCallback(new ProjectionCallback(), null);
        // The virtual display writes into the recorder's surface, so the recorder must be prepared
        // first and started only after the display exists.
        virtualDisplay = projection.createVirtualDisplay("RecorderService", metrics.widthPixels, metrics.heightPixels,
                metrics.densityDpi, DisplayManager.VIRTUAL_DISPLAY_FLAG_AUTO_MIRROR, recorder.getSurface(), null, null);
        recorder.start();
        sendBroadcast(new Intent("com.assistivetouch.screenrecorder.services.action.startrecording"));
    }

    /**
     * Ends the capture and has the file scanned; MediaScanListener takes it from there.
     */
    private void stopRecording() {
        recorder.stop();
        recorder.release();
        // Cleared before projection.stop, because stopping the projection calls
        // ProjectionCallback.onStop, and the null check there then skips a second stopRecording.
        recorder = null;
        virtualDisplay.release();
        projection.stop();
        // outputPath still names the file just finished; the scan's completion goes to
        // MediaScanListener.
        MediaScannerConnection.scanFile(this, new String[]{outputPath}, null, new MediaScanListener(this));
    }

    /**
     * Tells the record menu that the recording is over and saved.
     */
    void onVideoSaved() {
        // The same action string as the stop command, broadcast so the record menu can show that
        // recording is over.
        sendBroadcast(new Intent("com.assistivetouch.screenrecorder.services.action.stoprecording"));
    }

    /**
     * Saves the recording when the system ends the capture.
     */
    class ProjectionCallback extends MediaProjection.Callback {
        @Override
        public void onStop() {
            // A null recorder means stopRecording already ran, here through its own
            // projection.stop call.
            if (recorder != null) {
                stopRecording();
            }
        }
    }
}
