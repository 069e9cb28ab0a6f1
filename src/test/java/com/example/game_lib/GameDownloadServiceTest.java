/*
 * Runs the game download service against a local GameServer whose root holds a fruithop folder
 * with a single index.html. It records the DOWNLOAD_COMPLETE and DOWNLOAD_ERROR local broadcasts
 * that the service sends. Each test starts the service through run with a zip URL, a target folder
 * name and an optional older folder, waits for the first broadcast, and then checks the files
 * under the app's Games folder.
 */
package com.example.game_lib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import gameserver.GameServer;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class GameDownloadServiceTest {
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Actions in the order they arrive, filled by the receiver on the main looper; tests read only
     * the first.
     */
    private final List<String> events = new ArrayList<>();
    private GameServer server;

    @Before
    public void setUp() throws Exception {
        File game = new File(app.getCacheDir(), "gamehost/fruithop");
        game.mkdirs();
        Files.write(new File(game, "index.html").toPath(), "fruit".getBytes(StandardCharsets.UTF_8));
        // The root is the parent of fruithop, and the tests expect /gameszip/fruithop.zip to
        // deliver that folder's files as a zip.
        server = new GameServer(game.getParentFile(), 0);
        server.start();
        IntentFilter filter = new IntentFilter("DOWNLOAD_COMPLETE");
        filter.addAction("DOWNLOAD_ERROR");
        LocalBroadcastManager.getInstance(app).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                events.add(intent.getAction());
            }
        }, filter);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void updateUnpacksTheNewVersionAndRemovesTheOlderCopy() throws Exception {
        // Creates fruithop_0 first and passes it as the duplicate, so the update must unpack into
        // fruithop_1 and delete fruithop_0.
        run(server.getBaseUrl() + "/gameszip/fruithop.zip", "fruithop_1", "fruithop_0");
        assertEquals("DOWNLOAD_COMPLETE", events.get(0));
        assertEquals("fruit", new String(Files.readAllBytes(new File(games(), "fruithop_1/index.html").toPath()), StandardCharsets.UTF_8));
        assertFalse("older copy removed", new File(games(), "fruithop_0").exists());
    }

    @Test
    public void missingZipReportsAnErrorAndLeavesNoFolder() throws Exception {
        // No nosuchgame folder exists under the root, so this zip request cannot succeed and must
        // leave no target folder behind.
        run(server.getBaseUrl() + "/gameszip/nosuchgame.zip", "nosuchgame_1", null);
        assertEquals("DOWNLOAD_ERROR", events.get(0));
        assertFalse(new File(games(), "nosuchgame_1").exists());
    }

    @Test
    public void requestWithoutAZipIsAnError() throws Exception {
        // With a null zip URL the service is expected to report an error.
        run(null, "fruithop_1", null);
        assertEquals("DOWNLOAD_ERROR", events.get(0));
    }

    private File games() {
        return new File(app.getFilesDir(), "Games");
    }

    /**
     * When older is null, the duplicate flag is false and the duplicate extra is null.
     * startCommand passes flags 0 and start id 1.
     */
    private void run(String zip, String folder, String older) throws Exception {
        if (older != null) new File(games(), older).mkdirs();
        Intent intent = new Intent(app, GameDownloadService.class)
                .putExtra("folder-zipFile", zip).putExtra("game-folder", folder)
                .putExtra("bool-folder-duplicate", older != null).putExtra("game-folder-duplicate", older);
        Robolectric.buildService(GameDownloadService.class, intent).create().startCommand(0, 1);
        // Waits up to 500 rounds, about five seconds plus idle time, for the first broadcast.
        for (int i = 0; i < 500 && events.isEmpty(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        // Checked here so that a download that never reports fails clearly, instead of failing at
        // events.get(0) with an index error.
        assertTrue("download finished", !events.isEmpty());
    }
}
