package ralsalix.loremar.lmvideodownloader;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Looper;
import android.util.Base64;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.recyclerview.widget.RecyclerView;
import androidx.test.core.app.ApplicationProvider;

import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.zenlalin.core_pulgin.plugins.referral.presentation.PluginDeepLinkReceiveActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowApplication;

import java.io.ByteArrayInputStream;
import java.util.Collections;

import fi.iki.elonen.NanoHTTPD;
import ralsalix.loremar.lmvideodownloader.browsing_feature.BrowserWindow;
import ralsalix.loremar.lmvideodownloader.download_feature.DownloadManager;

@RunWith(RobolectricTestRunner.class)
public class RocksDownloaderMainScreenTest {
    /**
     * The body is the same on every path; only the type differs. The /audio prefix is checked
     * first, so /audio/clip.mp4 is audio/mp4, /video/clip.mp4 is video/mp4, and /clips.html is
     * text/html.
     */
    private final NanoHTTPD site = new NanoHTTPD("127.0.0.1", 0) {
        @Override
        public Response serve(IHTTPSession session) {
            byte[] body = {0, 0, 0, 24, 'f', 't', 'y', 'p', 'm', 'p', '4', '2'};
            String type = session.getUri().startsWith("/audio") ? "audio/mp4" : session.getUri().endsWith(".mp4") ? "video/mp4" : "text/html";
            return newFixedLengthResponse(Response.Status.OK, type, new ByteArrayInputStream(body), body.length);
        }
    };

    @After
    public void resetRemoteConfig() throws InterruptedException {
        FirebaseRemoteConfig.getInstance().setDefaultsAsync(Collections.<String, Object>emptyMap());
        for (int i = 0; i < 200 && !FirebaseRemoteConfig.getInstance().getString("downloader_allowed_domains").isEmpty(); i++) idle();
    }

    @After
    public void stopSite() {
        site.stop();
    }

    private static void idle() throws InterruptedException {
        // Sleeping before the drain lets server and Firebase threads post their results first.
        Thread.sleep(10);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Depth-first search returning the first WebView under the given view, or null when there is
     * none.
     */
    private static WebView webViewIn(View view) {
        if (view instanceof WebView) return (WebView) view;
        if (view instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                WebView found = webViewIn(group.getChildAt(i));
                if (found != null) return found;
            }
        }
        return null;
    }

    private static String efg(String json) {
        // URL_SAFE and NO_WRAP give a single-line value without + or / characters, so it can sit
        // in the query string unescaped.
        return Base64.encodeToString(json.getBytes(), Base64.NO_WRAP | Base64.URL_SAFE);
    }

