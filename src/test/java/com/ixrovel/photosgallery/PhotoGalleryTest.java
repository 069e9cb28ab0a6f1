/*
 * Robolectric tests of the photo gallery screens over a fake media store. Media is a
 * ContentProvider registered under MediaStore.AUTHORITY that keeps every media row in one
 * in-memory SQLite table. Before each test, setUp grants the media permissions, registers the
 * provider and writes two 4x4 PNGs into DCIM/Camera, each with a row in bucket 42, "Camera". The
 * tests drive the album grid, the album detail grid, the deep-link viewer and slideshow, deleting,
 * hiding into the private folder, cropping and the large-file cleaner. Delete and move
 * confirmations pass through Media.call, which records the requested items; the test then confirms
 * by calling onActivityResult with the request code the screen used. The helpers waitFor,
 * photoCells and albumNames poll the main looper and walk view trees.
 */
package com.ixrovel.photosgallery;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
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
import android.view.View;
import android.widget.TextView;
import android.widget.ViewFlipper;
import androidx.viewpager.widget.ViewPager;
import com.isseiaoki.simplecropview.CropImageView;
import com.isseiaoki.simplecropview.FinalDataSavingActivity;
import com.isseiaoki.simplecropview.crop.CropImageViewActivity;
import com.ixrovel.music.history.HistoryDetailScreen;
import com.ixrovel.photosgallery.slideshdow.SlideShowActivity;
import java.time.Duration;
import androidx.recyclerview.widget.RecyclerView;
import com.ixrovel.themelibrary.AppThemePrefrences;
import com.ixrovel.themelibrary.dbstorage.StorageUtils;
import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Supplier;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import ralsalix.loremar.lmvideodownloader.mediastorage.MediaStorage;

@RunWith(RobolectricTestRunner.class)
public class PhotoGalleryTest {

    /** The device's media store: one table of files, queried with the caller's projection and selection. */
    public static class Media extends ContentProvider {
        /**
         * Static so that the static helpers and assertions can reach the rows. onCreate, run when
         * setUp registers the provider, replaces it with a fresh in-memory database.
         */
        static SQLiteDatabase db;
        /**
         * The ClipData of the last call() request, holding the content URIs the screen asked to
         * act on. Tests count its items or inspect its first URI.
         */
        static ClipData requested;

