/*
 * Checks with Robolectric that the trash screen's ad container ends up hidden after setup and the
 * main looper has been idled. An extra "emulated" external directory is registered before the
 * activity is built.
 */
package com.ixrovel.music.trash;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Environment;
import android.os.Looper;
import android.view.View;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowEnvironment;

@RunWith(RobolectricTestRunner.class)
public class TrashBannerTest {

    /** The banner slot of a screen stays hidden when the banner gets no fill. */
    @Test
    public void unfilledBannerLeavesItsSlotHidden() {
        // Registered before the activity is built, so the directory exists when setup runs.
        ShadowEnvironment.addExternalDir("emulated");
        TrashActivity trash = Robolectric.buildActivity(TrashActivity.class).setup().get();
        // Runs the callbacks posted during setup, so the slot's final visibility is read.
        shadowOf(Looper.getMainLooper()).idle();
        View slot = trash.findViewById(com.ixrovel.themelibrary.R.id.adViewContainer);
        assertEquals(View.GONE, slot.getVisibility());
    }
}