    @Test
    public void aVideoThePageLoadsIsFoundAndDownloaded() throws Exception {
        site.start();
        FirebaseRemoteConfig.getInstance().setDefaultsAsync(Collections.singletonMap("downloader_allowed_domains", "127.0.0.1"));
        for (int i = 0; i < 200 && FirebaseRemoteConfig.getInstance().getString("downloader_allowed_domains").isEmpty(); i++) idle();
        String base = "http://127.0.0.1:" + site.getListeningPort();
        Context context = ApplicationProvider.getApplicationContext();
        // Granted before the screen starts, so the whole flow runs with the media permissions
        // already held.
        shadowOf((android.app.Application) context).grantPermissions(com.ixrovel.themelibrary.ThemeUtils.getMediaPermissions());

        RocksDownloaderMainScreen activity = Robolectric.buildActivity(RocksDownloaderMainScreen.class).setup().get();
        activity.openWebsite(base + "/clips.html");
        BrowserWindow window = null;
        // The browser window and its view are created by posted work, so both are polled for, up
        // to 200 times.
        for (int i = 0; i < 200 && (window == null || window.getView() == null); i++) {
            idle();
            window = activity.getBrowserWindow();
        }
        WebView webView = null;
        for (int i = 0; i < 200 && webView == null; i++) {
            idle();
            webView = webViewIn(window.getView());
        }
        WebViewClient client = shadowOf(webView).getWebViewClient();
        // The video resource's efg JSON carries a video encode tag and a bitrate of 900.
        client.onLoadResource(webView, base + "/video/clip.mp4?efg=" + efg("{\"vencode_tag\":\"video_h264\",\"bitrate\":900}"));
        // Twenty drains, about 200 ms of sleep, let the video resource be processed before the
        // audio resource arrives.
        for (int i = 0; i < 20; i++) idle();
        // The matching audio resource comes second; with both sent, the test expects the found
        // count to end in 1.
        client.onLoadResource(webView, base + "/audio/clip.mp4?efg=" + efg("{\"vencode_tag\":\"audio_heaac\"}"));

        View hud = window.getView().findViewById(R.id.videosFoundHUD);
        android.widget.TextView count = hud.findViewById(R.id.videosFoundText);
        // endsWith allows a label before the number; polls up to 300 times.
        for (int i = 0; i < 300 && !count.getText().toString().endsWith("1"); i++) idle();
        assertEquals(View.VISIBLE, hud.getVisibility());
        hud.performClick();
        idle();
        RecyclerView found = window.getView().findViewById(R.id.videoList);
        // measure(0, 0) passes UNSPECIFIED specs, and the fixed bounds make the list bind view
        // holders, so the lookup by position below is not null.
        found.measure(0, 0);
        found.layout(0, 0, 1000, 2000);
        // The last adapter position is used, and its holder is looked up after layout.
        View row = found.findViewHolderForAdapterPosition(found.getAdapter().getItemCount() - 1).itemView;
        row.performClick();
        idle();
        // After the row click the list is measured and laid out again and the holder fetched anew
        // before its download button is clicked.
        found.measure(0, 0);
        found.layout(0, 0, 1000, 2000);
        row = found.findViewHolderForAdapterPosition(found.getAdapter().getItemCount() - 1).itemView;
        row.findViewById(R.id.videoFoundDownload).performClick();

        ShadowApplication app = shadowOf((android.app.Application) context);
        Intent service = null;
        for (int i = 0; i < 200 && (service == null || !service.getComponent().getClassName().equals(DownloadManager.class.getName())); i++) {
            idle();
            service = app.getNextStartedService();
        }
        assertNotNull(service);
        // Only the part before the first "?" is compared, so the efg parameter may be kept,
        // changed or dropped.
        assertEquals(base + "/video/clip.mp4", service.getStringExtra("link").split("\\?")[0]);
    }

    @Test
    public void aFinishedDownloadIsHeardOnlyFromTheAppItself() throws Exception {
        Context context = ApplicationProvider.getApplicationContext();
        RocksDownloaderMainScreen activity = Robolectric.buildActivity(RocksDownloaderMainScreen.class).setup().get();
        idle();
        ShadowApplication.Wrapper finished = null;
        // Scans every receiver registered on the application context; if several handle the
        // action, the last one in the list is kept.
        for (ShadowApplication.Wrapper wrapper : shadowOf((android.app.Application) context).getRegisteredReceivers()) {
            if (wrapper.getIntentFilter().hasAction("com.video.download.finished_action")) finished = wrapper;
        }
        assertNotNull(finished);
        // Masks the flags down to the two export bits and expects only NOT_EXPORTED to be set.
        assertEquals(Context.RECEIVER_NOT_EXPORTED, finished.flags & (Context.RECEIVER_EXPORTED | Context.RECEIVER_NOT_EXPORTED));

        // The path is only an extra value; no file is created for it.
        context.sendBroadcast(new Intent("com.video.download.finished_action").putExtra("PATH", "/sdcard/Download/clip.mp4"));
        idle();
        // A single broadcast must move the finished counter to 1.
        assertEquals("1", ((android.widget.TextView) activity.findViewById(R.id.newFinishedTextView)).getText().toString());
    }

