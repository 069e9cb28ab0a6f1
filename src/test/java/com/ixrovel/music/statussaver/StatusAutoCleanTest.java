package com.ixrovel.music.statussaver;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import com.ixrovel.themelibrary.dbstorage.StorageUtils;
import com.ixrovel.themelibrary.statussaver.StatusSettingsStore;
import java.io.File;
import java.io.FileOutputStream;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class StatusAutoCleanTest {

    /** Auto-clean without a prompt: when the booked run is due, the statuses saved in the window are deleted. */
    @Test
    public void dueQuietRunDeletesStatusesSavedInTheWindow() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        File saved = new File(StorageUtils.getStatusesStorageDir(app), "status.jpg");
        try (FileOutputStream out = new FileOutputStream(saved)) { out.write(new byte[64]); }
        StatusAutoClean.configure(app, 60, 1, false);
        StatusAutoClean.runAutoCleanCheck(app);
        assertTrue(saved.exists());
        // the booked moment (one minute later) has come
        StatusSettingsStore.putLong(app, "status_auto_clean_run_at", System.currentTimeMillis() - 1);
        StatusAutoClean.runAutoCleanCheck(app);
        assertFalse(saved.exists());
    }
}
