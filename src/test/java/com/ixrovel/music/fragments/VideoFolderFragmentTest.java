/*
 * Drives the home screen's video folder list end to end under Robolectric, against real files
 * written to the emulated shared storage. Each test grants media permissions, writes a small clip
 * into a folder, registers binders for the two playback services and starts BaseActivity. It then
 * steps through the welcome overlay before acting on a folder row. Rows are found by their label
 * text through rowShowing, and every asynchronous step is awaited with waitFor, which advances the
 * main looper's clock. Service controllers created along the way are kept in one list and
 * destroyed after each test.
 */
package com.ixrovel.music.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Service;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.example.common_player.backgroundservice.CommonBackgroundPlayService;
import com.ixrovel.music.VideoFolderSelectActivity;
import com.ixrovel.music.hamburger.BaseActivity;
import com.ixrovel.themelibrary.dbstorage.StorageUtils;
import com.simplemobiletools.filemanager.pro.filterduplicate.FilterDuplicateDetailActivity;
import com.ixrovel.music.videoplayer.R;
import com.ixrovel.music.videoplayer.VideoActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

@RunWith(RobolectricTestRunner.class)
public class VideoFolderFragmentTest {

    /**
     * Controllers from bindable, destroyed after each test; the field belongs to the test
     * instance, so it holds only the current test's services.
     */
    private final List<ServiceController<?>> services = new ArrayList<>();

    @After
    public void stopServices() {
        for (ServiceController<?> s : services) s.destroy();
    }

    /**
     * Polls done for at most 15 seconds of wall time, moving the main looper's clock 100 ms per
     * round so delayed posts run. On timeout it returns quietly, and the caller's own assertions
     * report the failure.
     */
    private static void waitFor(BooleanSupplier done) {
        long deadline = System.currentTimeMillis() + 15000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
    }

    /** Starts the service as the system would and answers bindService with its binder. */
    private void bindable(Class<? extends Service> cls) {
        // create runs the service's onCreate; its onBind result is then registered for the
        // component, so a later bindService connects to it.
        ServiceController<? extends Service> controller = Robolectric.buildService(cls).create();
        services.add(controller);
        ComponentName cn = new ComponentName(RuntimeEnvironment.getApplication(), cls);
        shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindService(cn, controller.get().onBind(new Intent().setComponent(cn)));
    }

    /**
     * Depth-first search for a RecyclerView row holding a TextView that reads text. It returns the
     * row, meaning the view whose parent is the RecyclerView, or null.
     */
    private static View rowShowing(View root, String text) {
        if (root instanceof RecyclerView) {
            // Tall enough for every row of the folder list, whose cards can be long.
            root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(50000, View.MeasureSpec.EXACTLY));
            // A RecyclerView binds only the rows that fit, so it needs this large a layout before
            // its children are searched; every RecyclerView met on the way is laid out again.
            root.layout(0, 0, 1080, 50000);
        }
        // contentEquals compares any CharSequence, so styled text matches as well as a plain
        // String.
        if (root instanceof TextView && text.contentEquals(((TextView) root).getText())) {
            View row = root;
            while (row.getParent() instanceof View && !(row.getParent() instanceof RecyclerView)) {
                row = (View) row.getParent();
            }
            // A matching TextView outside any RecyclerView gives null here, and the search goes on
            // with the next sibling.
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

    /**
     * The folder and clip that welcomeWithHolidays writes; tests check these paths after deleting
     * or selecting.
     */
    private final File holidays = new File(Environment.getExternalStorageDirectory(), "Holidays");
    private final File beach = new File(holidays, "beach.mp4");

    /** The main screen under its welcome overlay, with the folder Holidays holding one video. */
    private FragmentActivity welcomeWithHolidays() throws IOException {
        // Registers the storage root with Robolectric's environment and grants the two media read
        // permissions before any scan starts.
        ShadowEnvironment.addExternalDir(Environment.getExternalStorageDirectory().getPath());
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_MEDIA_VIDEO, Manifest.permission.READ_MEDIA_IMAGES);
        holidays.mkdirs();
        try (FileOutputStream out = new FileOutputStream(beach)) {
            // 2048 zero bytes give the clip a non-zero size.
            out.write(new byte[2048]);
        }
        // Both binders are registered before the activity is built, so binds made during setup
        // already connect.
        bindable(com.ixrovel.music.MediaPlaybackService.class);
        bindable(CommonBackgroundPlayService.class);
        FragmentActivity activity = Robolectric.buildActivity(BaseActivity.class).setup().get();
        // Returns once the welcome overlay's action view exists, while the overlay is still up.
        waitFor(() -> activity.findViewById(R.id.welcome_flow_action) != null);
        return activity;
    }

