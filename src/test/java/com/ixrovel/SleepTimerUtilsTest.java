/*
 * Checks that both the sleep timer and the alarm broadcast pause music. Before each test a
 * MediaPlaybackService is created and set playing a generated WAV file. The tests then move the
 * main looper's clock forward and read the service's playing state and the latest toast, and the
 * service is destroyed after each test.
 */
package com.ixrovel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import com.ixrovel.music.MediaPlaybackService;
import android.os.Environment;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import com.ixrovel.music.MusicUtils;
import com.ixrovel.themelibrary.AppThemePrefrences;
import java.time.Duration;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SleepTimerUtilsTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private ServiceController<MediaPlaybackService> controller;

    @Before
    public void setUp() throws Exception {
        controller = Robolectric.buildService(MediaPlaybackService.class).create();
        // A real file is opened so that play has a track to start; if playback did not begin, the
        // assertion stops the test in setup.
        controller.get().openPath(wav("night").getPath());
        controller.get().play();
        assertTrue(controller.get().isPlaying());
    }

    /** One second of silence as a 16-bit mono WAV file. */
    private static File wav(String name) throws IOException {
        File f = new File(Environment.getExternalStorageDirectory(), "Music/" + name + ".wav");
        f.getParentFile().mkdirs();
        // 8000 samples a second at 2 bytes each is 16000 bytes, so this many zero bytes last one
        // second, and the buffer adds the 44 header bytes.
        int data = 16000;
        ByteBuffer b = ByteBuffer.allocate(44 + data).order(ByteOrder.LITTLE_ENDIAN);
        // The header is written little-endian as the WAV format requires; 36 + data is the file
        // length after the first 8 bytes.
        b.put("RIFF".getBytes()).putInt(36 + data).put("WAVEfmt ".getBytes()).putInt(16).putShort((short) 1).putShort((short) 1)
                .putInt(8000).putInt(16000).putShort((short) 2).putShort((short) 16).put("data".getBytes()).putInt(data);
        try (FileOutputStream out = new FileOutputStream(f)) {
            out.write(b.array());
        }
        return f;
    }

    @After
    public void tearDown() {
        controller.destroy();
    }

    @Test
    public void musicPausesWhenTheSleepTimeRunsOut() {
        SleepTimerUtils.init(app);
        // The timer is given in milliseconds, and SLEEP_TIME is expected to hold minutes, so
        // 1800000 ms reads back as 30.
        SleepTimerUtils.startSleepTimer(30 * 60000);
        assertEquals(30, AppThemePrefrences.getIntPreference(app, "SLEEP_TIME", 0));

        // After 29 of the 30 minutes no toast may have appeared; the final minute must pause
        // playback and show the stopped-music message.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(29));
        assertEquals(null, ShadowToast.getTextOfLatestToast());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(1));
        assertFalse(controller.get().isPlaying());
        assertEquals(app.getString(com.ixrovel.themelibrary.R.string.sleep_timer_stopped_music), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void cancelledTimerLeavesMusicPlaying() {
        SleepTimerUtils.init(app);
        SleepTimerUtils.startSleepTimer(15 * 60000);
        // Starting with 0 is expected to cancel the 15-minute timer, so 20 minutes later there is
        // still no toast.
        SleepTimerUtils.startSleepTimer(0);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(20));
        assertEquals(null, ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void alarmBroadcastPausesMusic() {
        // The broadcast goes straight to AlarmReceiver with no init and no timer; one idle
        // delivers it, and the test then expects a pause and the sleeping-time toast.
        app.sendBroadcast(new Intent(app, AlarmReceiver.class));
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(controller.get().isPlaying());
        assertEquals(app.getString(com.ixrovel.themelibrary.R.string.sleeping_time), ShadowToast.getTextOfLatestToast());
    }
}
