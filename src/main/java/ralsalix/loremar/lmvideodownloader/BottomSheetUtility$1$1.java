/*
 * Click handler for a sheet's download button. It closes the keyboard and the sheet, logs an
 * analytics event, and, if the activity is still alive, picks a file name and queues the download
 * on a background task. That task adds one entry and persists the queue. It starts the download
 * service with the queue's top entry only when the service is not running and the queue holds
 * fewer than two entries, and then posts a snackbar on the main thread. The captured fields are
 * read both by the click and by the async block.
 */
package ralsalix.loremar.lmvideodownloader;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentActivity;

import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.ixrovel.themelibrary.FirebaseAnalyticsUtils;
import com.ixrovel.themelibrary.ThemeUtils;
import com.ixrovel.themelibrary.extension.BitmapKt;

import ralsalix.loremar.lmvideodownloader.browsing_feature.VideoDetailsModel;
import ralsalix.loremar.lmvideodownloader.download_feature.DownloadManager;
import ralsalix.loremar.lmvideodownloader.download_feature.DownloadProgressVideo;
import ralsalix.loremar.lmvideodownloader.download_feature.lists.DownloadQueuesNew;
import ralsalix.loremar.lmvideodownloader.utils.Utils;

class BottomSheetUtility$1$1 implements View.OnClickListener {
    final BottomSheetUtility$1 this$0;
    final FragmentActivity activity;
    final BottomSheetDialog dialog;
    final TextView titleView;
    /**
     * Becomes the file name only when the title view exists but its text is empty; it is not used
     * when the view or its text is null.
     */
    final String fallbackTitle;
    final String mediaType;
    final VideoDetailsModel model;
    final String url;
    final View view;

    BottomSheetUtility$1$1(BottomSheetUtility$1 outer, FragmentActivity activity, BottomSheetDialog dialog,
            TextView titleView, String fallbackTitle, String mediaType, VideoDetailsModel model, String url,
            View view) {
        this$0 = outer;
        this.activity = activity;
        this.dialog = dialog;
        this.titleView = titleView;
        this.fallbackTitle = fallbackTitle;
        this.mediaType = mediaType;
        this.model = model;
        this.url = url;
        this.view = view;
    }

    @Override
    public void onClick(View clicked) {
        // The keyboard and dialog are closed before the liveness check, so the sheet goes away
        // even when the activity is finishing and nothing is queued.
        ExtensionKt.dismissKeyboard(activity);
        if (dialog != null) {
            dialog.dismiss();
        }
        FirebaseAnalyticsUtils.sendEvent(activity, DownloaderFirebaseEventName.facebookDownloader + DownloaderFirebaseEventName.downloadSuffix, DownloaderFirebaseEventName.facebookDownloader);
        if (ThemeUtils.isActivityAlive(activity)) {
            String enteredTitle;
            // Title rule: typed text wins, an empty field falls back to fallbackTitle, and a
            // missing view or text yields an empty name with no fallback.
            if (titleView != null && titleView.getText() != null) {
                enteredTitle = titleView.getText().toString();
                if (TextUtils.isEmpty(enteredTitle)) {
                    enteredTitle = fallbackTitle;
                }
            } else {
                enteredTitle = "";
            }
            // Copied into a single-assigned local so the background lambda can capture it.
            String fileName = enteredTitle;
            ExtensionKt.runAsync(continuation -> {
                DownloadQueuesNew downloadQueuesNew = DownloadQueuesNew.getInstance(activity);
                String fileType = "Video";
                // Any media type containing "mp3", for example "audio/mp3", queues the entry as
                // "audio"; a null, empty or other type stays "Video".
                if (!TextUtils.isEmpty(mediaType) && mediaType.contains("mp3")) {
                    fileType = "audio";
                }
                // The url is passed twice, in the link and page positions, the view count is made
                // a string by concatenation, and the thumbnail bitmap is converted before the
                // entry is added.
                downloadQueuesNew.add("" + model.views, mediaType, url, fileName, url, false, "https://www.facebook.com", BitmapKt.toThumbnail(model.thumbnail, activity), fileType, false);
                // The queue is saved before the service check, so the stored queue already holds
                // this entry when the top entry is read.
                downloadQueuesNew.save(activity);
                View.OnClickListener onClickListener = actionView -> BottomSheetUtility.showDownloadCompleteMessage(activity, view);
                // This entry was just added, so a size under two means it is the only one and
                // getTopVideo returns it. If the service is running or other entries wait, the
                // entry stays queued and no snackbar is shown.
                if (Utils.isServiceRunning(DownloadManager.class, activity) == false && downloadQueuesNew.getList().size() < 2) {
                    DownloadProgressVideo downloadProgressVideo = downloadQueuesNew.getTopVideo();
                    Intent intent = LMvdApp.getInstance().getDownloadIntent();
                    DownloadManager.stopDownload();
                    // Extras are copied field by field from the queue's top entry, not from the
                    // local values, so the service receives what the queue stored.
                    intent.putExtra("link", downloadProgressVideo.link);
                    intent.putExtra("name", downloadProgressVideo.name);
                    intent.putExtra("type", downloadProgressVideo.type);
                    intent.putExtra("size", downloadProgressVideo.size);
                    intent.putExtra("page", downloadProgressVideo.page);
                    intent.putExtra("chunked", downloadProgressVideo.chunked);
                    intent.putExtra("website", downloadProgressVideo.website);
                    LMvdApp.getInstance().startService(intent);
                    // The snackbar is a UI call, so it is handed to the main thread from the
                    // background block; its action opens the download-complete message for view.
                    ExtensionKt.runOnMain(() -> {
                        BottomSheetUtility.showDownloadSnackbar(onClickListener, view, (AppCompatActivity) activity);
                        return null;
                    });
                }
                return null;
            });
        }
    }

}
