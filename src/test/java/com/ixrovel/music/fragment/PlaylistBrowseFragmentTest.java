/*
 * Checks the playlist tab of the music section against a fake media index and the app's playlist
 * database. setUp registers MediaIndex under the MediaStore authority and inserts two songs, whose
 * ids go into songIds. Each test may add playlists through MediaPlaylistDao, then opens
 * BaseActivity with openMusic, switches to the playlist page with playlistTab, and acts on rows
 * found by their text. Robolectric does not launch screens started for a result, so tests build
 * them from the recorded intent and type input there. Loading finishes on later looper turns, so
 * waitFor, rows and collect poll the main looper and read the visible text.
 */
package com.ixrovel.music.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.widget.ImageButton;
import android.widget.PopupMenu;
import android.widget.TextView;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;
import android.widget.EditText;
import androidx.fragment.app.FragmentManager;
import com.ixrovel.CommonCreatePlaylistFragment;
import com.ixrovel.activity.NewPlaylistDetailActivity;
import com.ixrovel.activity.RenamePlaylistAboveQ;
import com.ixrovel.themelibrary.mediaplaylist.MediaPlaylistDao;
import com.ixrovel.themelibrary.mediaplaylist.MediaPlaylistDbModel;
import com.ixrovel.themelibrary.mediaplaylist.MediaStorePlaylistDatabase;
import com.ixrovel.music.R;
import com.ixrovel.music.hamburger.BaseActivity;
import org.robolectric.android.controller.ActivityController;
import com.ixrovel.themelibrary.ThemeUtils;
import java.io.File;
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
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowPopupMenu;

@RunWith(RobolectricTestRunner.class)
public class PlaylistBrowseFragmentTest {

    /** The device's media index: one audio table, as MediaStore.Audio.Media shows it. */
    public static class MediaIndex extends ContentProvider {
        /**
         * In-memory database created in onCreate; every query and insert goes to its audio table.
         */
        SQLiteDatabase db;

