/*
 * Foreground service that keeps a floating recording menu over other apps and mirrors the
 * recorder's state. onCreate inflates the menu and builds the notifications. With overlay
 * permission, it also creates the handler and registers the state receiver. onStartCommand
 * attaches the menu and promotes the service to the foreground. The menu listener uses
 * recordingState to choose between requesting a recording and sending the stop action. Broadcasts
 * then flip recordingState, swap the icons, and start or cancel the one-second timer, which
 * TimerTicker keeps rescheduling on the shared handler. Several members are package-private so
 * that the listener and ticker classes can reach them.
 */
package com.dalnenex.controlcenterios12.screenrecording.service;

import floating.TouchController;

import utils.DeviceUtils;

import floating.FloatingCallback;

import helper.ForegroundHelperService;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.support.v4.app.NotificationCompat;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RemoteViews;
import android.widget.TextView;

import com.dalnenex.controlcenterios12.R;
import com.dalnenex.controlcenterios12.activity.MainActivity;
import com.dalnenex.controlcenterios12.activity.ShowIconActivity;
import com.dalnenex.controlcenterios12.screenrecording.activity.ScreenRecordRequestActivity;

@SuppressLint("WrongConstant")
public class RecordingFloatingTouchService extends Service implements FloatingCallback {
    private Notification idleNotification;
    private Notification runningNotification;
    private TouchController windowController;
    private TouchController.TouchParams layoutParams;
    private boolean started = false;
    private RecordingStateReceiver receiver;
    /**
     * Changed only by RecordingStateReceiver, and read by FloatingMenuListener to decide what the
     * toggle does.
     */
    RecordingState recordingState = RecordingState.STOPPED;
    /**
     * Created only in onCreate when overlay drawing is allowed, so it stays null otherwise. The
     * timer and the stop branch of the receiver depend on it.
     */
    Handler handler;

    private DisplayMetrics metrics;
    private FloatingMenuView menuView;
    private WindowManager windowManager;
    private ImageView toggleIcon;
    private ImageView startIcon;
    private LinearLayout menuLayout;
    private LinearLayout startLayout;
    TextView timerText;
    /**
     * Reset to 0 by each start broadcast and pre-incremented by each tick, so the first value
     * shown is 00:01.
     */
    int elapsedSeconds;
    /**
     * A single shared instance, so removeCallbacks can cancel exactly the runnable that
     * postDelayed queued.
     */
    Runnable timerTask = new TimerTicker(this);

