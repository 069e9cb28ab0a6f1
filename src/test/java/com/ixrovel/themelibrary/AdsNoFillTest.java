/*
 * Checks how ad loads end when the ad service fills nothing. One test loads an interstitial
 * through InterstitialAdUtils with a callback that records which of its four methods runs. The
 * other builds a PauseAdLoader from remote config and triggers it twice, counting "CpAdsEngine"
 * log entries as requests made. await advances the main looper's clock in 10 ms steps until a
 * condition holds or 20 s of real time pass.
 */
package com.ixrovel.themelibrary;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import androidx.fragment.app.FragmentActivity;
import com.example.common_player.pausead.PauseAdConfig;
import com.example.common_player.pausead.PauseAdLoader;
import com.google.android.libraries.ads.mobile.sdk.common.LoadAdError;
import com.google.android.libraries.ads.mobile.sdk.interstitial.InterstitialAd;
import com.ixrovel.music.legalpolicy.LegalPolicyActivity;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

/** With no ad to fill, each load reaches its caller's no-fill branch. */
@RunWith(RobolectricTestRunner.class)
public class AdsNoFillTest {

    /**
     * Filled in by the callbacks in call order; JUnit creates a new instance for each test, so it
     * starts empty every time.
     */
    private final List<String> outcomes = new ArrayList<>();

    private void await(BooleanSupplier done) {
        // The deadline is real time from System.nanoTime, while each round also moves the looper's
        // clock forward 10 ms so delayed tasks can run. It ends silently on timeout, and the
        // assertion after it fails.
        for (long end = System.nanoTime() + 20_000_000_000L; !done.getAsBoolean() && System.nanoTime() < end; ) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
        }
    }

    @Test
    public void interstitialLoadReportsFailure() {
        FragmentActivity host = Robolectric.buildActivity(LegalPolicyActivity.class).setup().get();
        InterstitialAdUtils.INSTANCE.loadInterstitialAd("interstitial-unit", host, new InterstitialAdUtils.CustomInterstitialAdLoadCallback() {
            @Override public void onUnityAdLoaded() { outcomes.add("unity"); }
            @Override public void onUnityAdFailedToLoad() { outcomes.add("unity-failed"); }
            @Override public void onAdLoaded(InterstitialAd interstitialAd) { outcomes.add("ad"); }
            @Override public void onAdFailedToLoad(LoadAdError error) { outcomes.add("failed"); }
        });
        await(() -> !outcomes.isEmpty());
        // Comparing the whole list requires exactly one callback, the failure, with no Unity path
        // or success. The message prints what was actually recorded.
        assertTrue(String.valueOf(outcomes), outcomes.equals(List.of("failed")));
    }

    /** After the app's own start (its ads init), each player pause that loads the pause ad asks the ad service, which has no fill. */
    @Test
    public void afterTheStartEachPauseAdLoadAsksTheAdService() {
        FragmentActivity player = Robolectric.buildActivity(LegalPolicyActivity.class).setup().get();
        PauseAdLoader pauseAd = new PauseAdLoader(player, PauseAdConfig.Companion.fromRemoteConfig(player));
        for (int pause = 1; pause <= 2; pause++) {
            // Copied into an effectively final local so the lambda can read this round's expected
            // count.
            int asked = pause;
            pauseAd.maybeLoadAd();
            // The log count is cumulative within the test, so it must reach 1 after the first
            // pause and 2 after the second, which is one new request per pause.
            await(() -> ShadowLog.getLogsForTag("CpAdsEngine").size() == asked);
            assertEquals(asked, ShadowLog.getLogsForTag("CpAdsEngine").size());
            // No fill leaves the loader with no ad to show.
            assertTrue(!pauseAd.hasAd());
            // The pause ad waits 10 s after a no-fill before asking again.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        }
    }
}
