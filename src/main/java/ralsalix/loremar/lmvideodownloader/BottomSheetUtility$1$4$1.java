/*
 * Listener for the details fetch that the outer download click starts; it reads all its inputs
 * from that outer handler's fields. On success it switches to the UI dispatcher, picks a file
 * name, and queues the download in a background task using urlParts, with index 0 as the link and
 * index 1 as the media type. On error it builds a new bottom sheet with the fetched model's
 * thumbnail and details, the script list, and download, cancel and watch buttons. That sheet's
 * download button repeats the queue flow with the fetched model. onStart does nothing.
 */
package ralsalix.loremar.lmvideodownloader;

import android.content.Intent;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.ixrovel.themelibrary.ThemeUtils;
import com.ixrovel.themelibrary.UtilsKt;
import com.ixrovel.themelibrary.extension.BitmapKt;

import es.dmoral.toasty.Toasty;

import java.util.ArrayList;
import java.util.List;

import kotlin.Unit;

import ralsalix.loremar.lmvideodownloader.browsing_feature.VideoDetailsModel;
import ralsalix.loremar.lmvideodownloader.download_feature.DownloadManager;
import ralsalix.loremar.lmvideodownloader.download_feature.DownloadProgressVideo;
import ralsalix.loremar.lmvideodownloader.download_feature.lists.DownloadQueuesNew;
import ralsalix.loremar.lmvideodownloader.utils.Utils;

class BottomSheetUtility$1$4$1 implements VideoDetailsFetcherService.FetchDetailsListenerWithModel {
    final BottomSheetUtility$1$4 this$1;

    BottomSheetUtility$1$4$1(BottomSheetUtility$1$4 outer) {
        this$1 = outer;
    }

    /**
     * Builds the error-path sheet and returns null in every case; if the activity is gone, nothing
     * is built or shown. The loading dialog is closed first, then a new sheet is inflated from
     * bs_parser and shown before its fields are filled.
     */
    private Unit showVideoDetailsSheet(FragmentActivity activity, BottomSheetDialog loadingDialog, String title,
            VideoDetailsModel model, List scripts, String mediaType, String url, View view) {
        if (!ThemeUtils.isActivityAlive(activity)) {
            return null;
        }
        try {
            if (loadingDialog != null) {
                loadingDialog.dismiss();
            }
            View sheetView = activity.getLayoutInflater().inflate(R.layout.bs_parser, null);
            BottomSheetDialog sheetDialog = BottomSheetUtility.createBottomSheetDialog(activity);
            sheetDialog.setContentView(sheetView);
            sheetDialog.show();
            // Styling goes through runOnMain instead of being called inline, while the field setup
            // below continues directly.
            ExtensionKt.runOnMain(() -> {
                BottomSheetUtility.setupSheetView(sheetView, activity);
                return null;
            });
            sheetDialog.setCanceledOnTouchOutside(true);
            TextView fileNameView = (TextView) sheetDialog.findViewById(R.id.videofileName);
            // An empty title leaves the layout's own text, and the download button later reads
            // this view back as its title.
            if (!TextUtils.isEmpty(title)) {
                fileNameView.setText(title);
            }
            ImageView thumbnailView = (ImageView) sheetView.findViewById(R.id.imageThumbnail);
            Bitmap thumbnail = model.thumbnail;
            // A null bitmap falls back to the bundled video_thmb drawable.
            if (thumbnail != null) {
                thumbnailView.setImageBitmap(thumbnail);
            } else {
                thumbnailView.setImageResource(R.drawable.video_thmb);
            }
            TextView detailsView = (TextView) sheetDialog.findViewById(R.id.downloadCompletedSize);
            // model.url is the first argument to duration_and_size and model.size the second; a
            // null model.url leaves the details line untouched.
            String duration = model.url;
            if (duration != null) {
                String details = activity.getString(com.ixrovel.themelibrary.R.string.duration_and_size, duration, model.size);
                if (!TextUtils.isEmpty(details)) {
                    detailsView.setText(details.trim());
                }
            }
            RecyclerView scriptList = (RecyclerView) sheetDialog.findViewById(R.id.idvideoscript);
            // Orientation 0 is horizontal, not reversed.
            scriptList.setLayoutManager(new LinearLayoutManager(activity, 0, false));
            // The item callback returns null and does nothing, so picking a script entry here has
            // no effect.
            scriptList.setAdapter(new AdapterScript((ArrayList) scripts, (AppCompatActivity) activity, (label, link, format, size) -> null));
            // The three buttons get handlers that queue this model, close this sheet, and stream
            // url respectively.
            sheetDialog.findViewById(R.id.downloadButton)
                    .setOnClickListener(new BottomSheetUtility$1$4$1$1(this, activity, sheetDialog, fileNameView, title,
                    mediaType, model, url, view));
            sheetDialog.findViewById(R.id.bs_cancel).setOnClickListener(new BottomSheetUtility$1$4$1$2(this, sheetDialog));
            sheetDialog.findViewById(R.id.watchNow).setOnClickListener(new BottomSheetUtility$1$4$1$3(this, url, activity));
        } catch (Throwable e) {
            // failures while building the sheet are ignored
        }
        // Runs after the try whether the sheet was built or building threw, so every call that
        // passed the liveness check ends with the fetch-details error toast.
        Toasty.error(activity, activity.getString(com.ixrovel.themelibrary.R.string.unable_to_fetch_more_video_details),
                0).show();
        return null;
    }

