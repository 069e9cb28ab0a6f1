/*
 * Robolectric tests of VideoActivity, the video list of one folder. openFolderRow writes a
 * 2048-byte clip, starts the activity with the Path, Title and coming_from extras, and keeps
 * laying out the RecyclerView until a row with a menu button exists, then returns that row. Tests
 * then drive the row's click, its menu dialog, the sort dialog, the search field or the
 * multi-select delete bar, and read the results from the adapter's videoList, the file system,
 * ShadowDialog and ShadowToast. renameTo chains the menu, the rename action and the MaterialDialog
 * input. Every openFolderRow call reassigns activity, so assertions read the most recently opened
 * instance.
 */
package com.ixrovel.music.videoplayer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.ProviderInfo;
import android.content.pm.ResolveInfo;
import android.os.Environment;
import android.os.Looper;
import android.provider.DocumentsContract;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.example.asd_cleaner.whatsapphub.WhatsAppHubActivityTest;
import com.example.common_player.activity.CommonPlayerMainActivity;
import com.ixrovel.music.fragments.VideoRecyclerViewAdapter;
import com.ixrovel.themelibrary.dbstorage.StorageUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class VideoActivityTest {

    /**
     * Only a path when the test instance is built; openFolderRow, or the test itself, creates the
     * directory and files on disk.
     */
    private final File folder = new File(Environment.getExternalStorageDirectory(), "Movies");
    private final File clip = new File(folder, "clip.mp4");
    /**
     * Reassigned by each openFolderRow call, so after a second call it refers to the new activity.
     */
    private VideoActivity activity;

    /**
     * Idles the main looper until the condition holds or 10 s of wall-clock time pass, and returns
     * quietly on timeout, leaving failures to the next assertion.
     */
    private static void waitFor(BooleanSupplier done) {
        long deadline = System.currentTimeMillis() + 10000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /** Opens the folder holding one real clip, as a tap on it in the folder list does, and returns the clip's row. */
    private View openFolderRow() throws IOException {
        return openFolderRow(clip, null);
    }

    /**
     * Creates the clip's parent folders, so any location works, such as the statuses folder;
     * comingFrom is passed as-is and may be null.
     */
    private View openFolderRow(File clip, String comingFrom) throws IOException {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_MEDIA_VIDEO, Manifest.permission.READ_MEDIA_VISUAL_USER_SELECTED);
        clip.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(clip)) {
            out.write(new byte[2048]);
        }
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), VideoActivity.class)
                .putExtra("Path", clip.getParent()).putExtra("Title", "Movies").putExtra("coming_from", comingFrom);
        activity = Robolectric.buildActivity(VideoActivity.class, intent).setup().get();
        RecyclerView list = activity.findViewById(R.id.list);
        // Each pass measures with 0, 0 (unspecified size) and lays out at 1080x1920, so rows are
        // created once the adapter's data arrives; the loop ends when a menu view exists.
        waitFor(() -> {
            list.measure(0, 0);
            list.layout(0, 0, 1080, 1920);
            return list.findViewById(R.id.menu) != null;
        });
        View menu = list.findViewById(R.id.menu);
        assertNotNull("no video row", menu);
        // findContainingItemView climbs from the menu button to the RecyclerView's direct child,
        // the whole row; callers click it or call getParent on it to reach the list.
        return list.findContainingItemView(menu);
    }

    @Test
    public void tappingAVideoOfTheFolderStartsThePlayer() throws IOException {
        openFolderRow().performClick();

        Intent[] next = new Intent[1];
        // The array slot keeps the intent inside the lambda, because getNextStartedActivity
        // removes it from the queue and a second call would not return it.
        waitFor(() -> (next[0] = shadowOf(activity).getNextStartedActivity()) != null);
        assertNotNull("player not started", next[0]);
        assertEquals(CommonPlayerMainActivity.class.getName(), next[0].getComponent().getClassName());
    }

    @Test
    public void deletingAVideoFromItsMenuRemovesTheFile() throws IOException {
        openFolderRow().findViewById(R.id.menu).performClick();
        // The row's menu opens a dialog whose action_delete removes the file; idle lets queued
        // work finish before the file is checked.
        ShadowDialog.getLatestDialog().findViewById(R.id.action_delete).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        assertFalse(clip.exists());
        assertTrue(activity.resultOk);
    }

    @Test
    public void sharingAVideoOffersItsFileToOtherApps() throws IOException {
        openFolderRow().findViewById(R.id.menu).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.action_share).performClick();

        // The share action starts a chooser that wraps an ACTION_SEND intent; only the end of the
        // stream URI is matched, so any URI form ending in clip.mp4 passes.
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        android.net.Uri stream = send.getParcelableExtra(Intent.EXTRA_STREAM);
        assertTrue(stream.toString().endsWith("clip.mp4"));
    }

    @Test
    public void sortingByNameOrdersTheVideosAToZ() throws IOException {
        File older = new File(folder, "beach.mp4");
        folder.mkdirs();
        try (FileOutputStream out = new FileOutputStream(older)) {
            out.write(new byte[1024]);
        }
        // beach.mp4 is made 86400000 ms (one day) older than clip.mp4, so the default order puts
        // clip first, and sorting by name must swap them because "b" sorts before "c".
        older.setLastModified(System.currentTimeMillis() - 86_400_000L);
        RecyclerView list = (RecyclerView) openFolderRow().getParent();
        VideoRecyclerViewAdapter adapter = (VideoRecyclerViewAdapter) list.getAdapter();
        assertEquals("clip.mp4", adapter.videoList.get(0).file_name);

        list.findViewById(R.id.img_sort_by).performClick();
        // byname picks the option and ok_Button applies it; the waitFor below covers a re-sort
        // that completes later.
        ShadowDialog.getLatestDialog().findViewById(R.id.byname).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.ok_Button).performClick();
        waitFor(() -> "beach.mp4".equals(((VideoRecyclerViewAdapter) list.getAdapter()).videoList.get(0).file_name));

        assertEquals("beach.mp4", ((VideoRecyclerViewAdapter) list.getAdapter()).videoList.get(0).file_name);
        assertEquals("clip.mp4", ((VideoRecyclerViewAdapter) list.getAdapter()).videoList.get(1).file_name);
    }

    @Test
    public void typingInTheSearchFieldKeepsOnlyTheMatchingVideos() throws IOException {
        folder.mkdirs();
        try (FileOutputStream out = new FileOutputStream(new File(folder, "beach.mp4"))) {
            out.write(new byte[1024]);
        }
        RecyclerView list = (RecyclerView) openFolderRow().getParent();
        // Waits for both clips before typing, so the one-entry result comes from filtering and not
        // from an unfinished scan.
        waitFor(() -> ((VideoRecyclerViewAdapter) list.getAdapter()).videoList.size() == 2);

        ((EditText) activity.findViewById(R.id.search_edit_text)).setText("beach");
        shadowOf(Looper.getMainLooper()).idle();

        VideoRecyclerViewAdapter adapter = (VideoRecyclerViewAdapter) list.getAdapter();
        assertEquals(1, adapter.videoList.size());
        assertEquals("beach.mp4", adapter.videoList.get(0).file_name);
    }

    @Test
    public void theChosenSortStaysSelectedWhenTheFolderIsOpenedAgain() throws IOException {
        RecyclerView list = (RecyclerView) openFolderRow().getParent();
        list.findViewById(R.id.img_sort_by).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.byname).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.ok_Button).performClick();
        // Waits for the sort dialog to close before finishing, so the choice is stored before a
        // second VideoActivity opens the same folder.
        waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
        activity.finish();

        // This call rewrites clip.mp4 and starts a fresh VideoActivity, replacing the activity
        // field.
        RecyclerView reopened = (RecyclerView) openFolderRow().getParent();
        reopened.findViewById(R.id.img_sort_by).performClick();
        // The sort dialog colours the option of the stored choice with selected_red_new, so a
        // matching text colour on atoz shows the by-name choice was kept.
        TextView byName = ShadowDialog.getLatestDialog().findViewById(R.id.atoz);
        assertEquals(activity.getColor(R.color.selected_red_new), byName.getCurrentTextColor());
    }

    /** The video rows of the list, after laying it out as a frame does. */
    private static List<View> videoRows(RecyclerView list) {
        // Lays out as openFolderRow does, then keeps only the children that contain a menu view,
        // leaving out any child without one.
        list.measure(0, 0);
        list.layout(0, 0, 1080, 1920);
        List<View> rows = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            if (list.getChildAt(i).findViewById(R.id.menu) != null) rows.add(list.getChildAt(i));
        }
        return rows;
    }

    @Test
    public void selectedVideosMoveToTheTrashAndLeaveTheList() throws IOException {
        File beach = new File(folder, "beach.mp4");
        folder.mkdirs();
        try (FileOutputStream out = new FileOutputStream(beach)) {
            out.write(new byte[1024]);
        }
        RecyclerView list = (RecyclerView) openFolderRow().getParent();
        waitFor(() -> videoRows(list).size() == 2);
        // The first row's file is recorded before deletion, so the trash check below knows which
        // name to look for.
        File first = new File(((VideoRecyclerViewAdapter) list.getAdapter()).videoList.get(0).file_path);
        // The long press starts selection mode; the later plain tap on the second row must then
        // add it to the selection, so no player start may be queued.
        videoRows(list).get(0).performLongClick();
        // The rows are bound again, as the next frame does on a device.
        list.setAdapter(list.getAdapter());
        videoRows(list).get(1).performClick();
        assertNull("the second tap played instead of selecting", shadowOf(activity).getNextStartedActivity());

        activity.findViewById(R.id.ll_delete).performClick();
        // The confirmation dialog may appear after queued work, so the test waits until its
        // positive_click button exists.
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.positive_click) != null);
        ShadowDialog.getLatestDialog().findViewById(R.id.positive_click).performClick();
        // The user grants the system's write request for the files.
        activity.onActivityResult(20118, Activity.RESULT_OK, null);
        // Done once the first file is gone from its folder and the list holds fewer than two
        // entries.
        waitFor(() -> !first.exists() && ((VideoRecyclerViewAdapter) list.getAdapter()).videoList.size() < 2);

        // The deleted file must now be in the app's trash folder under the same name.
        assertTrue(new File(StorageUtils.getTrashVideoPath(activity), first.getName()).exists());
        List<String> listed = new ArrayList<>();
        for (com.velvodor.fenster.model.VideoFileInfo v : ((VideoRecyclerViewAdapter) list.getAdapter()).videoList) listed.add(v.file_name);
        // For both clip and beach, the list must contain a name exactly when that file still
        // exists, which holds whichever of the two was first.
        for (File f : new File[]{clip, beach}) assertEquals(f.getName(), f.exists(), listed.contains(f.getName()));
    }

    private void renameTo(String name) throws IOException {
        renameTo(openFolderRow(), name);
    }

    /**
     * The name is typed without an extension; idle after the positive button lets the rename and
     * any toast finish before the checks.
     */
    private void renameTo(View row, String name) {
        row.findViewById(R.id.menu).performClick();
        ShadowDialog.getLatestDialog().findViewById(com.ixrovel.themelibrary.R.id.action_rename).performClick();
        MaterialDialog dialog = (MaterialDialog) ShadowDialog.getLatestDialog();
        dialog.getInputEditText().setText(name);
        dialog.getActionButton(DialogAction.POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void renamingKeepsTheVideosExtension() throws IOException {
        renameTo("summer");

        assertFalse(clip.exists());
        // Renaming to "summer" gives summer.mp4, because the old name's .mp4 extension is
        // appended.
        assertTrue(new File(folder, "summer.mp4").exists());
    }

    /** WhatsApp's statuses are read through the documents tree that the user granted. */
    @Test
    public void renamingAStatusVideoKeepsItsExtension() throws IOException {
        String authority = "com.android.externalstorage.documents";
        // Registers the test's Storage provider under the external-storage documents authority and
        // a resolve entry for PROVIDER_INTERFACE; the stored preference then points at the granted
        // tree for primary:WhatsApp/Media.
        Robolectric.setupContentProvider(WhatsAppHubActivityTest.Storage.class, authority);
        ResolveInfo documents = new ResolveInfo();
        documents.providerInfo = new ProviderInfo();
        documents.providerInfo.authority = authority;
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addResolveInfoForIntent(new Intent(DocumentsContract.PROVIDER_INTERFACE), documents);
        RuntimeEnvironment.getApplication().getSharedPreferences("com.music.rockes", 0).edit()
                .putString("WHATS_APP_URI", DocumentsContract.buildTreeDocumentUri(authority, "primary:WhatsApp/Media").toString()).commit();
        // The clip is created in this hidden folder, and the rename must happen through the
        // documents tree.
        File statuses = new File(Environment.getExternalStorageDirectory(), "WhatsApp/Media/.Statuses");

        renameTo(openFolderRow(new File(statuses, "clip.mp4"), "COMING_FROM_STATUSES"), "summer");

        assertTrue(new File(statuses, "summer.mp4").exists());
    }

    @Test
    public void keepingThePrefilledNameSaysTheNameIsTheSame() throws IOException {
        // "clip" equals the current name without its extension, so no rename happens and the
        // file_name_is_same toast is shown.
        renameTo("clip");

        assertTrue(clip.exists());
        assertEquals(activity.getString(com.ixrovel.themelibrary.R.string.file_name_is_same), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aNameStartingWithADotIsRefused() throws IOException {
        // A leading dot is rejected before any rename: clip.mp4 stays, no .summer.mp4 appears, and
        // a toast explains why.
        renameTo(".summer");

        assertTrue(clip.exists());
        assertFalse(new File(folder, ".summer.mp4").exists());
        assertEquals(activity.getString(com.ixrovel.themelibrary.R.string.first_char_cannot_be_dot), ShadowToast.getTextOfLatestToast());
    }
}
