/*
 * Checks that a freshly written video appears on the recently added screen and that tapping its
 * row starts the common player with that file. The test grants video permissions and writes a
 * 2048-byte clip to Download/new.mp4. It then polls the list, laying it out again each round until
 * a row's menu view exists.
 */
package com.ixrovel.music.hamburger;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.example.common_player.activity.CommonPlayerMainActivity;
import com.ixrovel.music.videoplayer.R;
import com.velvodor.fenster.helper.ExoPlayerDataHolder;
import com.velvodor.fenster.model.VideoFileInfo;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.function.BooleanSupplier;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class RecentAddActivityTest {

    /**
     * Idles the main looper until done holds or ten seconds of wall time pass, without advancing
     * the clock; a timeout falls through to the asserts.
     */
    private static void waitFor(BooleanSupplier done) {
        long deadline = System.currentTimeMillis() + 10000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @Test
    public void aNewVideoIsListedAndPlays() throws IOException {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_MEDIA_VIDEO, Manifest.permission.READ_MEDIA_VISUAL_USER_SELECTED);
        File clip = new File(Environment.getExternalStorageDirectory(), "Download/new.mp4");
        clip.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(clip)) {
            out.write(new byte[2048]);
        }

        RecentAddActivity activity = Robolectric.buildActivity(RecentAddActivity.class).setup().get();
        RecyclerView list = activity.findViewById(R.id.list);
        waitFor(() -> {
            // measure(0, 0) passes an UNSPECIFIED spec of size 0 both ways; the 1080 by 1920
            // layout then binds as many rows as fit.
            list.measure(0, 0);
            list.layout(0, 0, 1080, 1920);
            return list.findViewById(R.id.menu) != null;
        });
        View menu = list.findViewById(R.id.menu);
        assertNotNull("new video not listed", menu);
        // findContainingItemView climbs from the menu view to its row, whose click starts
        // playback.
        list.findContainingItemView(menu).performClick();

        Intent[] next = new Intent[1];
        waitFor(() -> (next[0] = shadowOf(activity).getNextStartedActivity()) != null);
        assertNotNull("player not started", next[0]);
        assertEquals(CommonPlayerMainActivity.class.getName(), next[0].getComponent().getClassName());
        // The player's first list entry must carry the clip's path.
        assertEquals(clip.getPath(), ((VideoFileInfo) ExoPlayerDataHolder.getVideoList().get(0)).file_path);
    }
}
