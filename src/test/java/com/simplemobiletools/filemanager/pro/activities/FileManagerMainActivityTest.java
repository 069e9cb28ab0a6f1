/*
 * Drives the file manager's main screen against a Docs folder on external storage that setUp
 * creates with notes.txt before the activity is built, so the first listing already shows it. The
 * tests cover browsing into the folder, playing a voice recording through the music service,
 * compressing the folder and moving it. Work finishes on background threads, so every check goes
 * through waitFor. waitFor alternates between advancing the main looper and sleeping briefly until
 * a probe returns non-null.
 */
package com.simplemobiletools.filemanager.pro.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.widget.TextView;
import androidx.appcompat.app.AlertDialog;
import com.ixrovel.music.MediaPlaybackService;
import com.ixrovel.music.MusicUtils;
import com.ixrovel.music.fragment.SlidePlayerFragmentTest;
import com.simplemobiletools.commons.models.FileDirItem;
import com.simplemobiletools.filemanager.pro.R;
import com.simplemobiletools.filemanager.pro.extensions.ActivityKtKt;
import com.simplemobiletools.filemanager.pro.move.MoveFilesAsyncTask;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.time.Duration;
import java.util.ArrayList;
import java.util.function.Supplier;
import java.util.zip.ZipFile;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class FileManagerMainActivityTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private final File docs = new File(Environment.getExternalStorageDirectory(), "Docs");
    private FileManagerMainActivity files;

    @Before
    public void setUp() throws Exception {
        // Storage and media permissions are granted up front so the activity lists files instead
        // of asking for access.
        shadowOf(app).grantPermissions(Manifest.permission.READ_MEDIA_IMAGES, Manifest.permission.READ_MEDIA_VIDEO,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        docs.mkdirs();
        try (FileOutputStream out = new FileOutputStream(new File(docs, "notes.txt"))) {
            out.write("hello".getBytes());
        }
        files = Robolectric.buildActivity(FileManagerMainActivity.class).setup().get();
    }

    @Test
    public void openingAFolderListsItsFiles() {
        // The folder row appears only after loading, so the wait returns the view once it exists.
        TextView folder = waitFor(() -> files.findViewById(R.id.item_name));
        assertEquals("Docs", folder.getText().toString());
        files.findViewById(R.id.item_frame).performClick();
        // waitFor treats null as "not yet", so the condition maps false to null and keeps polling
        // until the first row's name turns into notes.txt.
        waitFor(() -> "notes.txt".contentEquals(((TextView) files.findViewById(R.id.item_name)).getText()) ? true : null);
    }

    @Test
    public void openingAVoiceRecordingPlaysThatRecording() throws Exception {
        // Registers the music test's media index under the media store authority so audio rows can
        // be inserted and queried.
        Robolectric.setupContentProvider(SlidePlayerFragmentTest.MediaIndex.class, MediaStore.AUTHORITY);
        ContentValues song = new ContentValues();
        song.put("title", "A Song");
        // A plain song row goes in first, so the memo is not the only audio row and the check
        // below has to match its own id.
        app.getContentResolver().insert(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, song);
        File memo = new File(docs, "memo.wav");
        try (FileOutputStream out = new FileOutputStream(memo)) {
            out.write(new byte[64]);
        }
        ContentValues recording = new ContentValues();
        recording.put("title", "Memo");
        // _data links the row to the file on disk, which is how opening the path can resolve to
        // this media id.
        recording.put("_data", memo.getPath());
        recording.put("is_music", 0);
        long memoId = ContentUris.parseId(app.getContentResolver().insert(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, recording));
        MediaPlaybackService service = Robolectric.buildService(MediaPlaybackService.class).create().get();
        // The service is attached statically, so the finally block detaches it even when the wait
        // fails, keeping it out of later tests.
        MusicUtils.attachService(service);
        try {
            ActivityKtKt.openFile(files, memo.getPath(), false, 0);
            // Playback is confirmed by the service's current audio id becoming the memo's id.
            waitFor(() -> service.getAudioId() == memoId ? true : null);
        } finally {
            MusicUtils.attachService(null);
        }
    }

    @Test
    public void folderIsCompressedIntoAZipBesideIt() {
        // Opens the first item's overflow menu, picks compress and confirms the dialog that
        // follows with its positive button.
        waitFor(() -> files.<android.view.View>findViewById(R.id.threedot)).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.cab_compress).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The archive is expected next to the folder, named after it.
        File zip = new File(docs.getParentFile(), "Docs.zip");
        waitFor(() -> {
            // The zip may not exist yet or may still be half written; either IOException returns
            // null so the loop retries.
            try (ZipFile z = new ZipFile(zip)) {
                return z.stream().anyMatch(e -> e.getName().endsWith("notes.txt")) ? true : null;
            } catch (IOException unfinished) {
                return null;
            }
        });
    }

    /** A moved folder keeps its files and subfolders inside a folder of its name at the destination. */
    @Test
    public void movedFolderKeepsItsSubfolders() throws Exception {
        File trips = new File(docs, "Trips");
        trips.mkdirs();
        try (FileOutputStream out = new FileOutputStream(new File(trips, "plan.txt"))) {
            out.write("day one".getBytes());
        }
        File archive = new File(docs.getParentFile(), "Archive");
        archive.mkdirs();
        ArrayList<FileDirItem> items = new ArrayList<>();
        // Describes Docs as a directory item; the 2 matches its two entries, notes.txt and Trips.
        items.add(new FileDirItem(docs.getPath(), docs.getName(), true, 2, 0L, 0L));
        new MoveFilesAsyncTask(files, null, items, false, archive.getPath()).execute();
        // The move is treated as finished once the source folder no longer exists.
        waitFor(() -> docs.exists() ? null : true);
        // Nesting under Archive/Docs shows the folder moved as a whole rather than having its
        // contents spilled into Archive.
        assertTrue(new File(archive, "Docs/Trips/plan.txt").isFile());
        assertTrue(new File(archive, "Docs/notes.txt").isFile());
    }

    /**
     * Polls up to 300 times. Each round advances the main looper by 100 ms of simulated time and
     * sleeps 20 ms of real time so background threads can progress, which is about 6 s real and 30
     * s simulated before it gives up with an AssertionError.
     */
    private static <T> T waitFor(Supplier<T> what) {
        for (int i = 0; i < 300; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            T t = what.get();
            if (t != null) return t;
            try { Thread.sleep(20); } catch (InterruptedException e) { throw new RuntimeException(e); }
        }
        throw new AssertionError("not shown");
    }
}