        @Override public boolean onCreate() {
            db = SQLiteDatabase.create(null);
            // A single table stands for images and videos alike; query, insert, delete and update
            // all ignore which media collection the URI names.
            db.execSQL("create table f(_id integer primary key, _data text, bucket_id integer, bucket_display_name text, datetaken integer,"
                    + " date_modified integer, date_added integer, _size integer, _display_name text, mime_type text, orientation integer,"
                    + " width integer, height integer, media_type integer, title text, duration integer)");
            return true;
        }
        @Override public Cursor query(Uri uri, String[] p, String sel, String[] args, String sort) {
            SQLiteQueryBuilder qb = new SQLiteQueryBuilder();
            qb.setTables("f");
            // A URI ending in a number selects that row by _id: for .../images/media/1 the query
            // adds _id=1 on top of the caller's selection. Any other URI runs the caller's
            // selection over the whole table.
            if (uri.getLastPathSegment().matches("\\d+")) qb.appendWhere("_id=" + ContentUris.parseId(uri));
            return qb.query(db, p, sel, args, null, null, sort);
        }
        /**
         * Returns the collection URI with the new row id appended. In a fresh table the two setUp
         * rows get ids 1 and 2.
         */
        @Override public Uri insert(Uri uri, ContentValues v) { return ContentUris.withAppendedId(uri, db.insert("f", null, v)); }
        @Override public int delete(Uri uri, String sel, String[] args) {
            // Deletes by the trailing id when there is one and ignores the selection in that case;
            // otherwise it deletes by selection.
            return uri.getLastPathSegment().matches("\\d+") ? db.delete("f", "_id=?", new String[]{uri.getLastPathSegment()}) : db.delete("f", sel, args);
        }
        /**
         * Updates by selection only; an id at the end of the URI is not applied.
         */
        @Override public int update(Uri uri, ContentValues v, String sel, String[] args) { return db.update("f", v, sel, args); }
        @Override public String getType(Uri uri) { return "image/png"; }
        /** A delete request is the system's confirmation screen: the test confirms it by deleting what it names. */
        @Override public Bundle call(String method, String arg, Bundle extras) {
            // Whatever the method name, the request's clip_data is kept, and no rows are changed
            // here.
            requested = extras.getParcelable("clip_data");
            Bundle b = new Bundle();
            // Returns a PendingIntent whose action is the method name. The screen launches it as
            // an intent sender, which the tests read through getLastIntentSenderRequest.
            b.putParcelable("result", PendingIntent.getActivity(getContext(), 0, new Intent(method), PendingIntent.FLAG_IMMUTABLE));
            return b;
        }
    }

    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() throws Exception {
        // All media read and write permissions are granted up front, so the screens go straight to
        // loading.
        shadowOf(app).grantPermissions(Manifest.permission.READ_MEDIA_VISUAL_USER_SELECTED, Manifest.permission.READ_MEDIA_IMAGES,
                Manifest.permission.READ_MEDIA_VIDEO, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        Robolectric.setupContentProvider(Media.class, MediaStore.AUTHORITY);
        File camera = new File(Environment.getExternalStorageDirectory(), "DCIM/Camera");
        camera.mkdirs();
        for (int i = 1; i <= 2; i++) {
            File f = new File(camera, "IMG_" + i + ".png");
            try (FileOutputStream out = new FileOutputStream(f)) {
                // A real, decodable PNG is written so that anything loading the image gets pixels;
                // the file's length then goes into _size.
                Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            ContentValues v = new ContentValues();
            v.put("_data", f.getPath());
            v.put("bucket_id", 42);
            v.put("bucket_display_name", "Camera");
            // datetaken is in milliseconds and date_modified in seconds. Adding i makes IMG_2 one
            // unit newer than IMG_1 in both.
            v.put("datetaken", 1_700_000_000_000L + i);
            v.put("date_modified", 1_700_000_000L + i);
            v.put("_size", f.length());
            v.put("mime_type", "image/png");
            v.put("_display_name", f.getName());
            v.put("orientation", 0);
            app.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, v);
        }
    }

    @Test
    public void albumGridOpensAnAlbumAndShowsItsPhotos() {
        PhotoAlbumActivity albums = Robolectric.buildActivity(PhotoAlbumActivity.class).setup().get();
        // The album grid loads asynchronously, so the test polls until the album name view
        // appears.
        TextView album = waitFor(() -> albums.findViewById(R.id.albumName));
        assertEquals("Camera", album.getText().toString());
        albums.findViewById(R.id.imageViewPhoto).performClick();
        Intent open = shadowOf(albums).getNextStartedActivity();
        assertEquals(PhotoAlbumDetailActivity.class.getName(), open.getComponent().getClassName());
        // The bucket id travels as the string "42", not as an int.
        assertEquals("42", open.getStringExtra("bucket_id"));

        PhotoAlbumDetailActivity detail = Robolectric.buildActivity(PhotoAlbumDetailActivity.class, open).setup().get();
        // Waits until the detail grid has both Camera photos.
        RecyclerView grid = waitFor(() -> {
            RecyclerView rv = detail.findViewById(R.id.list);
            return rv.getAdapter() != null && rv.getAdapter().getItemCount() >= 2 ? rv : null;
        });
        assertNotNull(grid);
    }

    @Test
    public void refreshingTheAlbumGridShowsAFolderAddedSinceItOpened() throws Exception {
        PhotoAlbumActivity albums = Robolectric.buildActivity(PhotoAlbumActivity.class).setup().get();
        waitFor(() -> albums.findViewById(R.id.albumName));
        // The new Screenshots folder, bucket 43, is added only after the album grid has loaded, so
        // it can appear only through the refresh below.
        File shots = new File(Environment.getExternalStorageDirectory(), "Pictures/Screenshots");
        shots.mkdirs();
        File shot = new File(shots, "SHOT_1.png");
        try (FileOutputStream out = new FileOutputStream(shot)) {
            Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        ContentValues v = new ContentValues();
        v.put("_data", shot.getPath());
        v.put("bucket_id", 43);
        v.put("bucket_display_name", "Screenshots");
        v.put("datetaken", 1_700_000_000_100L);
        v.put("date_modified", 1_700_000_100L);
        v.put("_size", shot.length());
        v.put("mime_type", "image/png");
        v.put("_display_name", shot.getName());
        v.put("orientation", 0);
        app.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, v);

        shadowOf(albums).clickMenuItem(R.id.action_refresh);
        // Reads only album names that are shown, so hidden or recycled rows do not count. waitFor
        // throws if "Screenshots" never appears.
        waitFor(() -> albumNames(albums.getWindow().getDecorView(), new ArrayList<>()).contains("Screenshots") ? albums : null);
    }

    /** Writes one small JPEG into the folder and opens the folder's photo list under the given name. */
    private PhotoAlbumDetailActivity folderWithOnePhoto(File folder, String fileName, String bucketName) throws Exception {
        // The file is not inserted into the provider, so a listing that contains it came from
        // reading the folder itself.
        folder.mkdirs();
        try (FileOutputStream out = new FileOutputStream(new File(folder, fileName))) {
            Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 100, out);
        }
        Intent open = new Intent(app, PhotoAlbumDetailActivity.class).putExtra("path", folder.getAbsolutePath()).putExtra("BUCKET_NAME", bucketName);
        return Robolectric.buildActivity(PhotoAlbumDetailActivity.class, open).setup().get();
    }

