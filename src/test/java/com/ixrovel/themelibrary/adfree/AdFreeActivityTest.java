/*
 * Checks that the ad-free screen reads its reward settings from the installed remote-config
 * snapshot and that an unfilled rewarded ad grants nothing. installConfig replaces the
 * ConfigRepository snapshot and refreshes RemotConfigUtils. forgetConfig runs it with an empty map
 * around each test so one test's values never reach another. Each test then builds AdFreeActivity
 * and reads its title, its progress text, the dialog it shows and the reward values stored in
 * preferences.
 */
package com.ixrovel.themelibrary.adfree;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import androidx.appcompat.app.AlertDialog;
import android.os.Looper;
import android.widget.TextView;
import com.ixrovel.themelibrary.AppThemePrefrences;
import com.ixrovel.themelibrary.R;
import com.ixrovel.themelibrary.RemotConfigUtils;
import com.ixrovel.themelibrary.ThemeUtils;
import com.ixrovel.themelibrary.remoteconfig.ConfigRepository;
import com.ixrovel.themelibrary.remoteconfig.ConfigSnapshot;
import java.time.Duration;
import java.util.Collections;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class AdFreeActivityTest {

    /** Installs a config as RemoteConfigManager does after a fetch, and lets RemotConfigUtils forget its memos. */
    private static void installConfig(java.util.Map<String, String> values) {
        // The map is wrapped as a fetched snapshot; the refresh that follows is needed because
        // RemotConfigUtils otherwise keeps values it read earlier.
        ConfigRepository.setSnapshot(new ConfigSnapshot(values, 0L, "FIRST_SESSION_FETCH_AND_ACTIVATE"));
        RemotConfigUtils.refreshAppOpenSettings();
    }

    @Before
    @After
    public void forgetConfig() {
        // Runs both before and after each test, so every test starts and ends with an empty
        // config.
        installConfig(Collections.emptyMap());
    }

    @Test
    public void fetchedRewardConfigSetsTheTitleAndTheAdsToWatch() {
        // The JSON sets a title and a count of 5 ads. The screen is expected to show that title
        // and a progress of "0 / 5".
        installConfig(Collections.singletonMap("reward_ad_data_new",
                "{\"title\":\"Ad free for 12 hours\",\"max_ad_count\":5,\"free_hours\":12}"));
        AdFreeActivity screen = Robolectric.buildActivity(AdFreeActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Ad free for 12 hours", ((TextView) screen.findViewById(R.id.free_time_text)).getText().toString());
        assertEquals("0 / 5", ((TextView) screen.findViewById(R.id.tv_progress_count)).getText().toString());
    }

    @Test
    public void aMalformedFetchedValueLeavesTheBuiltInDefaults() {
        // The value is cut off and is not valid JSON, so the screen falls back to its built-in
        // count, which the test expects to be 3.
        installConfig(Collections.singletonMap("reward_ad_data_new", "{\"title\":\"Ad free"));
        AdFreeActivity screen = Robolectric.buildActivity(AdFreeActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("0 / 3", ((TextView) screen.findViewById(R.id.tv_progress_count)).getText().toString());
    }

    @Test
    public void watchingAnUnfilledRewardedAdGrantsNothing() {
        AdFreeActivity screen = Robolectric.buildActivity(AdFreeActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        screen.findViewById(R.id.watch_ad_button).performClick();
        // Moves the main looper's clock forward 8 s so the rewarded load can fail and the screen
        // can show its dialog.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(8));
        AlertDialog told = (AlertDialog) ShadowDialog.getLatestDialog();
        assertNotNull(told);
        assertTrue(told.isShowing());
        assertEquals(screen.getString(R.string.Better_luck), ((TextView) told.findViewById(android.R.id.message)).getText().toString());
        // The stored count stays 0, and the free-time key is still unset, since the -1 default
        // comes back.
        assertEquals(0L, AppThemePrefrences.getLong(screen, "REWARDED_AD_COUNT", 0L));
        assertEquals(-1L, AppThemePrefrences.getLong(screen, "MAIN_REWARDED_FREE_TIME", -1L));
        assertFalse(ThemeUtils.isAdFree(screen));
        // The progress text is unchanged at "0 / 3", so the failed watch was not counted.
        assertEquals("0 / 3", ((TextView) screen.findViewById(R.id.tv_progress_count)).getText().toString());
    }
}
