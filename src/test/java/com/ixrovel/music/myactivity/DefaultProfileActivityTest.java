/*
 * Checks the avatar picker end to end. The activity is set up, the main looper is drained so the
 * avatar list binds, and the third row's image is clicked before save. The test then polls the
 * stored preference and checks its value, the result code and the finishing state.
 */
package com.ixrovel.music.myactivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import androidx.recyclerview.widget.RecyclerView;
import com.ixrovel.music.videoplayer.R;
import com.ixrovel.themelibrary.AppThemePrefrences;
import java.time.Duration;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DefaultProfileActivityTest {

    /** Avatar: picking the third avatar and saving stores it as the profile image. */
    @Test
    public void pickedAvatarIsSavedAsProfileImage() throws Exception {
        DefaultProfileActivity activity = Robolectric.buildActivity(DefaultProfileActivity.class).setup().get();
        // Running queued main-thread work lets the list bind its rows; until then the view holder
        // at position 2 may be null.
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView avatars = activity.findViewById(R.id.recycler_view);
        avatars.findViewHolderForAdapterPosition(2).itemView.findViewById(R.id.default_profile_img).performClick();
        activity.findViewById(R.id.save_button).performClick();
        // Polls up to 250 times at 20 ms, about five seconds, advancing both the looper clock and
        // real time while the preference is still unset.
        for (int i = 0; i < 250 && AppThemePrefrences.getStringPreference(activity, "SAVE_PROFILE_IMG") == null; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            Thread.sleep(20);
        }
        assertEquals("profile_img_3", AppThemePrefrences.getStringPreference(activity, "SAVE_PROFILE_IMG"));
        assertEquals(110009, shadowOf(activity).getResultCode());
        assertTrue(activity.isFinishing());
    }
}
