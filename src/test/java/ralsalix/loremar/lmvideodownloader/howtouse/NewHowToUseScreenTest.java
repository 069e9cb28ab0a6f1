/*
 * Walks the NewHowToUseScreen guide with its next and prev buttons, checking the ViewPager's page
 * and which buttons show. The test expects prev to be hidden on page 0 and next to be hidden on
 * page 2, and cancel to finish the activity.
 */
package ralsalix.loremar.lmvideodownloader.howtouse;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import ralsalix.loremar.lmvideodownloader.R;

@RunWith(RobolectricTestRunner.class)
public class NewHowToUseScreenTest {

    @Test
    public void nextAndPreviousWalkThroughTheGuidePages() {
        NewHowToUseScreen activity = Robolectric.buildActivity(NewHowToUseScreen.class).setup().get();
        ViewPager pager = activity.findViewById(R.id.viewpager);
        View next = activity.findViewById(R.id.next);
        View prev = activity.findViewById(R.id.prev);
        assertEquals(View.GONE, prev.getVisibility());

        next.performClick();
        // The page change and button visibility are checked only after the main looper has run the
        // work posted by the click.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, pager.getCurrentItem());
        assertEquals(View.VISIBLE, prev.getVisibility());

        next.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, pager.getCurrentItem());
        assertEquals(View.GONE, next.getVisibility());
        // Next is hidden at page 2 even though the adapter holds more than two pages.
        assertTrue(pager.getAdapter().getCount() > 2);

        prev.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, pager.getCurrentItem());

        activity.findViewById(R.id.cancel).performClick();
        assertTrue(activity.isFinishing());
    }
}
