/*
 * Tests the region chooser, the account playlist screen and the ad rows of
 * YTubeplaylistItemRecyclerViewAdapter under Robolectric. A local YouTubeApiServer, started before
 * each test and stopped after it, serves three regions and three playlist items, two of them in
 * PLtrip, and its address is stored in default preferences. The two ad tests put a dynamic proxy
 * NativeAd, whose handler returns null for every call, into MyApplication and clear it in a
 * finally block so it does not reach other tests.
 */
package com.ixrovel.music.ytube;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import androidx.fragment.app.FragmentActivity;
import androidx.preference.PreferenceManager;
import androidx.recyclerview.widget.RecyclerView;
import com.google.api.services.youtube.model.PlaylistItem;
import com.google.android.libraries.ads.mobile.sdk.nativead.NativeAd;
import com.google.gson.JsonParser;
import com.ixrovel.music.ytube.playlist.YTubeplaylistItemRecyclerViewAdapter;
import com.ixrovel.music.videoplayer.PreferenceHelper;
import com.ixrovel.music.videoplayer.R;
import com.velvodor.fenster.activity.MyApplication;
import java.lang.reflect.Proxy;
import java.time.Duration;
import java.util.Collections;
import java.util.List;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import youtubeapi.YouTubeApiServer;

@RunWith(RobolectricTestRunner.class)
public class YtubeRegionScreenTest {
    private YouTubeApiServer server;

    private static String region(String gl, String name) {
        return "{\"kind\":\"youtube#i18nRegion\",\"id\":\"" + gl + "\",\"snippet\":{\"gl\":\"" + gl + "\",\"name\":\"" + name + "\"}}";
    }

    /**
     * Builds one playlist item: id n gets the title Clip n and the video id vn, under the given
     * playlist.
     */
    private static String item(String id, String playlist) {
        return "{\"kind\":\"youtube#playlistItem\",\"id\":\"" + id + "\",\"snippet\":{\"playlistId\":\"" + playlist
                + "\",\"title\":\"Clip " + id + "\",\"resourceId\":{\"kind\":\"youtube#video\",\"videoId\":\"v" + id + "\"}}}";
    }

    @Before
    public void startServer() throws Exception {
        server = new YouTubeApiServer(0, JsonParser.parseString("{\"i18nRegions\":[" + region("BR", "Brazil") + ","
                + region("IN", "India") + "," + region("JP", "Japan") + "],\"playlistItems\":[" + item("1", "PLtrip") + ","
                + item("2", "PLtrip") + "," + item("3", "PLother") + "]}").getAsJsonObject());
        server.start();
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
                .putString(YtubeUtils.API_ROOT_URL_KEY, server.getRootUrl()).commit();
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /** Region: the API's regions are listed and the chosen one is kept for the online videos. */
    @Test
    public void chosenRegionIsSaved() throws Exception {
        YtubeRegionScreen activity = Robolectric.buildActivity(YtubeRegionScreen.class).setup().get();
        RecyclerView regions = activity.findViewById(R.id.list);
        // Up to 250 rounds, each advancing the main looper 20 ms and sleeping 20 ms of real time
        // so background loading can progress, about five seconds at most.
        for (int i = 0; i < 250 && regions.getAdapter() == null; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            Thread.sleep(20);
        }
        assertEquals(3, regions.getAdapter().getItemCount());
        // The list is laid out by hand so view holders exist; without layout
        // findViewHolderForAdapterPosition returns null.
        regions.measure(0, 0);
        regions.layout(0, 0, 1080, 1920);
        // Position 1 is India in the served order Brazil, India, Japan; choosing it must save IN,
        // return RESULT_OK with the name and finish the screen.
        regions.findViewHolderForAdapterPosition(1).itemView.performClick();
        assertEquals("IN", PreferenceHelper.getString(activity, "REGION_CODE"));
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertEquals("India", shadowOf(activity).getResultIntent().getStringExtra("REGION"));
        assertTrue(activity.isFinishing());
    }

    /** Account playlist: the screen opened for a playlist lists that playlist's videos. */
    @Test
    public void playlistScreenListsItsItems() throws Exception {
        Intent open = new Intent(RuntimeEnvironment.getApplication(), YtubePlaylistItemScreen.class).putExtra("ID", "PLtrip").putExtra("NAME", "Trip");
        YtubePlaylistItemScreen activity = Robolectric.buildActivity(YtubePlaylistItemScreen.class, open).setup().get();
        RecyclerView items = activity.findViewById(R.id.list);
        for (int i = 0; i < 250 && items.getAdapter() == null; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            Thread.sleep(20);
        }
        // Only the two PLtrip items count; the PLother item must not appear.
        assertEquals(2, items.getAdapter().getItemCount());
    }

    /** Account playlist: a cached ad adds its row to the list with a change notice. */
    @Test
    public void cachedAdRowIsAnnounced() throws Exception {
        MyApplication.setSmallNativeAd((NativeAd) Proxy.newProxyInstance(NativeAd.class.getClassLoader(), new Class<?>[]{NativeAd.class}, (p, m, a) -> null));
        try {
            FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
            RecyclerView.Adapter<?> adapter = new YTubeplaylistItemRecyclerViewAdapter(activity, List.of(new PlaylistItem()), null);
            // A one-element array lets the anonymous observer update the count.
            int[] changes = {0};
            adapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
                @Override public void onChanged() { changes[0]++; }
            });
            // Waits until the item count leaves 1, the sign that the ad row has been added.
            for (int i = 0; i < 250 && adapter.getItemCount() == 1; i++) {
                Thread.sleep(20);
                shadowOf(Looper.getMainLooper()).idle();
            }
            assertEquals(2, adapter.getItemCount());
            // Only onChanged is counted, so exactly one full data-set change must be sent;
            // item-range notices go to other observer methods and are not counted here.
            assertEquals(1, changes[0]);
        } finally {
            MyApplication.setSmallNativeAd(null);
        }
    }

    /** Account playlist: with the ad rows repeating every 250 positions, a long playlist still shows every video. */
    @Test
    public void longPlaylistShowsEveryVideoBesideTheAdRows() throws Exception {
        MyApplication.setSmallNativeAd((NativeAd) Proxy.newProxyInstance(NativeAd.class.getClassLoader(), new Class<?>[]{NativeAd.class}, (p, m, a) -> null));
        try {
            FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
            // 300 items reach past position 250, so the list crosses the ad spacing.
            RecyclerView.Adapter<?> adapter = new YTubeplaylistItemRecyclerViewAdapter(activity, Collections.nCopies(300, new PlaylistItem()), null);
            // Waits until the count exceeds 300, meaning ad rows have been inserted.
            for (int i = 0; i < 250 && adapter.getItemCount() == 300; i++) {
                Thread.sleep(20);
                shadowOf(Looper.getMainLooper()).idle();
            }
            int videoRows = 0;
            for (int position = 0; position < adapter.getItemCount(); position++) {
                // Position 0's view type is taken as the ad row type; every row of any other type
                // counts as a video, so 300 means no video was dropped where ad rows were placed.
                if (adapter.getItemViewType(position) != adapter.getItemViewType(0)) videoRows++;
            }
            assertEquals(300, videoRows);
        } finally {
            MyApplication.setSmallNativeAd(null);
        }
    }
}