    @Test
    public void savedPhotoWithAnUpperCaseExtensionIsListedInItsFolder() throws Exception {
        PhotoAlbumDetailActivity detail = folderWithOnePhoto(StorageUtils.getStatusesStorageDir(app), "STATUS_1.JPG", "Saved");
        // The single JPEG has the extension ".JPG" and must still count as a photo. A count of 1
        // also shows the two Camera rows were not mixed in.
        assertEquals(1, photoCells(detail).size());
    }

    @Test
    public void telegramImagesFolderShowsItsOwnPhotos() throws Exception {
        PhotoAlbumDetailActivity detail = folderWithOnePhoto(new File(StorageUtils.TELEGRAM_IMAGE_PATH), "TG_1.jpg", "Telegram Images");
        assertEquals(1, photoCells(detail).size());
    }

    @Test
    public void photoSharedFromAnotherAppOpensInTheViewerAndPlaysAsSlideshow() {
        // The content URI of row 1, IMG_1, as another app would send it.
        Intent view = new Intent(Intent.ACTION_VIEW).setDataAndType(ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, 1), "image/png");
        PhotoDeeplinkActivity link = Robolectric.buildActivity(PhotoDeeplinkActivity.class, view).setup().get();
        // The deep-link screen hands the photo on to FullScreenPhotos; the test polls until that
        // start is recorded.
        Intent open = waitFor(() -> shadowOf(link).getNextStartedActivity());
        assertEquals(FullScreenPhotos.class.getName(), open.getComponent().getClassName());

        FullScreenPhotos photo = Robolectric.buildActivity(FullScreenPhotos.class, open).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        ViewPager pager = photo.findViewById(R.id.container);
        // Position 1 means IMG_1 is second in the list the viewer pages through, after the newer
        // IMG_2.
        assertEquals(1, open.getIntExtra("POS", -1));
        assertEquals(1, pager.getCurrentItem());
        pager.setCurrentItem(0);
        photo.findViewById(R.id.imageSlideShow).performClick();
        Intent show = shadowOf(photo).getNextStartedActivity();
        assertEquals(SlideShowActivity.class.getName(), show.getComponent().getClassName());

