/*
 * Queues a Vimeo HLS video once the download queue is loaded, saves the queue and updates the
 * window's download counter. It starts the DownloadManager service for the video when that service
 * is not already running. The queue entry and the service intent carry the same values: size "0",
 * type "mp4", the video URL as both link and page, chunked true and site "vimeo.com". The intent
 * also adds the audio link, referer and user agent. In both branches a snackbar appears over the
 * window's root view, if there is one, and its action opens the download-complete message.
 */
package ralsalix.loremar.lmvideodownloader.browsing_feature;

import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.ixrovel.themelibrary.UtilsKt;

import kotlin.Unit;

import ralsalix.loremar.lmvideodownloader.BottomSheetUtility;
import ralsalix.loremar.lmvideodownloader.LMvdApp;
import ralsalix.loremar.lmvideodownloader.download_feature.DownloadManager;
import ralsalix.loremar.lmvideodownloader.download_feature.lists.DownloadQueueAsyncTask;
import ralsalix.loremar.lmvideodownloader.download_feature.lists.DownloadQueuesNew;
import ralsalix.loremar.lmvideodownloader.utils.Utils;

class VimeoHlsDownloadTask extends DownloadQueueAsyncTask {
   final BrowserWindow window;
   final String videoUrl;
   final String videoName;
   final String audioLink;
   final String referer;
   final String userAgent;

   VimeoHlsDownloadTask(BrowserWindow window, FragmentActivity activity, String videoUrl, String videoName, String audioLink, String referer, String userAgent) {
      super(activity);
      this.window = window;
      this.videoUrl = videoUrl;
      this.videoName = videoName;
      this.audioLink = audioLink;
      this.referer = referer;
      this.userAgent = userAgent;
   }

   /**
    * Saves the updated queue. It is run through UtilsKt.runOnIoDispatcherWithLifecycle, whose
    * block has a Unit result, so it returns null for that.
    */
   private Unit refreshVimeoQueue(DownloadQueuesNew queues) {
      queues.save(this.getActivity());
      return null;
   }

   private void showVimeoQueuedSheet(View view) {
      BottomSheetUtility.showDownloadCompleteMessage(this.getActivity(), view.getRootView());
   }

   private void showVimeoStartedSheet(View view) {
      BottomSheetUtility.showDownloadCompleteMessage(this.getActivity(), view.getRootView());
   }

   @Override
   public void onQueueLoaded(DownloadQueuesNew queues) {
      try {
         // The entry joins the in-memory queue before the save is handed off, so both the save and
         // the counter below include it.
         queues.add("0", "mp4", this.videoUrl, this.videoName, this.videoUrl, true, "vimeo.com", "", "Video", false);
         UtilsKt.runOnIoDispatcherWithLifecycle(this.getActivity(), () -> {
            return this.refreshVimeoQueue(queues);
         });
         StringBuilder builder;
         if (this.window.downloadsCountText != null) {
            int size;
            if (queues.getList() != null) {
               size = queues.getList().size();
            } else {
               size = 0;
            }

            // For example, a queue that held two entries now holds three and the counter shows
            // "3". A null list counts as zero and hides the counter.
            if (size > 0) {
               this.window.downloadsCountText.setVisibility(View.VISIBLE);
               TextView countView = this.window.downloadsCountText;
               builder = new StringBuilder();
               builder.append("");
               builder.append(size);
               countView.setText(builder.toString());
               BottomSheetUtility.refreshDownloaderScreen(this.getActivity());
            } else {
               this.window.downloadsCountText.setVisibility(View.GONE);
            }
         }

         // A new service is started for this video only when no DownloadManager service is
         // running. Otherwise the entry stays in the saved queue and only the snackbar is shown.
         if (!Utils.isServiceRunning(DownloadManager.class, this.getActivity())) {
            if (LMvdApp.getInstance() != null) {
               Intent intent = LMvdApp.getInstance().getDownloadIntent();
               intent.putExtra("link", this.videoUrl);
               intent.putExtra("audio_link", this.audioLink);
               intent.putExtra("name", this.videoName);
               intent.putExtra("type", "mp4");
               intent.putExtra("size", "0");
               intent.putExtra("page", this.videoUrl);
               intent.putExtra("chunked", true);
               intent.putExtra("website", "vimeo.com");
               intent.putExtra("referer", this.referer);
               intent.putExtra("user_agent", this.userAgent);
               intent.putExtra("position", 0);
               DownloadManager.stopDownload();
               LMvdApp.getInstance().startService(intent);
               Log.d("DM_DEBUG", "Vimeo HLS service started ✓");
               if (BrowserWindow.rootViewOf(this.window) != null) {
                  BottomSheetUtility.showDownloadSnackbar((clicked) -> {
                     this.showVimeoStartedSheet(clicked);
                  }, BrowserWindow.rootViewOf(this.window).getRootView(), this.getActivity());
               }
            }
         } else {
            Log.d("DM_DEBUG", "DownloadManager already running — video queued, will start after current finishes");
            if (BrowserWindow.rootViewOf(this.window) != null) {
               BottomSheetUtility.showDownloadSnackbar((clicked) -> {
                  this.showVimeoQueuedSheet(clicked);
               }, BrowserWindow.rootViewOf(this.window).getRootView(), this.getActivity());
            }
         }
      } catch (Exception e) {
         // Any exception while queueing, handing off the save or starting the service is only
         // logged, with no message to the user.
         StringBuilder message = new StringBuilder();
         message.append("startVimeoHlsDownload queue error: ");
         message.append(e.getMessage());
         Log.e("DM_DEBUG", message.toString());
      }

   }
}
