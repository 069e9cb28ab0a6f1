/*
 * Download-button handler for the first sheet that either fetches more details or queues the
 * download directly. After closing the keyboard and sheet, a non-empty urlParts[0] starts a
 * details fetch whose listener reads this object's fields. An empty urlParts[0] with a live
 * activity logs the analytics event and queues the plain url on a background task. The service is
 * started and a snackbar shown only when the service is idle and fewer than two entries are
 * queued.
 */
package ralsalix.loremar.lmvideodownloader;

import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentActivity;

import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.ixrovel.themelibrary.FirebaseAnalyticsUtils;
import com.ixrovel.themelibrary.ThemeUtils;
import com.ixrovel.themelibrary.extension.BitmapKt;

import java.util.List;

import ralsalix.loremar.lmvideodownloader.browsing_feature.VideoDetailsModel;
import ralsalix.loremar.lmvideodownloader.download_feature.DownloadManager;
import ralsalix.loremar.lmvideodownloader.download_feature.DownloadProgressVideo;
import ralsalix.loremar.lmvideodownloader.download_feature.lists.DownloadQueuesNew;
import ralsalix.loremar.lmvideodownloader.utils.Utils;

class BottomSheetUtility$1$4 implements View.OnClickListener {
    final BottomSheetUtility$1 this$0;
    final FragmentActivity activity;
    final BottomSheetDialog dialog;
    /**
     * Index 0 is the link sent to the details fetch and queued on success, and index 1 is the
     * media type that path queues; an empty index 0 selects the direct path instead.
     */
    final String[] urlParts;
    /**
     * Not used in this class; the listener's error path closes it before building its own sheet.
     */
    final BottomSheetDialog loadingDialog;
    final String fallbackTitle;
    final List scripts;
    final String mediaType;
    final String url;
    final View view;
    final TextView titleView;
    final VideoDetailsModel model;

    BottomSheetUtility$1$4(BottomSheetUtility$1 outer, FragmentActivity activity, BottomSheetDialog dialog,
            String[] urlParts, BottomSheetDialog loadingDialog, String fallbackTitle, List scripts, String mediaType,
            String url, View view, TextView titleView, VideoDetailsModel model) {
        this$0 = outer;
        this.activity = activity;
        this.dialog = dialog;
        this.urlParts = urlParts;
        this.loadingDialog = loadingDialog;
        this.fallbackTitle = fallbackTitle;
        this.scripts = scripts;
        this.mediaType = mediaType;
        this.url = url;
        this.view = view;
        this.titleView = titleView;
        this.model = model;
    }

    @Override
    public void onClick(View clicked) {
        ExtensionKt.dismissKeyboard(activity);
        if (dialog != null) {
            dialog.dismiss();
        }
        Log.d("ASDSDfasdf4536f43u", "3-> " + urlParts[0]);
        // The check reads index 0 without a null test, so urlParts must hold a non-null first
        // element.
        if (!urlParts[0].isEmpty()) {
            // This path neither checks liveness nor sends analytics here; the listener checks
            // liveness itself before touching the UI.
            VideoDetailsFetcherService.Companion.fetchDetailsWithModel(activity, new BottomSheetUtility$1$4$1(this), urlParts[0]);
        } else if (ThemeUtils.isActivityAlive(activity)) {
            FirebaseAnalyticsUtils.sendEvent(activity, DownloaderFirebaseEventName.facebookDownloader + DownloaderFirebaseEventName.downloadSuffix, DownloaderFirebaseEventName.facebookDownloader);
            String enteredTitle;
            // Typed text wins, empty text falls back to fallbackTitle, and a null view or text
            // gives an empty file name.
            if (titleView != null && titleView.getText() != null) {
                enteredTitle = titleView.getText().toString();
                if (TextUtils.isEmpty(enteredTitle)) {
                    enteredTitle = fallbackTitle;
                }
            } else {
                enteredTitle = "";
            }
            String fileName = enteredTitle;
            ExtensionKt.runAsync(continuation -> {
                DownloadQueuesNew downloadQueuesNew = DownloadQueuesNew.getInstance(activity);
                String fileType = "Video";
                if (!TextUtils.isEmpty(mediaType) && mediaType.contains("mp3")) {
                    fileType = "audio";
                }
                // Of the paths that queue a download, only this direct one calls
                // setPlaceholder(false) before adding the entry.
                DownloadManager.setPlaceholder(false);
                downloadQueuesNew.add(model.views + "", mediaType, url, fileName, url, false, "https://www.facebook.com", BitmapKt.toThumbnail(model.thumbnail, activity), fileType, false);
                downloadQueuesNew.save(activity);
                // The new entry is already saved, so a size under two means it is alone and will
                // be the top entry; otherwise it waits and no snackbar is shown.
                if (!Utils.isServiceRunning(DownloadManager.class, activity) && downloadQueuesNew.getList().size() < 2) {
                    DownloadProgressVideo downloadProgressVideo = downloadQueuesNew.getTopVideo();
                    Intent intent = LMvdApp.getInstance().getDownloadIntent();
                    DownloadManager.stopDownload();
                    intent.putExtra("link", downloadProgressVideo.link);
                    intent.putExtra("name", downloadProgressVideo.name);
                    intent.putExtra("type", downloadProgressVideo.type);
                    intent.putExtra("size", downloadProgressVideo.size);
                    intent.putExtra("page", downloadProgressVideo.page);
                    intent.putExtra("chunked", downloadProgressVideo.chunked);
                    intent.putExtra("website", downloadProgressVideo.website);
                    LMvdApp.getInstance().startService(intent);
                    // Built only when the service is started; the snackbar action opens the
                    // download-complete message for view.
                    View.OnClickListener onClickListener = actionView -> BottomSheetUtility.showDownloadCompleteMessage(activity, view);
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
