/*
 * Checks three full-screen ad paths that end without showing an ad. An unfilled entry interstitial
 * should report one non-required failure to its listener and set the back-fill failed flags on
 * FullScreenNativeAdUtils and InterstitialAdAsBackFillContainer. An app-open request with no
 * stored ad should return false and dismiss at once. A rewarded ad shown on a paused screen should
 * report failure to the PremiumAdManager callback.
 */
package com.ixrovel.themelibrary.ad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import com.google.android.libraries.ads.mobile.sdk.appopen.AppOpenAdEventCallback;
import com.google.android.libraries.ads.mobile.sdk.rewarded.RewardedAd;
import com.ixrovel.music.legalpolicy.LegalPolicyActivity;
import com.ixrovel.themelibrary.FullScreenNativeAdUtils;
import com.ixrovel.themelibrary.InterstitialAdAsBackFillContainer;
import com.ixrovel.themelibrary.PremiumAdManager;
import com.ixrovel.themelibrary.listener.InterstitialLoadListerner;
import java.lang.ref.WeakReference;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AdLoadUtilsTest {

    @Test
    public void unfilledEntryAdTellsTheSplashAndMarksBothBackFillsFailed() {
        // Both back-fill flags are static, so they are cleared first; the later assertions then
        // show this load set them.
        FullScreenNativeAdUtils.Companion.setBackFillFailed(false);
        InterstitialAdAsBackFillContainer.Companion.setBackFillFailed(false);
        List<Boolean> failures = new ArrayList<>();
        InterstitialLoadListerner splash = new InterstitialLoadListerner() {
            @Override
            public void onInterstitialFailed(boolean adRequired) {
                failures.add(adRequired);
            }
        };
        // The listener is passed through a WeakReference, but the local variable keeps it
        // reachable for the whole test.
        AdLoadUtils.loadInterstitialAd(new WeakReference<>(splash), "entry-unit");
        shadowOf(Looper.getMainLooper()).idle();
        // One failure with adRequired false means the splash was told to go on without the ad.
        assertEquals(List.of(false), failures);
        assertTrue(FullScreenNativeAdUtils.Companion.getBackFillFailed());
        assertTrue(InterstitialAdAsBackFillContainer.Companion.getBackFillFailed());
    }

    @Test
    public void appOpenWithNoStoredAdEndsAtOnceWithoutShowing() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // Clears any ad left by another test so the "no stored ad" path is the one taken.
        AppOpenAdSingleton.INSTANCE.setAppOpenAd(null);
        int[] dismissed = {0};
        boolean shown = AppOpenAdSingleton.INSTANCE.showAppOpenAdIfAvailable(activity, new AppOpenAdEventCallback() {
            @Override
            public void onAdDismissedFullScreenContent() {
                dismissed[0]++;
            }
        });
        // No looper idle happens before these checks, so both the false result and the single
        // dismissal are expected synchronously.
        assertFalse(shown);
        assertEquals(1, dismissed[0]);
    }

    @Test
    public void rewardedAdLoadedWhileItsScreenIsPausedTellsTheCallerItFailed() {
        // pause() leaves the activity paused at the moment the rewarded ad is offered to it.
        LegalPolicyActivity screen = Robolectric.buildActivity(LegalPolicyActivity.class).setup().pause().get();
        // A dynamic proxy whose every method returns null gives a RewardedAd instance without
        // loading a real ad.
        RewardedAd ad = (RewardedAd) Proxy.newProxyInstance(RewardedAd.class.getClassLoader(), new Class<?>[]{RewardedAd.class}, (p, m, a) -> null);
        List<String> outcomes = new ArrayList<>();
        new PremiumAdManager().showRewardedAd(ad, screen, new PremiumAdManager.PremiumAdCallback() {
            @Override
            public void onAdSuccess(Activity activity) {
                outcomes.add("success");
            }

            @Override
            public void onAdFailed(Activity activity) {
                outcomes.add("failed");
            }
        });
        // The outcome is checked at once with no looper idle, so the failure must be reported
        // synchronously and success must never be reported.
        assertEquals(List.of("failed"), outcomes);
    }
}
