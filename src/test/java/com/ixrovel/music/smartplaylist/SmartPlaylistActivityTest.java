/*
 * Drives the smart playlist screen through its views. One test records a played video and looks
 * for its name in the most-played pager; the others create, rename and delete playlists through
 * the name dialog, the row overflow sheet and the delete confirmation. Repository and history
 * reads run through onIo on a worker thread, while waitFor alternates draining the main looper
 * with short sleeps so that background writes and UI updates both settle.
 */
package com.ixrovel.music.smartplaylist;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;
import com.ixrovel.smartplaylist.R;
import com.ixrovel.smartplaylist.data.SmartPlaylistEntity;
import com.ixrovel.smartplaylist.data.SmartPlaylistRepository;
import com.velvodor.fenster.model.VideoFileInfo;
import com.velvodor.fenster.model.VideoHistoryDbUtility;
import java.io.File;
import java.nio.file.Files;
import java.util.concurrent.Callable;
import java.util.concurrent.Executors;
import java.util.function.BooleanSupplier;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class SmartPlaylistActivityTest {

    @Test
    public void mostPlayedShowsThePlayedVideos() throws Exception {
        File video = new File(Environment.getExternalStorageDirectory(), "Movies/holiday.mp4");
        video.getParentFile().mkdirs();
        Files.write(video.toPath(), new byte[] {0, 0, 0, 24});
        VideoFileInfo played = new VideoFileInfo();
        played.file_name = "holiday.mp4";
        played.file_path = video.getPath();
        VideoHistoryDbUtility.savePlayedVideoInDB(played);
        // Waits until the history read returns non-null, so the activity does not open before the
        // saved play is visible.
        waitFor(() -> onIo(VideoHistoryDbUtility::getVideoHistoryFromDB) != null);

        SmartPlaylistActivity activity = Robolectric.buildActivity(SmartPlaylistActivity.class).setup().get();
        idle();
        activity.findViewById(R.id.spChipMostPlayed).performClick();
        ViewPager2 pager = activity.findViewById(R.id.spMostPlayedPager);
        assertEquals(View.VISIBLE, pager.getVisibility());
        View root = activity.findViewById(android.R.id.content);
        // The pager creates its pages only after a layout pass, so the content root is measured
        // exactly at 1080 x 1920 and then laid out.
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 1920);
        waitFor(() -> findText(pager, "holiday.mp4") != null);
        assertNotNull("played video listed", findText(pager, "holiday.mp4"));
    }

    @Test
    public void createRenameAndDeleteAPlaylist() throws Exception {
        SmartPlaylistActivity activity = Robolectric.buildActivity(SmartPlaylistActivity.class).setup().get();
        SmartPlaylistRepository repository = SmartPlaylistRepository.getInstance(RuntimeEnvironment.getApplication());
        idle();

        // With no playlists the floating button may be hidden, with the empty-state button shown
        // instead; whichever is visible gets clicked.
        View create = activity.findViewById(R.id.spFab).getVisibility() == View.VISIBLE
                ? activity.findViewById(R.id.spFab) : activity.findViewById(R.id.spEmptyCreate);
        create.performClick();
        submitName(activity, "Road trip");
        // Creating a playlist is expected to open its detail fragment under this tag; it is popped
        // below to get back to the list.
        waitFor(() -> activity.getSupportFragmentManager().findFragmentByTag("sp_playlist_detail") != null);
        SmartPlaylistEntity created = onIo(() -> repository.findByName("Road trip"));
        assertNotNull("playlist stored", created);

        activity.getSupportFragmentManager().popBackStackImmediate();
        RecyclerView list = activity.findViewById(R.id.spPlaylistList);
        waitFor(() -> list.getAdapter().getItemCount() > 0);
        openSheetRow(activity, list, "Road trip", R.id.spRowRename);
        submitName(activity, "Night drive");
        waitFor(() -> onIo(() -> repository.findByName("Night drive")) != null);
        // The id is the same before and after, so the rename updated the stored row instead of
        // adding a new one.
        assertEquals(created.getId(), onIo(() -> repository.findByName("Night drive")).getId());

        openSheetRow(activity, list, "Night drive", R.id.spRowDelete);
        DialogFragment confirm = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("sp_delete_playlist_dialog");
        confirm.requireView().findViewById(R.id.spDelete).performClick();
        waitFor(() -> onIo(() -> repository.findByName("Night drive")) == null);
        assertNull(onIo(() -> repository.findByName("Night drive")));
    }

    @Test
    public void deleteConfirmedAfterRotationDeletesThePlaylist() throws Exception {
        SmartPlaylistRepository repository = SmartPlaylistRepository.getInstance(RuntimeEnvironment.getApplication());
        // Stored before the activity exists, so the list shows it after setup.
        onIo(() -> repository.create("Beach"));
        ActivityController<SmartPlaylistActivity> controller = Robolectric.buildActivity(SmartPlaylistActivity.class).setup();
        idle();
        openSheetRow(controller.get(), controller.get().findViewById(R.id.spPlaylistList), "Beach", R.id.spRowDelete);
        // recreate destroys and rebuilds the activity as on rotation. The confirmation dialog must
        // come back under the same tag for the click below to find it.
        SmartPlaylistActivity activity = controller.recreate().get();
        idle();
        DialogFragment confirm = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag("sp_delete_playlist_dialog");
        confirm.requireView().findViewById(R.id.spDelete).performClick();
        waitFor(() -> onIo(() -> repository.findByName("Beach")) == null);
        assertNull(onIo(() -> repository.findByName("Beach")));
    }

    /**
     * Expects a click to have just requested the name dialog, which create and rename share. The
     * helper finds the dialog by tag, types the name, confirms, then waits for the dialog to be
     * gone.
     */
    private static void submitName(SmartPlaylistActivity activity, String name) {
        idle();
        Fragment dialog = activity.getSupportFragmentManager().findFragmentByTag("sp_create_playlist");
        assertNotNull("name dialog shown", dialog);
        EditText input = dialog.requireView().findViewById(R.id.spNameInput);
        input.setText(name);
        dialog.requireView().findViewById(R.id.spConfirm).performClick();
        waitFor(() -> activity.getSupportFragmentManager().findFragmentByTag("sp_create_playlist") == null);
    }

    /**
     * Lays out the list until a row showing the name exists, clicks that row's overflow button,
     * then treats the last fragment in getFragments as the sheet and clicks the requested row in
     * it.
     */
    private static void openSheetRow(SmartPlaylistActivity activity, RecyclerView list, String name, int row) {
        waitFor(() -> {
            list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
            list.layout(0, 0, 1080, 1920);
            return findText(list, name) != null;
        });
        list.findContainingItemView(findText(list, name)).findViewById(R.id.spCardOverflow).performClick();
        idle();
        Fragment sheet = activity.getSupportFragmentManager().getFragments().get(activity.getSupportFragmentManager().getFragments().size() - 1);
        sheet.requireView().findViewById(row).performClick();
        idle();
    }

    /**
     * Searches depth-first. contentEquals compares the CharSequence by content, so styled text
     * matches too; null means no match below v.
     */
    private static View findText(View v, String text) {
        if (v instanceof TextView && text.contentEquals(((TextView) v).getText())) return v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View found = findText(((ViewGroup) v).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    /**
     * Runs the call on a new single-thread executor and blocks on get, keeping database work off
     * the main thread. Any failure, including the call's own exception, is rethrown unchecked.
     */
    private static <T> T onIo(Callable<T> call) {
        try {
            return Executors.newSingleThreadExecutor().submit(call).get();
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Up to 300 rounds of idle plus a 10 ms sleep, at least three seconds in all. It returns
     * quietly on timeout, so the next assertion reports it.
     */
    private static void waitFor(BooleanSupplier done) {
        for (int i = 0; i < 300 && !done.getAsBoolean(); i++) {
            idle();
            try { Thread.sleep(10); } catch (InterruptedException e) { throw new RuntimeException(e); }
        }
    }
}
