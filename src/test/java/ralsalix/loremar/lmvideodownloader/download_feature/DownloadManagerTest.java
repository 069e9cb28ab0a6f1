/*
 * Drives the DownloadManager service directly: each test that downloads first saves an entry to
 * DownloadQueuesNew, calls onHandleIntent with an intent carrying the same link, name and type,
 * then polls CompletedVideos until the finished entry is stored. A local NanoHTTPD site returns a
 * 20000-byte body for every path except one ending in frag(2), which gets a 404 with an empty
 * body. Further tests check that a link to a blocked site writes no file and that the notification
 * stop receiver sets the stop flag and removes the notification.
 */
package ralsalix.loremar.lmvideodownloader.download_feature;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import androidx.test.core.app.ApplicationProvider;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.nio.file.Files;

import fi.iki.elonen.NanoHTTPD;
import ralsalix.loremar.lmvideodownloader.download_feature.lists.CompletedVideos;
import ralsalix.loremar.lmvideodownloader.download_feature.lists.DownloadQueuesNew;

@RunWith(RobolectricTestRunner.class)
public class DownloadManagerTest {
    /**
     * Filled with the low byte of each index before use (0, 1, …, 127, -128, … repeating), so a
     * truncated or reordered file fails assertArrayEquals.
     */
    private final byte[] clip = new byte[20000];
    private final NanoHTTPD site = new NanoHTTPD("127.0.0.1", 0) {
        @Override
        public Response serve(IHTTPSession session) {
            if (session.getUri().endsWith("frag(2)")) return newFixedLengthResponse(Response.Status.NOT_FOUND, "text/plain", "");
            return newFixedLengthResponse(Response.Status.OK, "video/mp4", new ByteArrayInputStream(clip), clip.length);
        }
    };

    @After
    public void stopSite() {
        site.stop();
    }

    /**
     * Saves one entry to the queue and returns an intent with the extras DownloadManager reads;
     * position 0 refers to the first queue entry.
     */
    private Intent queued(Context context, String link) {
        DownloadQueuesNew queue = DownloadQueuesNew.load(context);
        queue.add(null, "mp4", link, "clip", "https://www.pexels.com/video/1/", false, "pexels.com", null, "Video");
        queue.save(context);
        return new Intent(context, DownloadManager.class).putExtra("link", link).putExtra("name", "clip")
                .putExtra("type", "mp4").putExtra("page", "https://www.pexels.com/video/1/").putExtra("position", 0);
    }

    @Test
    public void theQueuedVideoIsWrittenToTheDownloadFolderAndListedAsFinished() throws Exception {
        for (int i = 0; i < clip.length; i++) clip[i] = (byte) i;
        site.start();
        Context context = ApplicationProvider.getApplicationContext();
        Intent intent = queued(context, "http://127.0.0.1:" + site.getListeningPort() + "/clip.mp4");

        // onHandleIntent is called directly on the created service rather than through a start
        // command, so the work begins on the test thread.
        Robolectric.buildService(DownloadManager.class, intent).create().get().onHandleIntent(intent);
        CompletedVideos completed = CompletedVideos.load(context);
        // The service saves the finished list before it removes the queue entry, so both are awaited.
        for (int i = 0; i < 200 && (completed.getDownloads().isEmpty() || !DownloadQueuesNew.load(context).getList().isEmpty()); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
            completed = CompletedVideos.load(context);
        }

        File file = new File(completed.getDownloads().get(0).filePath);
        // The finished file must sit in the folder prepareTargetDirectory returns.
        assertEquals(DownloadManager.prepareTargetDirectory(), file.getParentFile());
        assertArrayEquals(clip, Files.readAllBytes(file.toPath()));
        // A finished download must also leave the queue empty.
        assertTrue(DownloadQueuesNew.load(context).getList().isEmpty());
    }

    @Test
    public void aChunkedDownloadStoppedInItsFirstChunkIsFinishedOnRetry() throws Exception {
        for (int i = 0; i < clip.length; i++) clip[i] = (byte) i;
        site.start();
        Context context = ApplicationProvider.getApplicationContext();
        Intent intent = queued(context, "http://127.0.0.1:" + site.getListeningPort() + "/FRAGMENT")
                .putExtra("chunked", true).putExtra("website", "dailymotion.com");
        // The service is built first so its cache directory can be seeded before the run.
        DownloadManager service = Robolectric.buildService(DownloadManager.class, intent).create().get();
        // A stop during the first chunk leaves the progress file empty.
        assertTrue(new File(service.getCacheDir(), "clip.dat").createNewFile());

        service.onHandleIntent(intent);
        CompletedVideos completed = CompletedVideos.load(context);
        for (int i = 0; i < 200 && completed.getDownloads().isEmpty(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
            completed = CompletedVideos.load(context);
        }

        // Despite the empty progress file, the whole 20000-byte body must be written back in
        // order.
        assertArrayEquals(clip, Files.readAllBytes(new File(completed.getDownloads().get(0).filePath).toPath()));
    }

    @Test
    public void aLinkOfABlockedSiteIsNotDownloaded() throws Exception {
        Context context = ApplicationProvider.getApplicationContext();
        // A link to a blocked host with no local server behind it; nothing should be fetched or
        // recorded.
        Intent intent = queued(context, "https://www.youtube.com/watch?v=1");
        Robolectric.buildService(DownloadManager.class, intent).create().get().onHandleIntent(intent);
        shadowOf(Looper.getMainLooper()).idle();

        assertFalse(new File(DownloadManager.prepareTargetDirectory(), "clip.mp4").exists());
        assertTrue(CompletedVideos.load(context).getDownloads().isEmpty());
    }

    @Test
    public void theNotificationStopButtonStopsTheDownload() {
        Context context = ApplicationProvider.getApplicationContext();
        // resetFlags clears stop state kept on DownloadManager itself, so the flag read below can
        // only be set by this receiver call.
        DownloadManager.resetFlags();
        NotificationManager notifications = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // The channel must exist before a notification posted on it can be shown; notification id
        // 7 is posted so the receiver has one to cancel.
        android.app.NotificationChannel channel = new android.app.NotificationChannel("t", "t", NotificationManager.IMPORTANCE_LOW);
        notifications.createNotificationChannel(channel);
        notifications.notify(7, new android.app.Notification.Builder(context, "t").setSmallIcon(android.R.drawable.stat_sys_download).build());

        // The receiver gets the same id 7 under "notificationId"; afterwards the stop flag must be
        // set and no notification may remain.
        new DownloadNotificationButtonReciever().onReceive(context, new Intent().putExtra("notificationId", 7));

        assertTrue(DownloadManager.isStopRequested());
        assertEquals(0, shadowOf(notifications).size());
    }
}