    @Test
    public void aVideoIsFoundOnAPageOpenedAfterAnEmbeddedPlayer() throws Exception {
        site.start();
        FirebaseRemoteConfig.getInstance().setDefaultsAsync(Collections.singletonMap("downloader_allowed_domains", "127.0.0.1"));
        for (int i = 0; i < 200 && FirebaseRemoteConfig.getInstance().getString("downloader_allowed_domains").isEmpty(); i++) idle();
        String base = "http://127.0.0.1:" + site.getListeningPort();
        RocksDownloaderMainScreen activity = Robolectric.buildActivity(RocksDownloaderMainScreen.class).setup().get();
        activity.openWebsite(base + "/player.html");
        BrowserWindow window = null;
        for (int i = 0; i < 200 && (window == null || window.getView() == null); i++) {
            idle();
            window = activity.getBrowserWindow();
        }
        WebView webView = null;
        for (int i = 0; i < 200 && webView == null; i++) {
            idle();
            webView = webViewIn(window.getView());
        }
        WebViewClient client = shadowOf(webView).getWebViewClient();
        // An embedded-player resource loads first, then onPageStarted moves to a new page, and the
        // video and audio resources follow; reaching a count of 1 shows detection still works
        // after the page change.
        client.onLoadResource(webView, "https://www.youtube.com/embed/clip");
        client.onPageStarted(webView, base + "/clips.html", null);
        client.onLoadResource(webView, base + "/video/clip.mp4?efg=" + efg("{\"vencode_tag\":\"video_h264\",\"bitrate\":900}"));
        for (int i = 0; i < 20; i++) idle();
        client.onLoadResource(webView, base + "/audio/clip.mp4?efg=" + efg("{\"vencode_tag\":\"audio_heaac\"}"));

        android.widget.TextView count = window.getView().findViewById(R.id.videosFoundHUD).findViewById(R.id.videosFoundText);
        for (int i = 0; i < 300 && !count.getText().toString().endsWith("1"); i++) idle();
        assertTrue(count.getText().toString().endsWith("1"));
    }

    @Test
    public void aFriendsInviteLinkReachesTheReferralRouter() throws Exception {
        Context context = ApplicationProvider.getApplicationContext();
        // A browsable VIEW intent with referral query parameters; resolveActivity matches it
        // against the manifest's intent filters, so this checks that the main screen claims such
        // links.
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=com.ixrovel.music.videoplayer&navigationSource=referral&invitedBy=friend1"))
                .addCategory(Intent.CATEGORY_BROWSABLE);
        ResolveInfo router = context.getPackageManager().resolveActivity(link, 0);
        assertEquals(RocksDownloaderMainScreen.class.getName(), router.activityInfo.name);

        // setClassName pins the resolved activity, so the intent is delivered to that activity
        // with the link's data and category kept.
        RocksDownloaderMainScreen screen = Robolectric.buildActivity(RocksDownloaderMainScreen.class, link.setClassName(context, router.activityInfo.name)).setup().get();
        Intent[] next = new Intent[1];
        // The array slot is assigned inside the loop condition; polls up to 300 times for the
        // first activity the screen starts.
        for (int i = 0; i < 300 && (next[0] = shadowOf(screen).getNextStartedActivity()) == null; i++) idle();
        assertEquals(PluginDeepLinkReceiveActivity.class.getName(), next[0].getComponent().getClassName());
    }

    @Test
    public void theIncognitoScreenOpensTheHandedLink() throws Exception {
        site.start();
        FirebaseRemoteConfig.getInstance().setDefaultsAsync(Collections.singletonMap("downloader_allowed_domains", "127.0.0.1"));
        for (int i = 0; i < 200 && FirebaseRemoteConfig.getInstance().getString("downloader_allowed_domains").isEmpty(); i++) idle();
        String page = "http://127.0.0.1:" + site.getListeningPort() + "/page.html";
        RocksDownloaderMainScreen home = Robolectric.buildActivity(RocksDownloaderMainScreen.class).setup().get();
        // The incognito activity start that openIncognito records is read back next and used to
        // build IncognitoActivity.
        home.openIncognito(page);

        IncognitoActivity incognito = Robolectric.buildActivity(IncognitoActivity.class, shadowOf(home).getNextStartedActivity()).setup().get();
        WebView webView = null;
        // Each round drains the looper and advances its clock by 50 ms so delayed posts run; it
        // stops once the WebView has a last loaded URL, or after 300 rounds.
        for (int i = 0; i < 300 && (webView == null || shadowOf(webView).getLastLoadedUrl() == null); i++) {
            idle();
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(50));
            if (incognito.getBrowserWindow() != null && incognito.getBrowserWindow().getView() != null) webView = webViewIn(incognito.getBrowserWindow().getView());
        }
        // getLastLoadedUrl is the URL that Robolectric's WebView recorded from loadUrl.
        assertEquals(page, shadowOf(webView).getLastLoadedUrl());
    }
}
