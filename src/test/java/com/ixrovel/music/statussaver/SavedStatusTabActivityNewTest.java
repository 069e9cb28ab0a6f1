/*
 * Robolectric tests for the saved-status screen. Each test first writes a photo into the app's
 * statuses storage folder and grants the media read permissions. It then builds the activity and
 * runs the main looper until a visible list shows rows. The tests tap the select control and the
 * Move or Delete actions, then check the started intent, the shown dialog or that the file still
 * exists. The last test skips the list: it turns the trash preference off and calls the menu
 * handler of StatusSaverScreenNew directly with a MediaStoreData built from a file.
 */
package com.ixrovel.music.statussaver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import androidx.recyclerview.widget.RecyclerView;
import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.example.asd_cleaner.whatsapphub.move.MoveToFolderActivity;
import com.ixrovel.music.videoplayer.R;
import com.ixrovel.photosgallery.mediadatastore.MediaStoreData;
import com.ixrovel.themelibrary.AppThemePrefrences;
import com.ixrovel.themelibrary.dbstorage.StorageUtils;
import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.function.BooleanSupplier;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SavedStatusTabActivityNewTest {

    /**
     * Walks the whole view tree and adds up the item counts of every RecyclerView that is shown
     * and has an adapter. It also descends into each RecyclerView's own children, so nested lists
     * add to the total. Example: a visible list with 3 items and a hidden one with 5 gives 3.
     */
    private static int rows(View v) {
        int n = 0;
        if (v instanceof RecyclerView && v.isShown() && ((RecyclerView) v).getAdapter() != null) n += ((RecyclerView) v).getAdapter().getItemCount();
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) n += rows(((ViewGroup) v).getChildAt(i));
        return n;
    }

    /** Runs the main looper in 50 ms steps while the condition holds, at most the given number of times. */
    private static void waitWhile(BooleanSupplier pending, int tries) throws InterruptedException {
        // The condition is checked before each step, so the loop ends as soon as it turns false;
        // 100 tries advance at most 5 seconds of looper time.
        for (int i = 0; i < tries && pending.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            // idleFor only advances the paused main looper, so this real sleep gives background
            // threads wall-clock time to post their results.
            Thread.sleep(20);
        }
    }

    /** Saves a status photo to this file, opens the saved screen and waits for its rows. */
    private static SavedStatusTabActivityNew openWithSavedPhoto(File photo) throws Exception {
        // An 8 by 8 bitmap is compressed to a real JPEG, so the file decodes as an image rather
        // than being empty bytes.
        try (FileOutputStream out = new FileOutputStream(photo)) {
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }

        // Registered before the activity is built, so the extra external directory already exists
        // when setup runs.
        ShadowEnvironment.addExternalDir("emulated/0");
        // Granted ahead of setup so the activity already holds both permissions when it is
        // created.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_MEDIA_VIDEO, Manifest.permission.READ_MEDIA_IMAGES);
        SavedStatusTabActivityNew activity = Robolectric.buildActivity(SavedStatusTabActivityNew.class).setup().get();
        View root = activity.findViewById(android.R.id.content);
        // Gives up after 100 tries without failing; callers make their own assertion on the rows.
        waitWhile(() -> rows(root) == 0, 100);
        return activity;
    }

    /** Saved statuses: a status photo saved in the app's statuses folder is listed on the saved screen. */
    @Test
    public void savedStatusPhotoIsListed() throws Exception {
        File dir = StorageUtils.getStatusesStorageDir(RuntimeEnvironment.getApplication());
        View root = openWithSavedPhoto(new File(dir, "status1.jpg")).findViewById(android.R.id.content);
        // Any row in any visible list counts, since rows sums them all.
        assertTrue(rows(root) > 0);
    }

    /** Saved statuses: Move on a selected photo opens the move-to-folder screen and leaves the photo in place. */
    @Test
    public void moveActionOpensMoveScreen() throws Exception {
        File photo = new File(StorageUtils.getStatusesStorageDir(RuntimeEnvironment.getApplication()), "status2.jpg");
        SavedStatusTabActivityNew activity = openWithSavedPhoto(photo);
        // Drains every intent already started during setup, so the next read returns only what the
        // Move click starts.
        while (shadowOf(activity).getNextStartedActivity() != null) { }
        // The select control is clicked twice, with the looper idled after each click; the test
        // relies on this sequence leaving the listed photo selected.
        activity.findViewById(R.id.statusSaverSelect).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        activity.findViewById(R.id.statusSaverSelect).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        activity.findViewById(R.id.statusActionMove).performClick();
        // Half a second of looper time lets any delayed posts from the Move click run before the
        // started intent is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));

        Intent started = shadowOf(activity).getNextStartedActivity();
        // Comparing against null when nothing was started gives an assertion failure instead of a
        // NullPointerException.
        assertEquals(MoveToFolderActivity.class.getName(), started == null ? null : started.getComponent().getClassName());
        // Opening the move screen must not touch the file itself.
        assertTrue(photo.exists());
    }

    /** Saved statuses: after Cancel in the delete confirmation, Delete on the selection asks again. */
    @Test
    public void deleteAsksAgainAfterTheConfirmationWasCancelled() throws Exception {
        SavedStatusTabActivityNew activity = openWithSavedPhoto(new File(StorageUtils.getStatusesStorageDir(RuntimeEnvironment.getApplication()), "status3.jpg"));
        activity.findViewById(R.id.statusSaverSelect).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        activity.findViewById(R.id.statusSaverSelect).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        activity.findViewById(R.id.statusActionDelete).performClick();
        // Waits, up to 50 tries, until the newest dialog is a MaterialDialog, which is the
        // confirmation opened by Delete.
        waitWhile(() -> !(ShadowDialog.getLatestDialog() instanceof MaterialDialog), 50);
        // The reference is kept so the second dialog can be compared with it by identity.
        Dialog first = ShadowDialog.getLatestDialog();
        ((MaterialDialog) first).getActionButton(DialogAction.NEGATIVE).performClick();
        // Lets the dismissal from the Cancel click finish before Delete is tapped again.
        shadowOf(Looper.getMainLooper()).idle();

        activity.findViewById(R.id.statusActionDelete).performClick();
        // Waits until a different dialog instance becomes the latest one; if none appears, the
        // identity check below fails.
        waitWhile(() -> ShadowDialog.getLatestDialog() == first, 50);
        assertNotSame(first, ShadowDialog.getLatestDialog());
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    /** With the trash off, deleting a saved status from its menu asks first instead of deleting at once. */
    @Test
    public void deletingASavedStatusWithTrashOffAsksFirst() throws Exception {
        // The file holds 64 zero bytes rather than a valid image; the test only checks that the
        // file survives and that a dialog appears.
        File saved = new File(StorageUtils.getStatusesStorageDir(RuntimeEnvironment.getApplication()), "status2.jpg");
        try (FileOutputStream out = new FileOutputStream(saved)) { out.write(new byte[64]); }
        // The trash is switched off through the shared preference key before the screen is built,
        // so the screen reads the new value.
        AppThemePrefrences.setBoolean(RuntimeEnvironment.getApplication(), "IS_TRASH_ENABLE", false);

        StatusSaverScreenNew activity = Robolectric.buildActivity(StatusSaverScreenNew.class).setup().get();
        // The MediaStoreData carries the real path, the 64-byte size, the image/jpeg type, the
        // file's modification time and its name.
        activity.onMenuAction(3, new MediaStoreData(1, saved.getPath(), 64, "image/jpeg", 0, saved.lastModified(), 0, "", "", saved.getName(), ""), 0);
        // Polls for a deletion that must not happen; if the file were deleted at once, the loop
        // would end early and the next assertion would fail.
        waitWhile(() -> saved.exists(), 50);
        assertTrue(saved.exists());
        // The latest dialog must contain the theme library's positive_click view, which shows a
        // confirmation was offered.
        assertNotNull(ShadowDialog.getLatestDialog().findViewById(com.ixrovel.themelibrary.R.id.positive_click));
    }
}
