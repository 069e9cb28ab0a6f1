package ralsalix.loremar.lmvideodownloader.download_feature;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.text.format.Formatter;

import androidx.core.app.NotificationCompat;

import java.io.File;

import ralsalix.loremar.lmvideodownloader.LMvdApp;
import ralsalix.loremar.lmvideodownloader.R;

/**
 * The notification of the running download. While it shows progress it refreshes itself once a
 * second from the file on disk (or from DownloadManager's segment counters for streams), and
 * keeps progress and progressText for the downloads list.
 */
public class DownloadNotifier {
    private static final String CHANNEL_ID = "downloads";
    private static final int NOTIFICATION_ID = 4356;

    public long totalSize;
    public volatile int progress;
    public volatile String progressText = "";

    private final Context context;
    private final String fileName;
    private final NotificationManager manager;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private boolean updating;

    private final Runnable updater = new Runnable() {
        @Override
        public void run() {
            if (!updating) {
                return;
            }
            update();
            handler.postDelayed(this, 1000);
        }
    };

    public DownloadNotifier(Intent intent) {
        context = LMvdApp.getInstance();
        manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        String name = intent != null ? intent.getStringExtra("name") : null;
        String type = intent != null ? intent.getStringExtra("type") : null;
        fileName = (name == null ? "" : name) + (type == null ? "" : "." + type);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel channel = new NotificationChannel(CHANNEL_ID, context.getString(R.string.downloads), NotificationManager.IMPORTANCE_LOW);
            manager.createNotificationChannel(channel);
        }
    }

    public void showProgress() {
        if (!updating) {
            updating = true;
            handler.post(updater);
        }
    }

    public void showResumed() {
        showProgress();
    }

    public void showCompleted() {
        stopUpdating();
        progress = 100;
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, CHANNEL_ID)
                .setSmallIcon(android.R.drawable.stat_sys_download_done)
                .setContentTitle(fileName)
                .setContentText(context.getString(R.string.download_complete))
                .setAutoCancel(true);
        manager.notify(NOTIFICATION_ID, builder.build());
    }

    public void dismiss() {
        stopUpdating();
        manager.cancel(NOTIFICATION_ID);
    }

    private void stopUpdating() {
        updating = false;
        handler.removeCallbacks(updater);
    }

    private void update() {
        long done;
        long total;
        if (DownloadManager.progressMax > 0) {
            done = DownloadManager.progressValue;
            total = DownloadManager.progressMax;
            progressText = Formatter.formatShortFileSize(context, DownloadManager.progressBytes);
        } else {
            File file = new File(DownloadManager.getDownloadFolder(), fileName);
            done = file.length();
            total = totalSize;
            progressText = total > 0
                    ? Formatter.formatShortFileSize(context, done) + " / " + Formatter.formatShortFileSize(context, total)
                    : Formatter.formatShortFileSize(context, done);
        }
        progress = total > 0 ? (int) Math.min(100, done * 100 / total) : 0;

        Intent cancel = new Intent(context, DownloadNotificationButtonReciever.class);
        cancel.putExtra("notificationId", NOTIFICATION_ID);
        PendingIntent cancelIntent = PendingIntent.getBroadcast(context, NOTIFICATION_ID, cancel,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, CHANNEL_ID)
                .setSmallIcon(android.R.drawable.stat_sys_download)
                .setContentTitle(fileName)
                .setContentText(progressText)
                .setOnlyAlertOnce(true)
                .setOngoing(true)
                .setProgress(100, progress, total <= 0)
                .addAction(0, context.getString(R.string.cancel), cancelIntent);
        manager.notify(NOTIFICATION_ID, builder.build());
    }
}
