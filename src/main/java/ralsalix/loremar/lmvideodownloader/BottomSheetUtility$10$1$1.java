/*
 * Download-button handler of the image sheet: it records the click, closes the sheet, and, if the
 * activity is alive, queues the image for download on a background thread. The name comes from the
 * editable label, with the generated default as fallback. The url, page url and content length
 * come from BottomSheetUtility$10, reached through parent.parent. After saving the queue, it
 * starts the download service itself only when the service is not running and the queue holds
 * fewer than two entries.
 */
package ralsalix.loremar.lmvideodownloader;

import android.content.Intent;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.ixrovel.themelibrary.ThemeUtils;
import com.ixrovel.themelibrary.UtilsKt;
import com.ixrovel.themelibrary.extension.BitmapKt;

import kotlin.jvm.functions.Function1;

import ralsalix.loremar.lmvideodownloader.download_feature.DownloadManager;
import ralsalix.loremar.lmvideodownloader.download_feature.DownloadProgressVideo;
import ralsalix.loremar.lmvideodownloader.download_feature.lists.DownloadQueuesNew;
import ralsalix.loremar.lmvideodownloader.utils.Utils;

class BottomSheetUtility$10$1$1 implements View.OnClickListener {
    final BottomSheetUtility$10$1 parent;

    final BottomSheetDialog dialog;

    final String defaultTitle;

    final TextView displayName;

    final Bitmap thumbnail;

    BottomSheetUtility$10$1$1(BottomSheetUtility$10$1 parent, BottomSheetDialog dialog, TextView displayName, String defaultTitle, Bitmap thumbnail) {
        this.parent = parent;
        this.dialog = dialog;
        this.displayName = displayName;
        this.defaultTitle = defaultTitle;
        this.thumbnail = thumbnail;
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View view) {
        ExtensionKt.onDownloadClicked(this.parent.parent.activity);
        BottomSheetDialog bottomSheetDialog = this.dialog;
        if (bottomSheetDialog != null) {
            bottomSheetDialog.dismiss();
        }
        // The sheet is dismissed before this check, so it closes even when the activity is gone
        // and nothing gets queued.
        if (ThemeUtils.isActivityAlive(this.parent.parent.activity)) {
            try {
                // The name stays empty when the label or its text is null; it falls back to the
                // default title only when the label text is empty.
                String name = "";
                TextView textView = this.displayName;
                if (textView != null && textView.getText() != null) {
                    name = this.displayName.getText().toString();
                    if (TextUtils.isEmpty(name)) {
                        name = this.defaultTitle;
                    }
                }

                final FragmentActivity activity = this.parent.parent.activity;
                final String url = this.parent.parent.url;
                final String pageUrl = this.parent.parent.pageUrl;
                final String title = name;
                final Bitmap bitmap = this.thumbnail;
                UtilsKt.runInBackground(new Function1() {
                    @Override // kotlin.jvm.functions.Function1
                    public final Object invoke(Object continuation) {
                        try {
                            // The queue is loaded fresh on the background thread; a null result
                            // skips queuing with no message.
                            DownloadQueuesNew queues = DownloadQueuesNew.load(activity);
                            if (queues != null) {
                                // The url fills two argument slots, the extension is fixed to jpg
                                // and the type to Image, and contentLength is null if the header
                                // was missing.
                                queues.add(BottomSheetUtility$10$1$1.this.parent.parent.contentLength, "jpg", url, title, url,
                                        false, pageUrl, BitmapKt.toThumbnail(bitmap, activity), "Image", Boolean.FALSE);
                                queues.save(activity);
                                // For example, with the service stopped and this image as the only
                                // entry, the size is 1, so the top entry is sent to the service
                                // after stopDownload. If another entry was already queued, the
                                // size is 2 and the service is left alone.
                                if (!Utils.isServiceRunning(DownloadManager.class, activity) && queues.getList().size() < 2) {
                                    DownloadProgressVideo video = queues.getTopVideo();
                                    Intent downloadIntent = LMvdApp.getInstance().getDownloadIntent();
                                    DownloadManager.stopDownload();
                                    downloadIntent.putExtra("link", video.link);
                                    downloadIntent.putExtra("name", video.name);
                                    downloadIntent.putExtra("type", video.type);
                                    downloadIntent.putExtra("size", video.size);
                                    downloadIntent.putExtra("page", video.page);
                                    downloadIntent.putExtra("chunked", video.chunked);
                                    downloadIntent.putExtra("website", video.website);
                                    LMvdApp.getInstance().startService(downloadIntent);
                                }
                            }
                        } catch (Throwable unused) {
                        }
                        return null;
                    }
                });
            } catch (Throwable e) {
                FragmentActivity activity = this.parent.parent.activity;
                com.velvodor.fenster.helper.Utils.showErrorToast(activity,
                        activity.getString(com.ixrovel.themelibrary.R.string.download_failed_with_error, String.valueOf(e)));
            }
        }
    }
}
