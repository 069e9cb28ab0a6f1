/*
 * Drives the playback service through MusicUtils and its own methods over a fake media index
 * holding three silent WAV songs in album 7. setUp writes the files, inserts rows whose ids fill
 * songs in title order and creates the service; tearDown destroys whichever controller is current.
 * The tests cover the notification and lock screen for the playing song and the queue surviving a
 * restart. They also cover the end of the queue with and without repeat-all, play-next with
 * removal of the current song, and an empty play request.
 */
package com.ixrovel.music;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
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
import com.ixrovel.lockscreenwidget.LockScreenActivity;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

@RunWith(RobolectricTestRunner.class)
public class MediaPlaybackServiceTest {

    /** The device's media index: one audio table, as MediaStore.Audio.Media shows it. */
    public static class MediaIndex extends ContentProvider {
        SQLiteDatabase db;

        @Override public boolean onCreate() {
            db = SQLiteDatabase.create(null);
            db.execSQL("CREATE TABLE audio (_id INTEGER PRIMARY KEY, title TEXT, _data TEXT, album TEXT, album_id INTEGER, artist TEXT,"
                    + " artist_id INTEGER, duration INTEGER, title_key TEXT)");
            return true;
        }
        @Override public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            // A numeric last segment means a single-row uri; any other last segment, such as
            // "media", leaves the selection as given.
            String id = uri.getLastPathSegment();
            // For uri .../media/2 and selection S, the query becomes _id=2 AND (S); with no
            // selection it is just _id=2.
            if (id.matches("\\d+")) selection = "_id=" + id + (selection == null ? "" : " AND (" + selection + ")");
            return db.query("audio", projection, selection, args, null, null, order);
        }
        @Override public Uri insert(Uri uri, ContentValues values) {
            return Uri.withAppendedPath(uri, String.valueOf(db.insert("audio", null, values)));
        }
        @Override public int delete(Uri uri, String selection, String[] args) { return 0; }
        @Override public int update(Uri uri, ContentValues values, String selection, String[] args) { return 0; }
        @Override public String getType(Uri uri) { return null; }
    }

    private final Application app = RuntimeEnvironment.getApplication();
    private ServiceController<MediaPlaybackService> controller;
    /**
     * Row ids of Blue, Red and Green Song in that order, which are 1, 2 and 3 with a fresh table.
     */
    private final long[] songs = new long[3];

    @Before
    public void setUp() throws Exception {
        Robolectric.setupContentProvider(MediaIndex.class, MediaStore.AUTHORITY);
        String[] titles = {"Blue Song", "Red Song", "Green Song"};
        for (int i = 0; i < titles.length; i++) {
            ContentValues v = new ContentValues();
            v.put("title", titles[i]);
            v.put("_data", wav(titles[i]).getPath());
            v.put("album", "Colours");
            v.put("album_id", 7);
            v.put("artist", "Painter");
            v.put("artist_id", 3);
            v.put("duration", 1000);
            songs[i] = Long.parseLong(app.getContentResolver().insert(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, v).getLastPathSegment());
        }
        // The service is only created, not started; playAll and the start command below reach this
        // same instance.
        controller = Robolectric.buildService(MediaPlaybackService.class).create();
    }

    @After
    public void tearDown() {
        // Destroys the current controller, which after queueComesBackAfterTheServiceRestarts is
        // the one rebuilt in that test.
        controller.destroy();
    }

    /** One second of silence as a 16-bit mono WAV file. */
    static File wav(String name) throws IOException {
        File f = new File(Environment.getExternalStorageDirectory(), "Music/" + name + ".wav");
        f.getParentFile().mkdirs();
        int data = 16000;
        // A 44-byte header followed by 16000 zero bytes of samples, 16044 bytes in all,
        // little-endian as WAV requires.
        ByteBuffer b = ByteBuffer.allocate(44 + data).order(ByteOrder.LITTLE_ENDIAN);
        // The RIFF size is 36 plus the data length, the file length minus 8; 8000 samples a second
        // at 2 bytes each gives 16000 bytes a second, so the data holds one second.
        b.put("RIFF".getBytes()).putInt(36 + data).put("WAVEfmt ".getBytes()).putInt(16).putShort((short) 1).putShort((short) 1)
                .putInt(8000).putInt(16000).putShort((short) 2).putShort((short) 16).put("data".getBytes()).putInt(data);
        try (FileOutputStream out = new FileOutputStream(f)) {
            out.write(b.array());
        }
        return f;
    }

    @Test
    public void playingASongShowsItInTheNotificationAndOnTheLockScreen() {
        MediaPlaybackService service = controller.get();
        MusicUtils.playAll(app, songs, 0);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(service.isPlaying());
        assertEquals(songs[0], service.getAudioId());
        assertEquals(3, service.getQueue().length);
        // The foreground notification carries the title of the song now playing.
        Notification n = shadowOf(service).getLastForegroundNotification();
        assertEquals("Blue Song", n.extras.getString(Notification.EXTRA_TITLE));

        // The next command, delivered as a start intent, moves from Blue Song to Red Song.
        controller.withIntent(new Intent(app, MediaPlaybackService.class).putExtra("command", "next")).startCommand(0, 1);
        assertEquals(songs[1], service.getAudioId());

        LockScreenActivity lock = Robolectric.buildActivity(LockScreenActivity.class).setup().get();
        // A lock screen built after the skip shows the new current title, and its pause button
        // stops the same service.
        assertEquals("Red Song", ((TextView) lock.findViewById(R.id.lock_song_name)).getText().toString());
        lock.findViewById(R.id.lock_pause).performClick();
        assertFalse(service.isPlaying());
    }

    @Test
    public void queueComesBackAfterTheServiceRestarts() {
        MusicUtils.playAll(app, songs, 1);
        controller.get().pause();
        controller.destroy();
        // A new service instance restores the full queue and the position at index 1, without
        // resuming playback.
        controller = Robolectric.buildService(MediaPlaybackService.class).create();
        assertArrayEquals(songs, controller.get().getQueue());
        assertEquals(songs[1], controller.get().getAudioId());
        assertFalse(controller.get().isPlaying());
    }

    @Test
    public void endOfQueueStopsUnlessRepeatAll() {
        MediaPlaybackService service = controller.get();
        MusicUtils.playAll(app, songs, 2);
        // Starting at the last index, moving on with repeat off keeps songs[2] as current and
        // stops playback.
        service.gotoNext(false);
        assertEquals(songs[2], service.getAudioId());
        assertFalse(service.isPlaying());

        service.setRepeatMode(MediaPlaybackService.REPEAT_ALL);
        // With REPEAT_ALL the same step wraps from index 2 to index 0 and plays.
        service.gotoNext(false);
        assertEquals(songs[0], service.getAudioId());
        assertTrue(service.isPlaying());
    }

    @Test
    public void playNextGoesAfterTheCurrentSongAndRemovingItMovesOn() {
        MediaPlaybackService service = controller.get();
        MusicUtils.playAll(app, new long[]{songs[0], songs[1]}, 0);
        MusicUtils.playNext(app, new long[]{songs[2]});
        // playNext inserts after the current index 0, so the queue of ids 1 and 2 with id 3 added
        // becomes 1, 3, 2.
        assertArrayEquals(new long[]{songs[0], songs[2], songs[1]}, service.getQueue());

        service.removeTrack(songs[0]);
        assertArrayEquals(new long[]{songs[2], songs[1]}, service.getQueue());
        // Removing the playing song moves on to the song that took its place, songs[2], and keeps
        // playing.
        assertEquals(songs[2], service.getAudioId());
        assertTrue(service.isPlaying());
    }

    @Test
    public void playingAnEmptyListOnlyTellsTheUser() {
        MusicUtils.playAll(app, new long[0], 0);
        assertFalse(controller.get().isPlaying());
        // Nothing is loaded: the service is not playing, the audio id is -1, and the
        // something_went_wrong toast is shown.
        assertEquals(-1, controller.get().getAudioId());
        assertEquals(app.getString(R.string.something_went_wrong), org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
    }
}
