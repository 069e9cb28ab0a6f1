/*
 * Once the download queue is loaded, tells the window's main screen whether it has entries. A
 * non-empty list calls onDownloadsQueued(true); a null queue, a null list or an empty list calls
 * onDownloadsEmpty(true).
 */
package ralsalix.loremar.lmvideodownloader.browsing_feature;

import androidx.fragment.app.FragmentActivity;

import ralsalix.loremar.lmvideodownloader.download_feature.lists.DownloadQueueAsyncTask;
import ralsalix.loremar.lmvideodownloader.download_feature.lists.DownloadQueuesNew;

class OpenDownloadsTask extends DownloadQueueAsyncTask {
   final BrowserWindow window;

   OpenDownloadsTask(BrowserWindow window, FragmentActivity activity) {
      super(activity);
      this.window = window;
   }

   @Override
   public void onQueueLoaded(DownloadQueuesNew queues) {
      // With no main screen attached, the result is dropped.
      if (this.window.getMainScreen() != null) {
         if (queues != null && queues.getList() != null && !queues.getList().isEmpty()) {
            this.window.getMainScreen().onDownloadsQueued(true);
         } else {
            this.window.getMainScreen().onDownloadsEmpty(true);
         }
      }

   }
}
