/*
 * Launches MusicDeeplinkingActivity with an ACTION_VIEW intent for an audio file on external
 * storage and checks what MediaPlaybackService ends up playing. MediaIndex is registered under
 * MediaStore.AUTHORITY, so resolver calls on the audio content URI reach its single in-memory
 * table. Each test follows the same order: write real files, index them through the
 * ContentResolver, create the service, launch the activity, then pump the main looper with waitFor
 * until the activity finishes before reading the service's state.
 */
package com.ixrovel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import com.ixrovel.music.MediaPlaybackService;
import com.ixrovel.themelibrary.ThemeUtils;
import java.io.File;
import java.nio.file.Files;
import java.util.function.BooleanSupplier;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MusicDeeplinkingActivityTest {

    /** The device's media index: one audio table, as MediaStore.Audio.Media shows it. */
    public static class MediaIndex extends ContentProvider {
        /**
         * SQLiteDatabase.create(null) gives an in-memory database, so rows exist only for this
         * provider instance.
         */
        SQLiteDatabase db;

        @Override public boolean onCreate() {
            db = SQLiteDatabase.create(null);
            // album, album_id and artist_id stay null because no test sets them.
            db.execSQL("CREATE TABLE audio (_id INTEGER PRIMARY KEY, title TEXT, _data TEXT, album TEXT, album_id INTEGER, artist TEXT,"
                    + " artist_id INTEGER, duration INTEGER, bucket_id INTEGER)");
            return true;
        }
        @Override public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            // The uri is ignored, so every query, whatever its path or id, runs on the audio table
            // with the caller's projection, selection and order and with no grouping.
            return db.query("audio", projection, selection, args, null, null, order);
        }
        @Override public Uri insert(Uri uri, ContentValues values) {
            // The new row id is appended to the caller's uri, and the tests read it back with
            // getLastPathSegment; a failed insert would append -1.
            return Uri.withAppendedPath(uri, String.valueOf(db.insert("audio", null, values)));
        }
        /**
         * Deletes and updates change nothing and report zero rows.
         */
        @Override public int delete(Uri uri, String selection, String[] args) { return 0; }
        @Override public int update(Uri uri, ContentValues values, String selection, String[] args) { return 0; }
        @Override public String getType(Uri uri) { return null; }
    }

    @Test
    public void sharedAudioFilePlaysWithItsFolder() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ShadowEnvironment.addExternalDir(Environment.getExternalStorageDirectory().getPath());
        // Grants the permissions ThemeUtils lists for audio before anything reads the media index.
        shadowOf(app).grantPermissions(ThemeUtils.getAudioPermissions());
        Robolectric.setupContentProvider(MediaIndex.class, MediaStore.AUTHORITY);
        File music = new File(Environment.getExternalStorageDirectory(), "Music");
        music.mkdirs();
        String[] titles = {"Blue Song", "Red Song"};
        // ids[1] ends up as Red Song's row, which is the file the intent opens.
        long[] ids = new long[2];
        File red = null;
        for (int i = 0; i < 2; i++) {
            File f = new File(music, titles[i] + ".mp3");
            Files.write(f.toPath(), new byte[2048]);
            // After the loop, red is the last file written, Red Song.mp3.
            red = f;
            ContentValues v = new ContentValues();
            v.put("title", titles[i]);
            v.put("_data", f.getPath());
            v.put("artist", "Painter");
            v.put("duration", 180000);
            // Both rows get the same bucket_id, the hash of the Music folder path, and the queue
            // assertion below expects both songs.
            v.put("bucket_id", music.getPath().hashCode());
            ids[i] = Long.parseLong(app.getContentResolver().insert(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, v).getLastPathSegment());
        }
        // Created before the launch and destroyed by hand at the end, because the class has no
        // @After.
        ServiceController<MediaPlaybackService> player = Robolectric.buildService(MediaPlaybackService.class).create();

        Intent view = new Intent(Intent.ACTION_VIEW).setDataAndType(Uri.fromFile(red), "audio/mpeg");
        // The manifest must route a file URI with audio/mpeg to this activity and not to any
        // other.
        assertEquals(MusicDeeplinkingActivity.class.getName(), app.getPackageManager().resolveActivity(view, 0).activityInfo.name);
        MusicDeeplinkingActivity activity = Robolectric.buildActivity(MusicDeeplinkingActivity.class, view).setup().get();
        // Pumps the looper for up to 10 seconds until the activity finishes itself.
        waitFor(activity::isFinishing);

        // The shared file, the second row, must be current while the queue holds both folder
        // songs.
        assertEquals(ids[1], player.get().getAudioId());
        assertEquals(2, player.get().getQueue().length);
        assertTrue(player.get().isPlaying());
        // The activity is also expected to start the main screen by action name with FROM_MUSIC
        // set, and that action must resolve to the hamburger BaseActivity.
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals("com.ixrovel.music.BaseActivity", next.getAction());
        assertTrue(next.getBooleanExtra("FROM_MUSIC", false));
        assertEquals(com.ixrovel.music.hamburger.BaseActivity.class.getName(), app.getPackageManager().resolveActivity(next, 0).activityInfo.name);
        player.destroy();
    }

    @Test
    public void sharedFilePlaysItselfNotASongWhoseNameEndsTheSame() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ShadowEnvironment.addExternalDir(Environment.getExternalStorageDirectory().getPath());
        shadowOf(app).grantPermissions(ThemeUtils.getAudioPermissions());
        Robolectric.setupContentProvider(MediaIndex.class, MediaStore.AUTHORITY);
        File music = new File(Environment.getExternalStorageDirectory(), "Music");
        music.mkdirs();
        long red = 0;
        File redFile = null;
        // Dark Red Song.mp3 ends with the same text as Red Song.mp3, so a suffix match on the path
        // could find the wrong row; the test expects the exact file's id.
        for (String title : new String[] {"Dark Red Song", "Red Song"}) {
            redFile = new File(music, title + ".mp3");
            Files.write(redFile.toPath(), new byte[2048]);
            ContentValues v = new ContentValues();
            v.put("title", title);
            v.put("_data", redFile.getPath());
            v.put("duration", 180000);
            v.put("bucket_id", music.getPath().hashCode());
            // After the loop, red holds the id of Red Song, the same file as redFile.
            red = Long.parseLong(app.getContentResolver().insert(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, v).getLastPathSegment());
        }
        ServiceController<MediaPlaybackService> player = Robolectric.buildService(MediaPlaybackService.class).create();

        Intent view = new Intent(Intent.ACTION_VIEW).setDataAndType(Uri.fromFile(redFile), "audio/mpeg");
        MusicDeeplinkingActivity activity = Robolectric.buildActivity(MusicDeeplinkingActivity.class, view).setup().get();
        waitFor(activity::isFinishing);

        assertEquals(red, player.get().getAudioId());
        player.destroy();
    }

    private static void waitFor(BooleanSupplier done) {
        // Polls for at most 10 seconds of wall time; on timeout it returns without failing, and
        // the assertion that follows reports the problem.
        long end = System.currentTimeMillis() + 10000;
        // The do-while runs the looper once even when the condition already holds.
        do {
            shadowOf(Looper.getMainLooper()).idle();
        } while (!done.getAsBoolean() && System.currentTimeMillis() < end);
    }
}
