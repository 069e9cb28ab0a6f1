/*
 * Checks that songs selected elsewhere reach a chosen smart playlist through
 * SmartPlaylistSheetHook. The test stores an empty playlist and writes a real song file. It hands
 * a one-item selection to the hook's registry with SmartPlaylistActivity as host, finds the sheet
 * the hook shows, and clicks the playlist's row in it. It then polls the repository until the item
 * is stored and checks its path and title. Repository calls go through onIo on a separate thread,
 * and waitFor drives the main looper between checks.
 */
package com.ixrovel.smartplaylist.ui.sheet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import com.ixrovel.music.smartplaylist.SmartPlaylistActivity;
import com.ixrovel.smartplaylist.R;
import com.ixrovel.smartplaylist.data.SmartPlaylistItemEntity;
import com.ixrovel.smartplaylist.data.SmartPlaylistRepository;
import com.ixrovel.themelibrary.SmartPlaylistSheetHook;
import com.ixrovel.themelibrary.mediaplaylist.MediaPlaylistDbModel;
import java.io.File;
import java.nio.file.Files;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.Executors;
import java.util.function.BooleanSupplier;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AddToPlaylistSheetTest {

    @Test
    public void selectedSongsAreAddedToTheChosenPlaylistThroughTheSheetHook() throws Exception {
        SmartPlaylistRepository repository = SmartPlaylistRepository.getInstance(RuntimeEnvironment.getApplication());
        // The playlist starts empty, so any stored item must come from the sheet.
        long playlistId = onIo(() -> repository.create("Workout mix", null, "MIXED"));
        File song = new File(Environment.getExternalStorageDirectory(), "Music/morning_run.mp3");
        song.getParentFile().mkdirs();
        // Writes a small file so the selected path points to an existing file.
        Files.write(song.toPath(), new byte[] {'I', 'D', '3'});
        SmartPlaylistActivity host = Robolectric.buildActivity(SmartPlaylistActivity.class).setup().get();

        List<MediaPlaylistDbModel> selected = Collections.singletonList(
                new MediaPlaylistDbModel(42L, 7L, "Runner", "Morning run", song.getPath(), ""));
        // A true result means the registry took the selection and is expected to show the
        // add-to-playlist sheet on the host.
        assertTrue(SmartPlaylistSheetHook.Registry.handleSelectedItems(host, selected));
        idle();
        // The sheet is taken as the last fragment in the host's manager, so this relies on the
        // sheet being added after every fragment the activity created during setup.
        Fragment sheet = host.getSupportFragmentManager().getFragments().get(host.getSupportFragmentManager().getFragments().size() - 1);
        RecyclerView playlists = sheet.requireView().findViewById(R.id.spPlaylistRecyclerView);
        waitFor(() -> findText(layout(playlists), "Workout mix") != null);
        // Clicks the row holding the title, not the TextView itself, so the row's click listener
        // runs.
        playlists.findContainingItemView(findText(playlists, "Workout mix")).performClick();

        // Each poll reads the repository on a fresh executor thread and stops once any item
        // exists. The exact count and fields are checked afterward.
        waitFor(() -> !onIo(() -> repository.getItems(playlistId)).isEmpty());
        List<SmartPlaylistItemEntity> items = onIo(() -> repository.getItems(playlistId));
        // Exactly one item means one stored row for one selected song.
        assertEquals(1, items.size());
        assertEquals(song.getPath(), items.get(0).getFilePath());
        assertEquals("Morning run", items.get(0).getTitle());
    }

    private static View layout(View v) {
        // A fixed measure and layout pass, needed each poll so the RecyclerView attaches rows for
        // the playlists it has just received.
        v.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        v.layout(0, 0, 1080, 1920);
        return v;
    }

    private static View findText(View v, String text) {
        // Depth-first, exact text match; it returns the first matching view or null.
        if (v instanceof TextView && text.contentEquals(((TextView) v).getText())) return v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View found = findText(((ViewGroup) v).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    private static <T> T onIo(Callable<T> call) {
        try {
            // Wraps any failure in a RuntimeException so the helper can be used inside the
            // BooleanSupplier passed to waitFor.
            return Executors.newSingleThreadExecutor().submit(call).get();
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void waitFor(BooleanSupplier done) {
        // Polls up to 300 times with an idle and a 10 ms sleep, then returns whether or not the
        // condition held.
        for (int i = 0; i < 300 && !done.getAsBoolean(); i++) {
            idle();
            try { Thread.sleep(10); } catch (InterruptedException e) { throw new RuntimeException(e); }
        }
    }
}
