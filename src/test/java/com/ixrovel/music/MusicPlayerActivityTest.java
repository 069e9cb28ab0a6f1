package com.ixrovel.music;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import com.ixrovel.music.selected.SelectedVideoActivity;
import com.ixrovel.music.videoplayer.R;
import com.velvodor.fenster.model.VideoFileInfo;
import java.io.File;
import java.nio.file.Files;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
public class MusicPlayerActivityTest {

    @Test
    public void unpaidUserPickingAVideoToConvertIsOfferedPremium() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ServiceController<MediaPlaybackService> player = Robolectric.buildService(MediaPlaybackService.class).create();
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, MediaPlaybackService.class), player.get().onBind(new Intent()));
        File video = new File(Environment.getExternalStorageDirectory(), "Movies/trip.mp4");
        video.getParentFile().mkdirs();
        Files.write(video.toPath(), new byte[1024]);

        Intent open = new Intent("com.ixrovel.music.MusicPlayerActivity").setPackage(app.getPackageName()).putExtra("OPEN_FOLDER_SCREEN", true);
        assertEquals(MusicPlayerActivity.class.getName(), app.getPackageManager().resolveActivity(open, 0).activityInfo.name);
        MusicPlayerActivity activity = Robolectric.buildActivity(MusicPlayerActivity.class, open.setClass(app, MusicPlayerActivity.class)).setup().get();
        activity.findViewById(R.id.rl_add_more).performClick();
        ShadowActivity.IntentForResult picker = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(SelectedVideoActivity.class.getName(), picker.intent.getComponent().getClassName());
        assertTrue(picker.intent.getBooleanExtra("IS_FROM_MP3_CONVERTER", false));

        VideoFileInfo picked = new VideoFileInfo();
        picked.file_path = video.getPath();
        shadowOf(activity).receiveResult(picker.intent, Activity.RESULT_OK, new Intent().putExtra("PICKED_ITEM_EXTRA", picked));
        shadowOf(Looper.getMainLooper()).idle();

        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(PremiumPackScreenNot.class.getName(), app.getPackageManager().resolveActivity(next, 0).activityInfo.name);
        player.destroy();
    }
}
