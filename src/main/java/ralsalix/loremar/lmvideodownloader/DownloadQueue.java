/*
 * Queues a chosen format in two steps of one CoroutineThread. The background step loads the saved
 * queue, appends the entry and saves it. The main-thread step updates an optional counter view and
 * starts DownloadManager if it is not running. Both public methods feed the private add; the
 * browser one passes an empty thumbnail and a status view.
 */
package ralsalix.loremar.lmvideodownloader;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.ixrovel.themelibrary.CoroutineThread;

import ralsalix.loremar.lmvideodownloader.browsing_feature.BrowserWindow;
import ralsalix.loremar.lmvideodownloader.download_feature.DownloadManager;
import ralsalix.loremar.lmvideodownloader.download_feature.DownloadProgressVideo;
import ralsalix.loremar.lmvideodownloader.download_feature.lists.DownloadQueuesNew;
import ralsalix.loremar.lmvideodownloader.utils.Utils;

/**
 * Puts a chosen format into the saved download queue and starts DownloadManager with the head of
 * the queue when it is idle.
 */
public class DownloadQueue {

    public static void addDownload(String pageUrl, DownloadPattern pattern, String name, String thumbnailUrl) {
        add(pageUrl, pattern, name, thumbnailUrl, null);
    }

    /**
     * From the browser: the status view shows the number of queued downloads afterwards.
     */
    public static void addDownload(String pageUrl, DownloadPattern pattern, String name, TextView statusView, BrowserWindow browserWindow) {
        add(pageUrl, pattern, name, "", statusView);
    }

    private static void add(String pageUrl, DownloadPattern pattern, String name, String thumbnailUrl, TextView statusView) {
        new CoroutineThread() {
            private DownloadQueuesNew queues;

            @Override
            public void doInBackground() {
                // A failed load ends both steps, since onPostExecute checks the same field.
                queues = DownloadQueuesNew.load(LMvdApp.getInstance());
                if (queues == null) {
                    return;
                }
                // A missing extension means mp4. Example: mp3 gives audio; jpg, jpeg, png or webp,
                // matched as the whole string, give Image; anything else, such as m4a, gives
                // Video.
                String extension = pattern.extension == null || pattern.extension.isEmpty() ? "mp4" : pattern.extension;
                String fileType = extension.contains("mp3") ? "audio" : extension.matches("jpe?g|png|webp") ? "Image" : "Video";
                // Only the host is kept as the website; a null page gives an empty string.
                String website = pageUrl == null ? "" : Uri.parse(pageUrl).getHost();
                queues.add(pattern.size, extension, pattern.url, name, pageUrl, false, website, thumbnailUrl, fileType);
                queues.save(LMvdApp.getInstance());
            }

            @Override
            public void onPostExecute() {
                if (queues == null) {
                    return;
                }
                if (statusView != null) {
                    statusView.setVisibility(View.VISIBLE);
                    statusView.setText(String.valueOf(queues.getList().size()));
                }
                // While the service runs, the entry just waits in the saved queue; otherwise the
                // service starts with the entry getTopVideo returns, at position 0.
                if (!Utils.isServiceRunning(DownloadManager.class, LMvdApp.getInstance())) {
                    DownloadProgressVideo video = queues.getTopVideo();
                    Intent intent = LMvdApp.getInstance().getDownloadIntent();
                    DownloadManager.resetFlags();
                    intent.putExtra("link", video.link);
                    intent.putExtra("name", video.name);
                    intent.putExtra("type", video.type);
                    intent.putExtra("size", video.size);
                    intent.putExtra("page", video.page);
                    intent.putExtra("chunked", video.chunked);
                    intent.putExtra("website", video.website);
                    intent.putExtra("position", 0);
                    // startService can throw, for example when the app may not start a service
                    // from the background. The entry stays saved in the queue, and only a toast
                    // reports the failure.
                    try {
                        LMvdApp.getInstance().startService(intent);
                    } catch (Throwable th) {
                        Toast.makeText(LMvdApp.getInstance(), com.ixrovel.themelibrary.R.string.downloading_failed, Toast.LENGTH_SHORT).show();
                    }
                }
            }
        }.execute();
    }
}
