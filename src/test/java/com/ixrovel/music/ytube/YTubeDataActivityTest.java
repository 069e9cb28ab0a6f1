/*
 * Exercises the online YouTube screens under Robolectric against a local YouTubeApiServer whose
 * address is stored in default preferences before any screen starts. Tests cover the categories
 * tab and opening a category, categories kept while offline, a category page rebuilt on
 * recreation, history of a played video, a region change, and the drawer's online section with its
 * Genres tab and search icon. Before each test the server starts with three categories, the
 * category database is emptied and a cached Play services status is set; after each test that
 * status and the remote config snapshot are restored and the server stops. Waits poll the main
 * looper in 50 ms steps against a 15 second budget.
 */
package com.ixrovel.music.ytube;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import androidx.appcompat.widget.Toolbar;
import androidx.preference.PreferenceManager;
import androidx.recyclerview.widget.RecyclerView;
import com.google.android.material.navigation.NavigationView;
import com.ixrovel.music.hamburger.BaseActivity;
import com.ixrovel.music.hamburger.BaseActivityTest;
import com.ixrovel.themelibrary.remoteconfig.ConfigRepository;
import com.ixrovel.themelibrary.remoteconfig.ConfigSnapshot;
import com.google.gson.JsonParser;
import com.ixrovel.music.YtCategoryDetailsActivity;
import com.ixrovel.music.videoplayer.R;
import com.ixrovel.music.ytube.homepage.categoryDB.CategoryDbModel;
import com.ixrovel.music.ytube.homepage.categoryDB.YTCategoryDB;
import com.ixrovel.music.ytube.homepage.database.YTVideoDbModel;
import com.ixrovel.music.ytube.homepage.database.YouTubeDatabase;
import com.ixrovel.themelibrary.UtilsKt;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import youtubeapi.YouTubeApiServer;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1200dp")
public class YTubeDataActivityTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private YouTubeApiServer server;
    /**
     * JUnit builds a new instance for every test, so this holds the remote config in force before
     * the test, and stop() puts it back.
     */
    private final ConfigSnapshot configBefore = ConfigRepository.getSnapshot();

    private static String cat(String id, String title) {
        return "{\"kind\":\"youtube#videoCategory\",\"id\":\"" + id + "\",\"snippet\":{\"title\":\"" + title + "\",\"assignable\":true}}";
    }

    @Before
    public void startServer() throws Exception {
        // Port 0 lets the system pick a free port, and getRootUrl then gives the address actually
        // bound. The served categories are 10 Music, 17 Sports and 20 Gaming.
        server = new YouTubeApiServer(0, JsonParser.parseString("{\"videoCategories\":["
                + cat("10", "Music") + "," + cat("17", "Sports") + "," + cat("20", "Gaming") + "]}").getAsJsonObject());
        server.start();
        PreferenceManager.getDefaultSharedPreferences(app).edit().putString(YtubeUtils.API_ROOT_URL_KEY, server.getRootUrl()).commit();
        // Room refuses clearAllTables on the main thread, which is the test thread under
        // Robolectric, so it runs on a worker that is joined before any screen starts.
        Thread clear = new Thread(() -> YTCategoryDB.getDatabase(app).clearAllTables());
        clear.start();
        clear.join();
        UtilsKt.setCachedPlayServicesStatus(1);
    }

    @After
    public void stop() {
        ConfigRepository.setSnapshot(configBefore);
        // Resets the cached status set in startServer so later tests do not inherit it.
        UtilsKt.setCachedPlayServicesStatus(-1);
        server.stop();
    }

    /**
     * Depth-first search for the first TextView showing exactly this text. It does not lay out
     * lists, so it sees only rows already created.
     */
    private static View find(View v, String text) {
        if (v instanceof TextView && text.contentEquals(((TextView) v).getText())) return v;
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            View found = find(((ViewGroup) v).getChildAt(i), text);
            if (found != null) return found;
        }
        return null;
    }

    @Test
    public void categoriesTabListsTheServersCategoriesAndOpensOne() {
        YTubeDataActivity activity = Robolectric.buildActivity(YTubeDataActivity.class).setup().get();
        // One deadline covers every wait in the test, so slow early steps shorten the later ones.
        long end = System.currentTimeMillis() + 15000;
        while (activity.sectionPagerAdapter == null && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
        activity.findViewById(R.id.tab_item_categories).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // The third fragment of the pager adapter holds the category list once its tab has been
        // opened.
        RecyclerView list = activity.sectionPagerAdapter.fragments[2].requireView().findViewById(R.id.rv_yt_categories);
        while (find(list, "Gaming") == null && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
        assertTrue(find(list, "Sports") != null && find(list, "Gaming") != null);

        ((View) find(list, "Music").getParent()).findViewById(R.id.rl_category_parent).performClick();
        // Tapping the Music row must start the details screen with the server's id for it, 10.
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(YtCategoryDetailsActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("10", next.getStringExtra("cat_id"));
    }

    /** Categories saved on an earlier visit stay listed when they are due for a refresh and the network is down. */
    @Test
    public void savedCategoriesStayListedWhenTheirRefreshFails() throws Exception {
        // Room writes stay off the main thread, as in startServer. Four rows are saved, each with
        // a timestamp of 1, far older than any recent save.
        Thread seed = new Thread(() -> {
            String[][] saved = {{"", "All Videos"}, {"10", "Music"}, {"17", "Sports"}, {"20", "Gaming"}};
            for (String[] c : saved) {
                CategoryDbModel model = new CategoryDbModel();
                model.catId = c[0];
                model.catName = c[1];
                model.timeStamp = 1L;
                YTCategoryDB.getDatabase(app).yTCategoryDaoInterface().insert(model);
            }
        });
        seed.start();
        seed.join();
        // With the server stopped the refresh request cannot succeed, so only the saved rows can
        // fill the list.
        server.stop();
        YTubeDataActivity activity = Robolectric.buildActivity(YTubeDataActivity.class).setup().get();
        long end = System.currentTimeMillis() + 15000;
        // Also stops waiting if the activity finishes, so a screen that closes itself fails the
        // next assertion at once instead of after the full budget.
        while (activity.sectionPagerAdapter == null && !activity.isFinishing() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
        assertFalse(activity.isFinishing());
        activity.findViewById(R.id.tab_item_categories).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        RecyclerView list = activity.sectionPagerAdapter.fragments[2].requireView().findViewById(R.id.rv_yt_categories);
        while (find(list, "Gaming") == null && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
        assertNotNull(find(list, "Gaming"));
    }

    /** A category's page keeps one video list when the screen is recreated, as on rotation. */
    @Test
    public void categoryPageKeepsOneListWhenRecreated() {
        Intent open = new Intent(app, YtCategoryDetailsActivity.class).putExtra("cat_id", "10").putExtra("cat_name", "Music");
        ActivityController<YtCategoryDetailsActivity> page = Robolectric.buildActivity(YtCategoryDetailsActivity.class, open).setup();
        // recreate destroys and rebuilds the activity as a rotation would; counting
        // YTubeDataFragment instances afterwards shows whether a restored fragment was joined by a
        // second, new one.
        page.recreate();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, page.get().getSupportFragmentManager().getFragments().stream().filter(f -> f instanceof YTubeDataFragment).count());
    }

    /** A video listed without statistics or duration opens from its category page and is kept in history under its channel. */
    @Test
    public void aVideoWithoutStatisticsOpensAndIsKeptUnderItsChannel() throws Exception {
        server.stop();
        // Replaces the default server with one serving a single Music video that has a snippet
        // only, with no statistics or contentDetails.
        server = new YouTubeApiServer(0, JsonParser.parseString("{\"videos\":[{\"kind\":\"youtube#video\",\"id\":\"beachDay1\",\"snippet\":{"
                + "\"title\":\"Beach day\",\"channelId\":\"UCsea\",\"channelTitle\":\"Sea Channel\",\"categoryId\":\"10\","
                + "\"publishedAt\":\"2024-05-01T10:00:00Z\",\"thumbnails\":{\"high\":{\"url\":\"http://localhost/beach.jpg\"}}}}]}").getAsJsonObject());
        server.start();
        PreferenceManager.getDefaultSharedPreferences(app).edit().putString(YtubeUtils.API_ROOT_URL_KEY, server.getRootUrl()).commit();
        Intent open = new Intent(app, YtCategoryDetailsActivity.class).putExtra("cat_id", "10").putExtra("cat_name", "Music");
        View root = Robolectric.buildActivity(YtCategoryDetailsActivity.class, open).setup().get().getWindow().getDecorView();
        long end = System.currentTimeMillis() + 15000;
        while (find(root, "Beach day") == null && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
        View row = find(root, "Beach day");
        while (!(row.getParent() instanceof RecyclerView)) row = (View) row.getParent();
        // The click goes to the row that is a direct child of the RecyclerView, reached by
        // climbing from the title.
        row.performClick();
        // History is read right after the click, so the video must already be saved when the click
        // returns; the entry is matched by its id beachDay1.
        YTVideoDbModel played = YouTubeDatabase.getDatabase(app).ytVideoDaoInterface().getRecentVideoDetails().stream()
                .filter(v -> "beachDay1".equals(v.videoId)).findFirst().orElse(null);
        assertNotNull("video not kept in history", played);
        assertEquals("Sea Channel", played.videoChannelTitle);
    }

    /** A region change after the first page rebuilds the category's list from its first page. */
    @Test
    public void regionChangeRestartsTheListAtItsFirstPage() throws Exception {
        server.stop();
        StringBuilder videos = new StringBuilder();
        // Builds seven Music videos, v1 to v7, titled Clip 1 to Clip 7, all with the same date and
        // thumbnail.
        for (int i = 1; i <= 7; i++) {
            videos.append(i > 1 ? "," : "").append("{\"kind\":\"youtube#video\",\"id\":\"v").append(i)
                    .append("\",\"snippet\":{\"title\":\"Clip ").append(i).append("\",\"categoryId\":\"10\",\"publishedAt\":\"2024-05-01T10:00:00Z\",\"thumbnails\":{\"high\":{\"url\":\"http://localhost/c.jpg\"}}}}");
        }
        server = new YouTubeApiServer(0, JsonParser.parseString("{\"videos\":[" + videos + "]}").getAsJsonObject());
        server.start();
        PreferenceManager.getDefaultSharedPreferences(app).edit().putString(YtubeUtils.API_ROOT_URL_KEY, server.getRootUrl()).commit();
        Intent open = new Intent(app, YtCategoryDetailsActivity.class).putExtra("cat_id", "10").putExtra("cat_name", "Music");
        YtCategoryDetailsActivity activity = Robolectric.buildActivity(YtCategoryDetailsActivity.class, open).setup().get();
        YTubeDataFragment fragment = (YTubeDataFragment) activity.getSupportFragmentManager().findFragmentById(R.id.category_detail_fragment_container);
        long end = System.currentTimeMillis() + 15000;
        while (fragment.mAdapter == null && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
        YTubeVideoListAdapter firstList = fragment.mAdapter;
        // Calls the fragment's result handler directly with the region request code and RESULT_OK,
        // as if the region screen had returned; no data intent is passed.
        fragment.onActivityResult(YTubeDataFragment.REGION_REQUEST_CODE, android.app.Activity.RESULT_OK, null);
        // A new adapter instance, not just new rows, is what shows the list was rebuilt; the extra
        // 200 ms below lets its rows bind.
        while ((fragment.mAdapter == null || fragment.mAdapter == firstList) && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        // Clip 1 is the first video served, so finding it shows the rebuilt list starts from its
        // first page.
        assertNotNull(find(activity.getWindow().getDecorView(), "Clip 1"));
    }

    /** Opens the online section (the in-app one, as remote config sets it) from the drawer's Online videos. */
    private BaseActivity openOnlineSection() {
        // Remote config is swapped for a snapshot with the online screen flag on; stop() restores
        // the earlier one.
        ConfigRepository.setSnapshot(new ConfigSnapshot(Map.of("online_scr_fragment_enable", "true"), 1L, "TEST"));
        BaseActivity activity = BaseActivityTest.startOnAPhone(app);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        NavigationView nav = activity.findViewById(R.id.nav_view);
        // The navigation handler is called directly with the Online videos item rather than by
        // opening the drawer.
        activity.onNavigationItemSelected(nav.getMenu().findItem(R.id.online_videos));
        long end = System.currentTimeMillis() + 15000;
        // The Genres tab appearing is taken as the sign that the online section is in place.
        while (activity.findViewById(R.id.tab_item_Genres) == null && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
        return activity;
    }

    /** Online home (the in-app section): the drawer's Online videos opens it, and its Genres tab lists the genres. */
    @Test
    public void onlineSectionOpensAndGenresTabListsGenres() {
        BaseActivity activity = openOnlineSection();
        activity.findViewById(R.id.tab_item_Genres).performClick();
        long end = System.currentTimeMillis() + 15000;
        View rock = null;
        while (rock == null && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            // The genre list is looked up afresh each round because it may not exist until the
            // Genres page is built.
            RecyclerView genres = activity.findViewById(R.id.rvGenres);
            rock = genres == null ? null : find(genres, "Rock");
        }
        assertTrue(rock != null && rock.isShown());
    }

    /** The online section's toolbar shows its search as the search icon, titled Search. */
    @Test
    public void onlineToolbarShowsSearchAsAnIcon() {
        BaseActivity activity = openOnlineSection();
        // The search item is read from the toolbar's own menu and must carry both the title Search
        // and an icon.
        MenuItem search = ((Toolbar) activity.findViewById(R.id.toolbar)).getMenu().findItem(R.id.actionsearch);
        assertEquals("Search", String.valueOf(search.getTitle()));
        assertNotNull(search.getIcon());
    }
}
