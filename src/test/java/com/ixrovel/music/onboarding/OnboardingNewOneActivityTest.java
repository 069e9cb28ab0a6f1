/*
 * Steps through the onboarding pager with its Next button, checking the page index and the button
 * label, which becomes the go_it string on the last page and reverts when the user moves back.
 */
package com.ixrovel.music.onboarding;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;
import androidx.viewpager.widget.ViewPager;
import com.ixrovel.music.appDetails.AllowedPermissionScreen;
import com.ixrovel.music.videoplayer.R;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Next pages through the onboarding; on the last page it goes on to the permission screen. */
@RunWith(RobolectricTestRunner.class)
public class OnboardingNewOneActivityTest {

    @Test
    public void nextThroughAllPagesOpensPermissionScreen() {
        OnboardingNewOneActivity activity = Robolectric.buildActivity(OnboardingNewOneActivity.class).setup().get();
        ViewPager pager = activity.findViewById(R.id.viewpager);
        int pages = pager.getAdapter().getCount();
        // Starting at 1 makes pages - 1 clicks that end on the last index. With 3 pages, the
        // clicks land on items 1 and 2.
        for (int i = 1; i < pages; i++) {
            activity.findViewById(R.id.btn_next).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(i, pager.getCurrentItem());
        }
        assertEquals(activity.getString(R.string.go_it), ((TextView) activity.findViewById(R.id.btnNextTxt)).getText().toString());
        // One more click on the last page leaves the pager, starts the permission screen and
        // finishes onboarding.
        activity.findViewById(R.id.btn_next).performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(AllowedPermissionScreen.class.getName(), next.getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void swipingBackFromTheLastPageRestoresTheNextLabel() {
        OnboardingNewOneActivity activity = Robolectric.buildActivity(OnboardingNewOneActivity.class).setup().get();
        ViewPager pager = activity.findViewById(R.id.viewpager);
        TextView next = activity.findViewById(R.id.btnNextTxt);
        String label = next.getText().toString();
        // Jumps straight to the last index, count - 1, as a swipe would, without pressing Next.
        pager.setCurrentItem(pager.getAdapter().getCount() - 1);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(activity.getString(R.string.go_it), next.getText().toString());
        pager.setCurrentItem(0);
        shadowOf(Looper.getMainLooper()).idle();
        // The label read before any paging is the Next text that the first page must show again.
        assertEquals(label, next.getText().toString());
    }
}
