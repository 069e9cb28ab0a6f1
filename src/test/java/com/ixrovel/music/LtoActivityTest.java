/*
 * Tests the limited-time offer screen and the launch helper that chooses between the offer and
 * BaseActivity from a remote-config snapshot. When opened from launch, the offer leaves the user
 * unpaid, and closing it goes to BaseActivity. launchTarget sets the snapshot, runs
 * LtoActivity.Companion.launch from a plain activity and returns the class that was started. The
 * second test calls launchTarget three times in order, so the record of an offer already shown
 * carries from one call to the next.
 */
package com.ixrovel.music;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import com.ixrovel.music.hamburger.BaseActivity;
import com.ixrovel.music.videoplayer.R;
import androidx.fragment.app.FragmentActivity;
import com.ixrovel.themelibrary.ThemeUtils;
import com.ixrovel.themelibrary.remoteconfig.ConfigRepository;
import com.ixrovel.themelibrary.remoteconfig.ConfigSnapshot;
import java.text.SimpleDateFormat;
import java.util.Collections;
import java.util.Date;
import java.time.Duration;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowChoreographer;

@RunWith(RobolectricTestRunner.class)
public class LtoActivityTest {

    /** Limited-time offer opened at start: the user stays unpaid, and closing the offer goes home. */
    @Test
    public void offerFromLaunchClosesToHome() {
        // the offer's pulse and shimmer animations repeat for ever: frames run only when the test asks
        ShadowChoreographer.setPaused(true);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LtoActivity.class).putExtra("FROM_LAUNCH", true);
        LtoActivity activity = Robolectric.buildActivity(LtoActivity.class, intent).setup().get();
        // Advances the main looper's clock by 2 seconds so delayed posts run; with the
        // choreographer paused, the repeating animations do not keep it busy.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertFalse(ThemeUtils.isPremiumUser(activity));
        activity.findViewById(R.id.tv_close_lto).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Closing starts BaseActivity and finishes the offer screen.
        assertEquals(BaseActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }

    private static String launchTarget(String offerEnd) throws InterruptedException {
        // The given date text is placed under offer_start_time in the JSON stored for the
        // lto_data_2026 key.
        ConfigRepository.setSnapshot(new ConfigSnapshot(Collections.singletonMap("lto_data_2026",
                "{\"data\":{\"offer_start_time\":\"" + offerEnd + "\"}}"), 0L, "test"));
        FragmentActivity splash = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        LtoActivity.Companion.launch(splash);
        // Polls up to 250 times, each time advancing looper time by 20 ms and sleeping 20 ms of
        // real time so other threads can progress, at most about 5 seconds of each, and stops once
        // the splash finishes.
        for (int i = 0; i < 250 && !splash.isFinishing(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            Thread.sleep(20);
        }
        // Returns the class name of the activity the splash started.
        return shadowOf(splash).getNextStartedActivity().getComponent().getClassName();
    }

    /** At start the offer shows once per offer end date, and not after it has ended. */
    @Test
    public void offerAtStartShowsOncePerOfferAndNotAfterItEnds() throws Exception {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        // 86,400,000 ms is one day, so ahead is tomorrow and past is yesterday at the same time of
        // day, both in the default time zone.
        String ahead = format.format(new Date(System.currentTimeMillis() + 86_400_000L));
        String past = format.format(new Date(System.currentTimeMillis() - 86_400_000L));
        try {
            assertEquals(LtoActivity.class.getName(), launchTarget(ahead));
            // The same end date again: the offer was already shown once for it, so launch goes
            // straight to BaseActivity.
            assertEquals(BaseActivity.class.getName(), launchTarget(ahead));
            assertEquals(BaseActivity.class.getName(), launchTarget(past));
        } finally {
            // Restores an empty snapshot even when an assertion fails, so later tests do not see
            // this offer.
            ConfigRepository.setSnapshot(new ConfigSnapshot(Collections.emptyMap(), 0L, "test"));
        }
    }
}
