package com.example.common_player.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;

import androidx.test.core.app.ApplicationProvider;

import com.velvodor.fenster.helper.ExoPlayerDataHolder;
import com.velvodor.fenster.model.VideoFileInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class CommonPlayerMainActivityTest {

    private static VideoFileInfo video(String name) throws Exception {
        File file = new File(Environment.getExternalStorageDirectory(), name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(new byte[]{0, 0, 0, 24, 'f', 't', 'y', 'p', 'm', 'p', '4', '2'});
        }
        VideoFileInfo info = new VideoFileInfo();
        info.file_name = name;
        info.file_path = file.getAbsolutePath();
        info.uri = Uri.fromFile(file);
        return info;
    }

    @Test
    public void playsTheListFromTheGivenPosition() throws Exception {
        List<VideoFileInfo> list = new ArrayList<>();
        list.add(video("first.mp4"));
        list.add(video("second.mp4"));
        ExoPlayerDataHolder.setVideoList(list);
        Intent intent = new Intent(ApplicationProvider.getApplicationContext(), CommonPlayerMainActivity.class)
                .putExtra(CommonPlayerMainActivity.EXTRA_POSITION, 1);
        CommonPlayerMainActivity activity = Robolectric.buildActivity(CommonPlayerMainActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        androidx.media3.exoplayer.ExoPlayer player = activity.getPlayerListener().getExoPlayer();
        for (int i = 0; i < 200 && player.getCurrentMediaItem() == null; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertFalse(activity.isFinishing());
        assertEquals("second.mp4", activity.getCurrentVideo().file_name);
        assertEquals(list.get(1).file_path,
                player.getCurrentMediaItem().localConfiguration.uri.getPath());

        com.example.common_player.databinding.CustomMediaControllerBinding controls = activity.mBinding.playVideoController.getMBinding();
        assertTrue(player.getPlayWhenReady());
        controls.playPauseHolder.performClick();
        assertFalse(player.getPlayWhenReady());
        controls.playPauseHolder.performLongClick();
        assertTrue(activity.getControllerViewModel().getAbRepeatVisible().get());
    }
}