        SlideShowActivity slides = Robolectric.buildActivity(SlideShowActivity.class, show).setup().get();
        ViewFlipper flipper = slides.findViewById(R.id.imageFrame);
        // One flipper child per photo in the camera folder.
        assertEquals(2, flipper.getChildCount());
        int first = flipper.getDisplayedChild();
        // Advancing the clock by 2 s must move the slideshow on by at least one frame.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertNotEquals(first, flipper.getDisplayedChild());
    }

    @Test
    public void selectedPhotosAreDeletedFromTheAlbumGrid() {
        PhotoAlbumDetailActivity detail = Robolectric.buildActivity(PhotoAlbumDetailActivity.class, cameraAlbum()).setup().get();
        List<View> photos = photoCells(detail);
        assertEquals(2, photos.size());
        // A long click starts selection with the first cell, and a plain click then adds the
        // second.
        photos.get(0).performLongClick();
        photoCells(detail).get(1).performClick();
        detail.findViewById(R.id.ll_delete).performClick();
        waitFor(() -> shadowOf(detail).getLastIntentSenderRequest());
        // 20108 is the request code under which the screen launches the delete confirmation; the
        // result below is sent back with the same code.
        assertEquals(20108, shadowOf(detail).getLastIntentSenderRequest().requestCode);
        assertEquals(2, Media.requested.getItemCount());

        // call() removes no rows, so the empty grid afterwards comes from the screen's own
        // handling of RESULT_OK.
        shadowOf(detail).callOnActivityResult(20108, Activity.RESULT_OK, null);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, ((RecyclerView) detail.findViewById(R.id.list)).getAdapter().getItemCount());
        assertEquals(app.getString(com.ixrovel.themelibrary.R.string.file_delete_success), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aTelegramPhotoSelectedWithGalleryPhotosIsAlsoSentForDeletion() throws Exception {
        File telegram = new File(StorageUtils.TELEGRAM_IMAGE_PATH);
        telegram.mkdirs();
        try (FileOutputStream out = new FileOutputStream(new File(telegram, "TG_2.jpg"))) {
            Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 100, out);
        }
        Intent all = new Intent(app, PhotoAlbumDetailActivity.class).putExtra("BUCKET_NAME", "All");
        PhotoAlbumDetailActivity detail = Robolectric.buildActivity(PhotoAlbumDetailActivity.class, all).setup().get();
        // "All" shows the two Camera rows plus the Telegram file, three cells in all.
        assertEquals(3, photoCells(detail).size());
        photoCells(detail).get(0).performLongClick();
        photoCells(detail).get(1).performClick();
        photoCells(detail).get(2).performClick();
        detail.findViewById(R.id.ll_delete).performClick();
        // Id 3 is the row after the two inserted by setUp. The Telegram photo's URI must be the
        // first one in the request, not left out of it.
        Uri telegramUri = ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, 3);
        waitFor(() -> Media.requested != null && telegramUri.equals(Media.requested.getItemAt(0).getUri()) ? telegramUri : null);
    }

    @Test
    public void selectedPhotoIsMovedIntoThePrivateFolder() {
        AppThemePrefrences.putString(app, "PIN_VALUE", "1234");
        AppThemePrefrences.putString(app, "HIDER_URI", "content://com.android.externalstorage.documents/tree/primary%3ADocuments");
        PhotoAlbumDetailActivity detail = Robolectric.buildActivity(PhotoAlbumDetailActivity.class, cameraAlbum()).setup().get();
        // Cell 1 is IMG_1, the older photo. The file checks below rely on that position.
        photoCells(detail).get(1).performLongClick();
        detail.findViewById(R.id.ll_lock).performClick();
        ShadowDialog.getLatestDialog().findViewById(com.ixrovel.themelibrary.R.id.positive_click).performClick();
        waitFor(() -> shadowOf(detail).getLastIntentSenderRequest());
        // Moving into the private folder is confirmed under request code 20118.
        assertEquals(20118, shadowOf(detail).getLastIntentSenderRequest().requestCode);
        shadowOf(detail).callOnActivityResult(20118, Activity.RESULT_OK, null);

        // The hidden copy is stored under the name StorageUtils.newEncode gives "IMG_1.png",
        // inside the private photo folder.
        File hidden = new File(StorageUtils.getPrivatePhotoStorageDirR(), StorageUtils.newEncode("IMG_1.png"));
        waitFor(() -> hidden.exists() ? hidden : null);
        // After the move the original camera file must be gone.
        assertFalse(new File(Environment.getExternalStorageDirectory(), "DCIM/Camera/IMG_1.png").exists());
    }

    @Test
    public void pickedPhotoIsCroppedAndSavedAsANewImage() {
        // SELECTABLE opens the grid in pick mode, where a plain click on a cell starts the crop
        // screen.
        Intent pick = new Intent(app, PhotoAlbumDetailActivity.class).putExtra("SELECTABLE", true);
        PhotoAlbumDetailActivity detail = Robolectric.buildActivity(PhotoAlbumDetailActivity.class, pick).setup().get();
        photoCells(detail).get(0).performClick();
        Intent crop = shadowOf(detail).getNextStartedActivity();
        assertEquals(CropImageViewActivity.class.getName(), crop.getComponent().getClassName());

        CropImageViewActivity cropper = Robolectric.buildActivity(CropImageViewActivity.class, crop).setup().get();
        // The crop can only be finished once the image has loaded into CropImageView.
        waitFor(() -> ((CropImageView) cropper.findViewById(croplib.R.id.cropImageView)).getDrawable());
        cropper.findViewById(croplib.R.id.btn_done).performClick();
        Intent saved = waitFor(() -> shadowOf(cropper).getNextStartedActivity());
        assertEquals(FinalDataSavingActivity.class.getName(), saved.getComponent().getClassName());
        File out = new File(saved.getStringExtra("path"));
        // The saved image must have been written to the editor's output folder and must not be
        // empty.
        assertTrue(out.getPath().contains("RocksPhotoEditor") && out.length() > 0);
    }

    @Test
    public void aPickedPhotoRemovedBeforeTheCropScreenOpensLeavesNoSpinnerOverIt() {
        Intent pick = new Intent(app, PhotoAlbumDetailActivity.class).putExtra("SELECTABLE", true);
        PhotoAlbumDetailActivity detail = Robolectric.buildActivity(PhotoAlbumDetailActivity.class, pick).setup().get();
        photoCells(detail).get(0).performClick();
        Intent crop = shadowOf(detail).getNextStartedActivity();
        // Both camera files are deleted after the crop intent is built, so the crop screen opens
        // on a photo that no longer exists.
        new File(Environment.getExternalStorageDirectory(), "DCIM/Camera/IMG_1.png").delete();
        new File(Environment.getExternalStorageDirectory(), "DCIM/Camera/IMG_2.png").delete();

        Robolectric.buildActivity(CropImageViewActivity.class, crop).setup();
        shadowOf(Looper.getMainLooper()).idle();
        // The crop screen must not leave its progress dialog showing when the image cannot be
        // loaded.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void largePhotosAreListedInTheCleanMasterAndDeleted() throws Exception {
        File big = new File(Environment.getExternalStorageDirectory(), "DCIM/Camera/IMG_big.png");
        // Only the row claims a large size: _size is 60 MiB (62,914,560 bytes), but the file on
        // disk is empty.
        new FileOutputStream(big).close();
        ContentValues v = new ContentValues();
        v.put("_data", big.getPath());
        v.put("_size", 60L * 1024 * 1024);
        v.put("mime_type", "image/png");
        v.put("orientation", 0);
        app.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, v);
        MediaStorage storage = Robolectric.buildActivity(MediaStorage.class).setup().get();
        storage.findViewById(R.id.rl_photos).performClick();

        // Tapping the photos tile in MediaStorage starts the cleaner screen; the intent it started
        // is replayed here.
        HistoryDetailScreen clean = Robolectric.buildActivity(HistoryDetailScreen.class, shadowOf(storage).getNextStartedActivity()).setup().get();
        RecyclerView grid = waitFor(() -> {
            RecyclerView rv = clean.findViewById(R.id.list);
            return rv != null && rv.findViewById(R.id.imageViewPhoto) != null ? rv : null;
        });
        // Only the 60 MiB row is listed; the two 4x4 Camera photos are not.
        assertEquals(1, grid.getAdapter().getItemCount());
        grid.findContainingItemView(grid.findViewById(R.id.imageViewPhoto)).performClick();
        clean.findViewById(com.ixrovel.themelibrary.R.id.btn_clean_now).performClick();
        waitFor(() -> shadowOf(clean).getLastIntentSenderRequest());
        assertEquals(1, Media.requested.getItemCount());

        // The cleaner is confirmed with the same request code, 20108, that the album delete uses.
        shadowOf(clean).callOnActivityResult(20108, Activity.RESULT_OK, null);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, grid.getAdapter().getItemCount());
    }

    private Intent cameraAlbum() {
        // Opens the Camera bucket created in setUp, by its string id "42".
        return new Intent(app, PhotoAlbumDetailActivity.class).putExtra("bucket_id", "42").putExtra("BUCKET_NAME", "Camera");
    }

    private static List<View> photoCells(PhotoAlbumDetailActivity detail) {
        RecyclerView grid = waitFor(() -> {
            RecyclerView rv = detail.findViewById(R.id.list);
            // Waits until the grid has an adapter and at least one bound photo cell.
            return rv.getAdapter() != null && rv.findViewById(R.id.imageViewPhoto) != null ? rv : null;
        });
        List<View> photos = new ArrayList<>();
        // Collects only the children currently attached to the RecyclerView that contain a photo
        // view, so cells that are not laid out and rows without a photo are left out.
        for (int i = 0; i < grid.getChildCount(); i++) {
            if (grid.getChildAt(i).findViewById(R.id.imageViewPhoto) != null) photos.add(grid.getChildAt(i));
        }
        return photos;
    }

    /**
     * Depth-first walk that adds the text of every shown albumName view to the list it is given,
     * then returns that same list.
     */
    private static List<String> albumNames(View view, List<String> names) {
        if (view.getId() == R.id.albumName && view.isShown()) names.add(((TextView) view).getText().toString());
        if (view instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) albumNames(((android.view.ViewGroup) view).getChildAt(i), names);
        }
        return names;
    }

    /**
     * Polls up to 200 times: it drains the main looper, returns the first non-null value and
     * otherwise sleeps 20 ms. After about 4 s it fails the test itself with "not shown".
     */
    private static <T> T waitFor(Supplier<T> what) {
        for (int i = 0; i < 200; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            T t = what.get();
            if (t != null) return t;
            try { Thread.sleep(20); } catch (InterruptedException e) { throw new RuntimeException(e); }
        }
        throw new AssertionError("not shown");
    }
}
