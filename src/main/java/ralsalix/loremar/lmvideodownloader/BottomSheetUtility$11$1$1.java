/*
 * Download-button handler of an image sheet in the BottomSheetUtility$11 flow: it records the
 * click, reports progress to the outer callback, and queues the image on a background thread while
 * the activity is alive. Unlike the $10 handler, it uses the queue singleton instead of loading
 * the queue, holds no dialog to dismiss, and reports a scheduling failure with a message rather
 * than an error toast.
 */
package ralsalix.loremar.lmvideodownloader;

import android.content.Intent;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.ixrovel.themelibrary.ThemeUtils;
import com.ixrovel.themelibrary.UtilsKt;
import com.ixrovel.themelibrary.extension.BitmapKt;

import kotlin.jvm.functions.Function1;

import ralsalix.loremar.lmvideodownloader.download_feature.DownloadManager;
import ralsalix.loremar.lmvideodownloader.download_feature.DownloadProgressVideo;
import ralsalix.loremar.lmvideodownloader.download_feature.lists.DownloadQueuesNew;
import ralsalix.loremar.lmvideodownloader.extractKit.ProgressCallback;
import ralsalix.loremar.lmvideodownloader.extractKit.dataholders.Result;
import ralsalix.loremar.lmvideodownloader.utils.Utils;

class BottomSheetUtility$11$1$1 implements View.OnClickListener {
    final BottomSheetUtility$11$1 this$1;

    final String val$defaultTitle;

    final TextView val$displayName;

    final Bitmap val$thumbnail;

    BottomSheetUtility$11$1$1(BottomSheetUtility$11$1 this$1, TextView textView, String str, Bitmap bitmap) {
        this.this$1 = this$1;
        this.val$displayName = textView;
        this.val$defaultTitle = str;
        this.val$thumbnail = bitmap;
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View view) {
        ExtensionKt.onDownloadClicked(this.this$1.outer.activity);
        // The callback is optional; when set, it gets a Progress result with a null payload before
        // anything is queued.
        if (this.this$1.outer.callback != null) {
            ProgressCallback progressCallback = this.this$1.outer.callback;
            progressCallback.onResult(new Result.Progress(null));
        }
        if (ThemeUtils.isActivityAlive(this.this$1.outer.activity)) {
            try {
                // The name stays empty when the label or its text is null; the default title is
                // used only when the label text is empty.
                String obj = "";
                TextView textView = this.val$displayName;
                if (textView != null && textView.getText() != null) {
                    obj = this.val$displayName.getText().toString();
                    if (TextUtils.isEmpty(obj)) {
                        obj = this.val$defaultTitle;
                    }
                }

                final FragmentActivity fragmentActivity = this.this$1.outer.activity;
                final String str = this.this$1.outer.url;
                final String str2 = this.this$1.outer.pageUrl;
                final String title = obj;
                final Bitmap bitmap = this.val$thumbnail;
                UtilsKt.runInBackground(new Function1() {
                    @Override // kotlin.jvm.functions.Function1
                    public final Object invoke(Object continuation) {
                        try {
                            // getInstance is used without a null check; a null return would throw
                            // and be dropped by the catch below.
                            DownloadQueuesNew queues = DownloadQueuesNew.getInstance(fragmentActivity);
                            // Same argument order as the other image path: the url twice, a fixed
                            // jpg extension and Image type, and contentLength from the outer
                            // object, which may be null.
                            queues.add(BottomSheetUtility$11$1$1.this.this$1.outer.contentLength, "jpg", str, title, str, false, str2, BitmapKt.toThumbnail(bitmap, fragmentActivity), "Image", Boolean.FALSE);
                            queues.save(fragmentActivity);
                            // With the service stopped and this image as the only entry, the size
                            // is 1, so the service starts on the top entry; with an entry already
                            // waiting, the size is 2 and nothing starts.
                            if (!Utils.isServiceRunning(DownloadManager.class, fragmentActivity) && queues.getList().size() < 2) {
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
                        } catch (Throwable unused) {
                        }
                        return null;
                    }
                });
            } catch (Throwable e) {
                FragmentActivity fragmentActivity2 = this.this$1.outer.activity;
                com.velvodor.fenster.helper.Utils.showMessage(fragmentActivity2,
                        fragmentActivity2.getString(com.ixrovel.themelibrary.R.string.download_failed_with_error, String.valueOf(e)));
            }
        }
    }
}
