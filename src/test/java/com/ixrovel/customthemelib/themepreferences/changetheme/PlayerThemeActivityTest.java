/*
 * Exercises PlayerThemeActivity's coin purchase flow for premium player themes shown in a
 * ViewPager2. Each test seeds a coin balance or an unlocked set, opens the screen, moves to a
 * page, then taps the redeem or apply button and works the dialog that appears. Two tests set
 * prices through the reward_theme_data Remote Config default, and the @After resets the defaults
 * to empty so no price carries into the next test. Because loading happens in the background,
 * waitFor and await poll the main looper with short sleeps.
 */
package com.ixrovel.customthemelib.themepreferences.changetheme;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;
import androidx.lifecycle.ViewModelProvider;
import androidx.viewpager2.widget.ViewPager2;
import com.google.android.gms.tasks.Task;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.ixrovel.themelibrary.AppThemePrefrences;
import com.zenlalin.core_pulgin.R;
import com.zenlalin.core_pulgin.plugins.reward.data.local.RewardPreferenceManager;
import com.zenlalin.core_pulgin.plugins.reward.presentation.RewardViewModel;
import com.zenlalin.core_pulgin.plugins.reward.utils.RewardUtils;
import java.util.Collections;
import java.util.HashSet;
import java.util.function.BooleanSupplier;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class PlayerThemeActivityTest {

    @Test
    public void coinsBuyAndApplyALockedPlayerTheme() {
        Application app = RuntimeEnvironment.getApplication();
        RewardPreferenceManager coins = new RewardPreferenceManager();
        coins.saveCoins(app, 5000L);
        PlayerThemeActivity screen = Robolectric.buildActivity(PlayerThemeActivity.class).setup().get();
        // Lets the new screen run its posted work before the test changes pages.
        idle();
        ViewPager2 pager = screen.findViewById(com.ixrovel.customthemelib.R.id.viewpagerPremiumTheme);
        // Page 1 is expected to hold locked theme tag 1; with smoothScroll false the pager jumps
        // without an animation that would need running.
        pager.setCurrentItem(1, false);
        View unlock = screen.findViewById(com.ixrovel.customthemelib.R.id.tvRedeemCoinNow);
        waitFor(() -> unlock.getVisibility() == View.VISIBLE);

        unlock.performClick();
        // The exchange dialog is the latest one shown, and tvApplyExchangeReward confirms spending
        // the coins.
        Dialog exchange = ShadowDialog.getLatestDialog();
        exchange.findViewById(R.id.tvApplyExchangeReward).performClick();
        waitFor(screen::isFinishing);

        assertTrue(screen.isFinishing());
        // A completed purchase is expected to store tag 1 as MUSIC_SCREEN_THEME and as "1" in the
        // unlocked set.
        assertEquals(1, AppThemePrefrences.readIntOrDefault(app, "MUSIC_SCREEN_THEME", 0));
        assertTrue(coins.getCoins(app) < 5000L);
        assertTrue(AppThemePrefrences.getStringSet(app, "UNLOCK_MUSIC_SCREEN_THEME", null).contains("1"));
    }

    @Test
    public void playerThemePricesComeFromRemoteConfig() {
        Application app = RuntimeEnvironment.getApplication();
        RewardPreferenceManager coins = new RewardPreferenceManager();
        // With a price of 100 for tag 1, 150 coins should leave 150 - 100 = 50 after the purchase.
        coins.saveCoins(app, 150L);
        // The app's start writes Remote Config's (empty) XML defaults in the background; a write that lands after
        // the test's would drop its prices, so the test's go in once that file is there.
        waitFor(() -> { String[] f = app.getFilesDir().list((d, n) -> n.endsWith("_defaults.json")); return f != null && f.length > 0; });
        // Gives tag 1 a price of 100 coins; await polls until the setDefaultsAsync task completes.
        await(FirebaseRemoteConfig.getInstance().setDefaultsAsync(Collections.singletonMap("reward_theme_data", "[{\"tag\":1,\"rewardCoins\":100}]")));
        PlayerThemeActivity screen = Robolectric.buildActivity(PlayerThemeActivity.class).setup().get();
        // Uses the screen as the owner, so the provider returns the screen's own RewardViewModel
        // and its price flow.
        RewardViewModel prices = new ViewModelProvider(screen).get(RewardViewModel.class);
        // Waits for the parsed price map to be non-empty, so the unlock reads the configured
        // price.
        waitFor(() -> !prices.getThemeDataFlow().getValue().getThemeDataMap().isEmpty());
        idle();

        ((ViewPager2) screen.findViewById(com.ixrovel.customthemelib.R.id.viewpagerPremiumTheme)).setCurrentItem(1, false);
        View unlock = screen.findViewById(com.ixrovel.customthemelib.R.id.tvRedeemCoinNow);
        waitFor(() -> unlock.getVisibility() == View.VISIBLE);
        unlock.performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tvApplyExchangeReward).performClick();
        waitFor(screen::isFinishing);

        assertEquals(50L, coins.getCoins(app));
    }

    @Test
    public void aThemeBoughtEarlierOpensWithTheApplyButtonNotTheRedeemOne() {
        Application app = RuntimeEnvironment.getApplication();
        // Tag 1 is marked as bought before launch, so its page must show tvApplyTheme and hide
        // tvRedeemCoinNow.
        AppThemePrefrences.putStringSet(app, "UNLOCK_MUSIC_SCREEN_THEME", new HashSet<>(Collections.singleton("1")));
        PlayerThemeActivity screen = Robolectric.buildActivity(PlayerThemeActivity.class).setup().get();
        idle();
        ((ViewPager2) screen.findViewById(com.ixrovel.customthemelib.R.id.viewpagerPremiumTheme)).setCurrentItem(1, false);
        View apply = screen.findViewById(com.ixrovel.customthemelib.R.id.tvApplyTheme);
        waitFor(() -> apply.getVisibility() == View.VISIBLE);

        assertEquals(View.VISIBLE, apply.getVisibility());
        assertEquals(View.GONE, screen.findViewById(com.ixrovel.customthemelib.R.id.tvRedeemCoinNow).getVisibility());
    }

    @Test
    public void theExchangeDialogAsksForThePriceOfTheThemeNowShown() {
        Application app = RuntimeEnvironment.getApplication();
        new RewardPreferenceManager().saveCoins(app, 1000L);
        // Waits for the defaults file exactly as the price test above does, then sets two prices.
        waitFor(() -> { String[] f = app.getFilesDir().list((d, n) -> n.endsWith("_defaults.json")); return f != null && f.length > 0; });
        await(FirebaseRemoteConfig.getInstance().setDefaultsAsync(Collections.singletonMap("reward_theme_data",
                "[{\"tag\":1,\"rewardCoins\":100},{\"tag\":2,\"rewardCoins\":300}]")));
        PlayerThemeActivity screen = Robolectric.buildActivity(PlayerThemeActivity.class).setup().get();
        RewardViewModel prices = new ViewModelProvider(screen).get(RewardViewModel.class);
        waitFor(() -> !prices.getThemeDataFlow().getValue().getThemeDataMap().isEmpty());
        idle();
        ViewPager2 pager = screen.findViewById(com.ixrovel.customthemelib.R.id.viewpagerPremiumTheme);
        View unlock = screen.findViewById(com.ixrovel.customthemelib.R.id.tvRedeemCoinNow);
        pager.setCurrentItem(1, false);
        waitFor(() -> unlock.getVisibility() == View.VISIBLE);
        unlock.performClick();
        // Cancelling tag 1's dialog leaves everything unchanged; the check is that the next page's
        // dialog does not keep tag 1's price.
        ShadowDialog.getLatestDialog().findViewById(R.id.tvCancel).performClick();

        // Page 2 is expected to be tag 2, so the description must quote 300 coins as RewardUtils
        // formats them.
        pager.setCurrentItem(2, false);
        idle();
        unlock.performClick();
        Dialog exchange = ShadowDialog.getLatestDialog();
        assertEquals(app.getString(R.string.core_unlock_theme_confirmation_consume, RewardUtils.INSTANCE.formatCoins(300L)),
                ((TextView) exchange.findViewById(R.id.tvDescription)).getText().toString());
    }

    @Test
    public void tooFewCoinsSayNotEnoughAndOfferTheThemeForAnAd() {
        Application app = RuntimeEnvironment.getApplication();
        // 100 coins are expected to fall short of page 1's price, so the tap opens the
        // not-enough-coins dialog instead of the exchange.
        new RewardPreferenceManager().saveCoins(app, 100L);
        PlayerThemeActivity screen = Robolectric.buildActivity(PlayerThemeActivity.class).setup().get();
        idle();
        ((ViewPager2) screen.findViewById(com.ixrovel.customthemelib.R.id.viewpagerPremiumTheme)).setCurrentItem(1, false);
        View unlock = screen.findViewById(com.ixrovel.customthemelib.R.id.tvRedeemCoinNow);
        waitFor(() -> unlock.getVisibility() == View.VISIBLE);
        unlock.performClick();

        Dialog fail = ShadowDialog.getLatestDialog();
        assertEquals(app.getString(R.string.reward_not_enough_coins), ((TextView) fail.findViewById(R.id.tvDescription)).getText().toString());
        // In this dialog tvCancel offers the ad unlock, while img_cancel is the control expected
        // to close it.
        assertEquals(app.getString(R.string.reward_unlock_by_ad), ((TextView) fail.findViewById(R.id.tvCancel)).getText().toString());
        fail.findViewById(R.id.img_cancel).performClick();
        assertFalse(fail.isShowing());
    }

    @After
    public void resetRemoteConfig() {
        // Runs after every test, including those that set no prices, so defaults set by one test
        // cannot affect the next.
        await(FirebaseRemoteConfig.getInstance().setDefaultsAsync(Collections.emptyMap()));
    }

    private static void await(Task<?> task) {
        // Polls through waitFor instead of blocking on the task, so main-looper work that the task
        // may depend on keeps running.
        waitFor(task::isComplete);
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void waitFor(BooleanSupplier done) {
        // Runs at most 300 rounds of an idle plus a 10 ms sleep, about 3 seconds. A timed-out wait
        // returns quietly, so the assertion after it reports the failure.
        for (int i = 0; i < 300 && !done.getAsBoolean(); i++) {
            idle();
            try { Thread.sleep(10); } catch (InterruptedException e) { throw new RuntimeException(e); }
        }
    }
}
