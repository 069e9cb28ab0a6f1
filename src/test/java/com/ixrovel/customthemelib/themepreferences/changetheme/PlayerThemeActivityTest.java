package com.ixrovel.customthemelib.themepreferences.changetheme;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import androidx.viewpager2.widget.ViewPager2;
import com.ixrovel.themelibrary.AppThemePrefrences;
import com.zenlalin.core_pulgin.R;
import com.zenlalin.core_pulgin.plugins.reward.data.local.RewardPreferenceManager;
import java.util.function.BooleanSupplier;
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
        idle();
        ViewPager2 pager = screen.findViewById(com.ixrovel.customthemelib.R.id.viewpagerPremiumTheme);
        pager.setCurrentItem(1, false);
        View unlock = screen.findViewById(com.ixrovel.customthemelib.R.id.tvRedeemCoinNow);
        waitFor(() -> unlock.getVisibility() == View.VISIBLE);

        unlock.performClick();
        Dialog exchange = ShadowDialog.getLatestDialog();
        exchange.findViewById(R.id.tvApplyExchangeReward).performClick();
        waitFor(screen::isFinishing);

        assertTrue(screen.isFinishing());
        assertEquals(1, AppThemePrefrences.readIntOrDefault(app, "MUSIC_SCREEN_THEME", 0));
        assertTrue(coins.getCoins(app) < 5000L);
        assertTrue(AppThemePrefrences.getStringSet(app, "UNLOCK_MUSIC_SCREEN_THEME", null).contains("1"));
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void waitFor(BooleanSupplier done) {
        for (int i = 0; i < 300 && !done.getAsBoolean(); i++) {
            idle();
            try { Thread.sleep(10); } catch (InterruptedException e) { throw new RuntimeException(e); }
        }
    }
}
