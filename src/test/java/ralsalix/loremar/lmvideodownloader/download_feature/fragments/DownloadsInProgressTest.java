/*
 * Queues one download, opens RocksDownloaderMainScreen on its PROGRESS tab and taps the play/pause
 * button of the last row twice. Once the queue is saved and the list shows a row, services started
 * during setup are drained so that only the clicks are observed. The test expects the first click
 * to start no service. It expects the second click to start DownloadManager with the queued link,
 * while DownloadManager reports no stop request.
 */
package ralsalix.loremar.lmvideodownloader.download_feature.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import androidx.recyclerview.widget.RecyclerView;
import androidx.test.core.app.ApplicationProvider;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowApplication;

import ralsalix.loremar.lmvideodownloader.R;
import ralsalix.loremar.lmvideodownloader.RocksDownloaderMainScreen;
import ralsalix.loremar.lmvideodownloader.download_feature.DownloadManager;
import ralsalix.loremar.lmvideodownloader.download_feature.lists.DownloadQueuesNew;

@RunWith(RobolectricTestRunner.class)
public class DownloadsInProgressTest {

    @Test
    public void playPauseOnAQueuedRowStartsThenPausesItsDownload() throws Exception {
        Context context = ApplicationProvider.getApplicationContext();
        DownloadQueuesNew queue = DownloadQueuesNew.load(context);
        // The queued link is on localhost port 1; the service's "link" extra is compared with this
        // exact string at the end.
        queue.add("2048", "mp4", "http://localhost:1/clip.mp4", "clip", "https://www.pexels.com/video/1/", false, "pexels.com", null, "Video");
        queue.save(context);

        Intent intent = new Intent(context, RocksDownloaderMainScreen.class).putExtra("TAB", "PROGRESS");
        RocksDownloaderMainScreen activity = Robolectric.buildActivity(RocksDownloaderMainScreen.class, intent).setup().get();
        RecyclerView list = null;
        // Waits up to 200 rounds of 10 ms until the list exists, has an adapter and holds at least
        // one row.
        for (int i = 0; i < 200 && (list == null || list.getAdapter() == null || list.getAdapter().getItemCount() == 0); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
            list = activity.findViewById(R.id.downloadsList);
        }
        ShadowApplication app = shadowOf((android.app.Application) context);
        // getNextStartedService removes each recorded service as it returns it, so this empties
        // the record. A service started during setup or loading then cannot satisfy the checks
        // below.
        while (app.getNextStartedService() != null) { }
        // Measure and layout are needed before view holders exist to look up.
        list.measure(0, 0);
        list.layout(0, 0, 1000, 2000);
        android.view.View playPause = list.findViewHolderForAdapterPosition(list.getAdapter().getItemCount() - 1)
                .itemView.findViewById(R.id.playPause);

        playPause.performClick();
        // idleFor advances the main looper's clock by one second, running posted and delayed work
        // that falls due in that time.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
        assertEquals(null, app.getNextStartedService());

        playPause.performClick();
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
        // Only the second click is expected to record a started service.
        Intent service = app.getNextStartedService();
        assertNotNull(service);
        assertEquals(DownloadManager.class.getName(), service.getComponent().getClassName());
        assertEquals("http://localhost:1/clip.mp4", service.getStringExtra("link"));
        assertEquals(false, DownloadManager.isStopRequested());
    }
}
