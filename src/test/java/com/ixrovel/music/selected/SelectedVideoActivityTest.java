/*
 * Checks adding a picked video to a named playlist. A small file is written into emulated external
 * storage, media read permissions are granted, and the picker opens in playlist mode for Road
 * trip. The test lays out the list until a thumbnail row exists, selects it, presses add and waits
 * on the playlist DAO until a row appears; the @After hook deletes that playlist.
 */
package com.ixrovel.music.selected;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.ixrovel.music.videoplayer.R;
import com.ixrovel.music.videoplaylist.PlaylistDbModel;
import com.ixrovel.music.videoplaylist.VideoPlaylistDatabase;
import com.ixrovel.music.videoplaylist.VideoPlayllistDaoInterface;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SelectedVideoActivityTest {

    /**
     * Comes from the singleton database, so the test and the activity read and write the same
     * tables.
     */
    private final VideoPlayllistDaoInterface playlists = VideoPlaylistDatabase.getInstance(RuntimeEnvironment.getApplication()).videoPlaylistDao();

    /**
     * Drains the main looper repeatedly for up to ten seconds of wall time and returns without
     * failing on timeout.
     */
    private static void waitFor(BooleanSupplier done) {
        long deadline = System.currentTimeMillis() + 10000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /** The playlist database is a process-wide singleton, so the rows are not left for later tests. */
    @After
    public void removePlaylist() {
        playlists.deletePlaylist("Road trip");
    }

    @Test
    public void aSelectedVideoIsAddedToThePlaylist() throws IOException {
        // Registers the external storage directory as an external dir in Robolectric, so lookups
        // can see files placed there.
        ShadowEnvironment.addExternalDir(Environment.getExternalStorageDirectory().getPath());
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_MEDIA_VIDEO, Manifest.permission.READ_MEDIA_VISUAL_USER_SELECTED);
        File clip = new File(Environment.getExternalStorageDirectory(), "Movies/road.mp4");
        clip.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(clip)) {
            // 2048 zero bytes give the file a non-zero size.
            out.write(new byte[2048]);
        }
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SelectedVideoActivity.class)
                .putExtra("IS_FROM_PLAYLIST", true).putExtra("PLAYLIST_NAME", "Road trip").putExtra("IS_FROM_FAV", false);
        SelectedVideoActivity activity = Robolectric.buildActivity(SelectedVideoActivity.class, intent).setup().get();

        RecyclerView list = activity.findViewById(R.id.list);
        // The list has no parent to size it, so each round measures with unspecified specs and
        // lays it out at 1080 x 1920. Without a layout no rows are bound, and the thumbnail lookup
        // finds nothing.
        waitFor(() -> {
            list.measure(0, 0);
            list.layout(0, 0, 1080, 1920);
            return list.findViewById(R.id.thumbnailimageView) != null;
        });
        View thumbnail = list.findViewById(R.id.thumbnailimageView);
        assertNotNull("video not listed", thumbnail);
        list.findContainingItemView(thumbnail).performClick();
        activity.findViewById(R.id.rl_add_videos).performClick();

        waitFor(() -> !playlists.getPlaylistVideos("Road trip").isEmpty());
        List<PlaylistDbModel> added = playlists.getPlaylistVideos("Road trip");
        assertEquals(1, added.size());
        assertEquals(clip.getPath(), added.get(0).filePath);
    }
}
