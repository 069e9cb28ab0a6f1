/*
 * Runs once the base class supplies the loaded download queue. It appends the video from the
 * parsed-video sheet, updates the count badge, saves the queue through QueueRefreshTask and, if
 * the download service is not running, starts it for the top queue item and shows a snackbar.
 * Every input comes through clickListener.parent, the ParsedVideoSheetTask that built the sheet.
 */
package ralsalix.loremar.lmvideodownloader;

import android.content.Intent;
import android.view.View;

import androidx.fragment.app.FragmentActivity;

import ralsalix.loremar.lmvideodownloader.download_feature.DownloadManager;
import ralsalix.loremar.lmvideodownloader.download_feature.DownloadProgressVideo;
import ralsalix.loremar.lmvideodownloader.download_feature.lists.DownloadQueueAsyncTask;
import ralsalix.loremar.lmvideodownloader.download_feature.lists.DownloadQueuesNew;
import ralsalix.loremar.lmvideodownloader.utils.Utils;

class DownloadQueueSheetTask extends DownloadQueueAsyncTask {
    final View.OnClickListener snackbarListener;
    final DownloadButtonClickListener clickListener;

    DownloadQueueSheetTask(DownloadButtonClickListener clickListener, FragmentActivity activity, View.OnClickListener snackbarListener) {
        super(activity);
        this.clickListener = clickListener;
        this.snackbarListener = snackbarListener;
    }

    @Override
    public void onQueueLoaded(DownloadQueuesNew queues) {

        // The title stays empty if the file name view is missing or has no text; no default name
        // is substituted here.
        String title = "";
        if (BottomSheetUtility.getFileNameView() != null && BottomSheetUtility.getFileNameView().getText() != null) {
            title = BottomSheetUtility.getFileNameView().getText().toString();
        }
        // add download item to queue
        queues.add("" + clickListener.parent.model.views, "mp4",
                clickListener.parent.pageUrl, title, clickListener.parent.pageUrl, false,
                "https://www.facebook.com", clickListener.parent.model.author, "Video", false);

        // update downloads count
        if (clickListener.parent.countView != null) {
            // The count is read after the add, so the badge includes the new item along with those
            // already queued; an empty list hides the badge.
            if (queues.getList().size() > 0) {
                clickListener.parent.countView.setVisibility(View.VISIBLE);
                BottomSheetUtility.refreshDownloaderScreen(clickListener.parent.activity);
                clickListener.parent.countView.setText(queues.getList().size() + "");
            } else {
                clickListener.parent.countView.setVisibility(View.GONE);
            }
        }

        QueueRefreshTask queueTask = new QueueRefreshTask(this, queues);
        queueTask.executeForActivityLifeCycle(clickListener.parent.activity);

        // If the service is already running, nothing is started and no snackbar is shown.
        // Otherwise the extras come from the top queue item, which is not necessarily the one just
        // added.
        if (!Utils.isServiceRunning(DownloadManager.class, clickListener.parent.activity)) {
            DownloadProgressVideo file = queues.getTopVideo();
            if (LMvdApp.getInstance() != null) {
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
                BottomSheetUtility.showDownloadSnackbar(snackbarListener, clickListener.parent.anchorView, clickListener.parent.activity);
            }
        }
    }
}
