/*
 * Saves one finished video into the completed-downloads list, opens RocksDownloaderMainScreen on
 * its STORAGE tab and taps the last row of that list. The test expects the tap to start
 * CommonPlayerMainActivity, with the saved file's path first in ExoPlayerDataHolder's video list.
 * A small file is written under external storage, and a DownloadVideo pointing at it is stored
 * through CompletedVideos.load and save before the activity is built. The main looper is then
 * polled until the list has an adapter, and the list is laid out before the click.
 */
package ralsalix.loremar.lmvideodownloader.download_feature.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;

import androidx.recyclerview.widget.RecyclerView;
import androidx.test.core.app.ApplicationProvider;

import com.example.common_player.activity.CommonPlayerMainActivity;
import com.velvodor.fenster.helper.ExoPlayerDataHolder;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.FileOutputStream;

import ralsalix.loremar.lmvideodownloader.R;
import ralsalix.loremar.lmvideodownloader.RocksDownloaderMainScreen;
import ralsalix.loremar.lmvideodownloader.download_feature.DownloadVideo;
import ralsalix.loremar.lmvideodownloader.download_feature.lists.CompletedVideos;

@RunWith(RobolectricTestRunner.class)
public class DownloadsCompletedTest {

    @Test
    public void aFinishedDownloadIsListedAndOpensInThePlayer() throws Exception {
        Context context = ApplicationProvider.getApplicationContext();
        File file = new File(Environment.getExternalStorageDirectory(), "Download/clip.mp4");
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            // Twelve bytes are written so the file exists and is not empty, matching the size "12"
            // set on the entry below.
            out.write(new byte[]{0, 0, 0, 24, 'f', 't', 'y', 'p', 'm', 'p', '4', '2'});
        }
        DownloadVideo video = new DownloadVideo();
        video.name = "clip";
        video.type = "Video";
        video.filePath = file.getAbsolutePath();
        video.size = "12";
        // The entry is appended to the loaded list and saved before the activity is built, so the
        // list the screen shows can already include it.
        CompletedVideos completed = CompletedVideos.load(context);
        completed.getDownloads().add(video);
        completed.save(context);

        Intent intent = new Intent(context, RocksDownloaderMainScreen.class).putExtra("TAB", "STORAGE");
        RocksDownloaderMainScreen activity = Robolectric.buildActivity(RocksDownloaderMainScreen.class, intent).setup().get();
        RecyclerView list = null;
        // Polls up to 200 times, 10 ms apart (about 2 s), idling the main looper each round, since
        // the adapter may be attached after setup returns.
        for (int i = 0; i < 200 && (list == null || list.getAdapter() == null); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
            list = activity.findViewById(R.id.downloadsCompletedList);
        }
        assertNotNull(list.getAdapter());
        // RecyclerView creates view holders only after measure and layout; without them,
        // findViewHolderForAdapterPosition returns null and the click below would throw.
        list.measure(0, 0);
        list.layout(0, 0, 1000, 2000);
        // The last row is used because the new entry was added at the end of the loaded list, and
        // entries saved earlier may come before it.
        int last = list.getAdapter().getItemCount() - 1;
        list.findViewHolderForAdapterPosition(last).itemView.performClick();
        Intent started = null;
        // Starting the player may be posted to the looper, so this loop again waits up to about 2
        // s for a started activity to be recorded.
        for (int i = 0; i < 200 && started == null; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
            started = shadowOf(activity).getNextStartedActivity();
        }
        assertEquals(CommonPlayerMainActivity.class.getName(), started.getComponent().getClassName());
        assertEquals(file.getAbsolutePath(), ExoPlayerDataHolder.getVideoList().get(0).file_path);
    }
}
