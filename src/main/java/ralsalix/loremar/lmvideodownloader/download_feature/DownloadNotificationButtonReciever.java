/*
 * Handles a notification button broadcast: it cancels the notification whose id is in the
 * "notificationId" extra, using 0 when the extra is missing, then calls
 * DownloadManager.stopDownload.
 */
package ralsalix.loremar.lmvideodownloader.download_feature;

import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class DownloadNotificationButtonReciever extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        int notificationId = intent.getIntExtra("notificationId", 0);
        NotificationManager notificationManager =
                (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        notificationManager.cancel(notificationId);
        DownloadManager.stopDownload();
    }
}
