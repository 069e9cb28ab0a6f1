/*
 * Runs as a started foreground service that shows a silent custom notification and keeps the
 * recent-media home-screen widgets current while it runs. In onCreate it first posts the
 * notification, then registers observers on the MediaStore video and image collections. Each
 * change reported by those observers calls updateWidgets, which looks up the placed widget ids for
 * three provider classes and sends each provider an update broadcast with its ids. The
 * notification's close button sends closeAction back to this service; handleIntent then records
 * the time in preferences and stops the service. onDestroy removes the notification and
 * unregisters both observers.
 */
package com.ixrovel.music.widget;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.content.Intent;
import android.database.ContentObserver;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.provider.MediaStore;
import android.widget.RemoteViews;

import androidx.core.app.NotificationCompat;

import com.ixrovel.music.videoplayer.R;
import com.ixrovel.music.ytube.YTubeDataActivity;
import com.ixrovel.themelibrary.CoroutineThread;
import com.ixrovel.themelibrary.AppThemePrefrences;

import java.util.Objects;

import ralsalix.loremar.lmvideodownloader.RocksDownloaderMainScreen;

/**
 * Started-only service whose observers live from onCreate to onDestroy; START_STICKY from
 * onStartCommand lets the system recreate it after it is killed.
 */
public class MediaTrackerService extends Service {

    /**
     * User-visible channel name on Android O and later; the channel id is the literal "108", used
     * both when creating the channel and when building the notification, so the two must change
     * together.
     */
    private static final CharSequence CHANNEL_NAME = "Media Tracker Notification";
    /**
     * Action that createActionIntent puts on the close button's intent and that handleIntent
     * compares against, so both sides use this one field.
     */
    String closeAction = "action_close";

    /**
     * Application context saved in onCreate, so onDestroy unregisters the observers from the same
     * content resolver they were registered on.
     */
    Context context;
    VideoContentObserver videoObserver;
    ImageContentObserver imageObserver;

    /**
     * Builds the notification from the widget_notification layout, gives each button a
     * PendingIntent, and promotes the service to the foreground with notification id 100.
     */
    private void showNotification() {

        RemoteViews notificationLayout = new RemoteViews(getPackageName(), R.layout.widget_notification);
        NotificationManager nm = (NotificationManager)getSystemService(NOTIFICATION_SERVICE);
        // Notification channels exist only from Android O, so the channel is created only there.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel channel = new NotificationChannel("108", CHANNEL_NAME, NotificationManager.IMPORTANCE_DEFAULT);
            channel.setDescription("Widget Notifications");
            channel.enableVibration(false);
            channel.enableLights(false);
            // Sound, vibration and lights are all off so the persistent notification appears
            // without alerting the user.
            channel.setSound(null, null);

            nm.createNotificationChannel(channel);
        }

