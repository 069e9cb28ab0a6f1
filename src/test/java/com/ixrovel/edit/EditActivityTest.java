/*
 * Drives the tag editor end to end against a fake media provider. openEditorOn writes a small song
 * file, lists it in the provider and starts EditActivity with that row's id, path and old title.
 * Each test types new tags and presses save, then hands back the answer to the write-access
 * request. If access is allowed, the test checks the tags inside the file and the media-scan
 * request; if refused, it checks the toast.
 */
package com.ixrovel.edit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.PendingIntent;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import java.io.File;
import java.io.FileOutputStream;
import java.util.function.BooleanSupplier;
import org.jaudiotagger.audio.AudioFileIO;
import org.jaudiotagger.tag.FieldKey;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaScannerConnection;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class EditActivityTest {

    /** The device's media provider: an audio table, and the write-access request it hands out. */
    public static class MediaIndex extends ContentProvider {
        /**
         * Created in onCreate as an in-memory database, so each provider that is set up starts
         * with an empty audio table whose ids count up from 1.
         */
        SQLiteDatabase db;

        @Override public boolean onCreate() {
            db = SQLiteDatabase.create(null);
            db.execSQL("CREATE TABLE audio (_id INTEGER PRIMARY KEY, title TEXT, _data TEXT, album TEXT, album_id INTEGER, artist TEXT, genre TEXT)");
            return true;
        }
        @Override public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            // The uri is ignored, so row uris and the table uri both query the whole table through
            // the given selection.
            return db.query("audio", projection, selection, args, null, null, order);
        }
        @Override public Uri insert(Uri uri, ContentValues values) {
            // SQLiteDatabase.insert returns the new row id, so the first row comes back as the
            // table uri ending in /1; on failure insert returns -1 and the uri ends in /-1.
            return Uri.withAppendedPath(uri, String.valueOf(db.insert("audio", null, values)));
        }
        @Override public Bundle call(String method, String arg, Bundle extras) {
            Bundle result = new Bundle();
            // Whatever method is called, the answer is an immutable PendingIntent for an Intent
            // whose action is the method name, stored under "result".
            result.putParcelable("result", PendingIntent.getActivity(getContext(), 0, new Intent(method), PendingIntent.FLAG_IMMUTABLE));
            return result;
        }
        /**
         * Updates and deletes are accepted but change no rows, so the tests check the file on disk
         * rather than the table.
         */
        @Override public int delete(Uri uri, String selection, String[] args) { return 0; }
        @Override public int update(Uri uri, ContentValues values, String selection, String[] args) { return 0; }
        @Override public String getType(Uri uri) { return null; }
    }

    @Test
    public void savedTagsAreWrittenIntoTheSongFile() throws Exception {
        File song = new File(Environment.getExternalStorageDirectory(), "Music/old.mp3");
        EditActivity activity = openEditorOn(song);
        activity.getBinding().titleEdit.setText("Morning Walk");
        activity.getBinding().artistEdit.setText("Painter");
        activity.getBinding().albumEdit.setText("Colours");
        // Pressing save leads to the write-access request; the user's answer is then handed back
        // directly through onActivityResult with request code 44.
        activity.getBinding().saveButton.performClick();
        // The user allows the write access the screen asked for.
        activity.onActivityResult(44, Activity.RESULT_OK, null);
        // Writing and scanning may finish later, so the main looper is idled until the scanner has
        // recorded the song's path or 10 seconds pass.
        waitFor(() -> ShadowMediaScannerConnection.getSavedPaths().contains(song.getPath()));

        // waitFor never fails on its own, so a timeout shows up here as a failed assertion.
        assertTrue(ShadowMediaScannerConnection.getSavedPaths().contains(song.getPath()));
        // Reads the tag back from the file itself, so the check covers what reached the disk
        // rather than what the screen shows.
        org.jaudiotagger.tag.Tag tag = AudioFileIO.read(song).getTag();
        assertEquals("Morning Walk", tag.getFirst(FieldKey.TITLE));
        assertEquals("Painter", tag.getFirst(FieldKey.ARTIST));
        assertEquals("Colours", tag.getFirst(FieldKey.ALBUM));
    }

    @Test
    public void refusedWriteAccessSaysTheTagsCannotChange() throws Exception {
        File song = new File(Environment.getExternalStorageDirectory(), "Music/old.mp3");
        EditActivity activity = openEditorOn(song);
        activity.getBinding().titleEdit.setText("Morning Walk");
        activity.getBinding().saveButton.performClick();
        // The user refuses the write access the screen asked for.
        activity.onActivityResult(44, Activity.RESULT_CANCELED, null);

        // The refusal is reported only as a toast; the latest toast text is compared with the
        // themelibrary string.
        assertEquals(activity.getString(com.ixrovel.themelibrary.R.string.cannot_modify_without_permission), ShadowToast.getTextOfLatestToast());
    }

    /** A song made on the device, listed in the media store, opened in the tag editor as the song menu opens it. */
    private static EditActivity openEditorOn(File song) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Registers a fresh MediaIndex under the media authority, so the resolver insert below and
        // the editor's queries reach the in-memory table.
        Robolectric.setupContentProvider(MediaIndex.class, MediaStore.AUTHORITY);
        // Creates the Music folder under external storage if needed; FileOutputStream fails when
        // the folder is missing.
        song.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(song)) {
            // The file is 40 copies of one 417-byte block whose first four bytes are set and the
            // rest zero, 16680 bytes in all.
            byte[] frame = new byte[417];
            frame[0] = (byte) 0xFF; frame[1] = (byte) 0xFB; frame[2] = (byte) 0x90; frame[3] = (byte) 0x64;
            for (int i = 0; i < 40; i++) out.write(frame);
        }
        ContentValues v = new ContentValues();
        v.put("title", "old");
        v.put("_data", song.getPath());
        // The id is taken from the returned uri's last segment; with a fresh table it is 1.
        long id = Long.parseLong(app.getContentResolver().insert(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, v).getLastPathSegment());

        // The extras carry the row id, album id 7, the path and the old title, with empty album
        // and artist, the values the editor opens with.
        Intent open = new Intent(app, EditActivity.class).putExtra("AUDIOID", id).putExtra("ALBUMID", 7L)
                .putExtra("FILEPATH", song.getPath()).putExtra("EDITTITLE", "old").putExtra("EDITALBUM", "").putExtra("EDITARTIST", "");
        // setup() runs create, start, resume and visible, so the binding's views exist when the
        // test types into them.
        return Robolectric.buildActivity(EditActivity.class, open).setup().get();
    }

    private static void waitFor(BooleanSupplier done) {
        // Deadline of 10 seconds of wall-clock time; the do-while idles the main looper at least
        // once even if the condition already holds.
        long end = System.currentTimeMillis() + 10000;
        do {
            shadowOf(Looper.getMainLooper()).idle();
        } while (!done.getAsBoolean() && System.currentTimeMillis() < end);
    }
}
