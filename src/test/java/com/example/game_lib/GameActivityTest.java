/*
 * Starts a local GameServer over a cache folder and rewrites the bundled game catalog so that it
 * points at this server. The result is installed as the Remote Config default under the server's
 * catalog key, so the game hub reads its tiles and files from the local host. Each test then polls
 * the main looper until the expected state appears. Teardown destroys the hub, clears the defaults
 * and stops the server, so the next test starts without the catalog.
 */
package com.example.game_lib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import com.example.game_lib.dataclass.GameJsonData;
import com.google.android.gms.tasks.Task;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import gameserver.GameServer;
import java.io.File;
import java.nio.file.Files;
import java.util.Collections;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class GameActivityTest {
    private GameServer server;
    private ActivityController<GameActivity> hub;

    @Before
    public void pointCatalogAtLocalServer() throws Exception {
        File root = new File(RuntimeEnvironment.getApplication().getCacheDir(), "gamehost");
        root.mkdirs();
        server = new GameServer(root, 0);
        server.start();
        // The pattern stops at the next double quote, so every https URL inside a JSON string
        // becomes the local icon URL and no icon request goes to an outside host.
        String catalog = server.pointCatalogHere(GameJsonData.Companion.getGameCatalogJson())
                .replaceAll("https://[^\"]*", server.getBaseUrl() + "/icon.png");
        // setDefaultsAsync only returns a Task, so waiting on it makes sure the catalog default is
        // in place before any activity reads it.
        await(FirebaseRemoteConfig.getInstance().setDefaultsAsync(Collections.singletonMap(GameServer.CATALOG_KEY, catalog)));
    }

    @After
    public void tearDown() {
        // The hub is null when a test failed before building it.
        if (hub != null) hub.pause().stop().destroy();
        // Resetting to an empty map keeps this catalog from showing up as a default in other
        // tests.
        await(FirebaseRemoteConfig.getInstance().setDefaultsAsync(Collections.emptyMap()));
        server.stop();
    }

    @Test
    public void hubListsTheGamesOfTheCatalog() throws Exception {
        hub = Robolectric.buildActivity(GameActivity.class).setup();
        RecyclerView list = hub.get().findViewById(R.id.gameRv);
        // Waits until the adapter is set and has items, for at most 300 rounds, because the
        // catalog is loaded asynchronously.
        for (int i = 0; i < 300 && (list.getAdapter() == null || list.getAdapter().getItemCount() == 0); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        // Robolectric does not lay views out on its own, so the list is measured and laid out at
        // 1080 by 3000. Without this the RecyclerView has no child views and findText finds no
        // tiles.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(3000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 3000);
        assertNotNull("Crowd Runner tile", findText(list, "Crowd Runner"));
        assertNotNull("Hexa Puzzle tile", findText(list, "Hexa Puzzle"));
    }

    @Test
    public void theDownloadedSharedScriptIsUnpackedIntoCommon() throws Exception {
        // The file is placed under the folder the server serves, at common/script.js, before the
        // hub starts downloading.
        File served = new File(RuntimeEnvironment.getApplication().getCacheDir(), "gamehost/common/script.js");
        served.getParentFile().mkdirs();
        Files.write(served.toPath(), "var shared = 1;".getBytes());
        hub = Robolectric.buildActivity(GameActivity.class).setup();
        File script = new File(RuntimeEnvironment.getApplication().getFilesDir(), "Games/common/script.js");
        // Existence alone could catch a partly written copy, so the loop also waits for the byte
        // length to match the served file.
        for (int i = 0; i < 300 && !(script.exists() && script.length() == served.length()); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertEquals("var shared = 1;", new String(Files.readAllBytes(script.toPath())));
    }

    /**
     * A depth-first search that returns the first TextView whose text equals the given string
     * exactly, or null if there is none. contentEquals compares any CharSequence, including styled
     * text.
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
     * Polls for at most 500 rounds and returns quietly on timeout, so a task that never completes
     * shows up later as a failed assertion instead.
     */
    private static void await(Task<?> task) {
        for (int i = 0; i < 500 && !task.isComplete(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            try { Thread.sleep(10); } catch (InterruptedException e) { throw new RuntimeException(e); }
        }
    }
}
