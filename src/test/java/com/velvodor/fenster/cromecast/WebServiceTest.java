/*
 * Tests the local HTTP server used for casting. The queued cast items decide which paths it
 * serves. The server also has to outlive the IntentService that started it. Server, queue and
 * server IP are all static, so the @After hook resets them after each test.
 */
package com.velvodor.fenster.cromecast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.Environment;

import com.google.android.gms.cast.MediaInfo;
import com.google.android.gms.cast.MediaQueueItem;

import com.velvodor.fenster.ChromeCastUtils;
import com.velvodor.fenster.nanohttpd.webserver.SimpleWebServer;

import java.io.File;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class WebServiceTest {
    @After
    public void stopServer() {
        // Together with clearing the queue and server IP below, returns the statics to their
        // starting values so one test's server setup cannot carry over into the next.
        SimpleWebServer.L();
        CastQueueHolder.setMediaQueueItems(null);
        ChromeCastUtils.Companion.setServerIp(null);
    }

    private static HttpURLConnection open(String path) throws Exception {
        // Port 8080 matches the URL placed in the cast queue below, which the first test's server
        // is expected to listen on.
        return (HttpURLConnection) new URL("http://127.0.0.1:8080" + path).openConnection();
    }

    /** The cast device fetches the video it was handed; other files on the phone's storage are not served. */
    @Test
    public void theCastServerServesOnlyTheCastMedia() throws Exception {
        File storage = Environment.getExternalStorageDirectory();
        new File(storage, "Movies").mkdirs();
        new File(storage, "Documents").mkdirs();
        Files.write(new File(storage, "Movies/trip.mp4").toPath(), new byte[]{1, 2, 3});
        Files.write(new File(storage, "Documents/notes.txt").toPath(), "notes".getBytes(StandardCharsets.UTF_8));
        // The only queued item points at Movies/trip.mp4, so that path should be served and
        // nothing else.
        CastQueueHolder.setMediaQueueItems(new MediaQueueItem[]{new MediaQueueItem.Builder(
                new MediaInfo.Builder("http://127.0.0.1:8080/Movies/trip.mp4").setContentType("video/*").build()).build()});
        ChromeCastUtils.Companion.setServerIp("127.0.0.1");
        // onHandleIntent is called directly, so the server is started on the test thread before
        // the requests below.
        Robolectric.buildService(WebService.class).create().get().onHandleIntent(null);

        assertEquals(200, open("/Movies/trip.mp4").getResponseCode());
        // notes.txt exists on the same storage yet gets 404, because it is not in the cast queue.
        assertEquals(404, open("/Documents/notes.txt").getResponseCode());
    }

    /** The IntentService ends right after starting the server; the cast device must still reach it. */
    @Test
    public void theCastServerKeepsServingWhenTheServiceEnds() throws Exception {
        SimpleWebServer.J(new String[]{"-h", "127.0.0.1", "-p", "0", "-d",
                Environment.getExternalStorageDirectory().getAbsolutePath()});
        // Destroying the service right after creation mirrors an IntentService ending once its
        // work is handed off; the server must still be enabled afterwards.
        Robolectric.buildService(WebService.class).create().destroy();
        assertTrue(SimpleWebServer.isServerEnabled());
    }
}