    /** The main screen past the welcome overlay, listing the folder Holidays with one video. */
    private FragmentActivity homeWithHolidays() throws IOException {
        FragmentActivity activity = welcomeWithHolidays();
        View welcomeAction = activity.findViewById(R.id.welcome_flow_action);
        // The first click hides the action until a result is ready and it shows again; the second
        // click closes the overlay.
        welcomeAction.performClick();
        waitFor(() -> welcomeAction.getVisibility() == View.VISIBLE);
        welcomeAction.performClick();
        // A timeout here is not an error, because callers assert on the row themselves.
        waitFor(() -> rowShowing(activity.getWindow().getDecorView(), "Holidays") != null);
        return activity;
    }

    @Test
    public void theWelcomeOverlayShowsAloneOverTheLoadedFoldersUntilTheUserGoesOn() throws Exception {
        FragmentActivity activity = welcomeWithHolidays();
        View list = activity.findViewById(R.id.list);
        View welcomeAction = activity.findViewById(R.id.welcome_flow_action);
        welcomeAction.performClick();
        waitFor(() -> welcomeAction.getVisibility() == View.VISIBLE);
        // The folders have loaded; their history row is read off the main thread, then the list is painted.
        for (int i = 0; i < 40; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(50);
        }
        // While the overlay stays, the loaded list is not shown even after about 4 s of looper
        // time. A single click reveals it with no further idling.
        assertFalse(list.isShown());
        welcomeAction.performClick();
        assertTrue(list.isShown());
    }

