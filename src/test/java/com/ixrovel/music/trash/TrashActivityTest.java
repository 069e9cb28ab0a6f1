package com.ixrovel.music.trash;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Environment;
import android.os.Looper;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.ixrovel.themelibrary.dbstorage.StorageUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.function.BooleanSupplier;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class TrashActivityTest {

    private static void waitFor(BooleanSupplier done) {
        long deadline = System.currentTimeMillis() + 10000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @Test
    public void restoringATrashedVideoMovesItToTheRecycleFolder() throws IOException {
        File trashed = new File(StorageUtils.getTrashVideoPath(RuntimeEnvironment.getApplication()), "clip.mp4");
        try (FileOutputStream out = new FileOutputStream(trashed)) {
            out.write(new byte[1024]);
        }
        TrashActivity activity = Robolectric.buildActivity(TrashActivity.class).setup().get();

        TrashFragment videos = null;
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (f instanceof TrashFragment && trashed.getParent().equals(((TrashFragment) f).getTrashPath())) {
                videos = (TrashFragment) f;
            }
        }
        assertNotNull(videos);
        RecyclerView list = videos.getRecyclerView();
        waitFor(() -> {
            list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
            list.layout(0, 0, 1080, 1920);
            return list.findViewById(com.ixrovel.music.videoplayer.R.id.menu) != null;
        });
        list.findViewById(com.ixrovel.music.videoplayer.R.id.menu).performClick();
        ShadowDialog.getLatestDialog().findViewById(com.ixrovel.music.videoplayer.R.id.restore).performClick();
        ((MaterialDialog) ShadowDialog.getLatestDialog()).getActionButton(DialogAction.POSITIVE).performClick();

        File restored = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), "Recycle Files/clip.mp4");
        waitFor(restored::exists);
        assertTrue(restored.exists());
        assertFalse(trashed.exists());
    }
}
