/*
 * Launches the premium pack screen through its full lifecycle and lets posted work run. It then
 * checks that a fragment tagged "Billing" was attached and that the premium check still reports an
 * unpaid user.
 */
package com.ixrovel.music;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import com.ixrovel.themelibrary.ThemeUtils;
import java.time.Duration;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PremiumPackScreenNotTest {

    /** Buy premium: the pack screen opens with its premium fragment and billing set up; the user stays unpaid. */
    @Test
    public void premiumScreenOpensAndUserStaysUnpaid() {
        PremiumPackScreenNot activity = Robolectric.buildActivity(PremiumPackScreenNot.class).setup().get();
        // Moves the paused main looper two seconds ahead, so work the screen posted with a delay
        // of up to two seconds runs before the checks.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertNotNull(activity.getSupportFragmentManager().findFragmentByTag("Billing"));
        assertFalse(ThemeUtils.isPremiumUser(activity));
    }
}
