/*
 * Download-button handler for the details sheet that the fetch listener builds on its error path.
 * It runs the same queue-and-start flow as the first sheet's button, with the title the listener
 * passed in as the fallback name. It closes the keyboard and sheet and logs an analytics event.
 * When the activity is alive, it builds a file name and moves to a background task. That task adds
 * and persists one queue entry, and starts the service from the queue's top entry with a snackbar
 * only if the service is idle and the queue holds fewer than two entries.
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

class BottomSheetUtility$1$4$1$1 implements View.OnClickListener {
    final BottomSheetUtility$1$4$1 this$2;
    final FragmentActivity activity;
    final BottomSheetDialog dialog;
    final TextView titleView;
    /**
     * The sheet's title, used as the file name only when the title view's text is empty.
     */
    final String title;
    final String mediaType;
    final VideoDetailsModel model;
    final String url;
    final View view;

    BottomSheetUtility$1$4$1$1(BottomSheetUtility$1$4$1 outer, FragmentActivity activity, BottomSheetDialog dialog,
            TextView titleView, String title, String mediaType, VideoDetailsModel model, String url, View view) {
        this$2 = outer;
        this.activity = activity;
        this.dialog = dialog;
        this.titleView = titleView;
        this.title = title;
        this.mediaType = mediaType;
        this.model = model;
        this.url = url;
        this.view = view;
    }

    @Override
    public void onClick(View clicked) {
        // Closing happens before the liveness check, so a finishing activity still loses its sheet
        // but queues nothing.
        ExtensionKt.dismissKeyboard(activity);
        if (dialog != null) {
            dialog.dismiss();
        }
        FirebaseAnalyticsUtils.sendEvent(activity, DownloaderFirebaseEventName.facebookDownloader + DownloaderFirebaseEventName.downloadSuffix, DownloaderFirebaseEventName.facebookDownloader);
        if (ThemeUtils.isActivityAlive(activity)) {
            String enteredTitle;
            // The typed text wins, an empty field falls back to title, and a null view or text
            // gives an empty name.
            if (titleView != null && titleView.getText() != null) {
                enteredTitle = titleView.getText().toString();
                if (TextUtils.isEmpty(enteredTitle)) {
                    enteredTitle = title;
                }
            } else {
                enteredTitle = "";
            }
            String fileName = enteredTitle;
            ExtensionKt.runAsync(continuation -> {
                DownloadQueuesNew downloadQueuesNew = DownloadQueuesNew.getInstance(activity);
                String fileType = "Video";
                // A media type containing "mp3" marks the entry "audio"; anything else, including
                // null, is "Video".
                if (!TextUtils.isEmpty(mediaType) && mediaType.contains("mp3")) {
                    fileType = "audio";
                }
                // The url fills both the link and page positions; the view count and thumbnail
                // come from the model the fetch listener handed over.
                downloadQueuesNew.add("" + model.views, mediaType, url, fileName, url, false, "https://www.facebook.com", BitmapKt.toThumbnail(model.thumbnail, activity), fileType, false);
                // Persisting before the check means the service reads a queue that already
                // includes this entry.
                downloadQueuesNew.save(activity);
                View.OnClickListener onClickListener = actionView -> BottomSheetUtility.showDownloadCompleteMessage(activity, view);
                // A size under two means this new entry is alone and is the top one. Otherwise, or
                // while the service runs, the entry waits and no snackbar appears.
                if (Utils.isServiceRunning(DownloadManager.class, activity) == false && downloadQueuesNew.getList().size() < 2) {
                    DownloadProgressVideo downloadProgressVideo = downloadQueuesNew.getTopVideo();
                    Intent intent = LMvdApp.getInstance().getDownloadIntent();
                    DownloadManager.stopDownload();
                    // The service's extras come from the stored top entry rather than from the
                    // captured values.
                    intent.putExtra("link", downloadProgressVideo.link);
                    intent.putExtra("name", downloadProgressVideo.name);
                    intent.putExtra("type", downloadProgressVideo.type);
                    intent.putExtra("size", downloadProgressVideo.size);
                    intent.putExtra("page", downloadProgressVideo.page);
                    intent.putExtra("chunked", downloadProgressVideo.chunked);
                    intent.putExtra("website", downloadProgressVideo.website);
                    LMvdApp.getInstance().startService(intent);
                    // The snackbar is posted to the main thread because this runs in the
                    // background block.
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
