/*
 * Checks the fallback chain for a list ad slot. A list ad request in the demo activity must answer
 * with neither a native ad nor a banner. A cross-promo slot then shown for the same placement with
 * reason load_failed must report success and add one view. Both calls answer through Kotlin
 * callbacks, which the test records in atomics and polls for.
 */
package com.zenlalin.adsengine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.FrameLayout;
import com.zenlalin.adsengine.cp_ads.CrossPromoSlot;
import com.zenlalin.adsengine.cp_ads.model.CpLayoutSize;
import com.zenlalin.adsengine.demo.ListAdDemoActivity;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ListAdManagerTest {

    @Test
    public void unfilledListAdFallsBackToACrossPromo() {
        ListAdDemoActivity activity = Robolectric.buildActivity(ListAdDemoActivity.class).setup().get();
        AtomicBoolean answered = new AtomicBoolean();
        AtomicReference<Object> ad = new AtomicReference<>();
        // Whichever of the two results is non-null is kept, so a null afterwards means neither
        // arrived.
        ListAdManager.fetchAd(activity, new ListAdConfig(), "VIDEO_LIST", 500L, (nativeAd, banner) -> {
            ad.set(nativeAd != null ? nativeAd : banner);
            answered.set(true);
            // The callbacks are Kotlin function types, so from Java they must return
            // Unit.INSTANCE.
            return kotlin.Unit.INSTANCE;
        });
        waitFor(answered::get);
        assertTrue("list ad request answered", answered.get());
        assertNull("no fill", ad.get());

        FrameLayout slot = new FrameLayout(activity);
        AtomicReference<Boolean> shown = new AtomicReference<>();
        new CrossPromoSlot(activity, slot, "VIDEO_LIST", CpLayoutSize.AUTO, true, null, null).showPromo("load_failed", ok -> {
            shown.set(ok);
            return kotlin.Unit.INSTANCE;
        });
        waitFor(() -> shown.get() != null);
        assertEquals(Boolean.TRUE, shown.get());
        // A successful promo puts exactly one view into the slot.
        assertEquals(1, slot.getChildCount());
    }

    /**
     * Up to 500 rounds of 10 ms looper time and a 10 ms real sleep, about 5 s. On timeout it
     * returns quietly and the assertions that follow report the failure.
     */
    private static void waitFor(BooleanSupplier done) {
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(10));
            try { Thread.sleep(10); } catch (InterruptedException e) { throw new RuntimeException(e); }
        }
    }
}
