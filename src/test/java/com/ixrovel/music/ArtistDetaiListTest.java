/*
 * Opens the artist detail list for one album over a fake media index holding three songs by one
 * artist, and checks that only that album's two songs show. The tests then open Red Song's row
 * menu and follow its ringtone, delete and add-to-playlist actions. openColours must run first: it
 * fills the index, sets the activity field and records redId, which redSongMenu and the assertions
 * read. text lays the list out so its rows exist before collect reads them.
 */
package com.ixrovel.music;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AppOpsManager;
import android.app.Application;
import android.content.ContentUris;
import android.content.Context;
import android.provider.Settings;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import org.robolectric.shadows.ShadowDialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import com.ixrovel.smartplaylist.ui.sheet.AddToPlaylistSheet;
import androidx.recyclerview.widget.RecyclerView;
import com.ixrovel.themelibrary.ThemeUtils;
import com.ixrovel.utils.ConstantStrings;
import java.util.function.BooleanSupplier;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ArtistDetaiListTest {

    /** The device's media index: one audio table, as MediaStore.Audio.Media shows it. */
    public static class MediaIndex extends ContentProvider {
        /**
         * In-memory database made in onCreate; ids count up from 1, so Blue Song, Red Song and
         * Night Song get 1, 2 and 3.
         */
        SQLiteDatabase db;

        @Override public boolean onCreate() {
            db = SQLiteDatabase.create(null);
            // is_music defaults to 1, so every row inserted below counts as music without setting
            // that column.
            db.execSQL("CREATE TABLE audio (_id INTEGER PRIMARY KEY, title TEXT, _data TEXT, album TEXT, album_id INTEGER, artist TEXT,"
                    + " artist_id INTEGER, duration INTEGER, _size INTEGER, date_added INTEGER, track INTEGER, title_key TEXT, is_music INTEGER DEFAULT 1)");
            return true;
        }
        @Override public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            // The uri is ignored; every query runs on the one audio table with the caller's
            // selection and order.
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
    /**
     * Set by openColours to Red Song's id, which is 2 with a fresh table.
     */
    private long redId;

    /** Opens the album "Colours" (Blue Song, Red Song) of three songs on the device, as its list shows it. */
    private RecyclerView openColours() {
        // Grants the permissions from ThemeUtils.getAudioPermissions before the screen starts, so
        // it opens with them already held.
        shadowOf(app).grantPermissions(ThemeUtils.getAudioPermissions());
        Robolectric.setupContentProvider(MediaIndex.class, MediaStore.AUTHORITY);
        // The second value is the album id: 7 maps to album Colours and 8 to Dark, so Night Song
        // is the only row outside the opened album.
        String[][] songs = {{"Blue Song", "7"}, {"Red Song", "7"}, {"Night Song", "8"}};
        for (String[] s : songs) {
            ContentValues v = new ContentValues();
            v.put("title", s[0]);
            // title_key is set to the plain title, so any sort on that column orders rows by
            // title.
            v.put("title_key", s[0]);
            v.put("_data", "/sdcard/Music/" + s[0] + ".mp3");
            v.put("album", s[1].equals("7") ? "Colours" : "Dark");
            v.put("album_id", Long.parseLong(s[1]));
            v.put("artist", "Painter");
            v.put("artist_id", 3);
            v.put("duration", 180000);
            long id = Long.parseLong(app.getContentResolver().insert(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, v).getLastPathSegment());
            if (s[0].equals("Red Song")) redId = id;
        }

        // The album id goes in as the string "7"; artistNameColumnAlt carries the album name
        // Colours.
        Intent open = new Intent(app, ArtistDetaiList.class).putExtra(ConstantStrings.albumIdColumn, "7")
                .putExtra(ConstantStrings.artistNameColumn, "Painter").putExtra(ConstantStrings.artistNameColumnAlt, "Colours");
        activity = Robolectric.buildActivity(ArtistDetaiList.class, open).setup().get();
        RecyclerView list = activity.findViewById(R.id.tracklistView2);
        // Each check goes through text, which lays the list out again, so the wait ends once a
        // laid-out pass shows Red Song or 10 seconds pass.
        waitFor(() -> text(list).contains("Red Song"));
        return list;
    }

    /**
     * Set in openColours; the delete and playlist tests read it to inspect started activities and
     * fragments.
     */
    private ArtistDetaiList activity;

    /** Opens the row menu of Red Song and returns its sheet. */
    private BottomSheetDialog redSongMenu(RecyclerView list) {
        View red = null;
        // Keeps the last laid-out row whose text mentions Red Song; rows exist only because
        // openColours already laid the list out.
        for (int i = 0; i < list.getChildCount(); i++) if (collect(list.getChildAt(i)).contains("Red Song")) red = list.getChildAt(i);
        red.findViewById(R.id.menu).performClick();
        // Idles so the sheet shown by the menu click is up before the latest dialog is read.
        shadowOf(Looper.getMainLooper()).idle();
        return (BottomSheetDialog) ShadowDialog.getLatestDialog();
    }

    @Test
    public void albumScreenListsItsSongsAndSetsOneAsRingtone() {
        RecyclerView list = openColours();
        String shown = text(list);
        assertTrue(shown, shown.contains("Blue Song") && shown.contains("Red Song"));
        // Night Song belongs to album 8, so its absence shows the list is filtered by album id.
        assertFalse(shown.contains("Night Song"));

        // The user allowed the app to change system settings, then sets Red Song as ringtone from its row menu.
        AppOpsManager ops = (AppOpsManager) app.getSystemService(Context.APP_OPS_SERVICE);
        // Marks WRITE_SETTINGS as allowed for this app's uid and package, which writing to
        // Settings.System needs.
        shadowOf(ops).setMode(AppOpsManager.OPSTR_WRITE_SETTINGS, android.os.Process.myUid(), app.getPackageName(), AppOpsManager.MODE_ALLOWED);
        redSongMenu(list).findViewById(R.id.action_ringtone).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(ContentUris.withAppendedId(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, redId).toString(),
                Settings.System.getString(app.getContentResolver(), Settings.System.RINGTONE));
    }

    @Test
    public void rowMenuDeleteAsksToDeleteThatSong() {
        redSongMenu(openColours()).findViewById(R.id.action_delete).performClick();
        // Peeks without consuming, so the next line can still take the started intent once it
        // appears.
        waitFor(() -> shadowOf(activity).peekNextStartedActivityForResult() != null);
        Intent delete = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(DeleteItems.class.getName(), delete.getComponent().getClassName());
        // The delete screen receives exactly one id, Red Song's, under items.
        assertArrayEquals(new long[]{redId}, delete.getLongArrayExtra("items"));
    }

    @Test
    public void rowMenuOffersThePlaylistsForTheSong() {
        redSongMenu(openColours()).findViewById(R.id.action_addtolist).performClick();
        // The sheet is added through the fragment manager under this tag, so the test polls for it
        // before checking its type.
        waitFor(() -> activity.getSupportFragmentManager().findFragmentByTag("sp_add_to_playlist_sheet") != null);
        assertTrue(activity.getSupportFragmentManager().findFragmentByTag("sp_add_to_playlist_sheet") instanceof AddToPlaylistSheet);
    }

    private static String text(View v) {
        // Measures at exactly 1080 wide and up to 4000 high and lays out at that size, so a
        // RecyclerView creates and binds its visible rows before their text is read.
        v.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.AT_MOST));
        v.layout(0, 0, 1080, v.getMeasuredHeight());
        return collect(v);
    }

    private static String collect(View v) {
        StringBuilder b = new StringBuilder();
        // Depth-first: each TextView, subclasses such as buttons included, adds its text and a
        // '|', so a row holding texts A and B yields "A|B|".
        if (v instanceof TextView) b.append(((TextView) v).getText()).append('|');
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) b.append(collect(((ViewGroup) v).getChildAt(i)));
        return b.toString();
    }

    private static void waitFor(BooleanSupplier done) {
        // Deadline of 10 seconds of wall-clock time; the main looper is idled at least once, and a
        // timeout is left for the caller's assertion to catch.
        long end = System.currentTimeMillis() + 10000;
        do {
            shadowOf(Looper.getMainLooper()).idle();
        } while (!done.getAsBoolean() && System.currentTimeMillis() < end);
    }
}