    @Test
    public void aFolderWhoseVideosHaveNoDateIsListedWithTheOthers() throws IOException {
        File old = new File(Environment.getExternalStorageDirectory(), "Old/old.mp4");
        old.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(old)) {
            out.write(new byte[2048]);
        }
        // Sets the clip's modified time to 0, the epoch. The assert guards against the file system
        // refusing the change.
        assertTrue(old.setLastModified(0));
        FragmentActivity activity = homeWithHolidays();
        // The Old folder must still be listed alongside Holidays.
        assertNotNull(rowShowing(activity.getWindow().getDecorView(), "Old"));
    }

    @Test
    public void deletingAFolderFromItsSheetMovesItsVideosToTheTrash() throws Exception {
        FragmentActivity activity = homeWithHolidays();
        // The row's menu opens a sheet whose delete action opens a second dialog; that dialog's
        // confirm button is awaited before it is clicked.
        rowShowing(activity.getWindow().getDecorView(), "Holidays").findViewById(R.id.menu).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.action_delete).performClick();
        waitFor(() -> ShadowDialog.getLatestDialog().findViewById(R.id.positive_click) != null);
        ShadowDialog.getLatestDialog().findViewById(R.id.positive_click).performClick();
        // The folder's files are listed off the main thread; then the user grants the system's write request.
        for (int i = 0; i < 10; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(50);
        }
        // Delivers RESULT_OK with no data under request code 20118 in place of the system prompt,
        // then waits for the clip to leave its folder.
        shadowOf(activity).callOnActivityResult(20118, Activity.RESULT_OK, null);
        waitFor(() -> !beach.exists());

        assertFalse(beach.exists());
        // The file must reappear by name in the trash folder that StorageUtils reports for this
        // context.
        assertTrue(new File(StorageUtils.getTrashVideoPath(activity), "beach.mp4").exists());
    }

    @Test
    public void duplicateOfAFolderChosenByLongPressOpensTheDuplicateFinder() throws IOException {
        FragmentActivity home = homeWithHolidays();
        // A long press on the row starts the folder selection screen; its intent is replayed into
        // a real VideoFolderSelectActivity below.
        rowShowing(home.getWindow().getDecorView(), "Holidays").performLongClick();
        Intent select = shadowOf(home).getNextStartedActivity();
        assertEquals(VideoFolderSelectActivity.class.getName(), select.getComponent().getClassName());

        FragmentActivity activity = Robolectric.buildActivity(VideoFolderSelectActivity.class, select).setup().get();
        // The bottom action bar turning visible marks the folder selection as ready.
        waitFor(() -> activity.findViewById(R.id.bottom_action_folders).getVisibility() == View.VISIBLE);
        activity.findViewById(R.id.ll_duplicate).performClick();
        Intent[] next = new Intent[1];
        // A one-element array lets the lambda store the intent it polls for.
        waitFor(() -> (next[0] = shadowOf(activity).getNextStartedActivity()) != null);
        assertEquals(FilterDuplicateDetailActivity.class.getName(), next[0].getComponent().getClassName());
        // The duplicate finder receives the chosen folder's path under FOLDER_PATH_EXTRA.
        assertEquals(holidays.getPath(), next[0].getStringExtra("FOLDER_PATH_EXTRA"));
    }

    @Test
    public void withNoVideosTheWelcomeOverlayReportsAndCloses() {
        ShadowEnvironment.addExternalDir(Environment.getExternalStorageDirectory().getPath());
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_MEDIA_VIDEO, Manifest.permission.READ_MEDIA_IMAGES);
        bindable(com.ixrovel.music.MediaPlaybackService.class);
        bindable(CommonBackgroundPlayService.class);
        FragmentActivity activity = Robolectric.buildActivity(BaseActivity.class).setup().get();
        waitFor(() -> activity.findViewById(R.id.welcome_flow_action) != null);
        View welcomeAction = activity.findViewById(R.id.welcome_flow_action);
        welcomeAction.performClick();
        waitFor(() -> welcomeAction.getVisibility() == View.VISIBLE);
        // With no clip written, the result message is formatted with two zero counts, and the
        // second click removes the action view altogether.
        assertEquals(activity.getString(R.string.welcome_flow_result, 0, 0), ((TextView) activity.findViewById(R.id.welcome_flow_message)).getText().toString());
        welcomeAction.performClick();
        assertEquals(null, activity.findViewById(R.id.welcome_flow_action));
    }

    @Test
    public void tappingAFolderOpensItsVideos() throws IOException {
        ShadowEnvironment.addExternalDir(Environment.getExternalStorageDirectory().getPath());
        // Grants a wider set than the other tests, including the legacy storage permissions,
        // before writing the same Holidays clip.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_MEDIA_VIDEO, Manifest.permission.READ_MEDIA_IMAGES, Manifest.permission.READ_MEDIA_VISUAL_USER_SELECTED,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        File folder = new File(Environment.getExternalStorageDirectory(), "Holidays");
        folder.mkdirs();
        try (FileOutputStream out = new FileOutputStream(new File(folder, "beach.mp4"))) {
            out.write(new byte[2048]);
        }
        bindable(com.ixrovel.music.MediaPlaybackService.class);
        bindable(CommonBackgroundPlayService.class);

        FragmentActivity activity = Robolectric.buildActivity(BaseActivity.class).setup().get();
        View root = activity.getWindow().getDecorView();
        waitFor(() -> activity.findViewById(R.id.welcome_flow_action) != null);
        View welcomeAction = activity.findViewById(R.id.welcome_flow_action);
        welcomeAction.performClick();
        waitFor(() -> welcomeAction.getVisibility() == View.VISIBLE);
        welcomeAction.performClick();
        // The row is searched again after the wait because waitFor keeps no result; the assert
        // reports a timeout.
        waitFor(() -> rowShowing(root, "Holidays") != null);
        View row = rowShowing(root, "Holidays");
        assertNotNull("folder not listed", row);
        row.performClick();

        Intent[] next = new Intent[1];
        // Intents for any other screen are pulled and skipped until a VideoActivity start appears
        // or time runs out.
        waitFor(() -> (next[0] = shadowOf(activity).getNextStartedActivity()) != null && VideoActivity.class.getName().equals(next[0].getComponent().getClassName()));
        assertNotNull(next[0]);
        assertEquals(VideoActivity.class.getName(), next[0].getComponent().getClassName());
        // The folder's path travels in the extra named Path.
        assertEquals(folder.getPath(), next[0].getStringExtra("Path"));
    }
}
