/*
 * Runs the home screen's Music tabs under Robolectric against an in-memory media provider
 * registered for the MediaStore authority. setUp grants storage and audio permissions, writes two
 * 2048-byte files under Music and inserts matching rows of album Colours by Painter. openMusicTabs
 * registers binders for both playback services before it starts the activity, so bindService calls
 * made during setup are answered. Each test idles the main looper until the fragment and list it
 * needs exist, lays out the list by hand and reads the visible texts. Services created this way
 * are kept in services and destroyed after each test.
 */
package com.ixrovel.music.fragment;

import static org.junit.Assert.assertEquals;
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
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.fragment.app.FragmentActivity;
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

@RunWith(RobolectricTestRunner.class)
public class TabFragmentTest {

    /** The device's media index: one audio table, as MediaStore.Audio.Media shows it. */
    public static class MediaIndex extends ContentProvider {
        /**
         * In-memory SQLite database created in onCreate; each query and insert below reads or
         * writes its single audio table.
         */
        SQLiteDatabase db;

        @Override public boolean onCreate() {
            db = SQLiteDatabase.create(null);
            db.execSQL("CREATE TABLE audio (_id INTEGER PRIMARY KEY, title TEXT, _data TEXT, album TEXT, album_id INTEGER, artist TEXT,"
                    + " artist_id INTEGER, duration INTEGER, date_modified INTEGER, date_added INTEGER, _size INTEGER, title_key TEXT,"
                    + " is_music INTEGER DEFAULT 1, mime_type TEXT, track INTEGER, year INTEGER, composer TEXT, bucket_display_name TEXT, display_name TEXT)");
            return true;
        }
        @Override public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            // Album requests ignore projection, selection and order and return one row per
            // album_id. With both setUp songs under album_id 7, that is a single Colours row with
            // numsongs 2.
            if (uri.getPath().contains("/audio/albums")) return db.rawQuery("SELECT album_id AS _id, artist, album, NULL AS album_art, COUNT(*) AS numsongs FROM audio GROUP BY album_id", null);
            // Any path that is neither albums nor audio media yields a null cursor.
            if (!uri.getPath().contains("/audio/media")) return null;
            String id = uri.getLastPathSegment();
            // A numeric last segment narrows the query to that row, so .../audio/media/5 with
            // selection title=? becomes _id=5 AND (title=?). The plain collection uri ends in
            // media, so it queries the whole table.
            if (id.matches("\\d+")) selection = "_id=" + id + (selection == null ? "" : " AND (" + selection + ")");
            return db.query("audio", projection, selection, args, null, null, order);
        }
        @Override public Uri insert(Uri uri, ContentValues values) {
            // The returned uri ends in the new row id, such as .../audio/media/1 for the first row
            // of an empty table, and that id is what callers use as the song id.
            return Uri.withAppendedPath(uri, String.valueOf(db.insert("audio", null, values)));
        }
        @Override public int delete(Uri uri, String selection, String[] args) { return 0; }
        @Override public int update(Uri uri, ContentValues values, String selection, String[] args) { return 0; }
        @Override public String getType(Uri uri) { return null; }
        /** A delete or write request is the system's confirmation screen, started under the request's code. */
        @Override public android.os.Bundle call(String method, String arg, android.os.Bundle extras) {
            android.os.Bundle b = new android.os.Bundle();
            // The intent's action is the method name, so each request kind gets its own intent;
            // the PendingIntent is stored under the key result.
            b.putParcelable("result", android.app.PendingIntent.getActivity(getContext(), 0, new Intent(method), android.app.PendingIntent.FLAG_IMMUTABLE));
            return b;
        }
    }

    /**
     * Controllers created by bindable, in creation order. The play-next test reads index 0 as
     * MediaPlaybackService because openMusicTabs binds that service first.
     */
    private final List<ServiceController<?>> services = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        // Registers the external storage directory with Robolectric so the Music folder below can
        // be created inside it.
        ShadowEnvironment.addExternalDir(Environment.getExternalStorageDirectory().getPath());
        // Grants both the app's own audio permission set and the legacy storage permissions, so
        // media permission checks pass.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(ThemeUtils.getAudioPermissions());
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.READ_EXTERNAL_STORAGE, android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Robolectric.setupContentProvider(MediaIndex.class, MediaStore.AUTHORITY);
        File music = new File(Environment.getExternalStorageDirectory(), "Music");
        music.mkdirs();
        String[] titles = {"Blue Song", "Red Song"};
        for (int i = 0; i < titles.length; i++) {
            File f = new File(music, titles[i] + ".mp3");
            // Each file holds 2048 zero bytes, so _size below records 2048 and the _data path
            // points at a real file.
            Files.write(f.toPath(), new byte[2048]);
            ContentValues v = new ContentValues();
            v.put("title", titles[i]);
            v.put("_data", f.getPath());
            v.put("album", "Colours");
            // Both songs share album_id 7 and artist_id 3, so they group into one album and one
            // artist.
            v.put("album_id", 7);
            v.put("artist", "Painter");
            v.put("artist_id", 3);
            v.put("duration", 180000);
            v.put("_size", f.length());
            v.put("title_key", titles[i].toLowerCase());
            RuntimeEnvironment.getApplication().getContentResolver().insert(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, v);
        }
    }

    @After
    public void tearDown() {
        // Destroys each service created by bindable so that none outlives its test.
        for (ServiceController<?> s : services) s.destroy();
    }

    /** Opens the home screen on its Music section and returns the music tabs once they are in place. */
    private TabFragment openMusicTabs() {
        // Both binders are registered before the activity is built, so that any bindService issued
        // during setup() is answered with them.
        bindable(com.ixrovel.music.MediaPlaybackService.class);
        bindable(com.example.common_player.backgroundservice.CommonBackgroundPlayService.class);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), com.ixrovel.music.hamburger.BaseActivity.class).putExtra("FROM_MUSIC", true);
        FragmentActivity activity = Robolectric.buildActivity(com.ixrovel.music.hamburger.BaseActivity.class, intent).setup().get();
        // The fragment can attach after setup returns, so the looper is idled until the container
        // holds a TabFragment. The lookup is then repeated for the cast.
        waitFor(() -> activity.getSupportFragmentManager().findFragmentById(com.ixrovel.music.videoplayer.R.id.container) instanceof TabFragment);
        return (TabFragment) activity.getSupportFragmentManager().findFragmentById(com.ixrovel.music.videoplayer.R.id.container);
    }

    @Test
    public void musicSectionListsTheSongsOfTheDevice() {
        TabFragment tabs = openMusicTabs();
        // The pager adapter, its track fragment and that fragment's view can appear on later
        // looper turns, so all three are awaited before the list is read.
        waitFor(() -> tabs.sectionsPagerAdapter != null && tabs.sectionsPagerAdapter.trackFragment != null && tabs.sectionsPagerAdapter.trackFragment.getView() != null);
        assertTrue(tabs.sectionsPagerAdapter.getCount() >= 6);
        RecyclerView list = tabs.sectionsPagerAdapter.trackFragment.getView().findViewById(com.ixrovel.music.R.id.songList);
        List<String> shown = new ArrayList<>();
        // shown is never cleared between passes, so it gathers texts from every attempt. Only
        // membership is checked, so duplicates do no harm.
        waitFor(() -> {
            list.measure(1080, 1920);
            list.layout(0, 0, 1080, 1920);
            for (int c = 0; c < list.getChildCount(); c++) collect(list.getChildAt(c), shown);
            return shown.contains("Red Song");
        });
        assertTrue(shown.contains("Blue Song"));
        assertTrue(shown.contains("Red Song"));
        // The list text is the failure message, showing what was on screen if no 2 Songs label
        // appears.
        assertTrue(shown.toString(), shown.contains("2 Songs"));
    }

    @Test
    public void aSongAddedToTheDeviceShowsInTheOpenSongList() {
        TabFragment tabs = openMusicTabs();
        waitFor(() -> tabs.sectionsPagerAdapter != null && tabs.sectionsPagerAdapter.trackFragment != null && tabs.sectionsPagerAdapter.trackFragment.getView() != null);
        RecyclerView list = tabs.sectionsPagerAdapter.trackFragment.getView().findViewById(com.ixrovel.music.R.id.songList);
        // The first rows must be on screen before the insert, so the later wait shows that the
        // already open list picked up the change.
        waitFor(() -> shownIn(list).contains("Red Song"));

        ContentValues v = new ContentValues();
        v.put("title", "Green Song");
        // The new row has no album or artist and no file on disk; only title, path, duration and
        // title_key are set.
        v.put("_data", new File(Environment.getExternalStorageDirectory(), "Music/Green Song.mp3").getPath());
        v.put("duration", 180000);
        v.put("title_key", "green song");
        Uri added = RuntimeEnvironment.getApplication().getContentResolver().insert(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, v);
        // The media store announces each new row under its own uri.
        RuntimeEnvironment.getApplication().getContentResolver().notifyChange(added, null);
        waitFor(() -> shownIn(list).contains("Green Song"));
        assertTrue(shownIn(list).toString(), shownIn(list).contains("Green Song"));
    }

    @Test
    public void aLongPressOnTheAlbumGridOpensNoAlbumMenu() {
        TabFragment tabs = openMusicTabs();
        waitFor(() -> tabs.sectionsPagerAdapter != null);
        // Switches the pager to page 3 without animation. The album fragment is then found among
        // the tab's child fragments once it has a view.
        tabs.viewPager.setCurrentItem(3, false);
        AlbumFragment[] albums = new AlbumFragment[1];
        waitFor(() -> {
            // albums is a one-element array because a lambda can only write through an effectively
            // final holder.
            for (androidx.fragment.app.Fragment f : tabs.getChildFragmentManager().getFragments()) if (f instanceof AlbumFragment && f.getView() != null) albums[0] = (AlbumFragment) f;
            return albums[0] != null && shownIn(albums[0].getView().findViewById(com.ixrovel.music.R.id.album_listView)).contains("Colours");
        });
        // Records the newest dialog before the long press. A dialog opened by the press would make
        // the later lookup return a different one.
        android.app.Dialog before = org.robolectric.shadows.ShadowDialog.getLatestDialog();

        // Album cells take no long press, so it lands on the grid itself, which names no album.
        albums[0].getView().findViewById(com.ixrovel.music.R.id.album_listView).performLongClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(before, org.robolectric.shadows.ShadowDialog.getLatestDialog());
    }

    /**
     * Lays the list out at 1080 by 1920 and returns the texts of its attached rows, depth first.
     * Rows outside that area are not attached and so are not listed.
     */
    private static List<String> shownIn(RecyclerView list) {
        List<String> shown = new ArrayList<>();
        list.measure(1080, 1920);
        list.layout(0, 0, 1080, 1920);
        for (int c = 0; c < list.getChildCount(); c++) collect(list.getChildAt(c), shown);
        return shown;
    }

    @Test
    public void playNextFromARowMenuQueuesThatRowsSong() {
        TabFragment tabs = openMusicTabs();
        waitFor(() -> tabs.sectionsPagerAdapter != null && tabs.sectionsPagerAdapter.trackFragment != null && tabs.sectionsPagerAdapter.trackFragment.getView() != null);
        RecyclerView list = tabs.sectionsPagerAdapter.trackFragment.getView().findViewById(com.ixrovel.music.R.id.songList);
        List<String> shown = new ArrayList<>();
        waitFor(() -> {
            list.measure(1080, 1920);
            list.layout(0, 0, 1080, 1920);
            for (int c = 0; c < list.getChildCount(); c++) collect(list.getChildAt(c), shown);
            return shown.contains("Red Song");
        });
        // Each row's texts are gathered separately, so the menu button clicked is the one in the
        // row showing Red Song.
        for (int c = 0; c < list.getChildCount(); c++) {
            List<String> t = new ArrayList<>();
            collect(list.getChildAt(c), t);
            if (t.contains("Red Song")) list.getChildAt(c).findViewById(com.ixrovel.music.R.id.menu).performClick();
        }
        shadowOf(Looper.getMainLooper()).idle();
        // The row menu is expected to be the newest dialog; its play-next action is clicked
        // directly.
        org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById(com.ixrovel.music.R.id.action_play_next).performClick();

        // Index 0 is the MediaPlaybackService controller, added first by openMusicTabs.
        com.ixrovel.music.MediaPlaybackService player = (com.ixrovel.music.MediaPlaybackService) services.get(0).get();
        waitFor(() -> player.getQueue().length > 0);
        // Reads Red Song's id back from the provider. The collection uri ends in media, so only
        // the title selection applies.
        Cursor red = RuntimeEnvironment.getApplication().getContentResolver().query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,
                new String[] {"_id"}, "title=?", new String[] {"Red Song"}, null);
        red.moveToFirst();
        // Queue entries are compared with the media table's _id for the same song.
        assertEquals(red.getLong(0), player.getQueue()[0]);
        red.close();
    }

    @Test
    public void trashAnswerForCheckedSongsAsksToMoveThemToTrash() {
        TabFragment tabs = openMusicTabs();
        waitFor(() -> tabs.sectionsPagerAdapter != null && tabs.sectionsPagerAdapter.trackFragment != null && tabs.sectionsPagerAdapter.trackFragment.getView() != null);
        RecyclerView list = tabs.sectionsPagerAdapter.trackFragment.getView().findViewById(com.ixrovel.music.R.id.songList);
        waitFor(() -> shownIn(list).contains("Red Song"));
        TrackFragment tracks = tabs.sectionsPagerAdapter.trackFragment;
        tracks.selectPosition(1, -1);

        // The user checked a song and answered the delete dialog with "move to trash".
        FragmentActivity activity = tabs.requireActivity();
        // onResult(false) stands for the move-to-trash answer. The listener is given the track
        // fragment that holds the checked song, together with its activity.
        new DeleteChoiceListener(tracks, activity).onResult(false);
        // Waits until the activity has started an IntentSender for a result, which the shadow
        // records together with its request code.
        waitFor(() -> shadowOf(activity).getLastIntentSenderRequest() != null);
        assertEquals(com.ixrovel.music.MusicUtils.REQUEST_WRITE, shadowOf(activity).getLastIntentSenderRequest().requestCode);
    }

    /** Starts the service as the system would and answers bindService with its binder. */
    private void bindable(Class<? extends android.app.Service> cls) {
        // create() runs only onCreate; no start intent is delivered to the service.
        ServiceController<? extends android.app.Service> controller = Robolectric.buildService(cls).create();
        services.add(controller);
        android.app.Service s = controller.get();
        android.content.ComponentName cn = new android.content.ComponentName(RuntimeEnvironment.getApplication(), cls);
        // The binder comes from the service's own onBind, called with an intent naming the
        // component. Robolectric returns it to any bindService aimed at that component.
        shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindService(cn, s.onBind(new Intent().setComponent(cn)));
    }

    private static void waitFor(java.util.function.BooleanSupplier done) {
        // Waits at most 10 seconds of wall time. A timeout does not fail the test, so the
        // assertion after the wait reports the failure.
        long end = System.currentTimeMillis() + 10000;
        do {
            // The looper is idled before the first check, so posted work runs at least once even
            // when the condition already holds.
            shadowOf(Looper.getMainLooper()).idle();
        } while (!done.getAsBoolean() && System.currentTimeMillis() < end);
    }

    private static void collect(android.view.View v, List<String> out) {
        // Collects TextView texts depth first, in child order. A TextView is not a ViewGroup, so
        // only one branch applies to any view.
        if (v instanceof TextView) out.add(((TextView) v).getText().toString());
        if (v instanceof android.view.ViewGroup) for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) collect(((android.view.ViewGroup) v).getChildAt(i), out);
    }
}
