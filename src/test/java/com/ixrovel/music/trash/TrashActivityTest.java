/*
 * Robolectric tests for the trash screen and the code that moves media into the trash. Videos are
 * written into the StorageUtils trash folder and TrashActivity is built. The tests then find the
 * TrashFragment whose trash path is that folder. Its list is measured and laid out by hand until
 * rows bind, and actions run through the row menu, the options menu and MaterialDialog buttons.
 * Restored files are expected in the "Recycle Files" folder under the public Downloads directory.
 * Other tests cover a TrashModel round trip through a Parcel, the photo list built when a trashed
 * photo is opened, the original path saved in TrashDatabase, and songs with clashing names.
 */
package com.ixrovel.music.trash;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.os.Parcel;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.ixrovel.music.MusicUtils;
import com.ixrovel.photosgallery.mediadatastore.MediaStoreData;
import com.ixrovel.photosgallery.utils.PhotoDataHolder;
import com.ixrovel.privatefolder.MusicModel;
import com.ixrovel.music.videoplayer.R;
import com.ixrovel.themelibrary.dbstorage.StorageUtils;
import com.ixrovel.themelibrary.trashdb.TrashDatabase;
import com.simplemobiletools.filemanager.pro.extensions.ActivityKtKt;
import com.velvodor.fenster.model.VideoFileInfo;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class TrashActivityTest {

    /**
     * The folder the restore tests look in for restored files.
     */
    private final File recycleFolder = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), "Recycle Files");

    /**
     * Polls for up to 10 seconds of real time, advancing the looper by 100 ms each round. On
     * timeout it returns silently and leaves the failure to the caller's assertion.
     */
    private static void waitFor(BooleanSupplier done) {
        long deadline = System.currentTimeMillis() + 10000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
    }

    /**
     * Writes 1024 zero bytes under the video trash path and returns the file.
     */
    private static File trashVideo(String name) throws IOException {
        File trashed = new File(StorageUtils.getTrashVideoPath(RuntimeEnvironment.getApplication()), name);
        try (FileOutputStream out = new FileOutputStream(trashed)) {
            out.write(new byte[1024]);
        }
        return trashed;
    }

    /** Opens the trash and restores its one video through the row's menu and the confirmation. */
    private static void restoreFromTheVideoTab(File trashed) {
        TrashActivity activity = Robolectric.buildActivity(TrashActivity.class).setup().get();
        TrashFragment videos = null;
        // The fragment is picked by its trash path rather than by tab position; if several match,
        // the last one wins.
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (f instanceof TrashFragment && trashed.getParent().equals(((TrashFragment) f).getTrashPath())) {
                videos = (TrashFragment) f;
            }
        }
        assertNotNull(videos);
        RecyclerView list = videos.getRecyclerView();
        // No real layout pass happens here, so each round measures the list and lays it out at
        // 1080 by 1920 until a row's menu view has been bound.
        waitFor(() -> {
            list.measure(0, 0);
            list.layout(0, 0, 1080, 1920);
            return list.findViewById(R.id.menu) != null;
        });
        // With a single trashed video, the first menu view found belongs to its row.
        list.findViewById(R.id.menu).performClick();
        // The row menu opens a dialog holding the restore option, and that choice opens the
        // MaterialDialog confirmed next.
        ShadowDialog.getLatestDialog().findViewById(R.id.restore).performClick();
        ((MaterialDialog) ShadowDialog.getLatestDialog()).getActionButton(DialogAction.POSITIVE).performClick();
        // Restoring moves the file away, so the wait ends once the trashed copy is gone.
        waitFor(() -> !trashed.exists());
    }

    @Test
    public void restoringATrashedVideoMovesItToTheRecycleFolder() throws IOException {
        File trashed = trashVideo("clip.mp4");

        restoreFromTheVideoTab(trashed);

        assertFalse(trashed.exists());
        assertTrue(new File(recycleFolder, "clip.mp4").exists());
    }

    @Test
    public void restoringOverAnEarlierRestoreKeepsBothFiles() throws IOException {
        // An empty clip.mp4 is placed in the recycle folder first, so the restore hits a name
        // clash.
        recycleFolder.mkdirs();
        new File(recycleFolder, "clip.mp4").createNewFile();
        File trashed = trashVideo("clip.mp4");

        restoreFromTheVideoTab(trashed);

        // The clashing restore lands under a " (1)" suffix, and the earlier file keeps its name.
        assertTrue(new File(recycleFolder, "clip (1).mp4").exists());
    }

    @Test
    public void twoTrashedVideosBothShow() throws IOException {
        File first = trashVideo("a.mp4");
        trashVideo("b.mp4");
        TrashActivity activity = Robolectric.buildActivity(TrashActivity.class).setup().get();
        RecyclerView list = null;
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (f instanceof TrashFragment && first.getParent().equals(((TrashFragment) f).getTrashPath())) {
                list = ((TrashFragment) f).getRecyclerView();
            }
        }
        // list is reassigned in the loop, so an effectively final copy is needed before the lambda
        // can capture it.
        RecyclerView videos = list;
        // Waits for at least two rows, then asserts exactly two, so extra rows would still fail
        // the test.
        waitFor(() -> videos.getAdapter() != null && videos.getAdapter().getItemCount() >= 2);
        assertEquals(2, videos.getAdapter().getItemCount());
    }

    @Test
    public void openingATrashedPhotoShowsOnlyThePhotosBesideIt() throws IOException {
        File folder = new File(StorageUtils.getTrashPhotoPath(RuntimeEnvironment.getApplication()));
        File photo = new File(folder, "beach.jpg");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            out.write(new byte[1024]);
        }
        // A text file and a subfolder beside the photo must both be left out of the photo list.
        try (FileOutputStream out = new FileOutputStream(new File(folder, "notes.txt"))) {
            out.write(new byte[16]);
        }
        new File(folder, "album").mkdirs();
        TrashActivity activity = Robolectric.buildActivity(TrashActivity.class).setup().get();
        // Clears the shared static list, so the wait below sees only the result of this open.
        PhotoDataHolder.setPhotoList(null);
        ActivityKtKt.openMediaFileInBackground(activity, photo.getPath(), activity);
        waitFor(() -> PhotoDataHolder.getPhotoList() != null);
        // Only beach.jpg qualifies, so the list holds one entry with its path.
        assertEquals(1, PhotoDataHolder.getPhotoList().size());
        assertEquals(photo.getPath(), ((MediaStoreData) PhotoDataHolder.getPhotoList().get(0)).path);
    }

    @Test
    public void aTrashedVideoCanBeSentAsAnExtra() throws IOException {
        File trashed = trashVideo("clip.mp4");
        // The Uri is parsed from the absolute file path, and the label is a plain string.
        TrashModel item = new TrashModel(0L, trashed.getName(), trashed.getPath(), Uri.parse(trashed.getAbsolutePath()),
                trashed.getPath(), trashed.lastModified(), "today");
        Parcel parcel = Parcel.obtain();
        // The intent is written to a Parcel and read back, as happens when it crosses process
        // boundaries. setDataPosition(0) rewinds the parcel before reading.
        new Intent().putExtra("item", item).writeToParcel(parcel, 0);
        parcel.setDataPosition(0);

        Intent received = Intent.CREATOR.createFromParcel(parcel);

        // The cast after getSerializableExtra means TrashModel travels as a Serializable; the file
        // path must survive the round trip.
        assertEquals(trashed.getPath(), ((TrashModel) received.getSerializableExtra("item")).getFilePath());
    }

    @Test
    public void emptyingTheTrashDeletesItsFilesAfterConfirmation() throws IOException {
        File trashed = trashVideo("old.mp4");
        TrashActivity activity = Robolectric.buildActivity(TrashActivity.class).setup().get();
        // Lets the work posted during setup finish before the menu item is clicked.
        shadowOf(Looper.getMainLooper()).idle();

        // Clicks the options item that empties the trash; the confirmation dialog is awaited
        // before POSITIVE is pressed.
        shadowOf(activity).clickMenuItem(R.id.empty_trash);
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof MaterialDialog);
        ((MaterialDialog) ShadowDialog.getLatestDialog()).getActionButton(DialogAction.POSITIVE).performClick();
        waitFor(() -> !trashed.exists());

        assertFalse(trashed.exists());
    }

    @Test
    public void unfilledAdAsksToEmptyTheTrashOnlyOnce() throws IOException {
        trashVideo("old.mp4");
        TrashActivity activity = Robolectric.buildActivity(TrashActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        shadowOf(activity).clickMenuItem(R.id.empty_trash);
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof MaterialDialog);
        // past the seven-second wait for the ad
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(8));

        // Counts every MaterialDialog shown during the test; a second prompt after the 8-second
        // advance would make this 2.
        assertEquals(1, ShadowDialog.getShownDialogs().stream().filter(d -> d instanceof MaterialDialog).count());
    }

    @Test
    public void trashingAVideoRecordsWhereItCameFrom() throws IOException {
        // The source video lives in the public Movies folder, whose parent directories may not
        // exist yet.
        File clip = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MOVIES), "trip.mp4");
        clip.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(clip)) {
            out.write(new byte[1024]);
        }
        VideoFileInfo video = new VideoFileInfo();
        video.file_name = clip.getName();
        video.file_path = clip.getPath();
        TrashActivity activity = Robolectric.buildActivity(TrashActivity.class).setup().get();

        // No listener is passed; the move is only observed through the file disappearing and the
        // database row.
        new MoveVideoInTrash(activity, null, List.of(video)).moveFilesToTrash();
        waitFor(() -> !clip.exists());

        // The expected trash path is the video trash folder joined with the file name.
        String trashed = StorageUtils.getTrashVideoPath(activity) + "/trip.mp4";
        // A matching row must hold both the new trash path and the original path of the clip.
        assertTrue(TrashDatabase.getInstance(activity).trashDao().getAll().stream()
                .anyMatch(m -> m.getPath().equals(trashed) && clip.getPath().equals(m.getOriginalPath())));
    }

    @Test
    public void trashingTwoSongsWithTheSameNameKeepsBoth() throws IOException {
        File music = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MUSIC);
        ArrayList<MusicModel> songs = new ArrayList<>();
        // Two folders each get a song.mp3 with different contents ("a" and "b"), so both files
        // share the same name.
        for (String folder : new String[] {"a", "b"}) {
            File song = new File(music, folder + "/song.mp3");
            song.getParentFile().mkdirs();
            try (FileOutputStream out = new FileOutputStream(song)) {
                out.write(folder.getBytes());
            }
            // The ids come out as 1 and 2, from the list size plus one.
            songs.add(new MusicModel(songs.size() + 1, "song.mp3", song.getPath(), null, null, 0L));
        }
        TrashActivity activity = Robolectric.buildActivity(TrashActivity.class).setup().get();

        MusicUtils.moveSongsToTrash(activity, songs, null);
        waitFor(() -> !new File(songs.get(0).getFilePath()).exists() && !new File(songs.get(1).getFilePath()).exists());

        // Two entries in the music trash folder show the second song did not overwrite the first.
        assertEquals(2, new File(StorageUtils.getTrashMusicPath(activity)).list().length);
    }
}