    @Override
    public IBinder onBind(Intent intent) {
        // Binding is not supported; the service is driven only through start intents.
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Built first so that runningNotification exists before onStartCommand passes it to
        // startForeground.
        buildNotifications();

        LayoutInflater inflater = LayoutInflater.from(this);
        // Inflated without a parent because it is attached to FloatingMenuView just below.
        menuLayout = (LinearLayout) inflater.inflate(R.layout.layout_screenrecord_menu, null, false);
        toggleIcon = (ImageView) menuLayout.findViewById(R.id.btn_toggle_record);
        startIcon = (ImageView) menuLayout.findViewById(R.id.start_iconimg);
        startLayout = (LinearLayout)menuLayout.findViewById(R.id.start_layout);
        timerText = (TextView) menuLayout.findViewById(R.id.timer_text);

        menuView = new FloatingMenuView(this);
        menuView.addView(menuLayout);
        menuView.setOnItemClickListener(new FloatingMenuListener(this));

        windowController = new TouchController(this, this);
        layoutParams = new TouchController.TouchParams();
        layoutParams.alpha =1f;
        // Without overlay permission, the window manager, metrics, handler and receiver stay null,
        // and onStartCommand then stops the service.
        if (MainActivity.canDrawOverlays(this)) {
            windowManager = (WindowManager) getSystemService(WINDOW_SERVICE);
            metrics = new DisplayMetrics();
            windowManager.getDefaultDisplay().getMetrics(metrics);
            handler = new Handler();
            receiver = new RecordingStateReceiver();
            registerRecordingReceiver();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The floating views are removed before the controller reference is dropped.
        stopWindow();
        windowController = null;
        if (DeviceUtils.isAtLeastOreo()) {
            try {
                // Failures here, such as a receiver that onCreate never registered, are logged and
                // ignored.
                unregisterReceiver(receiver);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // The handler only exists when the overlay permission was granted in onCreate
        if (handler != null) {
            handler.removeCallbacks(timerTask);
        }
    }

    @Override
    @SuppressLint("WrongConstant")
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Runs on every start command, including a sticky restart where the intent is null.
        startService(new Intent(this, ForegroundHelperService.class));
        Log.i("TEST", "Received Start Foreground Intent ");

        if (MainActivity.canDrawOverlays(this)) {
            try {
                // If the add throws, every view the controller holds is removed and the add is
                // retried once. A second failure is not caught.
                windowController.addView(menuView,layoutParams);
                menuView.setScale(1f);
            } catch (Exception e) {
                e.printStackTrace();
                windowController.removeViews();
                windowController.addView(menuView,layoutParams);
                menuView.setScale(1f);
            }
            // Id 101 ties the running notification to this service until stopForeground removes
            // it.
            startForeground(101, runningNotification);

            // Checked after startForeground, so a stop action still ends a service that has just
            // been promoted. The null checks cover sticky restarts.
            if (intent != null && intent.getAction() != null && intent.getAction().equals("com.cc.foregroundservice.action.stopforeground")) {
                Log.i("TEST", "Received Stop Foreground Intent");
                stopForeground(true);
                stopSelf();
            }

            return START_STICKY;
        } else {
            stopForeground(true);
            stopSelf();
        }
        return START_STICKY;
    }
   private void stopWindow() {
        if (this.windowController != null) {
          windowController.removeViews();
        }
    }
    /**
     * Builds both notification variants; the running one is used for the foreground service.
     */
    private void buildNotifications() {
        // Both variants are built once; only the running one is passed to startForeground.
        runningNotification = buildNotification(true);
        idleNotification = buildNotification(false);
    }

    private Notification buildNotification(boolean isRunning) {
        Intent i = new Intent(this, MainActivity.class);
        // CLEAR_TASK makes a tap open MainActivity in a fresh task instead of on top of an
        // existing one.
        i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        PendingIntent pendingIntent = PendingIntent.getActivity(this, 0, i, 0);


        PendingIntent resultPendingIntent;
        Intent resultIntent = new Intent(this, ShowIconActivity.class);
        resultIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        resultPendingIntent = PendingIntent.getActivity(this, 0,
                resultIntent,
                0);


        PendingIntent pIntentStop = PendingIntent.getActivity(this, 0, new Intent(this, MainActivity.class), PendingIntent.FLAG_UPDATE_CURRENT);

        NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(this)
                .setSmallIcon(R.drawable.ic_notif)
                .setPriority(NotificationCompat.PRIORITY_MIN)
                .setLargeIcon(Bitmap.createScaledBitmap(BitmapFactory.decodeResource(getResources(),
                        R.mipmap.ic_launcher), (int) getResources().getDimension(R.dimen.notification_large_icon_width), (int) getResources().getDimension(R.dimen.notification_large_icon_width), false))
                .setOngoing(true);

        if (isRunning) {
            notificationBuilder.setContentTitle(getResources().getString(R.string.para_app_name) + " is running");
            notificationBuilder.setTicker(getResources().getString(R.string.para_app_name) + " is running");
            notificationBuilder.setContentText("Notification keeps app always run properly");
        } else {
            notificationBuilder.setContentTitle(getResources().getString(R.string.para_app_name) + " in here");
            notificationBuilder.setContentText("Click here back to screen");
            notificationBuilder.setTicker(getResources().getString(R.string.para_app_name) + " in here");
        }
        RemoteViews builder1 = new RemoteViews(getPackageName(),
                R.layout.notification_layout);
        String cl;
        // The running variant opens MainActivity when tapped, and the idle variant opens
        // ShowIconActivity.
        if (isRunning) {
            builder1.setOnClickPendingIntent(R.id.relativelayout_whole_notification, pendingIntent);
            builder1.setTextViewText(R.id.notification_title, getResources().getString(R.string.para_app_name));
            cl = "Touch to open";
        } else {
            builder1.setOnClickPendingIntent(R.id.relativelayout_whole_notification, resultPendingIntent);
            builder1.setTextViewText(R.id.notification_title, getResources().
                    getString(R.string.para_app_name) + " in here");
            cl = "Tap here back to screen";
        }
        builder1.setTextViewText(R.id.notification_description, cl);
        // Runs on each build from Oreo on. Creating a channel with an existing id does not replace
        // its other settings.
        if (DeviceUtils.isAtLeastOreo()) {
            createNotificationChannel();
            notificationBuilder.setChannelId("my_channel_02");
        }
        Notification notification;
        notification = notificationBuilder.build();
        // Assigning contentView after build swaps the custom RemoteViews layout in for the
        // collapsed view.
        notification.contentView = builder1;
        return notification;
    }



    /**
     * Register the receiver that listens to the state changes of the recorder service
     */
    private void registerRecordingReceiver() {
        try {
            IntentFilter recordingFilter = new IntentFilter();
            // Only these two actions reach the receiver, which treats anything other than the
            // start action as a stop.
            recordingFilter.addAction("com.assistivetouch.screenrecorder.services.action.startrecording");
            recordingFilter.addAction("com.assistivetouch.screenrecorder.services.action.stoprecording");
            registerReceiver(receiver, recordingFilter);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    final void openRecordRequest() {
        Intent intent = new Intent(this, ScreenRecordRequestActivity.class);
        // NEW_TASK is required when an activity is started from a service context.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
    }

    final void stopRecording() {
        // The stop request is delivered as a start command that carries the stop action to
        // RecorderService.
        Intent intent = new Intent(this, RecorderService.class);
        intent.setAction("com.assistivetouch.screenrecorder.services.action.stoprecording");
        startService(intent);
    }

    /**
     * Simple receiver that listens to the recording state. Updates the views based on the current state.
     */
    class RecordingStateReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {

            // On start, the counter is reset and the ticker runs at once. That shows 00:01 and
            // queues the next tick one second later.
            if ("com.assistivetouch.screenrecorder.services.action.startrecording".equals(intent.getAction())) {
                recordingState = RecordingState.RECORDING;
                menuView.setRecordingState(recordingState);
                startLayout.setVisibility(View.GONE);
                toggleIcon.setImageResource(R.drawable.ic_stop_recond);
                elapsedSeconds = 0;
                timerTask.run();
            } else {
                recordingState = RecordingState.STOPPED;
                menuView.setRecordingState(recordingState);
                startLayout.setVisibility(View.VISIBLE);
                toggleIcon.setImageResource(R.drawable.ic_screen_record);
                // Cancels the pending tick so the chain ends. The handler exists here because the
                // receiver is registered only alongside it.
                handler.removeCallbacks(timerTask);
                timerText.setText("Start");
            }
        }
    }


    /**
     * Splits the seconds into hours, minutes and seconds, and shows hours only when there is at
     * least one. For example, 3725 gives sec 5, min (125-5)/60 = 2 and hr 1, so "01:02:05"; 65
     * gives "01:05".
     */
    String formatTime(int seconds) {
        int sec = (seconds % 3600) % 60;
        int min = ((seconds % 3600) - sec) / 60;
        int hr = seconds / 3600;
        if (hr > 0) {
            return String.format("%02d:%02d:%02d", hr, min, sec);
        } else {
            return String.format("%02d:%02d", min, sec);
        }
    }

    @TargetApi(Build.VERSION_CODES.O)
    private void createNotificationChannel() {
        NotificationManager notificationManager = (NotificationManager) getSystemService(
                Context.NOTIFICATION_SERVICE);

        String name = getString(R.string.para_app_name);
        String description = getString(R.string.para_app_name);
        // LOW importance keeps the notification silent, even though lights and vibration are
        // configured below.
        int importance = NotificationManager.IMPORTANCE_LOW;
        NotificationChannel mChannel = new NotificationChannel("my_channel_02", name, importance);
        mChannel.setDescription(description);
        // Configure the notification channel.
        mChannel.enableLights(true);
        mChannel.setLightColor(Color.RED);
        mChannel.enableVibration(true);
        // Values are alternating off and on durations in milliseconds, starting with the delay
        // before the first vibration.
        mChannel.setVibrationPattern(new long[]{100, 200, 300, 400, 500, 400, 300, 200, 400});
        notificationManager.createNotificationChannel(mChannel);
    }
}
