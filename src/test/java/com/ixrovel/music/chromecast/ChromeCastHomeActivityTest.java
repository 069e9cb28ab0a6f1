/*
 * Tests the cast home hub against a content provider that serves one in-memory files table under
 * the MediaStore authority. addMedia writes real files under external storage and indexes them,
 * and the tests open the video, music or photo lists by tapping the hub's cards. folders() polls
 * until a list's folder adapter holds entries. The tests check that the video page fills the
 * screen and that the connect card toasts when no cast service exists. They also check that
 * recreation restores a list but drops its open folder sheet, and that granting access from a
 * list's prompt fills it in place.
 */
package com.ixrovel.music.chromecast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AppOpsManager;
import android.app.Application;
import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteQueryBuilder;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import androidx.recyclerview.widget.RecyclerView;
import com.ixrovel.music.chromecast.videos.CastAllVideoFragment;
import com.ixrovel.music.videoplayer.R;
import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ChromeCastHomeActivityTest {

    /** The device's media index: one table of files; the video collection holds the video rows. */
    public static class MediaIndex extends ContentProvider {
        /**
         * Static, so each onCreate replaces it with a new empty database that every instance
         * shares.
         */
        static SQLiteDatabase db;

        @Override public boolean onCreate() {
            db = SQLiteDatabase.create(null);
            // One table holds every media type. Columns no insert sets stay null.
            db.execSQL("create table f(_id integer primary key, _data text, bucket_id integer, bucket_display_name text, parent integer,"
                    + " media_type integer, _size integer, date_modified integer, _display_name text, resolution text, width integer,"
                    + " height integer, duration integer, datetaken integer, mime_type text, orientation integer)");
            return true;
        }
        @Override public Cursor query(Uri uri, String[] p, String sel, String[] args, String sort) {
            SQLiteQueryBuilder qb = new SQLiteQueryBuilder();
            qb.setTables("f");
            // Any URI with a "video" path segment gets media_type=3 ANDed into its selection, so
            // only rows added with type 3 come back. Other URIs, such as the files URI, see every
            // row.
            if (uri.getPathSegments().contains("video")) qb.appendWhere("media_type=3");
            return qb.query(db, p, sel, args, null, null, sort);
        }
        /**
         * Every insert lands in f whatever the URI, and the returned URI ends in the new row id.
         */
        @Override public Uri insert(Uri uri, ContentValues v) { return ContentUris.withAppendedId(uri, db.insert("f", null, v)); }
        @Override public int delete(Uri uri, String sel, String[] args) { return 0; }
        @Override public int update(Uri uri, ContentValues v, String sel, String[] args) { return 0; }
        @Override public String getType(Uri uri) { return null; }
    }

    /**
     * Writes a real file, then indexes it. The folder name is also the bucket display name, and
     * the bucket id groups rows into one folder.
     */
    private static void addMedia(String folder, String name, int type, int bucket) throws Exception {
        File dir = new File(Environment.getExternalStorageDirectory(), folder);
        dir.mkdirs();
        File f = new File(dir, name);
        try (FileOutputStream out = new FileOutputStream(f)) {
            // 2048 zero bytes, so the file exists with a nonzero size, and that size is stored as
            // _size.
            out.write(new byte[2048]);
        }
        ContentValues v = new ContentValues();
        v.put("_data", f.getPath());
        v.put("bucket_id", bucket);
        v.put("bucket_display_name", folder);
        v.put("media_type", type);
        v.put("_size", f.length());
        v.put("date_modified", 1_700_000_000L);
        v.put("_display_name", name);
        // Through the resolver this reaches the provider registered by the test, so
        // setupContentProvider must come first.
        RuntimeEnvironment.getApplication().getContentResolver().insert(MediaStore.Files.getContentUri("external"), v);
    }

    /** The folders of the list that the hub opened, once it has them. */
    private static List<?> folders(ChromeCastHomeActivity activity, String tag) {
        // Polls for up to 15 seconds of wall-clock time, advancing the looper 50 ms per round.
        // Returns the folder list once it is non-empty, or null if time runs out.
        long end = System.currentTimeMillis() + 15000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            // Looks the fragment and strip up again each round, since the fragment may be replaced
            // while loading.
            RecyclerView strip = activity.getSupportFragmentManager().findFragmentByTag(tag).requireView().findViewById(R.id.folderRv);
            // The adapter can be null until the list has loaded.
            List<?> shown = strip.getAdapter() == null ? null : ((CastFolderNameAdapter<?>) strip.getAdapter()).getFolderList();
            if (shown != null && !shown.isEmpty()) return shown;
        }
        return null;
    }

    /** Cast home: the video list to cast opens; with no cast device service, connecting says cast is unavailable. */
    @Test
    public void castHomeOpensVideosAndReportsNoCastDevice() {
        // a phone's shared storage
        ShadowEnvironment.addExternalDir("emulated/0");
        // No provider or permissions are set up here; only the video page's presence and the cast
        // toast are checked.
        ChromeCastHomeActivity activity = Robolectric.buildActivity(ChromeCastHomeActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        // The click adds the video fragment; the idle lets that transaction commit before the
        // lookup.
        activity.findViewById(R.id.videoClick).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertNotNull(activity.getSupportFragmentManager().findFragmentByTag("CastAllVideoFragment"));
        activity.findViewById(R.id.connectTvCard).performClick();
        assertEquals(activity.getString(com.velvodor.fenster.R.string.cast_not_available), ShadowToast.getTextOfLatestToast());
    }

    /** Cast home: the device's videos and songs are listed, by folder, on a page that fills the screen. */
    @Test
    public void castHomeListsTheDevicesVideosAndSongs() throws Exception {
        // Registers the storage root itself as an external dir, so the files addMedia writes sit
        // on recognised storage.
        ShadowEnvironment.addExternalDir(Environment.getExternalStorageDirectory().getPath());
        // Grants both the per-media and the legacy storage permissions, so the lists can read
        // whichever ones they check.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_MEDIA_VIDEO, Manifest.permission.READ_MEDIA_AUDIO,
                Manifest.permission.READ_MEDIA_IMAGES, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Robolectric.setupContentProvider(MediaIndex.class, MediaStore.AUTHORITY);
        // A type-3 row in bucket 7 and a type-2 row in bucket 9. Each list is expected to show
        // exactly one folder.
        addMedia("Movies", "trip.mp4", 3, 7);
        addMedia("Music", "song.mp3", 2, 9);
        ChromeCastHomeActivity activity = Robolectric.buildActivity(ChromeCastHomeActivity.class).setup().get();

        activity.findViewById(R.id.videoClick).performClick();
        List<?> videos = folders(activity, "CastAllVideoFragment");
        assertEquals(1, videos.size());
        View pager = activity.getSupportFragmentManager().findFragmentByTag("CastAllVideoFragment").requireView().findViewById(R.id.castVideoPager);
        // Shown and laid out with a nonzero height, meaning the pager actually takes screen space.
        assertTrue(pager.isShown() && pager.getHeight() > 0);

        // Leaves the video list before tapping the audio card.
        activity.onBackPressed();
        activity.findViewById(R.id.audioClick).performClick();
        List<?> songs = folders(activity, "CastAllMusicFragment");
        assertEquals(1, songs.size());
    }

    /** Cast home: the photo list's folder sheet is open while the screen turns; the screen comes back without a crash and the sheet closes. */
    @Test
    public void photoFolderSheetSurvivesARotation() throws Exception {
        ShadowEnvironment.addExternalDir(Environment.getExternalStorageDirectory().getPath());
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_MEDIA_IMAGES,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Robolectric.setupContentProvider(MediaIndex.class, MediaStore.AUTHORITY);
        addMedia("Pictures", "cat.png", 1, 11);
        // The controller is kept so the activity can be recreated later.
        ActivityController<ChromeCastHomeActivity> controller = Robolectric.buildActivity(ChromeCastHomeActivity.class).setup();
        ChromeCastHomeActivity activity = controller.get();
        activity.findViewById(R.id.imageClick).performClick();
        assertNotNull(folders(activity, "CastAllPhotoFragment"));
        // Tapping the folder control should open a sheet tagged "BottomSheetDialog".
        activity.getSupportFragmentManager().findFragmentByTag("CastAllPhotoFragment").requireView().findViewById(R.id.folderSheet).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertNotNull(activity.getSupportFragmentManager().findFragmentByTag("BottomSheetDialog"));

        // Tears down and rebuilds the activity with its saved state, as a rotation does. The list
        // fragment must return, but the sheet must not.
        controller.recreate();
        shadowOf(Looper.getMainLooper()).idle();
        assertNotNull(controller.get().getSupportFragmentManager().findFragmentByTag("CastAllPhotoFragment"));
        assertNull(controller.get().getSupportFragmentManager().findFragmentByTag("BottomSheetDialog"));
    }

    /** Cast home: the video and the song lists' folder sheets are open while the screen turns; the screen comes back without a crash and the sheet closes. */
    @Test
    public void videoAndSongFolderSheetsSurviveARotation() throws Exception {
        ShadowEnvironment.addExternalDir(Environment.getExternalStorageDirectory().getPath());
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_MEDIA_VIDEO, Manifest.permission.READ_MEDIA_AUDIO,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Robolectric.setupContentProvider(MediaIndex.class, MediaStore.AUTHORITY);
        addMedia("Movies", "trip.mp4", 3, 7);
        addMedia("Music", "song.mp3", 2, 9);
        // Each tag gets a fresh activity, while both media rows stay in the provider registered
        // once above.
        for (String tag : new String[] {"CastAllVideoFragment", "CastAllMusicFragment"}) {
            ActivityController<ChromeCastHomeActivity> controller = Robolectric.buildActivity(ChromeCastHomeActivity.class).setup();
            ChromeCastHomeActivity activity = controller.get();
            // The tag decides which card is tapped: videos for the video tag, audio otherwise.
            activity.findViewById(tag.contains("Video") ? R.id.videoClick : R.id.audioClick).performClick();
            assertNotNull(folders(activity, tag));
            activity.getSupportFragmentManager().findFragmentByTag(tag).requireView().findViewById(R.id.folderSheet).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            assertNotNull(activity.getSupportFragmentManager().findFragmentByTag("BottomSheetDialog"));

            controller.recreate();
            shadowOf(Looper.getMainLooper()).idle();
            assertNotNull(controller.get().getSupportFragmentManager().findFragmentByTag(tag));
            assertNull(controller.get().getSupportFragmentManager().findFragmentByTag("BottomSheetDialog"));
        }
    }

    /** Cast home: started without media access, Allow on the photo list's prompt fills the list, with no reopening. */
    @Test
    public void castListFillsOnceAllowedOnItsPrompt() throws Exception {
        ShadowEnvironment.addExternalDir(Environment.getExternalStorageDirectory().getPath());
        Application app = RuntimeEnvironment.getApplication();
        // Leaves all-files access ungranted and grants no runtime permissions, so the photo list
        // starts on its prompt.
        shadowOf(app.getSystemService(AppOpsManager.class)).setMode(AppOpsManager.OPSTR_MANAGE_EXTERNAL_STORAGE,
                app.getApplicationInfo().uid, app.getPackageName(), AppOpsManager.MODE_DEFAULT);
        Robolectric.setupContentProvider(MediaIndex.class, MediaStore.AUTHORITY);
        addMedia("Pictures", "cat.png", 1, 11);
        ChromeCastHomeActivity activity = Robolectric.buildActivity(ChromeCastHomeActivity.class).setup().get();
        activity.findViewById(R.id.imageClick).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        View page = activity.getSupportFragmentManager().findFragmentByTag("CastAllPhotoFragment").requireView();
        assertTrue(page.findViewById(R.id.zrpLayout).isShown());

        // the system's prompt: Allow grants what was asked
        page.findViewById(R.id.allowPermission).performClick();
        // Allow makes the activity request permissions; the test answers the request Robolectric
        // recorded.
        ShadowActivity.PermissionsRequest ask = shadowOf(activity).getLastRequestedPermission();
        shadowOf(activity).grantPermissions(ask.requestedPermissions);
        // The zero-filled array reports every requested permission as granted.
        activity.onRequestPermissionsResult(ask.requestCode, ask.requestedPermissions, new int[ask.requestedPermissions.length]);
        assertNotNull(folders(activity, "CastAllPhotoFragment"));
        // Checked on the same page view as before, so the list filled and the prompt hid without
        // the fragment being reopened.
        assertFalse(page.findViewById(R.id.zrpLayout).isShown());
    }
}