        Notification notification = new NotificationCompat.Builder(this,"108")
                .setSmallIcon(R.drawable.notification_app_icon_3)
                .setVisibility(NotificationCompat.VISIBILITY_PUBLIC)
                .setContent(notificationLayout)
                .setContentTitle("")
                .setContentText("").setAutoCancel(false)
                .build();
        // Using the same layout as bigContentView makes the expanded notification show the same
        // buttons as the collapsed one.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            notification.bigContentView = notificationLayout;
        }

        PendingIntent pendingIntent;
        try {
            Intent musicAction = new Intent("com.music.rocks.PLAYBACK_NOTIFICATION");
            musicAction.putExtra("FROM_MUSIC", true);
            musicAction.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            // From Android S a PendingIntent must declare its mutability, hence FLAG_IMMUTABLE on
            // that branch; FLAG_UPDATE_CURRENT replaces the extras of an existing matching
            // PendingIntent with this intent's.
            pendingIntent = Build.VERSION.SDK_INT >= Build.VERSION_CODES.S ? PendingIntent.getActivity(this, 0, musicAction, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE) :  PendingIntent.getActivity(this, 0, musicAction, PendingIntent.FLAG_UPDATE_CURRENT);

            notificationLayout.setOnClickPendingIntent(R.id.open_music, pendingIntent);


            PendingIntent webIntent = null, downloadsIntent = null, pendingIntentHomePage;
            // The music, web and downloads intents all use request code 0, but they differ in
            // action or target class, so each resolves to its own PendingIntent.
            Intent openWeb = new Intent(MediaTrackerService.this, RocksDownloaderMainScreen.class);
            openWeb.putExtra("COMING_FROM_NOTIFICATION",true);
            openWeb.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            webIntent = Build.VERSION.SDK_INT >= Build.VERSION_CODES.S ? PendingIntent.getActivity(this, 0, openWeb, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE) : PendingIntent.getActivity(this, 0, openWeb, PendingIntent.FLAG_UPDATE_CURRENT);


            Intent downloadsOpen =  new Intent(MediaTrackerService.this, YTubeDataActivity.class);
            downloadsOpen.putExtra("COMING_FROM_NOTIFICATION",true);
            downloadsOpen.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            downloadsIntent =  Build.VERSION.SDK_INT >= Build.VERSION_CODES.S ? PendingIntent.getActivity(this, 0, downloadsOpen, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE) : PendingIntent.getActivity(this, 0, downloadsOpen, PendingIntent.FLAG_UPDATE_CURRENT);


            Intent homeIntent = new Intent("com.music.rocks.PLAYBACK_NOTIFICATION");
            homeIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            // Request code 2 keeps this apart from the music PendingIntent, which has the same
            // action; with code 0 the two would match, and FLAG_UPDATE_CURRENT would replace the
            // FROM_MUSIC extra with this intent's empty extras.
            pendingIntentHomePage =  Build.VERSION.SDK_INT >= Build.VERSION_CODES.S ? PendingIntent.getActivity(this, 2, homeIntent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE) : PendingIntent.getActivity(this, 2, homeIntent, PendingIntent.FLAG_UPDATE_CURRENT);

            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                notificationLayout.setOnClickPendingIntent(R.id.open_site, webIntent);
                notificationLayout.setOnClickPendingIntent(R.id.open_downloads, downloadsIntent);
                notificationLayout.setOnClickPendingIntent(R.id.open_home,pendingIntentHomePage);
                notificationLayout.setOnClickPendingIntent(R.id.close, createActionIntent(closeAction));
            }

            // Posts the notification as the service's foreground notification with id 100;
            // stopForeground(true) in onDestroy removes it.
            startForeground(100, notification);
        } catch (Exception e) {

        }
    }

    /**
     * Builds a PendingIntent that starts this same service with the given action, so a tap arrives
     * in onStartCommand and then handleIntent instead of opening an activity.
     */
    private PendingIntent createActionIntent(String action) {
        Intent intent = new Intent(getApplicationContext(), MediaTrackerService.class);
        intent.setAction(action);
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.S ? PendingIntent.getService(getApplicationContext(), 1, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE) : PendingIntent.getService(getApplicationContext(), 1, intent, PendingIntent.FLAG_UPDATE_CURRENT);
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Binding is not supported; clients only start the service.
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        context = getApplicationContext();
        showNotification();

        // onCreate runs on the main thread, which has a looper, so onChange is delivered on the
        // main thread; requireNonNull would throw if this ran on a thread without a looper.
        videoObserver = new VideoContentObserver(getApplicationContext(), new Handler(Objects.requireNonNull(Looper.myLooper())));
        imageObserver = new ImageContentObserver(getApplicationContext(), new Handler(Objects.requireNonNull(Looper.myLooper())));
        // With notifyForDescendants set to true, changes to individual item URIs under each
        // collection also reach onChange.
        context.getContentResolver().registerContentObserver(MediaStore.Video.Media.EXTERNAL_CONTENT_URI,true, videoObserver);
        context.getContentResolver().registerContentObserver(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,true, imageObserver);
    }

    @Override
    public void onDestroy() {
        // Passing true removes the foreground notification as well as leaving the foreground
        // state.
        stopForeground(true);

        if (videoObserver != null) {
            context.getContentResolver().unregisterContentObserver(videoObserver);
        }

        if (imageObserver != null) {
            context.getContentResolver().unregisterContentObserver(imageObserver);
        }

        super.onDestroy();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        handleIntent(intent);
        // After the system recreates a sticky service, onStartCommand can receive a null intent,
        // and handleIntent ignores null.
        return START_STICKY;
    }

    private void handleIntent(Intent intent) {
        // Only the close action does anything; a null intent, a missing action or any other action
        // leaves the service running.
        if (intent != null && intent.getAction() != null && intent.getAction().equals(closeAction)) {
            // Stores the close time in milliseconds under WIDGET_NOTI_TIME before stopping.
            AppThemePrefrences.putLong(getApplicationContext(), "WIDGET_NOTI_TIME", System.currentTimeMillis());
            stopSelf();
        }
    }

    /**
     * Non-static inner class, so onChange can call the enclosing service's updateWidgets.
     */
    public class VideoContentObserver extends ContentObserver {

        VideoContentObserver(Context context, Handler handler) {
            super(handler);
        }

        @Override
        public boolean deliverSelfNotifications() {
            return super.deliverSelfNotifications();
        }

        @Override
        public void onChange(boolean selfChange) {
            super.onChange(selfChange);
            updateWidgets();
        }
    }

    public class ImageContentObserver extends ContentObserver {

        ImageContentObserver(Context context, Handler handler) {
            super(handler);
        }

        @Override
        public boolean deliverSelfNotifications() {
            return super.deliverSelfNotifications();
        }

        @Override
        public void onChange(boolean selfChange) {
            super.onChange(selfChange);
            updateWidgets();
        }
    }

    /**
     * Does the id lookups in doInBackground and the broadcasts in onPostExecute; the three array
     * fields carry the ids from the first step to the second.
     */
    private void updateWidgets() {
        new CoroutineThread(){
            int[] videoWidgetIds;
            int[] mediumWidgetIds;
            int[] bigWidgetIds;

            @Override
            public void doInBackground() {
                // All three lookups call RecentMediaAppWidgetProvider.getWidgetIds and pass the
                // provider class to query, the medium and big providers included.
                videoWidgetIds = RecentMediaAppWidgetProvider.getWidgetIds(getApplicationContext(), RecentMediaAppWidgetProvider.class);
                mediumWidgetIds = RecentMediaAppWidgetProvider.getWidgetIds(getApplicationContext(), MediumRecentMediaAppWidgetProvider.class);
                bigWidgetIds = RecentMediaAppWidgetProvider.getWidgetIds(getApplicationContext(), BigRecentMediaAppWidgetProvider.class);
            }

            @Override
            public void onPostExecute() {
                // A provider with no placed widgets gets no broadcast; null and empty arrays are
                // both skipped.
                if (videoWidgetIds != null && videoWidgetIds.length > 0) {
                    // An explicit intent to the provider class, with ACTION_APPWIDGET_UPDATE and
                    // the ids in EXTRA_APPWIDGET_IDS, is the form an AppWidgetProvider turns into
                    // an onUpdate call for those ids.
                    Intent videosWidget = new Intent(getApplicationContext(), RecentMediaAppWidgetProvider.class);
                    videosWidget.setAction(AppWidgetManager.ACTION_APPWIDGET_UPDATE);
                    videosWidget.putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, videoWidgetIds);
                    sendBroadcast(videosWidget);
                }

                if (mediumWidgetIds != null && mediumWidgetIds.length > 0) {
                    Intent mediumWidget = new Intent(getApplicationContext(), MediumRecentMediaAppWidgetProvider.class);
                    mediumWidget.setAction(AppWidgetManager.ACTION_APPWIDGET_UPDATE);
                    mediumWidget.putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, mediumWidgetIds);
                    sendBroadcast(mediumWidget);
                }

                if (bigWidgetIds != null && bigWidgetIds.length > 0) {
                    Intent bigWidget = new Intent(getApplicationContext(), BigRecentMediaAppWidgetProvider.class);
                    bigWidget.setAction(AppWidgetManager.ACTION_APPWIDGET_UPDATE);
                    bigWidget.putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, bigWidgetIds);
                    sendBroadcast(bigWidget);
                }
            }
        }.execute();
    }
}
