/*
 * Appends video to the fragment's download list, refreshes the adapter, then saves the queue and
 * resumes downloading from the first entry once saving finishes.
 */
package ralsalix.loremar.lmvideodownloader.download_feature.fragments;

import ralsalix.loremar.lmvideodownloader.download_feature.DownloadProgressVideo;

class AddVideoRunnable implements Runnable {
    DownloadsInProgress progress;
    DownloadProgressVideo video;
    private void resumeAfterAdd() {
        progress.resumeDownload();
    }
    @Override
    public void run() {
        progress.getDownloadEntries().add(video);
        progress.getDownloadsAdapter().notifyDataSetChanged();
        progress.refreshDownloadCount(this::resumeAfterAdd);
    }
}
