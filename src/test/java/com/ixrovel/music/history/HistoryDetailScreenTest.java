/*
 * Tests the watch history screen: listing and replaying a watched clip, reaching it from the media
 * storage screen, and deleting entries through a test ContentProvider registered under
 * MediaStore's authority. watch writes a clip under Movies and saves it to the history database,
 * waiting until the row count grows; shownList lays out the list until a row is bound. MediaIndex
 * answers path queries for one file only and records every URI passed to its call method in the
 * shared asked list. The delete tests compare that list with the expected content URI. History
 * lives in a shared database, so each test's entries are cleared afterwards.
 */
package com.ixrovel.music.history;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.PendingIntent;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.example.common_player.activity.CommonPlayerMainActivity;
import com.ixrovel.music.videoplayer.R;
import com.ixrovel.themelibrary.dbstorage.VideoHistoryDb;
import com.velvodor.fenster.model.VideoFileInfo;
import com.velvodor.fenster.model.VideoHistoryDbUtility;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class HistoryDetailScreenTest {

    private static void waitFor(BooleanSupplier done) {
        long deadline = System.currentTimeMillis() + 10000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /**
     * Filled by MediaIndex, which Robolectric instantiates, so the list is static; it is
     * synchronized so additions and the test's reads don't race, and the delete tests clear it
     * before use.
     */
    static final List<Uri> asked = Collections.synchronizedList(new ArrayList<>());

    /** The device's media provider: it knows a clip by its path and hands out the delete confirmation. */
    public static class MediaIndex extends ContentProvider {
        @Override public boolean onCreate() { return true; }
        /**
         * Records every URI in the ClipData under clip_data, if present. It then returns a bundle
         * whose result entry is an immutable PendingIntent for an intent whose action is the
         * method name.
         */
        @Override public Bundle call(String method, String arg, Bundle extras) {
            android.content.ClipData clip = extras.getParcelable("clip_data");
            for (int i = 0; clip != null && i < clip.getItemCount(); i++) asked.add(clip.getItemAt(i).getUri());
            Bundle result = new Bundle();
            result.putParcelable("result", PendingIntent.getActivity(getContext(), 0, new Intent(method), PendingIntent.FLAG_IMMUTABLE));
            return result;
        }
        @Override public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            MatrixCursor found = new MatrixCursor(new String[]{MediaStore.Video.Media._ID});
            if (args != null && args.length == 1 && args[0].endsWith("Movies/unindexed.mp4")) found.addRow(new Object[]{7L});
            return found;
        }
        /**
         * The write methods do nothing: insert returns null, and delete and update report 0 rows.
         */
        @Override public Uri insert(Uri uri, ContentValues values) { return null; }
        @Override public int delete(Uri uri, String selection, String[] args) { return 0; }
        @Override public int update(Uri uri, ContentValues values, String selection, String[] args) { return 0; }
        @Override public String getType(Uri uri) { return null; }
    }

    /** Writes a small clip under Movies and records it as played, once the history holds it. */
    private static File watch(String name) throws IOException {
        File clip = new File(Environment.getExternalStorageDirectory(), "Movies/" + name);
        clip.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(clip)) {
            out.write(new byte[2048]);
        }
        VideoFileInfo played = new VideoFileInfo();
        played.file_name = name;
        played.file_path = clip.getPath();
        // Counts history rows first, since the save may complete after it returns, and waits until
        // the count goes past that.
        int before = VideoHistoryDb.getDatabase(RuntimeEnvironment.getApplication()).getDaoInterface().getAllHistory().size();
        VideoHistoryDbUtility.savePlayedVideoInDB(played);
        waitFor(() -> VideoHistoryDb.getDatabase(RuntimeEnvironment.getApplication()).getDaoInterface().getAllHistory().size() > before);
        return clip;
    }

    /** The history screen's list, laid out until its first row shows. */
    private static RecyclerView shownList(HistoryDetailScreen activity) {
        RecyclerView list = activity.findViewById(R.id.list);
        waitFor(() -> {
            // measure(0, 0) is UNSPECIFIED both ways; the thumbnail's presence marks the first row
            // as bound.
            list.measure(0, 0);
            list.layout(0, 0, 1080, 1920);
            return list.findViewById(R.id.thumbnailimageView1) != null;
        });
        return list;
    }

    /** History is held by a process-wide database and cache, so the entry is not left for later tests. */
    @After
    public void clearHistory() {
        // Runs after every test, including failed ones.
        VideoHistoryDbUtility.deleteAllHistoryFromDB();
    }

    @Test
    public void mediaStoragesVideosTileOpensTheLargeVideosList() {
        ralsalix.loremar.lmvideodownloader.mediastorage.MediaStorage storage =
                Robolectric.buildActivity(ralsalix.loremar.lmvideodownloader.mediastorage.MediaStorage.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        // The clean-video tile starts HistoryDetailScreen; that intent is replayed into a built
        // screen, whose container must hold VideoHistoryFragment.
        storage.findViewById(R.id.rl_clean_video).performClick();

        HistoryDetailScreen screen = Robolectric.buildActivity(HistoryDetailScreen.class, shadowOf(storage).getNextStartedActivity()).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(screen.getSupportFragmentManager().findFragmentById(R.id.container) instanceof VideoHistoryFragment);
    }

    @Test
    public void deletingAWatchedVideoWithoutAMediaIdAsksForThatFile() throws IOException {
        asked.clear();
        // Registers MediaIndex for MediaStore.AUTHORITY so the screen's media calls reach it.
        Robolectric.setupContentProvider(MediaIndex.class, MediaStore.AUTHORITY);
        watch("unindexed.mp4");

        HistoryDetailScreen activity = Robolectric.buildActivity(HistoryDetailScreen.class).setup().get();
        RecyclerView list = shownList(activity);
        // A long press selects the row, and onRemoveClicked is then called on the adapter
        // directly.
        list.findContainingItemView(list.findViewById(R.id.thumbnailimageView1)).performLongClick();
        ((VideoHistoryFragmentRecyclerViewAdapter) list.getAdapter()).onRemoveClicked();
        waitFor(() -> !asked.isEmpty());

        // Exactly one URI is expected, ending in the id 7 that MediaIndex returns for the clip's
        // path.
        assertEquals(List.of(Uri.parse("content://media/external/video/media/7")), asked);
    }

    @Test
    public void afterRemovingTheTopRowDeletingALowerRowAsksForThatFile() throws IOException, InterruptedException {
        asked.clear();
        Robolectric.setupContentProvider(MediaIndex.class, MediaStore.AUTHORITY);
        for (String name : new String[]{"unindexed.mp4", "middle.mp4", "top.mp4"}) {
            watch(name);
            // The pause keeps the three saves apart in time, giving the order the comment below
            // describes.
            Thread.sleep(5);
        }

        HistoryDetailScreen activity = Robolectric.buildActivity(HistoryDetailScreen.class).setup().get();
        RecyclerView list = shownList(activity);
        // The newest video, top.mp4, is the first row; the oldest, unindexed.mp4, is last.
        list.findViewById(R.id.btn_remove).performClick();
        // findViewById returned the first bound row's remove button, so top.mp4 went; the wait
        // holds until two items remain and no removal animation runs.
        waitFor(() -> {
            list.measure(0, 0);
            list.layout(0, 0, 1080, 1920);
            return list.getAdapter().getItemCount() == 2 && !list.isAnimating();
        });
        // Scans the bound rows for the one titled unindexed.mp4, now the lower row, and
        // long-presses it to select it.
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView title = list.getChildAt(i).findViewById(R.id.title);
            if (title != null && "unindexed.mp4".contentEquals(title.getText())) list.getChildAt(i).performLongClick();
        }
        ((VideoHistoryFragmentRecyclerViewAdapter) list.getAdapter()).onRemoveClicked();
        waitFor(() -> !asked.isEmpty());

        // Only the lower row's file is asked for, not the removed top row's or the middle one's.
        assertEquals(List.of(Uri.parse("content://media/external/video/media/7")), asked);
    }

    @Test
    public void aWatchedVideoIsListedAndPlaysAgain() throws IOException {
        File clip = watch("watched.mp4");

        HistoryDetailScreen activity = Robolectric.buildActivity(HistoryDetailScreen.class).setup().get();
        RecyclerView list = shownList(activity);
        View thumbnail = list.findViewById(R.id.thumbnailimageView1);
        assertNotNull("history row not shown", thumbnail);
        // Tapping the row must start the common player with the clip as the first list entry.
        list.findContainingItemView(thumbnail).performClick();

        Intent[] next = new Intent[1];
        waitFor(() -> (next[0] = shadowOf(activity).getNextStartedActivity()) != null);
        assertNotNull("player not started", next[0]);
        assertEquals(CommonPlayerMainActivity.class.getName(), next[0].getComponent().getClassName());
        assertEquals(clip.getPath(), ((VideoFileInfo) com.velvodor.fenster.helper.ExoPlayerDataHolder.getVideoList().get(0)).file_path);
    }
}
