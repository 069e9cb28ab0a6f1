/*
 * Checks that the music search screen still closes on back when its full-screen ad never fills.
 * The shared ad-ready flag is cleared first. The main looper is then idled until that flag turns
 * true or ten seconds of wall time pass, and only then is back pressed.
 */
package com.ixrovel.music.fragment.searchmusic;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import com.ixrovel.themelibrary.FullScreenNativeAdUtils;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MusicSearchInterstitialTest {

    /** The search asks for an interstitial to show on leaving; with no fill, back still leaves it. */
    @Test
    public void backLeavesTheSearchWhenNoInterstitialFilled() {
        FullScreenNativeAdUtils.Companion.setAdReady(false);
        MusicSearchActivity search = Robolectric.buildActivity(MusicSearchActivity.class).setup().get();
        long end = System.currentTimeMillis() + 10000;
        do {
            shadowOf(Looper.getMainLooper()).idle();
        } while (!FullScreenNativeAdUtils.Companion.getAdReady() && System.currentTimeMillis() < end);
        // The loop also stops on timeout, so this check tells a finished load from one still
        // pending.
        assertTrue("the interstitial load ended in no fill", FullScreenNativeAdUtils.Companion.getAdReady());
        assertFalse(search.isFinishing());

        search.onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(search.isFinishing());
    }
}
