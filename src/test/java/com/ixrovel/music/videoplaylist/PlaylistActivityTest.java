/*
 * Drives the local video list and playlist screens under Robolectric. The first test writes two
 * files into a folder, opens VideoActivity on it, adds each listed video to a playlist through the
 * adapter's chooser dialog, and then expects PlaylistActivity to show a row counting two videos.
 * The second writes a playlist row straight into the DAO, taps the playlist and then its video,
 * and checks that the common player started with that clip first in ExoPlayerDataHolder. Both
 * tests poll through waitFor, find rows through rowShowing, and share the process-wide playlist
 * database that the @After method cleans.
 */
package com.ixrovel.music.videoplaylist;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.example.common_player.activity.CommonPlayerMainActivity;
import com.ixrovel.music.fragments.VideoRecyclerViewAdapter;
import com.ixrovel.music.videoplayer.R;
import com.ixrovel.music.videoplayer.VideoActivity;
import com.velvodor.fenster.helper.ExoPlayerDataHolder;
import com.velvodor.fenster.model.VideoFileInfo;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class PlaylistActivityTest {

    /**
     * Runs the main looper's pending tasks over and over until the condition holds or ten seconds
     * of wall-clock time pass. Results posted from background work reach the UI only through this
     * looper, so each round can let them land. On timeout it returns quietly, so callers must
     * assert afterwards.
     */
    private static void waitFor(BooleanSupplier done) {
        long deadline = System.currentTimeMillis() + 10000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /** The list row (a RecyclerView child) that shows the given text, after laying out every list on screen. */
    private static View rowShowing(View root, String text) {
        // A RecyclerView creates its row views only during layout, so each list met on the way
        // down is measured and laid out in a fixed 1080 by 1920 box before its children are
        // searched.
        if (root instanceof RecyclerView) {
            root.measure(0, 0);
            root.layout(0, 0, 1080, 1920);
        }
        if (root instanceof TextView && text.contentEquals(((TextView) root).getText())) {
            View row = root;
            // Climbs from the matching text to the ancestor whose parent is the RecyclerView,
            // which is the row that takes clicks; matching text that sits in no list, such as a
            // toolbar title, yields null.
            while (row.getParent() instanceof View && !(row.getParent() instanceof RecyclerView)) {
                row = (View) row.getParent();
            }
            return row.getParent() instanceof RecyclerView ? row : null;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = rowShowing(((ViewGroup) root).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** The playlist database is a process-wide singleton, so the row is not left for later tests. */
    @After
    public void removePlaylist() {
        VideoPlaylistDatabase.getInstance(RuntimeEnvironment.getApplication()).videoPlaylistDao().deletePlaylist("Road trip");
    }

    @Test
    public void aPlaylistMadeFromTheVideoMenuCountsItsTwoVideos() throws IOException {
        File folder = new File(Environment.getExternalStorageDirectory(), "Trip");
        folder.mkdirs();
        for (String name : new String[]{"city.mp4", "beach.mp4"}) {
            try (FileOutputStream out = new FileOutputStream(new File(folder, name))) {
                out.write(new byte[2048]);
            }
        }
        // Granted before the activity is built, so any permission check it makes while starting
        // already sees the media permissions.
        org.robolectric.Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_MEDIA_VIDEO, Manifest.permission.READ_MEDIA_VISUAL_USER_SELECTED);
        VideoActivity videos = Robolectric.buildActivity(VideoActivity.class, new Intent(RuntimeEnvironment.getApplication(), VideoActivity.class)
                .putExtra("Path", folder.getPath()).putExtra("Title", "Trip")).setup().get();
        RecyclerView list = videos.findViewById(R.id.list);
        // The wait checks the adapter's type, a non-null list and exactly the two written files,
        // since the list may be set or filled only after loading.
        waitFor(() -> list.getAdapter() instanceof VideoRecyclerViewAdapter && ((VideoRecyclerViewAdapter) list.getAdapter()).videoList != null
                && ((VideoRecyclerViewAdapter) list.getAdapter()).videoList.size() == 2);
        VideoRecyclerViewAdapter adapter = (VideoRecyclerViewAdapter) list.getAdapter();
        VideoPlayllistDaoInterface dao = VideoPlaylistDatabase.getInstance(RuntimeEnvironment.getApplication()).videoPlaylistDao();
        for (int i = 0; i < 2; i++) {
            String path = adapter.videoList.get(i).file_path;
            // The playlist chooser's first row: create a playlist with this video.
            adapter.onPlaylistClick(0, i);
            // The click opens a dialog, and the latest one shown is the naming dialog, so the name
            // is typed and create pressed on it.
            Dialog sheet = ShadowDialog.getLatestDialog();
            ((EditText) sheet.findViewById(R.id.play_name_edt)).setText("Road trip");
            sheet.findViewById(R.id.create).performClick();
            // Waiting for the database to record this path under the name keeps the two rounds in
            // order, so the second dialog is not opened while the first insert is still pending.
            waitFor(() -> dao.playlistContainsVideo(path, "Road trip"));
        }

        PlaylistActivity activity = Robolectric.buildActivity(PlaylistActivity.class).setup().get();
        View root = activity.getWindow().getDecorView();
        // Builds the expected row text, for example "2 " followed by the theme library's video
        // string, so the check follows the resource rather than a fixed word.
        String twoVideos = "2 " + activity.getString(com.ixrovel.themelibrary.R.string.video);
        waitFor(() -> rowShowing(root, twoVideos) != null);
        // Searches again because waitFor does not fail on timeout.
        assertNotNull("the playlist does not count its two videos", rowShowing(root, twoVideos));
    }

    @Test
    public void aVideoOfAPlaylistPlaysFromThePlaylistScreen() throws IOException {
        File clip = new File(Environment.getExternalStorageDirectory(), "Movies/beach.mp4");
        clip.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(clip)) {
            out.write(new byte[2048]);
        }
        VideoFileInfo info = new VideoFileInfo();
        info.file_name = clip.getName();
        info.file_path = clip.getPath();
        // The playlist row goes straight into the DAO with the clip's path, skipping the chooser
        // dialog used by the first test.
        VideoPlaylistDatabase.getInstance(RuntimeEnvironment.getApplication()).videoPlaylistDao()
                .insert(new PlaylistDbModel(info, false, 1L, 0L, "Road trip", clip.getPath()));

        PlaylistActivity activity = Robolectric.buildActivity(PlaylistActivity.class).setup().get();
        View root = activity.getWindow().getDecorView();
        waitFor(() -> rowShowing(root, "Road trip") != null);
        View playlistRow = rowShowing(root, "Road trip");
        assertNotNull("playlist not listed", playlistRow);
        // The playlist's videos are then looked for in the same window, so the same decor view is
        // searched next.
        playlistRow.performClick();

        waitFor(() -> rowShowing(root, "beach.mp4") != null);
        View videoRow = rowShowing(root, "beach.mp4");
        assertNotNull("playlist video not listed", videoRow);
        videoRow.performClick();

        // A one-element array lets the lambda keep the intent it polled, since a local captured by
        // a lambda cannot be reassigned.
        Intent[] next = new Intent[1];
        waitFor(() -> (next[0] = shadowOf(activity).getNextStartedActivity()) != null);
        assertNotNull("player not started", next[0]);
        assertEquals(CommonPlayerMainActivity.class.getName(), next[0].getComponent().getClassName());
        // The list handed to the player is read back from ExoPlayerDataHolder; its first entry
        // must be the tapped clip.
        assertEquals(clip.getPath(), ((VideoFileInfo) ExoPlayerDataHolder.getVideoList().get(0)).file_path);
    }
}
