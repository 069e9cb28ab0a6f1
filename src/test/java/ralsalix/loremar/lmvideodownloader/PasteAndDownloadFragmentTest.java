/*
 * Runs the paste-and-download flow end to end against two local servers: a NanoHTTPD media server
 * that answers every request with one fixed body, and a DownloadApiServer whose base URL is
 * written into default preferences under ApiClient.BASE_URL_KEY. Remote Config defaults set the
 * allowed domains to localhost, a link is pasted in the social-site screen, and the test waits
 * first for the download sheet and then for DownloadManager to be started with that link. The two
 * @After methods undo the shared state by clearing the defaults and stopping both servers.
 */
package ralsalix.loremar.lmvideodownloader;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import androidx.preference.PreferenceManager;
import androidx.test.core.app.ApplicationProvider;

import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowDialog;

import java.io.ByteArrayInputStream;
import java.util.Collections;

import downloadapi.DownloadApiServer;
import fi.iki.elonen.NanoHTTPD;
import ralsalix.loremar.lmvideodownloader.download_feature.DownloadManager;
import ralsalix.loremar.lmvideodownloader.downloaderapi.ApiClient;

@RunWith(RobolectricTestRunner.class)
public class PasteAndDownloadFragmentTest {
    /**
     * The same body is served for every request, and its length is sent as the response's fixed
     * content length.
     */
    private final byte[] clip = {0, 0, 0, 24, 'f', 't', 'y', 'p', 'm', 'p', '4', '2'};
    /**
     * Port 0 lets the system pick a free port; getListeningPort reports the real one after start.
     */
    private final NanoHTTPD media = new NanoHTTPD("localhost", 0) {
        @Override
        public Response serve(IHTTPSession session) {
            return newFixedLengthResponse(Response.Status.OK, "video/mp4", new ByteArrayInputStream(clip), clip.length);
        }
    };
    /**
     * Started and stopped alongside the media server; the app reaches it through the base URL
     * stored in preferences.
     */
    private final DownloadApiServer api = new DownloadApiServer(0);

    @After
    public void resetRemoteConfig() throws InterruptedException {
        // setDefaultsAsync finishes later, so the loop drains until the key reads empty again, up
        // to 200 polls, and the next test does not inherit the localhost entry.
        FirebaseRemoteConfig.getInstance().setDefaultsAsync(Collections.<String, Object>emptyMap());
        for (int i = 0; i < 200 && !FirebaseRemoteConfig.getInstance().getString("downloader_allowed_domains").isEmpty(); i++) idle();
    }

    @After
    public void stopServers() {
        // Stopping after every test releases the ports the servers were bound to.
        media.stop();
        api.stop();
    }

    private static void idle() throws InterruptedException {
        // Sleeping before the drain lets server threads and Firebase tasks post their results
        // first.
        Thread.sleep(10);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void aPastedInstagramLinkIsQueuedForDownload() throws Exception {
        media.start();
        api.start();
        Context context = ApplicationProvider.getApplicationContext();
        PreferenceManager.getDefaultSharedPreferences(context).edit()
                .putString(ApiClient.BASE_URL_KEY, api.getBaseUrl()).commit();
        FirebaseRemoteConfig.getInstance().setDefaultsAsync(Collections.singletonMap("downloader_allowed_domains", "localhost"));
        // Waits up to 200 polls for the defaults to apply, so the allowed-domains value is
        // localhost before any link is handled.
        for (int i = 0; i < 200 && FirebaseRemoteConfig.getInstance().getString("downloader_allowed_domains").isEmpty(); i++) idle();
        // The path only shapes the pasted link; the media server ignores it and returns the same
        // body.
        String link = "http://localhost:" + media.getListeningPort() + "/instagram/reel/1.mp4";

        RocksDownloaderMainScreen activity = Robolectric.buildActivity(RocksDownloaderMainScreen.class).setup().get();
        // Opens the social-site screen whose webBox and downloads_url views are used next; the
        // drain lets that screen attach first.
        activity.openSocialSite("Instagram");
        idle();
        EditText webBox = activity.findViewById(R.id.webBox);
        webBox.setText(link);
        activity.findViewById(R.id.downloads_url).performClick();

        Dialog sheet = null;
        // Picks the newest dialog that is showing and contains downloadbtn, so other dialogs that
        // appear first are passed over; up to 300 polls.
        for (int i = 0; i < 300 && sheet == null; i++) {
            idle();
            Dialog latest = ShadowDialog.getLatestDialog();
            if (latest != null && latest.isShowing() && latest.findViewById(R.id.downloadbtn) != null) sheet = latest;
        }
        assertNotNull(sheet);
        sheet.findViewById(R.id.downloadbtn).performClick();

        ShadowApplication app = shadowOf((android.app.Application) context);
        Intent service = null;
        // Takes one recorded service start per poll until a DownloadManager intent turns up; other
        // services started on the way are consumed and skipped.
        for (int i = 0; i < 200 && (service == null || !service.getComponent().getClassName().equals(DownloadManager.class.getName())); i++) {
            idle();
            service = app.getNextStartedService();
        }
        assertEquals(DownloadManager.class.getName(), service.getComponent().getClassName());
        // The service must receive the exact pasted link under the "link" extra.
        assertEquals(link, service.getStringExtra("link"));
    }
}
