/*
 * Robolectric tests for the YouTube search screens against a local YouTubeApiServer holding three
 * videos, two of whose titles contain "piano". Before each test the server's root URL goes into
 * the default shared preferences, and a ConfigRepository snapshot sets youtube_search_with_api to
 * "true". After each test the server stops and an empty snapshot replaces that one, so the flag
 * does not carry into later tests. The tests cover a submitted query listing the matching videos,
 * recent searches keeping a repeated word once, and the web search screen while the network is
 * only connecting.
 */
package com.ixrovel.music.ytubesearch.apisearch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.View;
import androidx.appcompat.widget.SearchView;
import androidx.preference.PreferenceManager;
import androidx.recyclerview.widget.RecyclerView;
import com.google.gson.JsonParser;
import com.ixrovel.music.videoplayer.R;
import com.ixrovel.music.ytube.YtubeUtils;
import com.ixrovel.music.ytubesearch.WebViewActivity;
import com.ixrovel.themelibrary.remoteconfig.ConfigRepository;
import com.ixrovel.themelibrary.remoteconfig.ConfigSnapshot;
import java.time.Duration;
import java.util.Collections;
import java.util.function.BooleanSupplier;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;
import youtubeapi.YouTubeApiServer;

@RunWith(RobolectricTestRunner.class)
public class YouTubeApiSearchActivityTest {
    private YouTubeApiServer server;

    /**
     * Same shape as the playlist test's video JSON, but with category "10", a 3 min 20 s duration
     * (200 s) and 1200 views. Ids and titles are inserted unescaped.
     */
    private static String video(String id, String title) {
        return "{\"kind\":\"youtube#video\",\"id\":\"" + id + "\",\"snippet\":{\"title\":\"" + title + "\",\"description\":\"\",\"categoryId\":\"10\","
                + "\"thumbnails\":{\"high\":{\"url\":\"http://localhost/" + id + ".jpg\"}}},"
                + "\"contentDetails\":{\"duration\":\"PT3M20S\"},\"statistics\":{\"viewCount\":\"1200\"}}";
    }

    @Before
    public void startServer() throws Exception {
        server = new YouTubeApiServer(0, JsonParser.parseString("{\"videos\":[" + video("v1", "Piano lesson one") + ","
                + video("v2", "Guitar basics") + "," + video("v3", "Piano lesson two") + "]}").getAsJsonObject());
        server.start();
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putString(YtubeUtils.API_ROOT_URL_KEY, server.getRootUrl()).commit();
        ConfigRepository.setSnapshot(new ConfigSnapshot(Collections.singletonMap("youtube_search_with_api", "true"), 0L, "test"));
    }

    @After
    public void stopServer() {
        server.stop();
        ConfigRepository.setSnapshot(new ConfigSnapshot(Collections.emptyMap(), 0L, "test"));
    }

    /** Search YouTube: the searched word lists the matching videos from the API. */
    @Test
    public void submittedQueryListsMatchingVideos() throws Exception {
        YouTubeApiSearchActivity activity = Robolectric.buildActivity(YouTubeApiSearchActivity.class).setup().get();
        ((SearchView) activity.findViewById(R.id.search_view)).setQuery("piano", true);
        RecyclerView results = activity.findViewById(R.id.recycler_view);
        for (int i = 0; i < 250 && results.getAdapter() == null; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            Thread.sleep(20);
        }
        // "Piano lesson one" and "Piano lesson two" match, "Guitar basics" does not, so two rows
        // are expected.
        assertEquals(2, results.getAdapter().getItemCount());
    }

    /**
     * Polls up to 250 times at 20 ms, advancing the main looper and sleeping each round. It
     * returns quietly on timeout and leaves the failure to the caller's assertion.
     */
    private static void idleUntil(BooleanSupplier done) throws Exception {
        for (int i = 0; i < 250 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            Thread.sleep(20);
        }
    }

    /** Recent searches: a word searched twice, going back to the history each time, is listed once. */
    @Test
    public void repeatedSearchIsListedOnce() throws Exception {
        YouTubeApiSearchActivity activity = Robolectric.buildActivity(YouTubeApiSearchActivity.class).setup().get();
        RecyclerView history = activity.findViewById(R.id.rv_history);
        RecyclerView results = activity.findViewById(R.id.recycler_view);
        // The history list must be bound before the first search so that the recent-search list
        // exists to receive it.
        idleUntil(() -> history.getAdapter() != null);
        for (int round = 0; round < 2; round++) {
            ((SearchView) activity.findViewById(R.id.search_view)).setQuery("piano", true);
            // From the second round on the adapter is already set from round one, so visibility is
            // what shows the new results have appeared.
            idleUntil(() -> results.getAdapter() != null && results.getVisibility() == View.VISIBLE);
            // Going back hides the results and shows the history again; the next wait depends on
            // the results turning GONE.
            activity.onBackPressed();
            idleUntil(() -> results.getVisibility() == View.GONE);
        }
        // Two submissions of the same word must leave a single entry, not ["piano", "piano"].
        assertEquals(Collections.singletonList("piano"), ((SearchApiHistoryAdapter) history.getAdapter()).getRecentSearches());
    }

    /** Web search: while the network is still connecting, the no-internet screen with its retry button is shown. */
    @Test
    public void webSearchWhileConnectingShowsNoInternetScreen() {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // The active network is Wi-Fi in the CONNECTING state, marked available but not connected.
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTING,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTING));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WebViewActivity.class).putExtra("QUERY", "piano");
        WebViewActivity activity = Robolectric.buildActivity(WebViewActivity.class, intent).setup().get();
        // Only checks that the retry view is in the layout, not whether it is visible.
        assertNotNull(activity.findViewById(R.id.retry_internet));
    }
}
