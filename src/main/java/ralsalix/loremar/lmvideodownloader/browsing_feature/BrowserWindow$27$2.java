/*
 * Once the saved download queue is loaded, adds the current page's video to it and updates the
 * downloads badge. It then saves the queue on an IO coroutine tied to the activity lifecycle. If
 * the download service is not running, it starts it for the queue's top entry, passing the user
 * agent, referer and page cookie, and shows a snackbar wired to the given listener.
 */
package ralsalix.loremar.lmvideodownloader.browsing_feature;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.webkit.CookieManager;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.ixrovel.themelibrary.UtilsKt;

import kotlin.Unit;

import ralsalix.loremar.lmvideodownloader.BottomSheetUtility;
import ralsalix.loremar.lmvideodownloader.LMvdApp;
import ralsalix.loremar.lmvideodownloader.download_feature.DownloadManager;
import ralsalix.loremar.lmvideodownloader.download_feature.DownloadProgressVideo;
import ralsalix.loremar.lmvideodownloader.download_feature.lists.DownloadQueueAsyncTask;
import ralsalix.loremar.lmvideodownloader.download_feature.lists.DownloadQueuesNew;
import ralsalix.loremar.lmvideodownloader.utils.Utils;

class BrowserWindow$27$2 extends DownloadQueueAsyncTask {
   final OnBottomSheetDownloadButtonClick parent;
   final View.OnClickListener listener;

   BrowserWindow$27$2(OnBottomSheetDownloadButtonClick parent, FragmentActivity activity, View.OnClickListener listener) {
      super(activity);
      this.parent = parent;
      this.listener = listener;
   }

   /**
    * Returns null because the IO lambda must produce a Kotlin Unit value; the only effect is
    * saving the queue.
    */
   private Unit refreshDownloadQueue(DownloadQueuesNew queues) {
      queues.save(this.getActivity());
      return null;
   }

   @Override
   public void onQueueLoaded(DownloadQueuesNew queues) {
      String text = "";
      String value;
      // The title falls back to an empty string when the title view or its text is null.
      if (this.parent.titleView != null && this.parent.titleView.getText() != null) {
         value = this.parent.titleView.getText().toString();
         TextUtils.isEmpty(value);
      } else {
         value = "";
      }

      StringBuilder builder = new StringBuilder();
      builder.append(text);
      builder.append(this.parent.fileSize);
      String sizeText = builder.toString();
      String pageUrl = this.parent.pageUrl;
      // The page URL fills both URL positions of the entry; the entry is added before the badge is
      // counted, so the count includes it.
      queues.add(sizeText, "mp4", pageUrl, value, pageUrl, false, "https://www.facebook.com", "", "Video", false);
      if (this.parent.window.downloadsCountText != null) {
         // The badge shows the queue length only when the list is not empty.
         if (queues.getList().size() > 0) {
            this.parent.window.downloadsCountText.setVisibility(View.VISIBLE);
            BottomSheetUtility.refreshDownloaderScreen(this.getActivity());
            TextView countView = this.parent.window.downloadsCountText;
            StringBuilder countBuilder = new StringBuilder();
            countBuilder.append(text);
            countBuilder.append(queues.getList().size());
            countView.setText(countBuilder.toString());
         } else {
            this.parent.window.downloadsCountText.setVisibility(View.GONE);
         }
      }

      // Saving runs after the add, so the stored queue includes the new entry.
      UtilsKt.runOnIoDispatcherWithLifecycle(this.getActivity(), () -> {
         return this.refreshDownloadQueue(queues);
      });
      // Only starts the service when none is running.
      if (!Utils.isServiceRunning(DownloadManager.class, this.getActivity())) {
         // The top video is the queue head, which is not necessarily the entry just added.
         DownloadProgressVideo video = queues.getTopVideo();
         if (LMvdApp.getInstance() != null) {
            Intent intent = LMvdApp.getInstance().getDownloadIntent();
            // Any current download is stopped before the intent for the top video is started.
            DownloadManager.stopDownload();
            // The text variable is reused here to hold the page cookie.
            text = CookieManager.getInstance().getCookie(this.parent.pageUrl);
            intent.putExtra("link", video.link);
            intent.putExtra("name", video.name);
            intent.putExtra("type", video.type);
            intent.putExtra("size", video.size);
            intent.putExtra("page", video.page);
            intent.putExtra("chunked", video.chunked);
            intent.putExtra("website", video.website);
            intent.putExtra("user_agent", this.parent.userAgent);
            intent.putExtra("referer", this.parent.referer);
            value = text;
            // CookieManager returns null when the page has no cookie, so an empty string is sent
            // instead.
            if (text == null) {
               value = "";
            }

            intent.putExtra("cookie", value);
            LMvdApp.getInstance().startService(intent);
            BottomSheetUtility.showDownloadSnackbar(this.listener, BrowserWindow.rootViewOf(this.parent.window).getRootView(), this.getActivity());
         }
      }

   }
}
