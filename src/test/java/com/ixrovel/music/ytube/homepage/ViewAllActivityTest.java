/*
 * Robolectric tests that open ViewAllActivity against a local YouTubeApiServer serving fixed JSON:
 * three videos, with playlist pl1 holding v1 and v3 and playlist pl2 holding v2. Before each test
 * the server starts and its root URL is stored in the default shared preferences under
 * YtubeUtils.API_ROOT_URL_KEY, where the screens read the API root; after each test it stops. One
 * test checks that the playlist page lists only that playlist's videos. The other fills the
 * history table of YouTubeDatabase, then pauses and resumes the screen to check that it reloads.
 * Each waiting loop alternates advancing the main looper with a real sleep, so work off the main
 * thread and the results it posts back both get time.
 */
package com.ixrovel.music.ytube.homepage;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import androidx.preference.PreferenceManager;
import androidx.recyclerview.widget.RecyclerView;
import com.google.gson.JsonParser;
import com.ixrovel.music.videoplayer.R;
import com.ixrovel.music.ytube.YtubeUtils;
import com.ixrovel.music.ytube.homepage.database.YTVideoDaoInterface;
import com.ixrovel.music.ytube.homepage.database.YTVideoDbModel;
import com.ixrovel.music.ytube.homepage.database.YouTubeDatabase;
import java.time.Duration;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import youtubeapi.YouTubeApiServer;

@RunWith(RobolectricTestRunner.class)
public class ViewAllActivityTest {
    private YouTubeApiServer server;

    /**
     * Builds one video resource with a fixed 4-minute duration, 900 views and a thumbnail URL made
     * from the id. The id and title are pasted in unescaped, so they must not contain quotes or
     * backslashes.
     */
    private static String video(String id, String title) {
        return "{\"kind\":\"youtube#video\",\"id\":\"" + id + "\",\"snippet\":{\"title\":\"" + title + "\",\"description\":\"\","
                + "\"thumbnails\":{\"high\":{\"url\":\"http://localhost/" + id + ".jpg\"}}},"
                + "\"contentDetails\":{\"duration\":\"PT4M\"},\"statistics\":{\"viewCount\":\"900\"}}";
    }

    /**
     * Builds a playlist item whose id is the playlist and video ids joined together (item("pl1",
     * "v3") gives "pl1v3"). It points at the video through resourceId.videoId.
     */
    private static String item(String playlist, String videoId) {
        return "{\"kind\":\"youtube#playlistItem\",\"id\":\"" + playlist + videoId + "\",\"snippet\":{\"playlistId\":\"" + playlist
                + "\",\"resourceId\":{\"kind\":\"youtube#video\",\"videoId\":\"" + videoId + "\"}}}";
    }

    @Before
    public void startServer() throws Exception {
        // Port 0 is passed and the real address is read back through getRootUrl below.
        server = new YouTubeApiServer(0, JsonParser.parseString("{\"videos\":[" + video("v1", "Morning run") + "," + video("v2", "Evening jazz")
                + "," + video("v3", "Night drive") + "],\"playlistItems\":[" + item("pl1", "v1") + "," + item("pl1", "v3") + ","
                + item("pl2", "v2") + "]}").getAsJsonObject());
        server.start();
        // commit() writes synchronously, so the key is stored before the activity is built and
        // reads it.
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putString(YtubeUtils.API_ROOT_URL_KEY, server.getRootUrl()).commit();
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /** Playlist page: opening a playlist lists that playlist's videos from the API. */
    @Test
    public void playlistPageListsItsVideos() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ViewAllActivity.class)
                .putExtra("FRAGMENT", "PLAYLIST_VIDEO").putExtra("S_PLAYLIST", "pl1").putExtra("TITLE", "Top mix");
        ViewAllActivity activity = Robolectric.buildActivity(ViewAllActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView list = activity.findViewById(R.id.youtube_recycler_view);
        // Polls at most 250 times at 20 ms each, roughly 5 s. If the adapter is still null
        // afterwards, the assertion below fails with a NullPointerException rather than an
        // assertion message.
        for (int i = 0; i < 250 && list.getAdapter() == null; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            Thread.sleep(20);
        }
        // the header row, then the two videos of pl1
        assertEquals(3, list.getAdapter().getItemCount());
        // Drains tasks still queued on the main looper once the check has passed.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Builds a history row stamped with the current time as its recentPlayed value.
     */
    private static YTVideoDbModel played(String id, String title) {
        YTVideoDbModel video = new YTVideoDbModel();
        video.videoId = id;
        video.videoTitle = title;
        video.recentPlayed = System.currentTimeMillis();
        return video;
    }

    /** History page: a video played while the page is in the background is listed when it comes back. */
    @Test
    public void historyPageListsVideoPlayedWhileAway() throws Exception {
        // Rows inserted through this DAO before the activity starts make up the initial history of
        // one video.
        YTVideoDaoInterface dao = YouTubeDatabase.getDatabase(RuntimeEnvironment.getApplication()).ytVideoDaoInterface();
        dao.insert(played("h1", "Morning run"));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ViewAllActivity.class)
                .putExtra("FRAGMENT", "HISTORY").putExtra("TYPE", "History").putExtra("TITLE", "History");
        ActivityController<ViewAllActivity> controller = Robolectric.buildActivity(ViewAllActivity.class, intent).setup();
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView list = controller.get().findViewById(R.id.list);
        for (int i = 0; i < 250 && list.getAdapter() == null; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            Thread.sleep(20);
        }
        // The second row is inserted only while the screen is paused. The expected count of 2
        // therefore holds only if resuming reloads the list, not if the screen keeps what it
        // loaded at creation.
        controller.pause();
        dao.insert(played("h2", "Evening jazz"));
        controller.resume();
        // Waits on the item count rather than the adapter, which is already set from the first
        // load.
        for (int i = 0; i < 250 && ((VideoHistoryRecylerViewAdapter) list.getAdapter()).getItems().size() < 2; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            Thread.sleep(20);
        }
        assertEquals(2, ((VideoHistoryRecylerViewAdapter) list.getAdapter()).getItems().size());
    }
}
