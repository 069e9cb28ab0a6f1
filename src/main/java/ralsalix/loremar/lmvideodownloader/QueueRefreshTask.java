/*
 * Saves the download queue in doInBackground, using the activity of the parsed-video sheet reached
 * through taskOwner; onPostExecute is empty, so nothing follows the save.
 */
package ralsalix.loremar.lmvideodownloader;

import com.ixrovel.themelibrary.CoroutineThread;

import ralsalix.loremar.lmvideodownloader.download_feature.lists.DownloadQueuesNew;

class QueueRefreshTask extends CoroutineThread {

    final DownloadQueueSheetTask taskOwner;
    final DownloadQueuesNew queue;

    QueueRefreshTask(DownloadQueueSheetTask taskOwner, DownloadQueuesNew queue) {
        this.taskOwner = taskOwner;
        this.queue = queue;
    }

    @Override
    public void doInBackground() {
        queue.save(taskOwner.clickListener.parent.activity);
    }

    @Override
    public void onPostExecute() {}
}
