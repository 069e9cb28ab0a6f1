/*
 * Runs the queue step for DownloadClickListener once the base class has loaded the queue. It logs
 * an event, appends the video with the user's file name or the default, updates the count badge,
 * saves the queue and may start the download service. An exception in any step is swallowed, so
 * the steps after it are skipped silently.
 */
package ralsalix.loremar.lmvideodownloader;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import androidx.fragment.app.FragmentActivity;

import com.ixrovel.themelibrary.FirebaseAnalyticsUtils;
import com.ixrovel.themelibrary.UtilsKt;

import ralsalix.loremar.lmvideodownloader.download_feature.DownloadManager;
import ralsalix.loremar.lmvideodownloader.download_feature.DownloadProgressVideo;
import ralsalix.loremar.lmvideodownloader.download_feature.lists.DownloadQueueAsyncTask;
import ralsalix.loremar.lmvideodownloader.download_feature.lists.DownloadQueuesNew;
import ralsalix.loremar.lmvideodownloader.utils.Utils;

class DownloadQueueTask extends DownloadQueueAsyncTask {
    final View.OnClickListener snackbarListener;
    final DownloadClickListener clickListener;

    DownloadQueueTask(DownloadClickListener clickListener, FragmentActivity activity, View.OnClickListener snackbarListener) {
        super(activity);
        this.clickListener = clickListener;
        this.snackbarListener = snackbarListener;
    }

    @Override
    public void onQueueLoaded(DownloadQueuesNew queues) {
        try {
            FirebaseAnalyticsUtils.sendEvent(clickListener.activity, DownloaderFirebaseEventName.facebookDownloader + DownloaderFirebaseEventName.downloadSuffix,
                    DownloaderFirebaseEventName.facebookDownloader);
            // get file title entered by user, or use default if empty
            String title = "";
            // If the name view is missing, the title stays empty; only a field that is present but
            // empty falls back to defaultName.
            if (BottomSheetUtility.getFileNameView() != null && BottomSheetUtility.getFileNameView().getText() != null) {
                title = BottomSheetUtility.getFileNameView().getText().toString();
                if (TextUtils.isEmpty(title)) {
                    title = clickListener.defaultName;
                }
            }
            // add download item to queue
            queues.add("" + clickListener.model.views, "mp4", clickListener.pageUrl, title, clickListener.pageUrl, false,
                    "https://www.facebook.com", clickListener.model.author, "Video", false);

            // update downloads count
            if (clickListener.countView != null) {
                if (queues.getList().size() > 0) {
                    BottomSheetUtility.refreshDownloaderScreen(clickListener.activity);
                    clickListener.countView.setVisibility(View.VISIBLE);
                    clickListener.countView.setText(queues.getList().size() + "");
                } else {
                    clickListener.countView.setVisibility(View.GONE);
                }
            }

            // save queue and start download service if it is not running
            FragmentActivity finalActivity = clickListener.activity;
            // queues.save is handed to runInBackground rather than called inline, and the code
            // below does not use its result.
            UtilsKt.runInBackground(finalActivity, () -> {
                queues.save(finalActivity);
                return null;
            });
            // The service starts only when it is not running and the queue holds fewer than 2
            // items after the add, in effect when the new item is the only one. With an earlier
            // item still queued, nothing is started and no snackbar appears.
            if (!Utils.isServiceRunning(DownloadManager.class, clickListener.activity)
                    && queues.getList().size() < 2) {
                DownloadProgressVideo file = queues.getTopVideo();
                Intent i = LMvdApp.getInstance().getDownloadIntent();
                DownloadManager.resetFlags();
                i.putExtra("link", file.link);
                i.putExtra("name", file.name);
                i.putExtra("type", file.type);
                i.putExtra("size", file.size);
                i.putExtra("page", file.page);
                i.putExtra("chunked", file.chunked);
                i.putExtra("website", file.website);
                LMvdApp.getInstance().startService(i);
                BottomSheetUtility.showDownloadSnackbar(snackbarListener, clickListener.anchorView, clickListener.activity);
            }
        } catch (Exception ignored) {}
    }
}
