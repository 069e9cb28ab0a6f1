/*
 * Tests the path from the game hub to the game player. A local GameServer serves a crowdrunner
 * folder, the catalog is rewritten to point at it, and a tile is tapped to capture the intent the
 * hub starts. With open_game_always_online set in the config snapshot, the player loads the hosted
 * page directly. Without it, the hub starts GameDownloadService and the player switches to
 * localhost:8080 once the download completes. The config snapshot is saved in setup and restored
 * in teardown because tests replace it, and the Remote Config defaults are cleared afterwards.
 */
package com.example.game_lib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.RecyclerView;
import com.example.game_lib.dataclass.GameJsonData;
import com.google.android.gms.tasks.Task;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.ixrovel.themelibrary.remoteconfig.ConfigRepository;
import com.ixrovel.themelibrary.remoteconfig.ConfigSnapshot;
import gameserver.GameServer;
import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Collections;
import java.util.function.BooleanSupplier;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class GamePlayActivityTest {
    /**
     * The fetched page is compared with this text to show that the loaded URL really serves the
     * game.
     */
    private static final String PAGE = "<html><body>crowd runner</body></html>";
    private GameServer server;
    private ConfigSnapshot savedConfig;
    private ActivityController<GameActivity> hub;
    private ActivityController<GamePlayActivity> play;

    @Before
    public void pointCatalogAtLocalServer() throws Exception {
        File game = new File(RuntimeEnvironment.getApplication().getCacheDir(), "gamehost/crowdrunner");
        game.mkdirs();
        Files.write(new File(game, "index.html").toPath(), PAGE.getBytes(StandardCharsets.UTF_8));
        server = new GameServer(game.getParentFile(), 0);
        server.start();
        String catalog = server.pointCatalogHere(GameJsonData.Companion.getGameCatalogJson())
                .replaceAll("https://[^\"]*", server.getBaseUrl() + "/icon.png");
        await(FirebaseRemoteConfig.getInstance().setDefaultsAsync(Collections.singletonMap(GameServer.CATALOG_KEY, catalog)));
        // Saved after the catalog defaults are installed, so the restored snapshot is the
        // setup-time one.
        savedConfig = ConfigRepository.getSnapshot();
    }

    @After
    public void tearDown() {
        // The player is destroyed before the hub, the reverse of the order in which they were
        // started.
        if (play != null) play.pause().stop().destroy();
        if (hub != null) hub.pause().stop().destroy();
        ConfigRepository.setSnapshot(savedConfig);
        await(FirebaseRemoteConfig.getInstance().setDefaultsAsync(Collections.emptyMap()));
        server.stop();
    }

    @Test
    public void onlineModePlaysTheGamePageFromTheGameHost() throws Exception {
        // Replaces the snapshot with one holding only open_game_always_online set to true, which
        // selects online play.
        ConfigRepository.setSnapshot(new ConfigSnapshot(Collections.singletonMap("open_game_always_online", "true"), 0L, "test"));
        Intent next = clickTile("Crowd Runner");
        // The gameUrl comes from the rewritten catalog, so it names the local server's
        // crowdrunner/index.html.
        assertEquals(server.getBaseUrl() + "/crowdrunner/index.html", next.getStringExtra("gameUrl"));

        WebView web = startPlay(next);
        waitFor(() -> next.getStringExtra("gameUrl").equals(shadowOf(web).getLastLoadedUrl()));
        assertEquals(next.getStringExtra("gameUrl"), shadowOf(web).getLastLoadedUrl());
        // Fetches over real HTTP to show that the recorded URL returns the game page.
        assertEquals(PAGE, fetch(shadowOf(web).getLastLoadedUrl()));
    }

    @Test
    public void offlineModeDownloadsTheGameAndPlaysItFromTheLocalWebServer() throws Exception {
        Intent next = clickTile("Crowd Runner");
        Application app = RuntimeEnvironment.getApplication();
        // Without the online flag the tap starts a service. Robolectric only records it, so the
        // test runs it by hand later.
        waitFor(() -> shadowOf(app).peekNextStartedService() != null);
        Intent download = shadowOf(app).getNextStartedService();
        assertEquals(GameDownloadService.class.getName(), download.getComponent().getClassName());

        // The player is started before the download runs, so it has to react to the download
        // completing rather than find the files already there.
        WebView web = startPlay(next);
        Robolectric.buildService(GameDownloadService.class, download).create().startCommand(0, 1);
        // The local URL is built from the game-folderName extra on port 8080, the address the
        // player is expected to switch to.
        String local = "http://localhost:8080/" + next.getStringExtra("game-folderName") + "/index.html";
        waitFor(() -> local.equals(shadowOf(web).getLastLoadedUrl()));
        assertEquals(local, shadowOf(web).getLastLoadedUrl());
        assertEquals(PAGE, fetch(local));
    }

    @Test
    public void aTapAfterTheConfigSwitchesToOfflinePlayOpensTheGameForDownload() throws Exception {
        ConfigRepository.setSnapshot(new ConfigSnapshot(Collections.singletonMap("open_game_always_online", "true"), 0L, "test"));
        // The hub is built while online play is configured, and the default snapshot is restored
        // before the tap. The tap must therefore follow the config at tap time, giving a download
        // folder name.
        hub = Robolectric.buildActivity(GameActivity.class).setup();
        ConfigRepository.setSnapshot(savedConfig);
        Intent next = clickTile("Crowd Runner");
        assertNotNull("played from its download folder", next.getStringExtra("game-folderName"));
    }

    @Test
    public void anotherGamesDownloadFinishingLeavesTheOnlineGamePlaying() {
        String url = server.getBaseUrl() + "/crowdrunner/index.html";
        WebView web = startPlay(new Intent(RuntimeEnvironment.getApplication(), GamePlayActivity.class)
                .putExtra("gameUrl", url).putExtra("gameName", "Crowd Runner"));
        waitFor(() -> url.equals(shadowOf(web).getLastLoadedUrl()));

        // This completion broadcast carries no extras and concerns no game the player is showing,
        // so the online page must stay loaded.
        LocalBroadcastManager.getInstance(RuntimeEnvironment.getApplication()).sendBroadcast(new Intent("DOWNLOAD_COMPLETE"));
        // Idling delivers the broadcast to any receiver before the URL is checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(url, shadowOf(web).getLastLoadedUrl());
    }

    @Test
    public void backStillOpensTheExitDialogAfterARewardRequestWithNoAdToShow() throws Exception {
        // This static flag is changed for this test only and restored in finally, so later tests
        // see its previous value.
        boolean adsReady = GameThemeUtils.nightModeEnabled;
        GameThemeUtils.nightModeEnabled = false;
        try {
            String url = server.getBaseUrl() + "/crowdrunner/index.html";
            WebView web = startPlay(new Intent(RuntimeEnvironment.getApplication(), GamePlayActivity.class)
                    .putExtra("gameUrl", url).putExtra("gameName", "Crowd Runner"));
            waitFor(() -> url.equals(shadowOf(web).getLastLoadedUrl()));

            // The object registered under AndroidInterface is held as Object, so its method is
            // called through reflection.
            Object bridge = shadowOf(web).getJavascriptInterface("AndroidInterface");
            bridge.getClass().getMethod("showRewardedAd").invoke(bridge);
            shadowOf(Looper.getMainLooper()).idle();
            // After a reward request with no ad to show, back must still reach the exit dialog.
            play.get().onBackPressed();
            Dialog dialog = ShadowDialog.getLatestDialog();
            assertTrue("exit dialog shown", dialog instanceof GameDialogActivity && dialog.isShowing());
        } finally {
            GameThemeUtils.nightModeEnabled = adsReady;
        }
    }

    /**
     * Reuses a hub the test has already built, as the config-switch test does. Otherwise it builds
     * one, waits for tiles, lays the list out so that they exist as views, and clicks the parent
     * of the matching title. A title that is not found gives a NullPointerException here.
     */
    private Intent clickTile(String title) throws Exception {
        if (hub == null) hub = Robolectric.buildActivity(GameActivity.class).setup();
        RecyclerView list = hub.get().findViewById(R.id.gameRv);
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() > 0);
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(3000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 3000);
        View tile = (View) findText(list, title).getParent();
        tile.performClick();
        // The activity start may follow the click asynchronously, so the test polls the shadow
        // before reading it.
        waitFor(() -> shadowOf(hub.get()).peekNextStartedActivity() != null);
        Intent next = shadowOf(hub.get()).getNextStartedActivity();
        assertNotNull("game screen started", next);
        assertEquals(GamePlayActivity.class.getName(), next.getComponent().getClassName());
        return next;
    }

    private WebView startPlay(Intent intent) {
        play = Robolectric.buildActivity(GamePlayActivity.class, intent).setup();
        return play.get().findViewById(R.id.webView);
    }

    /**
     * Reads the whole response body as UTF-8 and closes the stream even on failure.
     */
    private static String fetch(String url) throws Exception {
        try (InputStream in = new URL(url).openStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    /**
     * Depth-first; returns the first TextView whose text exactly equals the string, or null.
     */
    private static View findText(View v, String text) {
        if (v instanceof TextView && text.contentEquals(((TextView) v).getText())) return v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View found = findText(((ViewGroup) v).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    /**
     * Up to 500 rounds of idle and 10 ms sleep; it returns without failing on timeout.
     */
    private static void waitFor(BooleanSupplier done) {
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            try { Thread.sleep(10); } catch (InterruptedException e) { throw new RuntimeException(e); }
        }
    }

    /**
     * Waits for a Task by polling isComplete through the same loop.
     */
    private static void await(Task<?> task) {
        waitFor(task::isComplete);
    }
}
