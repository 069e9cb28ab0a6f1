/*
 * Checks that the player activity, when its embedded player cannot start, hands the video off to
 * an ACTION_VIEW intent on the mobile YouTube watch page and finishes. The video can be given
 * directly as VIDEO_CODE or as a shared link in yURL, from which the v parameter is taken.
 */
package com.velvodor.fenster.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import androidx.test.core.app.ApplicationProvider;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class YPlayerActivityTest {

    /** The YouTube player API can't start here, so the video opens on the YouTube site instead. */
    @Test
    public void aVideoTheEmbeddedPlayerCantShowOpensOnTheYouTubeSite() {
        Intent intent = new Intent(ApplicationProvider.getApplicationContext(), YPlayerActivity.class)
                .putExtra("VIDEO_CODE", "dQw4w9WgXcQ");
        YPlayerActivity activity = Robolectric.buildActivity(YPlayerActivity.class, intent).setup().get();
        // Runs queued main-thread work, where the fallback intent is started.
        shadowOf(Looper.getMainLooper()).idle();

        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, started.getAction());
        assertEquals("http://m.youtube.com/watch?v=dQw4w9WgXcQ", started.getDataString());
        // The player screen closes itself after handing off, so the user does not return to an
        // empty player.
        assertTrue(activity.isFinishing());
    }

    /** A shared link whose video parameter is not first still opens that video on the YouTube site. */
    @Test
    public void aSharedLinkWithTheVideoParameterLaterOpensThatVideo() {
        Intent intent = new Intent(ApplicationProvider.getApplicationContext(), YPlayerActivity.class)
                .putExtra("yURL", "https://www.youtube.com/watch?feature=share&v=dQw4w9WgXcQ");
        YPlayerActivity activity = Robolectric.buildActivity(YPlayerActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals("http://m.youtube.com/watch?v=dQw4w9WgXcQ", started.getDataString());
    }
}
