/*
 * Stops the fragment's speed tracking, then restarts the service with the queue's first entry.
 */
package ralsalix.loremar.lmvideodownloader.download_feature.fragments;

class ResumeDownloadRunnable implements Runnable {
    DownloadsInProgress progress;

    @Override
    public void run() {
        progress.stopDownloadTracking();
        progress.resumeDownload();
    }
}
