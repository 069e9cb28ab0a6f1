package com.ixrovel.music.chromecast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import com.ixrovel.music.chromecast.videos.CastAllVideoFragment;
import com.ixrovel.music.videoplayer.R;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ChromeCastHomeActivityTest {

    /** Cast home: the video list to cast opens; with no cast device service, connecting says cast is unavailable. */
    @Test
    public void castHomeOpensVideosAndReportsNoCastDevice() {
        // a phone's shared storage
        ShadowEnvironment.addExternalDir("emulated/0");
        ChromeCastHomeActivity activity = Robolectric.buildActivity(ChromeCastHomeActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        activity.findViewById(R.id.videoClick).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertNotNull(activity.getSupportFragmentManager().findFragmentByTag("CastAllVideoFragment"));
        activity.findViewById(R.id.connectTvCard).performClick();
        assertEquals(activity.getString(com.velvodor.fenster.R.string.cast_not_available), ShadowToast.getTextOfLatestToast());
    }
}
