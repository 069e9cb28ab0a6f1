/*
 * Exercises the duplicate finder against a fake media store. Media is a content provider backed by
 * one in-memory SQLite table, registered under the media store authority, and it records the
 * ClipData of any delete request that comes through call. setUp writes two pairs of identical
 * JPEGs and indexes them, giving two duplicate groups. openPhotoDuplicates goes from the home
 * screen to the photo detail list that most tests start from. The folder tests feed video files or
 * the Pictures folder straight to the detail activity through intent extras.
 */
package com.simplemobiletools.filemanager.pro.filterduplicate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.PendingIntent;
import android.content.ClipData;
import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteQueryBuilder;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import com.simplemobiletools.filemanager.pro.R;
import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.function.Supplier;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowDialog;

/**
 * Every test here runs on a fixed 400×900 dp screen.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h900dp")
public class FilterDuplicateHomeScreenTest {

    /** The device's media store: one table of files, queried with the caller's projection and selection. */
    public static class Media extends ContentProvider {
        /**
         * Static so the test body can reach the same database and request the provider holds;
         * onCreate replaces the database, which is why the provider must be set up before any rows
         * are inserted.
         */
        static SQLiteDatabase db;
        static ClipData requested;

        @Override public boolean onCreate() {
            // Passing null makes the database in-memory, so every test starts from an empty table.
            db = SQLiteDatabase.create(null);
            db.execSQL("create table f(_id integer primary key, _data text, _display_name text, datetaken integer, date_added integer,"
                    + " _size integer, width integer, height integer, mime_type text)");
            return true;
        }
        /**
         * Ignores which media collection the URI names: images, audio and anything else all read
         * the single table f.
         */
        @Override public Cursor query(Uri uri, String[] p, String sel, String[] args, String sort) {
            SQLiteQueryBuilder qb = new SQLiteQueryBuilder();
            qb.setTables("f");
            // An item URI ending in a numeric id is narrowed to that row, so the URIs handed out
            // by insert and carried in delete requests can be queried back one at a time.
            if (uri.getLastPathSegment().matches("\\d+")) qb.appendWhere("_id=" + ContentUris.parseId(uri));
            return qb.query(db, p, sel, args, null, null, sort);
        }
        /**
         * Returns the collection URI with the new row id appended, giving each inserted file its
         * own item URI.
         */
        @Override public Uri insert(Uri uri, ContentValues v) { return ContentUris.withAppendedId(uri, db.insert("f", null, v)); }
        @Override public int delete(Uri uri, String sel, String[] args) { return db.delete("f", sel, args); }
        @Override public int update(Uri uri, ContentValues v, String sel, String[] args) { return db.update("f", v, sel, args); }
        /**
         * Reports image/jpeg for any URI, matching the only kind of file this provider is filled
         * with in setUp.
         */
        @Override public String getType(Uri uri) { return "image/jpeg"; }
        /** A delete request is the system's confirmation screen; the test answers it. */
        @Override public Bundle call(String method, String arg, Bundle extras) {
            // Keeps the requested items so a test can check which rows the app asked to delete.
            requested = extras.getParcelable("clip_data");
            Bundle b = new Bundle();
            // The method name becomes the intent action of the returned PendingIntent. The app
            // launches it as an intent-sender request, and a test can wait for that request.
            b.putParcelable("result", PendingIntent.getActivity(getContext(), 0, new Intent(method), PendingIntent.FLAG_IMMUTABLE));
            return b;
        }
    }

    private final Application app = RuntimeEnvironment.getApplication();
    private final File pictures = new File(Environment.getExternalStorageDirectory(), "Pictures");

    @Before
    public void setUp() throws Exception {
        shadowOf(app).grantPermissions(Manifest.permission.READ_MEDIA_IMAGES, Manifest.permission.READ_MEDIA_VIDEO,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        Robolectric.setupContentProvider(Media.class, MediaStore.AUTHORITY);
        ShadowEnvironment.addExternalDir(Environment.getExternalStorageDirectory().getPath());
        pictures.mkdirs();
        // Each "copy" has the same pixel size and content as its original: the beach pair is 8×8
        // and the sunset pair is 16×16, so two groups of two are expected.
        for (String name : new String[]{"beach.jpg", "beach copy.jpg", "sunset.jpg", "sunset copy.jpg"}) {
            File f = new File(pictures, name);
            int side = name.startsWith("beach") ? 8 : 16;
            try (FileOutputStream out = new FileOutputStream(f)) {
                Bitmap.createBitmap(side, side, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
            }
            ContentValues v = new ContentValues();
            v.put("_data", f.getPath());
            v.put("_display_name", name);
            v.put("_size", f.length());
            v.put("datetaken", f.lastModified());
            // date_added is stored in seconds and datetaken in milliseconds, hence the division by
            // 1000.
            v.put("date_added", f.lastModified() / 1000);
            v.put("mime_type", "image/jpeg");
            v.put("width", side);
            v.put("height", side);
            app.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, v);
        }
    }

    @Test
    public void duplicatePhotoCopyIsDeletedKeepingTheFirst() {
        FilterDuplicateDetailActivity detail = openPhotoDuplicates();
        RecyclerView groups = detail.findViewById(R.id.duplicate_items_list);
        // Opens the first group, whose items can then be selected for cleaning.
        groups.getChildAt(0).performClick();
        detail.findViewById(R.id.btn_clean_now).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ShadowDialog.getLatestDialog().findViewById(R.id.positive_delete).performClick();
        // The delete goes through the provider's call, and its PendingIntent surfaces as the
        // activity's intent-sender request.
        waitFor(() -> shadowOf(detail).getLastIntentSenderRequest());
        // One item out of a group of two is requested, so the first photo is kept.
        assertEquals(1, Media.requested.getItemCount());
        Cursor row = app.getContentResolver().query(Media.requested.getItemAt(0).getUri(), new String[]{"_data"}, null, null, null);
        row.moveToFirst();
        File copy = new File(row.getString(0));
        row.close();
        // The test deletes the file itself, as the confirmed request would, before reporting
        // success back.
        assertTrue(copy.delete());
        shadowOf(detail).callOnActivityResult(20108, Activity.RESULT_OK, null);
        // After the successful result, only the other group remains.
        waitFor(() -> groups.getAdapter().getItemCount() == 1 ? true : null);
    }

    @Test
    public void cleaningEverySelectedGroupAsksUnpaidUsersForPremium() {
        FilterDuplicateDetailActivity detail = openPhotoDuplicates();
        // Selects every group, which triggers the premium screen instead of deleting anything.
        detail.findViewById(R.id.ll_select_all).performClick();
        detail.findViewById(R.id.btn_clean_now).performClick();
        assertEquals("com.ixrovel.music.PremiumPackScreenNot", waitFor(() -> shadowOf(detail).getNextStartedActivity()).getAction());
        // All four photos are still on disk, showing nothing was deleted without the upgrade.
        assertEquals(4, pictures.list().length);
    }

    /** A folder's duplicate finder (as the video folder's long-press opens it) groups only the videos of one size. */
    @Test
    public void aFoldersDuplicateVideosAreTheCopiesOfOneSize() throws Exception {
        File holidays = new File(Environment.getExternalStorageDirectory(), "Holidays");
        holidays.mkdirs();
        for (String name : new String[]{"beach.mp4", "beach_copy.mp4", "city.mp4"}) {
            try (FileOutputStream out = new FileOutputStream(new File(holidays, name))) {
                // beach.mp4 and beach_copy.mp4 share a 2048-byte size, while city.mp4 is 4096
                // bytes, so one group with a count of 2 is expected.
                out.write(new byte[name.startsWith("beach") ? 2048 : 4096]);
            }
        }
        Intent open = new Intent(app, FilterDuplicateDetailActivity.class).putExtra("filterItem", 199).putExtra("FOLDER_PATH_EXTRA", holidays.getPath());
        FilterDuplicateDetailActivity detail = Robolectric.buildActivity(FilterDuplicateDetailActivity.class, open).setup().get();
        RecyclerView groups = detail.findViewById(R.id.duplicate_items_list);
        waitFor(() -> groups.getChildCount() > 0 ? true : null);
        assertEquals(1, groups.getAdapter().getItemCount());
        assertEquals("2", ((TextView) groups.getChildAt(0).findViewById(R.id.duplicate_item_count)).getText().toString());
    }

    /** An album's duplicate finder (as the album's long-press opens it) finds the photo copies in that folder. */
    @Test
    public void anAlbumsDuplicatePhotosAreFound() {
        // Points the detail activity at Pictures, where setUp's two image pairs should appear as
        // two groups.
        Intent open = new Intent(app, FilterDuplicateDetailActivity.class).putExtra("filterItem", 198).putExtra("FOLDER_PATH_EXTRA", pictures.getPath());
        FilterDuplicateDetailActivity detail = Robolectric.buildActivity(FilterDuplicateDetailActivity.class, open).setup().get();
        RecyclerView groups = detail.findViewById(R.id.duplicate_items_list);
        waitFor(() -> groups.getChildCount() > 0 ? true : null);
        assertEquals(2, groups.getAdapter().getItemCount());
    }

    private FilterDuplicateDetailActivity openPhotoDuplicates() {
        FilterDuplicateHomeScreen home = Robolectric.buildActivity(FilterDuplicateHomeScreen.class).setup().get();
        home.findViewById(R.id.ll_photos).performClick();
        // Reuses the intent the home screen started, so the detail activity gets the same extras
        // the photos tile sends.
        Intent open = shadowOf(home).getNextStartedActivity();
        FilterDuplicateDetailActivity detail = Robolectric.buildActivity(FilterDuplicateDetailActivity.class, open).setup().get();
        RecyclerView groups = detail.findViewById(R.id.duplicate_items_list);
        waitFor(() -> groups.getAdapter() != null ? true : null);
        // Two groups: the beach pair and the sunset pair.
        assertEquals(2, groups.getAdapter().getItemCount());
        // Clicked before returning, after which the group rows are waited for so callers can click
        // them directly.
        detail.findViewById(R.id.ll_delete_all).performClick();
        waitFor(() -> groups.getChildCount() > 0 ? true : null);
        return detail;
    }

    /**
     * Same polling as the file manager test: up to 300 rounds of 100 ms simulated looper time plus
     * 20 ms real sleep, then an AssertionError.
     */
    private static <T> T waitFor(Supplier<T> what) {
        for (int i = 0; i < 300; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            T t = what.get();
            if (t != null) return t;
            try { Thread.sleep(20); } catch (InterruptedException e) { throw new RuntimeException(e); }
        }
        throw new AssertionError("not shown");
    }
}
