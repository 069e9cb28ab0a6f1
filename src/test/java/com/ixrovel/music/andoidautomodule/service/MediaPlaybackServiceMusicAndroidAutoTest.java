/*
 * Tests the car media browser service against an in-memory SQLite content provider registered
 * under the MediaStore authority. Songs are inserted through the content resolver, and
 * startServices then registers both services' binders so bindService reaches these exact
 * instances. A MediaBrowserCompat connects and the tests poll the main looper until deliveries
 * arrive. One test blocks provider reads with a latch to see the root sent empty and then sent
 * again. Another plays media ids through the service's private session callback and reads the
 * player's queue. Others check the session's playback actions and the coordinator's focus
 * broadcasts, and the services are destroyed after each test.
 */
package com.ixrovel.music.andoidautomodule.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v4.media.MediaBrowserCompat;
import android.support.v4.media.session.MediaSessionCompat;
import android.support.v4.media.session.PlaybackStateCompat;
import com.ixrovel.music.MediaPlaybackService;
import com.ixrovel.music.andoidautomodule.service.serviceConnector.MediaServiceCoordinator;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.function.BooleanSupplier;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class MediaPlaybackServiceMusicAndroidAutoTest {

    /** The device's media index: an audio table, with the album, artist and genre tables MediaStore derives from it. */
    public static class MediaIndex extends ContentProvider {
        /**
         * Created in onCreate, so each setupContentProvider call gets its own empty in-memory
         * database.
         */
        SQLiteDatabase db;

        @Override public boolean onCreate() {
            // A null path makes SQLite open an in-memory database that lasts only as long as this
            // object.
            db = SQLiteDatabase.create(null);
            db.execSQL("CREATE TABLE audio (_id INTEGER PRIMARY KEY, title TEXT, _data TEXT, album TEXT, album_id INTEGER, artist TEXT,"
                    + " artist_id INTEGER, duration INTEGER, _size INTEGER, date_added INTEGER, track INTEGER, is_music INTEGER DEFAULT 1)");
            // Albums and artists are views grouped over audio, so inserting audio rows alone fills
            // them: two songs with album_id 7 yield one album row with numsongs 2.
            db.execSQL("CREATE VIEW albums AS SELECT album_id AS _id, album, album AS album_key, artist, NULL AS album_art, count(*) AS numsongs FROM audio GROUP BY album_id");
            // number_of_albums counts distinct album ids. The three songs of the album test, all
            // with artist_id 3, give one artist row with 2 albums and 3 tracks.
            db.execSQL("CREATE VIEW artists AS SELECT artist_id AS _id, artist, artist AS artist_key, count(DISTINCT album_id) AS number_of_albums,"
                    + " count(*) AS number_of_tracks FROM audio GROUP BY artist_id");
            // Nothing ever writes here, since insert always targets audio, so genre queries return
            // no rows.
            db.execSQL("CREATE TABLE genres (_id INTEGER PRIMARY KEY, name TEXT)");
            return true;
        }
        @Override public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            String path = uri.getPath();
            // Matches the path by substring, testing albums, then artists, then genres. Any other
            // path, including the audio media URI, reads the audio table. The projection,
            // selection and sort go straight to SQLite, so any column the service asks for must
            // exist in these definitions.
            String table = path.contains("/albums") ? "albums" : path.contains("/artists") ? "artists" : path.contains("/genres") ? "genres" : "audio";
            return db.query(table, projection, selection, args, null, null, order);
        }
        @Override public Uri insert(Uri uri, ContentValues values) {
            // Writes to audio whatever the URI and appends the new row id, which song() parses
            // back. A failed insert returns -1, and that would become the last segment.
            return Uri.withAppendedPath(uri, String.valueOf(db.insert("audio", null, values)));
        }
        @Override public int delete(Uri uri, String selection, String[] args) { return 0; }
        @Override public int update(Uri uri, ContentValues values, String selection, String[] args) { return 0; }
        @Override public String getType(Uri uri) { return null; }
    }

    /** The same index, whose reads wait until the test lets them through. */
    public static class HeldIndex extends MediaIndex {
        /**
         * Static and set to one, so a single countDown releases every waiting and later query.
         * Once released it stays open for the rest of the process.
         */
        static final CountDownLatch held = new CountDownLatch(1);
        @Override public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            // The wait has no timeout. An interrupt surfaces as a RuntimeException thrown out of
            // query.
            try { held.await(); } catch (InterruptedException e) { throw new RuntimeException(e); }
            return super.query(uri, projection, selection, args, order);
        }
    }

    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Used both to register the browser service's binder and to connect MediaBrowserCompat. The
     * two must match for the connection to reach the service.
     */
    private final ComponentName auto = new ComponentName(app, MediaPlaybackServiceMusicAndroidAuto.class);
    /**
     * Kept so stopServices can destroy what startServices created.
     */
    private ServiceController<MediaPlaybackService> player;
    private ServiceController<MediaPlaybackServiceMusicAndroidAuto> browserService;

    /** Starts the playback service and the car's browser service, each bindable as the app and a car bind them. */
    private void startServices() {
        // create() runs onCreate only; no onStartCommand is delivered.
        player = Robolectric.buildService(MediaPlaybackService.class).create();
        // Makes a bindService for this component receive this instance's binder, so the player the
        // test inspects is the one bound.
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, MediaPlaybackService.class), player.get().onBind(new Intent()));
        browserService = Robolectric.buildService(MediaPlaybackServiceMusicAndroidAuto.class).create();
        // The browse action makes a MediaBrowserServiceCompat's onBind return its browser binder,
        // which is what MediaBrowserCompat connects through.
        shadowOf(app).setComponentNameAndServiceForBindService(auto, browserService.get().onBind(new Intent("android.media.browse.MediaBrowserService")));
    }

    @After
    public void stopServices() {
        // The null checks cover tests that never call startServices, such as the focus test.
        if (browserService != null) browserService.destroy();
        if (player != null) player.destroy();
    }

    /** Adds a song by Painter to the media index and returns its id. */
    private long song(String title, String album, long albumId) {
        ContentValues v = new ContentValues();
        v.put("title", title);
        v.put("_data", "/sdcard/Music/" + title + ".mp3");
        v.put("album", album);
        v.put("album_id", albumId);
        v.put("artist", "Painter");
        v.put("artist_id", 3);
        v.put("duration", 180000);
        v.put("_size", 4000000);
        // The id is the last path segment of the URI insert returns, that is, the audio row id.
        // Every song uses artist_id 3, so all of them share one artists row.
        return Long.parseLong(app.getContentResolver().insert(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, v).getLastPathSegment());
    }

    @Test
    public void carBrowsesTheSongsOfTheDevice() {
        // Registered before the inserts and before the services start, so both the inserts and
        // later service queries reach this provider.
        Robolectric.setupContentProvider(MediaIndex.class, MediaStore.AUTHORITY);
        long[] ids = {song("Blue Song", "Colours", 7), song("Red Song", "Colours", 7)};
        startServices();

        MediaBrowserCompat browser = new MediaBrowserCompat(app, auto, new MediaBrowserCompat.ConnectionCallback(), null);
        browser.connect();
        // waitFor idles the main looper so the connection callbacks can run.
        waitFor(browser::isConnected);
        assertEquals("Croller", browser.getRoot());

        List<MediaBrowserCompat.MediaItem> songs = new ArrayList<>();
        // Each round subscribes, idles and unsubscribes, so the next round asks for the children
        // afresh. Clearing in the callback keeps only the latest delivery.
        waitFor(() -> {
            browser.subscribe("all_songs", new MediaBrowserCompat.SubscriptionCallback() {
                @Override
                public void onChildrenLoaded(String parentId, List<MediaBrowserCompat.MediaItem> children) {
                    songs.clear();
                    songs.addAll(children);
                }
            });
            shadowOf(Looper.getMainLooper()).idle();
            browser.unsubscribe("all_songs");
            return songs.size() == 2;
        });
        assertEquals(2, songs.size());
        // The order of the children is not asserted, so the red song is found by title.
        MediaBrowserCompat.MediaItem red = songs.get(0).getDescription().getTitle().toString().equals("Red Song") ? songs.get(0) : songs.get(1);

        assertTrue(red.isPlayable());
        // In a fresh table the second insert gets row id 2, giving "track_all_2".
        assertEquals("track_all_" + ids[1], red.getMediaId());
        assertEquals("Painter", red.getDescription().getSubtitle().toString());
        browser.disconnect();
    }

    @Test
    public void rootOpenedWhileTheLibraryLoadsIsSentAgainOnceLoaded() {
        // Every provider read now blocks until countDown, so the library cannot load yet.
        Robolectric.setupContentProvider(HeldIndex.class, MediaStore.AUTHORITY);
        startServices();

        MediaBrowserCompat browser = new MediaBrowserCompat(app, auto, new MediaBrowserCompat.ConnectionCallback(), null);
        List<List<MediaBrowserCompat.MediaItem>> sent = new ArrayList<>();
        // Subscribing before connect means the first delivery follows the connection itself.
        browser.subscribe("Croller", new MediaBrowserCompat.SubscriptionCallback() {
            @Override
            public void onChildrenLoaded(String parentId, List<MediaBrowserCompat.MediaItem> children) {
                sent.add(children);
            }
        });
        browser.connect();
        // The first delivery arrives while reads are still held, and it must be empty.
        waitFor(() -> !sent.isEmpty());
        assertEquals(0, sent.get(0).size());

        // Releasing the reads should produce a second delivery of the same root. The last delivery
        // is checked to hold five children.
        HeldIndex.held.countDown();
        waitFor(() -> sent.size() > 1);
        assertEquals(5, sent.get(sent.size() - 1).size());
        browser.disconnect();
    }

    @Test
    public void secondTrackTappedInAnAlbumQueuesThatAlbum() {
        Robolectric.setupContentProvider(MediaIndex.class, MediaStore.AUTHORITY);
        // Three songs across two albums; album_7 holds only the first two.
        long[] ids = {song("Blue Song", "Colours", 7), song("Red Song", "Colours", 7), song("Green Song", "Leaves", 8)};
        startServices();

        MediaBrowserCompat browser = new MediaBrowserCompat(app, auto, new MediaBrowserCompat.ConnectionCallback(), null);
        browser.connect();
        waitFor(browser::isConnected);

        List<MediaBrowserCompat.MediaItem> albumSongs = new ArrayList<>();
        waitFor(() -> {
            browser.subscribe("album_7", new MediaBrowserCompat.SubscriptionCallback() {
                @Override
                public void onChildrenLoaded(String parentId, List<MediaBrowserCompat.MediaItem> children) {
                    albumSongs.clear();
                    albumSongs.addAll(children);
                }
            });
            shadowOf(Looper.getMainLooper()).idle();
            browser.unsubscribe("album_7");
            return albumSongs.size() == 2;
        });
        assertEquals(2, albumSongs.size());

        // The car's taps arrive at the session callback; Robolectric's MediaController does not forward them.
        MediaSessionCompat.Callback car = ReflectionHelpers.getField(browserService.get(), "sessionCallback");
        // Taps the first track and then the second, each as "track_" plus its row id. Waiting for
        // the player's audio id between taps keeps the two requests in order.
        car.onPlayFromMediaId("track_" + ids[0], null);
        waitFor(() -> player.get().getAudioId() == ids[0]);
        car.onPlayFromMediaId("track_" + ids[1], null);
        waitFor(() -> player.get().getAudioId() == ids[1]);

        assertEquals(ids[1], player.get().getAudioId());
        // A queue of 2 means only album 7's songs were queued, not the song from album 8.
        assertEquals(2, player.get().getQueue().length);
        browser.disconnect();
    }

    @Test
    public void carIsOfferedBrowsedTracksVoiceSearchAndQueueSelection() {
        startServices();

        // The OR of three action bits; the check below requires every one of them to be set.
        long wanted = PlaybackStateCompat.ACTION_PLAY_FROM_MEDIA_ID | PlaybackStateCompat.ACTION_PLAY_FROM_SEARCH | PlaybackStateCompat.ACTION_SKIP_TO_QUEUE_ITEM;
        BooleanSupplier offered = () -> {
            // Each poll advances the looper 200 ms so delayed state updates run. The session can
            // be null until the service sets it, and the playback state can be null until one is
            // published.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
            MediaSessionCompat session = ReflectionHelpers.getField(browserService.get(), "mediaSession");
            PlaybackStateCompat state = session == null ? null : session.getController().getPlaybackState();
            return state != null && (state.getActions() & wanted) == wanted;
        };
        waitFor(offered);
        // Checked again because waitFor returns silently on timeout.
        assertTrue(offered.getAsBoolean());
    }

    @Test
    public void radioTakingFocusFromMusicIsAnnounced() {
        // Uses the coordinator directly; no service is started in this test.
        MediaServiceCoordinator coordinator = new MediaServiceCoordinator(app);
        assertTrue(coordinator.requestFocus(MediaServiceCoordinator.ServiceType.MUSIC, false));
        // Radio is granted focus while music still holds it.
        assertTrue(coordinator.requestFocus(MediaServiceCoordinator.ServiceType.RADIO, false));

        List<Intent> sent = shadowOf(app).getBroadcastIntents();
        // Index 0 is skipped, as the test expects it to hold the broadcast from the music request.
        // The release for music must come before the state change for radio.
        assertEquals("com.ixrovel.media.RELEASE_FOCUS", sent.get(1).getAction());
        assertEquals("MUSIC", sent.get(1).getStringExtra("service_type"));
        assertEquals("com.ixrovel.media.STATE_CHANGED", sent.get(2).getAction());
        assertEquals("RADIO", sent.get(2).getStringExtra("service_type"));
    }

    /**
     * Idles the main looper at least once, then repeats until the condition holds or 10 seconds of
     * wall-clock time pass. It returns silently on timeout, so callers assert afterwards. Each
     * idle runs only tasks already due and does not advance the looper clock.
     */
    private static void waitFor(BooleanSupplier done) {
        long end = System.currentTimeMillis() + 10000;
        do {
            shadowOf(Looper.getMainLooper()).idle();
        } while (!done.getAsBoolean() && System.currentTimeMillis() < end);
    }
}