    @Override
    public void onError(String message, VideoDetailsModel videoDetailsModel) {
        // Liveness is checked here on the fetcher's callback and again inside
        // showVideoDetailsSheet when the dispatcher runs it, because the activity can finish in
        // between.
        if (ThemeUtils.isActivityAlive(this$1.activity)) {
            BottomSheetUtility$1$4 outer = this$1;
            FragmentActivity activity = outer.activity;
            BottomSheetDialog loadingDialog = outer.loadingDialog;
            String fallbackTitle = outer.fallbackTitle;
            List scripts = outer.scripts;
            String mediaType = outer.mediaType;
            String url = outer.url;
            View view = outer.view;
            // The outer fields are copied to locals for the lambda. The fetched model replaces the
            // outer one, and fallbackTitle becomes the sheet's title.
            UtilsKt.runOnUiDispatcherWithLifecycle(activity, () -> showVideoDetailsSheet(activity, loadingDialog, fallbackTitle, videoDetailsModel, scripts, mediaType, url, view));
        }
    }

    /**
     * Nothing happens when the fetch begins; only the error path's sheet builder closes the
     * loading dialog.
     */
    @Override
    public void onStart() {
    }

    @Override
    public void onSuccess(VideoDetailsModel videoDetailsModel) {
        BottomSheetUtility$1$4 outer = this$1;
        FragmentActivity activity = outer.activity;
        TextView titleView = outer.titleView;
        String fallbackTitle = outer.fallbackTitle;
        View view = outer.view;
        String[] urlParts = outer.urlParts;
        // Unlike onError, liveness is checked inside the dispatched block, so it reflects the
        // activity's state when the block runs.
        UtilsKt.runOnUiDispatcherWithLifecycle(activity, () -> {
            if (ThemeUtils.isActivityAlive(activity)) {
                String title;
                View.OnClickListener onClickListener = actionView -> BottomSheetUtility.showDownloadCompleteMessage(activity, view);
                // Typed text wins, empty text falls back to fallbackTitle, and a null view or text
                // gives an empty name.
                if (titleView != null && titleView.getText() != null) {
                    title = titleView.getText().toString();
                    if (TextUtils.isEmpty(title)) {
                        title = fallbackTitle;
                    }
                } else {
                    title = "";
                }
                String fileName = title;
                ExtensionKt.runAsync(continuation -> {
                    Log.d("ASDSDfasdf4536f43u", "6-> " + videoDetailsModel.url);
                    DownloadQueuesNew downloadQueuesNew = DownloadQueuesNew.getInstance(activity);
                    String fileType = "Video";
                    // urlParts[1] takes the media-type position used on the other paths; an "mp3"
                    // in it marks the entry "audio".
                    if (!TextUtils.isEmpty(urlParts[1]) && urlParts[1].contains("mp3")) {
                        fileType = "audio";
                    }
                    Log.d("@devtag", "not empty" + urlParts[1] + "----" + urlParts[0]);
                    // urlParts[0] fills both the link and page positions. Only the view count and
                    // thumbnail come from the fetched model, so the queued link is not
                    // videoDetailsModel.url.
                    downloadQueuesNew.add("" + videoDetailsModel.views, urlParts[1], urlParts[0], fileName, urlParts[0], false, "https://www.facebook.com", BitmapKt.toThumbnail(videoDetailsModel.thumbnail, activity), fileType, false);
                    downloadQueuesNew.save(activity);
                    // The entry was already added and saved, so a size under two means it is the
                    // only entry and becomes the top one; a running service or a longer queue
                    // leaves it waiting.
                    if (Utils.isServiceRunning(DownloadManager.class, activity) == false && downloadQueuesNew.getList().size() < 2) {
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
                        // On this path a failed service start is caught, and the snackbar is not
                        // shown.
                        try {
                            LMvdApp.getInstance().startService(intent);
                        } catch (Throwable throwable) {
                            // a failed service start shows no snackbar
                            return null;
                        }
                        ExtensionKt.runOnMain(() -> {
                            BottomSheetUtility.showDownloadSnackbar(onClickListener, view, (AppCompatActivity) activity);
                            return null;
                        });
                    }
                    return null;
                });
            }
            return null;
        });
    }

}
