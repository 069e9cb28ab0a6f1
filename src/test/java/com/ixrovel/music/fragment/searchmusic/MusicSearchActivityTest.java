/*
 * Drives the music search screen under Robolectric against an in-memory media provider whose audio
 * table backs albums and artists views. Each test registers the provider itself, adds songs of
 * album Colours by Painter, and opens the activity through searchSongs, which types a word and
 * waits until the songs list has rows. The tests then tap a song row or the Songs header and read
 * the playback service's state, or check every cursor the provider handed out.
 */
package com.ixrovel.music.fragment.searchmusic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import com.ixrovel.music.MediaPlaybackService;
import com.ixrovel.music.R;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

@RunWith(RobolectricTestRunner.class)
public class MusicSearchActivityTest {

    /** The device's media index: an audio table, with the album and artist views MediaStore derives from it. */
    public static class MediaIndex extends ContentProvider {
        SQLiteDatabase db;
        /**
         * Every cursor returned by query, kept so that a test can later check which ones were
         * closed.
         */
        final List<Cursor> returned = new ArrayList<>();

        @Override public boolean onCreate() {
            db = SQLiteDatabase.create(null);
            db.execSQL("CREATE TABLE audio (_id INTEGER PRIMARY KEY, title TEXT, _data TEXT, album TEXT, album_id INTEGER, artist TEXT,"
                    + " artist_id INTEGER, duration INTEGER, is_music INTEGER DEFAULT 1)");
            // Both views group the audio table. Because every test song shares album_id 7 and
            // artist_id 3, each view yields one row, Colours or Painter, counting all the songs.
            db.execSQL("CREATE VIEW albums AS SELECT album_id AS _id, album, artist, count(*) AS numsongs FROM audio GROUP BY album_id");
            db.execSQL("CREATE VIEW artists AS SELECT artist_id AS _id, artist, count(*) AS number_of_tracks FROM audio GROUP BY artist_id");
            return true;
        }
        @Override public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            String path = uri.getPath();
            // The table is chosen by path substring, with albums checked first. So
            // .../audio/albums reads the albums view, .../audio/artists reads the artists view,
            // and any other path, including .../audio/media, reads the audio table. No id segment
            // of the uri is applied.
            String table = path.contains("/albums") ? "albums" : path.contains("/artists") ? "artists" : "audio";
            // Cursors are not closed here; closing is left to the caller.
            Cursor cursor = db.query(table, projection, selection, args, null, null, order);
            returned.add(cursor);
            return cursor;
        }
        @Override public Uri insert(Uri uri, ContentValues values) {
            return Uri.withAppendedPath(uri, String.valueOf(db.insert("audio", null, values)));
        }
        @Override public int delete(Uri uri, String selection, String[] args) { return 0; }
        @Override public int update(Uri uri, ContentValues values, String selection, String[] args) { return 0; }
        @Override public String getType(Uri uri) { return null; }
    }

    @Test
    public void typedWordFindsTheSongAndATapPlaysIt() {
        Application app = RuntimeEnvironment.getApplication();
        Robolectric.setupContentProvider(MediaIndex.class, MediaStore.AUTHORITY);
        String[] titles = {"Blue Song", "Red Song"};
        long[] ids = new long[2];
        for (int i = 0; i < 2; i++) {
            // The ids come back from the provider's insert, so ids[1] is Red Song's row id.
            ids[i] = addSong(app, titles[i]);
        }
        // The service is created before the search screen opens and is destroyed at the end of the
        // test.
        ServiceController<MediaPlaybackService> service = Robolectric.buildService(MediaPlaybackService.class).create();

        RecyclerView list = searchSongs("Red");
        View row = null;
        // The row is the attached child whose text contains Red Song; it stays null if no such row
        // is laid out.
        for (int i = 0; i < list.getChildCount(); i++) if (text(list.getChildAt(i)).contains("Red Song")) row = list.getChildAt(i);
        assertTrue(text(list).contains("Red Song"));
        assertTrue(!text(list).contains("Blue Song"));

        row.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Tapping the row must make that song's row id the service's current audio id.
        assertEquals(ids[1], service.get().getAudioId());
        assertTrue(service.get().isPlaying());
        service.destroy();
    }

    @Test
    public void tappingTheSongsHeaderPlaysNothing() {
        Application app = RuntimeEnvironment.getApplication();
        Robolectric.setupContentProvider(MediaIndex.class, MediaStore.AUTHORITY);
        addSong(app, "Red Song");
        ServiceController<MediaPlaybackService> service = Robolectric.buildService(MediaPlaybackService.class).create();

        RecyclerView list = searchSongs("Red");
        // Adapter position 0 holds the section header, titled Songs, above the matching rows.
        View header = list.findViewHolderForAdapterPosition(0).itemView;
        assertEquals("Songs", ((TextView) header.findViewById(R.id.title_text)).getText().toString());

        header.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(service.get().isPlaying());
        service.destroy();
    }

    @Test
    public void sectionsWithNoMatchCloseTheirCursors() {
        // setupContentProvider returns the provider instance, so its returned list can be
        // inspected afterwards.
        MediaIndex index = Robolectric.setupContentProvider(MediaIndex.class, MediaStore.AUTHORITY);
        addSong(RuntimeEnvironment.getApplication(), "Red Song");

        // Neither the album Colours nor the artist Painter contains Red, so any album or artist
        // lookup for it yields no rows. Each returned cursor must then be either closed or
        // non-empty.
        searchSongs("Red");
        assertFalse(index.returned.isEmpty());
        for (Cursor c : index.returned) assertTrue(c.isClosed() || c.getCount() > 0);
    }

    /** Adds a song of the album Colours by Painter to the media index and returns its id. */
    private static long addSong(Application app, String title) {
        ContentValues v = new ContentValues();
        v.put("title", title);
        // The path is only stored; no file is written.
        v.put("_data", "/sdcard/Music/" + title + ".mp3");
        v.put("album", "Colours");
        v.put("album_id", 7);
        v.put("artist", "Painter");
        v.put("artist_id", 3);
        v.put("duration", 180000);
        // The insert uri ends in the new row id, which is parsed here as the song id.
        return Long.parseLong(app.getContentResolver().insert(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, v).getLastPathSegment());
    }

    /** Opens the search screen, types the word and returns the songs list once it has rows, laid out as a frame does. */
    private static RecyclerView searchSongs(String word) {
        MusicSearchActivity activity = Robolectric.buildActivity(MusicSearchActivity.class).setup().get();
        ((EditText) activity.findViewById(R.id.search_edit_text)).setText(word);
        RecyclerView list = activity.findViewById(R.id.all_song_recyclerview);
        waitFor(() -> {
            // Exact 1080 by 1920 specs make the list lay out its rows as a full-screen frame
            // would.
            list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
            list.layout(0, 0, 1080, 1920);
            // The list is returned after the wait even if it is still empty, so callers'
            // assertions report a timeout.
            return list.getAdapter() != null && list.getAdapter().getItemCount() > 0;
        });
        return list;
    }

    private static String text(View v) {
        StringBuilder b = new StringBuilder();
        // A | follows each text, so texts of adjacent views stay apart and a check such as
        // contains("Red Song") works on the joined string.
        if (v instanceof TextView) b.append(((TextView) v).getText()).append('|');
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) b.append(text(((ViewGroup) v).getChildAt(i)));
        return b.toString();
    }

    private static void waitFor(BooleanSupplier done) {
        // Waits up to 10 seconds, idling the main looper before each check. A timeout only ends
        // the wait, leaving the failure to the caller's assertions.
        long end = System.currentTimeMillis() + 10000;
        do {
            shadowOf(Looper.getMainLooper()).idle();
        } while (!done.getAsBoolean() && System.currentTimeMillis() < end);
    }
}