        @Override public boolean onCreate() {
            // SQLiteDatabase.create(null) opens an in-memory database, so each newly set-up
            // provider starts with an empty table and nothing persists between tests.
            db = SQLiteDatabase.create(null);
            db.execSQL("CREATE TABLE audio (_id INTEGER PRIMARY KEY, title TEXT, _data TEXT, album TEXT, album_id INTEGER, artist TEXT,"
                    + " artist_id INTEGER, duration INTEGER, date_modified INTEGER, date_added INTEGER, _size INTEGER, title_key TEXT,"
                    + " is_music INTEGER DEFAULT 1, mime_type TEXT, track INTEGER, year INTEGER, composer TEXT, bucket_display_name TEXT, display_name TEXT)");
            return true;
        }
        /**
         * Only paths containing "/audio/media" are served, and any other URI gets null. When the
         * last segment is numeric, the row id is folded into the selection. For .../audio/media/5
         * with selection "is_music=1", the query runs "_id=5 AND (is_music=1)". For the collection
         * URI the last segment is "media", so the selection passes through unchanged.
         */
        @Override public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            if (!uri.getPath().contains("/audio/media")) return null;
            String id = uri.getLastPathSegment();
            if (id.matches("\\d+")) selection = "_id=" + id + (selection == null ? "" : " AND (" + selection + ")");
            return db.query("audio", projection, selection, args, null, null, order);
        }
        @Override public Uri insert(Uri uri, ContentValues values) {
            // The returned URI ends in the row id from db.insert, which setUp parses back into
            // songIds; a failed insert yields -1 there.
            return Uri.withAppendedPath(uri, String.valueOf(db.insert("audio", null, values)));
        }
        /**
         * Delete and update change nothing and report zero rows.
         */
        @Override public int delete(Uri uri, String selection, String[] args) { return 0; }
        @Override public int update(Uri uri, ContentValues values, String selection, String[] args) { return 0; }
        @Override public String getType(Uri uri) { return null; }
    }

    private final List<ServiceController<?>> services = new ArrayList<>();
    /**
     * Ids of "Blue Song" and "Red Song" in that order, filled by setUp. In the fresh table, SQLite
     * assigns them 1 and 2.
     */
    private final long[] songIds = new long[2];

    @Before
    public void setUp() throws Exception {
        // Registers the shadow external storage directory and grants the audio and storage
        // permissions, so the app's permission checks pass.
        ShadowEnvironment.addExternalDir(Environment.getExternalStorageDirectory().getPath());
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(ThemeUtils.getAudioPermissions());
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.READ_EXTERNAL_STORAGE, android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // Routes every MediaStore content URI to MediaIndex for this test.
        Robolectric.setupContentProvider(MediaIndex.class, MediaStore.AUTHORITY);
        File music = new File(Environment.getExternalStorageDirectory(), "Music");
        music.mkdirs();
        String[] titles = {"Blue Song", "Red Song"};
        for (int i = 0; i < titles.length; i++) {
            File f = new File(music, titles[i] + ".mp3");
            // Each file gets 2048 bytes, so its path exists on disk and _size matches the stored
            // row.
            Files.write(f.toPath(), new byte[2048]);
            ContentValues v = new ContentValues();
            v.put("title", titles[i]);
            v.put("_data", f.getPath());
            v.put("album", "Colours");
            v.put("album_id", 7);
            v.put("artist", "Painter");
            v.put("artist_id", 3);
            v.put("duration", 180000);
            v.put("_size", f.length());
            v.put("title_key", titles[i].toLowerCase());
            // The provider's insert returns the row URI, whose last segment is the new id.
            songIds[i] = Long.parseLong(RuntimeEnvironment.getApplication().getContentResolver().insert(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, v).getLastPathSegment());
        }
    }

    @After
    public void tearDown() {
        // Destroys each service that bindable created, so none outlives its test.
        for (ServiceController<?> s : services) s.destroy();
    }

    @Test
    public void newPlaylistShowsInThePlaylistTab() {
        ActivityController<BaseActivity> home = openMusic();
        TabFragment tabs = playlistTab(home);
        RecyclerView list = tabs.sectionsPagerAdapter.getPlaylistFragment().getView().findViewById(R.id.play_listView);
        // Row 0 is clicked; playlistTab already waited for a "Create Playlist" row, and this tap
        // must start RenamePlaylistAboveQ for a result.
        list.getChildAt(0).performClick();

        // The recorded request is read back and the naming screen is built from its intent,
        // because Robolectric does not open it.
        Intent create = shadowOf(home.get()).getNextStartedActivityForResult().intent;
        assertEquals(RenamePlaylistAboveQ.class.getName(), create.getComponent().getClassName());
        RenamePlaylistAboveQ screen = Robolectric.buildActivity(RenamePlaylistAboveQ.class, create).setup().get();
        ((EditText) screen.findViewById(R.id.playlist)).setText("Road trip");
        screen.findViewById(R.id.create).performClick();
        waitFor(screen::isFinishing);
        // The name must come back in the result extra "mp3_playListName".
        assertEquals("Road trip", shadowOf(screen).getResultIntent().getStringExtra("mp3_playListName"));

        // Pausing and resuming the home activity runs its resume-time work, after which the new
        // playlist is expected in the list.
        home.pause().resume();
        waitFor(() -> rows(tabs).contains("Road trip"));
        assertTrue(rows(tabs).contains("Road trip"));
    }

    @Test
    public void userPlaylistNamedLikeABuiltInOneKeepsItsName() {
        // Inserted before the activity opens, so the first load already contains this name.
        MediaStorePlaylistDatabase.getInstance(RuntimeEnvironment.getApplication()).playlistDao().insert(new MediaPlaylistDbModel("My Top Tracks 2", 0));
        TabFragment tabs = playlistTab(openMusic());
        waitFor(() -> rows(tabs).contains("My Top Tracks 2"));
        assertTrue(rows(tabs).toString(), rows(tabs).contains("My Top Tracks 2"));
    }

    @Test
    public void addSongPickerListsTheSongs() {
        MediaStorePlaylistDatabase.getInstance(RuntimeEnvironment.getApplication()).playlistDao().insert(new MediaPlaylistDbModel("Morning run", 0));
        ActivityController<BaseActivity> home = openMusic();
        // menuOf opens the row's sheet; action_add_song is a view id from the theme library's
        // resources.
        menuOf(playlistTab(home), "Morning run").findViewById(com.ixrovel.themelibrary.R.id.action_add_song).performClick();
        List<String> shown = new ArrayList<>();
        // Each poll clears shown and, once the container holds CommonCreatePlaylistFragment, lays
        // out its list at 1080x1920 and collects its text. The wait ends as soon as "Red Song"
        // appears.
        waitFor(() -> {
            shown.clear();
            if (home.get().getSupportFragmentManager().findFragmentById(R.id.container) instanceof CommonCreatePlaylistFragment) {
                RecyclerView list = home.get().getSupportFragmentManager().findFragmentById(R.id.container).getView().findViewById(R.id.recyclerView);
                list.measure(1080, 1920);
                list.layout(0, 0, 1080, 1920);
                collect(list, shown);
            }
            return shown.contains("Red Song");
        });
        assertTrue(shown.toString(), shown.contains("Blue Song") && shown.contains("Red Song"));
    }

    @Test
    public void renamedPlaylistIsListedOnceUnderItsNewName() {
        MediaStorePlaylistDatabase.getInstance(RuntimeEnvironment.getApplication()).playlistDao().insert(new MediaPlaylistDbModel("Gym", 0));
        ActivityController<BaseActivity> home = openMusic();
        TabFragment tabs = playlistTab(home);
        menuOf(tabs, "Gym").findViewById(com.ixrovel.themelibrary.R.id.action_rename).performClick();
        Intent rename = shadowOf(home.get()).getNextStartedActivityForResult().intent;
        RenamePlaylistAboveQ screen = Robolectric.buildActivity(RenamePlaylistAboveQ.class, rename).setup().get();
        ((EditText) screen.findViewById(R.id.playlist)).setText("Evening walk");
        screen.findViewById(R.id.create).performClick();
        waitFor(screen::isFinishing);

        home.pause().resume();
        waitFor(() -> rows(tabs).contains("Evening walk"));
        List<String> shown = rows(tabs);
        // Exactly one "Evening walk" row, counted with Collections.frequency, and no "Gym" row
        // left over.
        assertEquals(shown.toString(), 1, java.util.Collections.frequency(shown, "Evening walk"));
        assertTrue(shown.toString(), !shown.contains("Gym"));
    }

    @Test
    public void renamingToItsOwnNameWithASpaceKeepsTheSongs() {
        MediaPlaylistDao dao = MediaStorePlaylistDatabase.getInstance(RuntimeEnvironment.getApplication()).playlistDao();
        dao.insert(new MediaPlaylistDbModel("Gym", 0));
        // Links Blue Song to "Gym"; 7 and "Painter" match the album_id and artist given in setUp.
        dao.insert(new MediaPlaylistDbModel(songIds[0], 7, "Painter", "Blue Song", "Gym"));
        ActivityController<BaseActivity> home = openMusic();
        menuOf(playlistTab(home), "Gym").findViewById(com.ixrovel.themelibrary.R.id.action_rename).performClick();
        Intent rename = shadowOf(home.get()).getNextStartedActivityForResult().intent;
        RenamePlaylistAboveQ screen = Robolectric.buildActivity(RenamePlaylistAboveQ.class, rename).setup().get();
        ((EditText) screen.findViewById(R.id.playlist)).setText("Gym ");
        screen.findViewById(R.id.create).performClick();
        // Either outcome of submitting "Gym " with a trailing space is accepted, the screen
        // finishing or its warning showing; only the song link is checked afterwards.
        waitFor(() -> screen.isFinishing() || screen.findViewById(R.id.warning).getVisibility() == android.view.View.VISIBLE);

        assertTrue(dao.isSongInPlaylist("Gym", songIds[0]));
    }

    @Test
    public void rowMenuRemovesTheSongFromThePlaylist() {
        MediaPlaylistDao dao = MediaStorePlaylistDatabase.getInstance(RuntimeEnvironment.getApplication()).playlistDao();
        dao.insert(new MediaPlaylistDbModel("Morning run", 0));
        dao.insert(new MediaPlaylistDbModel(songIds[0], 7, "Painter", "Blue Song", "Morning run"));
        dao.insert(new MediaPlaylistDbModel(songIds[1], 7, "Painter", "Red Song", "Morning run"));
        NewPlaylistDetailActivity screen = openPlaylist("Morning run");
        RecyclerView songs = screen.findViewById(R.id.songList);
        List<String> shown = new ArrayList<>();
        // Lays out and reads the song list on each poll, ending once "Red Song" is seen.
        waitFor(() -> { shown.clear(); songs.measure(1080, 1920); songs.layout(0, 0, 1080, 1920); collect(songs, shown); return shown.contains("Red Song"); });
        for (int c = 0; c < songs.getChildCount(); c++) {
            List<String> t = new ArrayList<>();
            collect(songs.getChildAt(c), t);
            // Taps the menu button only in a child whose text includes "Red Song".
            if (t.contains("Red Song")) songs.getChildAt(c).findViewById(R.id.menu).performClick();
        }
        PopupMenu menu = ShadowPopupMenu.getLatestPopupMenu();
        assertEquals("Remove from playlist", menu.getMenu().getItem(0).getTitle().toString());
        // ShadowPopupMenu does not show the popup, so its item listener is called directly with
        // the first item.
        shadowOf(menu).getOnMenuItemClickListener().onMenuItemClick(menu.getMenu().getItem(0));

        // Polls until "Red Song" is gone from the laid-out rows, then checks that the DAO no
        // longer links it.
        waitFor(() -> { shown.clear(); songs.measure(1080, 1920); songs.layout(0, 0, 1080, 1920); collect(songs, shown); return !shown.contains("Red Song"); });
        assertTrue(shown.toString(), shown.contains("Blue Song") && !shown.contains("Red Song"));
        assertFalse(dao.isSongInPlaylist("Morning run", songIds[1]));
    }

    @Test
    public void addToPlaylistCopiesOnlyThatPlaylistsSongs() {
        MediaPlaylistDao dao = MediaStorePlaylistDatabase.getInstance(RuntimeEnvironment.getApplication()).playlistDao();
        // Each source playlist then gets one song: Blue in "Morning run", Red in "Evening".
        for (String name : new String[] {"Morning run", "Evening", "Copy A", "Copy B"}) dao.insert(new MediaPlaylistDbModel(name, 0));
        dao.insert(new MediaPlaylistDbModel(songIds[0], 7, "Painter", "Blue Song", "Morning run"));
        dao.insert(new MediaPlaylistDbModel(songIds[1], 7, "Painter", "Red Song", "Evening"));
        TabFragment tabs = playlistTab(openMusic());
        copyInto(tabs, "Morning run", "Copy A");
        waitFor(() -> dao.isSongInPlaylist("Copy A", songIds[0]));
        copyInto(tabs, "Evening", "Copy B");
        waitFor(() -> dao.isSongInPlaylist("Copy B", songIds[1]));

        assertTrue(dao.isSongInPlaylist("Copy B", songIds[1]));
        // Copy B must hold only Evening's song; Blue there would mean songs from the earlier copy
        // were carried along.
        assertFalse(dao.isSongInPlaylist("Copy B", songIds[0]));
    }

    /** Chooses "add to playlist" in the menu of the playlist row named from and picks target in the list of playlists. */
    private static void copyInto(TabFragment tabs, String from, String target) {
        // sheet is the latest dialog shown after tapping the row's menu.
        android.app.Dialog sheet = menuOf(tabs, from);
        sheet.findViewById(com.ixrovel.themelibrary.R.id.action_add_to_playlist).performClick();
        // The picker may appear on a later looper turn, so the wait polls until
        // ShadowAlertDialog's latest dialog exists and is showing.
        waitFor(() -> org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog() != null
                && org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog().isShowing());
        android.app.AlertDialog picker = org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog();
        CharSequence[] names = shadowOf(picker).getItems();
        // Items are compared with contentEquals because they are CharSequences; if no item matches
        // target, nothing is clicked.
        for (int i = 0; i < names.length; i++) if (target.contentEquals(names[i])) shadowOf(picker).clickOnItem(i);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void playlistDetailShowsItsNameAndABackArrow() {
        MediaStorePlaylistDatabase.getInstance(RuntimeEnvironment.getApplication()).playlistDao().insert(new MediaPlaylistDbModel("Morning run", 0));
        NewPlaylistDetailActivity screen = openPlaylist("Morning run");
        Toolbar bar = screen.findViewById(R.id.toolbar);
        assertTrue(bar.isShown());
        assertEquals("Morning run", String.valueOf(bar.getTitle()));
        // Clicks every ImageButton child of the toolbar, among them its navigation button; after
        // that the screen must be finishing.
        for (int i = 0; i < bar.getChildCount(); i++) if (bar.getChildAt(i) instanceof ImageButton) bar.getChildAt(i).performClick();
        assertTrue(screen.isFinishing());
    }

    /** Taps the playlist row named name in the music section and opens the detail screen it starts. */
    private NewPlaylistDetailActivity openPlaylist(String name) {
        ActivityController<BaseActivity> home = openMusic();
        TabFragment tabs = playlistTab(home);
        RecyclerView playlists = tabs.sectionsPagerAdapter.getPlaylistFragment().getView().findViewById(R.id.play_listView);
        for (int c = 0; c < playlists.getChildCount(); c++) {
            List<String> t = new ArrayList<>();
            collect(playlists.getChildAt(c), t);
            // Every child whose text includes name is clicked.
            if (t.contains(name)) playlists.getChildAt(c).performClick();
        }
        // The detail screen is requested for a result, so it is read from the recorded intents and
        // built here.
        Intent open = shadowOf(home.get()).getNextStartedActivityForResult().intent;
        return Robolectric.buildActivity(NewPlaylistDetailActivity.class, open).setup().get();
    }

    private ActivityController<BaseActivity> openMusic() {
        // Both services are bound before BaseActivity is built with the "FROM_MUSIC" extra;
        // setup() then runs create, start and resume.
        bindable(com.ixrovel.music.MediaPlaybackService.class);
        bindable(com.example.common_player.backgroundservice.CommonBackgroundPlayService.class);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), BaseActivity.class).putExtra("FROM_MUSIC", true);
        return Robolectric.buildActivity(BaseActivity.class, intent).setup();
    }

    private static TabFragment playlistTab(ActivityController<BaseActivity> home) {
        FragmentManager fm = home.get().getSupportFragmentManager();
        // The container may get its TabFragment only after later looper turns.
        waitFor(() -> fm.findFragmentById(com.ixrovel.music.videoplayer.R.id.container) instanceof TabFragment);
        TabFragment tabs = (TabFragment) fm.findFragmentById(com.ixrovel.music.videoplayer.R.id.container);
        waitFor(() -> tabs.sectionsPagerAdapter != null);
        for (int i = 0; i < tabs.sectionsPagerAdapter.getCount(); i++) {
            // Selects, without smooth scrolling, the page whose item key is "4".
            if ("4".equals(tabs.sectionsPagerAdapter.getItems().get(i).key)) tabs.viewPager.setCurrentItem(i, false);
        }
        // The wait ends once the playlist page exists and its list shows the "Create Playlist"
        // row.
        waitFor(() -> tabs.sectionsPagerAdapter.getPlaylistFragment() != null && rows(tabs).contains("Create Playlist"));
        return tabs;
    }

    /** Taps the menu of the playlist row named name and returns its sheet. */
    private static android.app.Dialog menuOf(TabFragment tabs, String name) {
        // Waits for the named row before searching the children, as the list may still be loading.
        waitFor(() -> rows(tabs).contains(name));
        RecyclerView list = tabs.sectionsPagerAdapter.getPlaylistFragment().getView().findViewById(R.id.play_listView);
        for (int c = 0; c < list.getChildCount(); c++) {
            List<String> t = new ArrayList<>();
            collect(list.getChildAt(c), t);
            if (t.contains(name)) list.getChildAt(c).findViewById(R.id.menu).performClick();
        }
        // Lets the sheet show before the latest dialog is read back.
        shadowOf(Looper.getMainLooper()).idle();
        return org.robolectric.shadows.ShadowDialog.getLatestDialog();
    }

    private static List<String> rows(TabFragment tabs) {
        List<String> shown = new ArrayList<>();
        PlaylistBrowseFragment page = tabs.sectionsPagerAdapter.getPlaylistFragment();
        // Returns an empty list while the page has no view, so polling callers keep waiting
        // instead of failing.
        if (page.getView() == null) return shown;
        RecyclerView list = page.getView().findViewById(R.id.play_listView);
        // Measuring and laying out at 1080x1920 makes the RecyclerView bind its visible rows
        // without a window.
        list.measure(1080, 1920);
        list.layout(0, 0, 1080, 1920);
        for (int c = 0; c < list.getChildCount(); c++) collect(list.getChildAt(c), shown);
        return shown;
    }

    /** Starts the service as the system would and answers bindService with its binder. */
    private void bindable(Class<? extends android.app.Service> cls) {
        // The controller is kept in services so tearDown destroys it. Bind requests for this
        // component then receive the binder from onBind.
        ServiceController<? extends android.app.Service> controller = Robolectric.buildService(cls).create();
        services.add(controller);
        android.app.Service s = controller.get();
        android.content.ComponentName cn = new android.content.ComponentName(RuntimeEnvironment.getApplication(), cls);
        shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindService(cn, s.onBind(new Intent().setComponent(cn)));
    }

    private static void waitFor(java.util.function.BooleanSupplier done) {
        // Idles the main looper at least once, then again until done holds or ten seconds of wall
        // time pass. On timeout it returns quietly, so the assertions that follow report the
        // failure.
        long end = System.currentTimeMillis() + 10000;
        do {
            shadowOf(Looper.getMainLooper()).idle();
        } while (!done.getAsBoolean() && System.currentTimeMillis() < end);
    }

    private static void collect(android.view.View v, List<String> out) {
        // Walks the view tree depth-first in child order and adds the text of every TextView,
        // including buttons and edit fields, since they extend TextView.
        if (v instanceof TextView) out.add(((TextView) v).getText().toString());
        if (v instanceof android.view.ViewGroup) for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) collect(((android.view.ViewGroup) v).getChildAt(i), out);
    }
}
