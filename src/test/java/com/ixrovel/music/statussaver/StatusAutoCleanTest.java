/*
 * Robolectric tests for the status auto-clean scheduler and the favourites store. configure sets
 * up the rule with a prompt flag. runAutoCleanCheck acts only once the stored
 * "status_auto_clean_run_at" time has passed, so the tests move that time just into the past to
 * make a run due. A run without the prompt deletes the statuses it finds. A run with the prompt
 * posts a notification instead, and its Clear action or clearPendingFiles deletes only the batch
 * that was offered. A separate test inserts the same favourite twice and reads the stored time
 * back with raw SQL.
 */
package com.ixrovel.music.statussaver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.database.Cursor;
import android.os.Looper;
import com.ixrovel.themelibrary.dbstorage.StorageUtils;
import com.ixrovel.themelibrary.statussaver.StatusFavouriteEntity;
import com.ixrovel.themelibrary.statussaver.StatusFavouritesDatabase;
import com.ixrovel.themelibrary.statussaver.StatusSettingsStore;
import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import kotlin.Unit;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNotificationManager;

@RunWith(RobolectricTestRunner.class)
public class StatusAutoCleanTest {

    /** Auto-clean without a prompt: when the booked run is due, the statuses saved in the window are deleted. */
    @Test
    public void dueQuietRunDeletesStatusesSavedInTheWindow() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        File saved = new File(StorageUtils.getStatusesStorageDir(app), "status.jpg");
        try (FileOutputStream out = new FileOutputStream(saved)) { out.write(new byte[64]); }
        // The last argument turns the prompt off, so a due run deletes without asking.
        StatusAutoClean.configure(app, 60, 1, false);
        // Called right after configure, this check is not yet due, so the file must survive.
        StatusAutoClean.runAutoCleanCheck(app);
        assertTrue(saved.exists());
        // the booked moment (one minute later) has come
        StatusSettingsStore.putLong(app, "status_auto_clean_run_at", System.currentTimeMillis() - 1);
        // The stored run time is now one millisecond in the past, so this check is due and deletes
        // the file.
        StatusAutoClean.runAutoCleanCheck(app);
        assertFalse(saved.exists());
    }

    /** Favouriting a status that is already stored keeps the time it was first favourited. */
    @Test
    public void favouritingAStoredStatusAgainKeepsItsFirstTime() throws Exception {
        // The database is reached through its Kotlin companion object from Java.
        StatusFavouritesDatabase db = StatusFavouritesDatabase.Companion.getDatabase(RuntimeEnvironment.getApplication());
        // Inserts the same path twice, with times 1 and then 2. Each insert is a Kotlin suspend
        // call, so it runs through runBlocking with the continuation passed explicitly.
        for (long at : new long[] {1, 2}) {
            BuildersKt.<Unit>runBlocking(EmptyCoroutineContext.INSTANCE, (scope, c) -> db.favouritesDao().insert(new StatusFavouriteEntity("/fav.jpg", at, "", "", ""), c));
        }
        // Reads the stored row straight from the open SQLite helper by path; try-with-resources
        // closes the cursor.
        try (Cursor c = db.getOpenHelper().getReadableDatabase().query("SELECT favouritedAt FROM StatusFavouriteEntity WHERE path = ?", new Object[] {"/fav.jpg"})) {
            assertTrue(c.moveToFirst());
            // A stored 1 means the second insert did not overwrite the first favourited time.
            assertEquals(1, c.getLong(0));
        }
    }

    /** With the prompt on, a due run only asks; the notification's Clear action then deletes the batch. */
    @Test
    public void promptedRunWaitsForClearAction() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        File saved = new File(StorageUtils.getStatusesStorageDir(app), "status2.mp4");
        try (FileOutputStream out = new FileOutputStream(saved)) { out.write(new byte[64]); }
        // The prompt is on, so a due run must only notify.
        StatusAutoClean.configure(app, 60, 1, true);
        StatusSettingsStore.putLong(app, "status_auto_clean_run_at", System.currentTimeMillis() - 1);
        // The run is due, yet the file stays because the prompt waits for the user.
        StatusAutoClean.runAutoCleanCheck(app);
        assertTrue(saved.exists());
        ShadowNotificationManager notifications = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE));
        // Exactly one notification is expected, namely the prompt.
        assertEquals(1, notifications.size());
        // Index 1 is the second action on the notification, the Clear action this test exercises.
        Notification.Action clear = notifications.getAllNotifications().get(0).actions[1];
        // Sending the PendingIntent delivers the action as the notification would.
        clear.actionIntent.send();
        // Up to 250 rounds, each advancing the looper by 20 ms and sleeping 20 ms of real time,
        // give the deletion about 5 seconds to finish.
        for (int i = 0; i < 250 && saved.exists(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            Thread.sleep(20);
        }
        assertFalse(saved.exists());
    }

    /** Clear deletes what the prompt offered, not a status saved after the prompt. */
    @Test
    public void clearLeavesAStatusSavedAfterThePrompt() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        File dir = StorageUtils.getStatusesStorageDir(app);
        StatusAutoClean.configure(app, 60, 1, true);
        // the first due run finds nothing and books the next run
        StatusSettingsStore.putLong(app, "status_auto_clean_run_at", System.currentTimeMillis() - 1);
        // The folder is empty at this point, so this run offers nothing and only books the next
        // run.
        StatusAutoClean.runAutoCleanCheck(app);
        File offered = new File(dir, "offered.jpg");
        try (FileOutputStream out = new FileOutputStream(offered)) { out.write(new byte[64]); }
        // The run time is moved into the past again, so the next check is due and offers
        // offered.jpg.
        StatusSettingsStore.putLong(app, "status_auto_clean_run_at", System.currentTimeMillis() - 1);
        StatusAutoClean.runAutoCleanCheck(app);
        // The short real sleep makes later.jpg get written strictly after the prompting run.
        Thread.sleep(20);
        File later = new File(dir, "later.jpg");
        try (FileOutputStream out = new FileOutputStream(later)) { out.write(new byte[64]); }
        // Called directly instead of through the notification; it must delete only the files
        // captured at prompt time.
        StatusAutoClean.clearPendingFiles(app);
        assertFalse(offered.exists());
        assertTrue(later.exists());
    }
}
