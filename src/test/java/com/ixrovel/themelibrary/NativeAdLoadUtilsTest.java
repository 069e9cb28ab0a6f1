/*
 * Loads a native ad into a slot that gets no fill and checks the callback hears exactly one
 * failure, delivered on the main looper. check runs the load twice, with
 * GameThemeUtils.nightModeEnabled set false and then true, and collects what the callback reports.
 * The test saves that static flag before the loop and restores it afterward.
 */
package com.ixrovel.themelibrary;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import com.example.game_lib.GameThemeUtils;
import com.google.android.libraries.ads.mobile.sdk.nativead.NativeAd;
import java.util.ArrayList;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class NativeAdLoadUtilsTest {

    /** Before and after the ad SDK is ready, an unfilled native slot hears one failure, on the main thread. */
    @Test
    public void unfilledNativeSlotHearsOneFailureOnTheMainThread() {
        // check writes this static flag, so its prior value is saved and restored in finally, even
        // if an assertion fails.
        boolean before = GameThemeUtils.nightModeEnabled;
        try {
            check();
        } finally {
            GameThemeUtils.nightModeEnabled = before;
        }
    }

    private static void check() {
        for (boolean sdkReady : new boolean[] {false, true}) {
            GameThemeUtils.nightModeEnabled = sdkReady;
            // A fresh list for each flag value, so each pass must produce its own single failure.
            List<String> heard = new ArrayList<>();
            new NativeAdLoadUtils().loadNativeAd("native-unit", new NativeAdLoaderCallback() {
                @Override
                public void onAdFailed() {
                    // Records whether the callback ran on the main looper, so an off-main delivery
                    // fails the equality check.
                    heard.add(Looper.myLooper() == Looper.getMainLooper() ? "failed on main" : "failed off main");
                }

                @Override
                public void onAdLoaded(NativeAd nativeAd) {
                    heard.add("loaded");
                }
            });
            // A 5 s wall-clock limit. do-while idles at least once, so a failure posted to the
            // main looper is delivered even when it is already queued.
            long end = System.currentTimeMillis() + 5000;
            do {
                shadowOf(Looper.getMainLooper()).idle();
            } while (heard.isEmpty() && System.currentTimeMillis() < end);
            // Exactly one entry is allowed, so a second failure or a stray load also fails.
            assertEquals(List.of("failed on main"), heard);
        }
    }
}
