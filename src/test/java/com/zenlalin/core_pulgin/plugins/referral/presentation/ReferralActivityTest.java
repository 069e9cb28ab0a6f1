/*
 * Tests the referral screen. A referral entry written under the test user's uid in Firebase shows
 * up as a friend row with a claim button. Claiming it grants premium time stored under
 * RemainingTime, records the referral in the local database and opens a gift sheet whose cancel
 * restarts the app. claimWithOneFriend repeats the setup and claim for the later tests. The view
 * helpers force a layout and search nested lists for a visible claim button.
 */
package com.zenlalin.core_pulgin.plugins.referral.presentation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import com.google.firebase.database.FirebaseDatabase;
import com.zenlalin.core_pulgin.core.utils.AppPreferencesUtils;
import com.zenlalin.core_pulgin.R;
import com.zenlalin.core_pulgin.plugins.referral.data.local.ReferralDatabase;
import com.zenlalin.core_pulgin.plugins.reward.utils.RewardUtils;
import java.time.Duration;
import java.util.Collections;
import java.util.concurrent.Callable;
import java.util.concurrent.Executors;
import java.util.function.BooleanSupplier;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class ReferralActivityTest {

    @Test
    public void aFriendWhoJoinedWithMyCodeUnlocksPremiumDaysToClaim() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The referral key has the form "<uid>-><friend>", so the entry must use the same uid the
        // screen reads.
        String me = RewardUtils.INSTANCE.getUid(app);
        FirebaseDatabase.getInstance().getReference("Referral").child("refferal").child(me + "->friend42")
                .setValue(Collections.singletonMap("UserName", "Asha"));
        Intent intent = new Intent(app, ReferralActivity.class)
                .putExtra("params", new ReferralActivity.Params("Me", "", false));
        ReferralActivity screen = Robolectric.buildActivity(ReferralActivity.class, intent).setup().get();
        RecyclerView rows = screen.findViewById(R.id.recyclerview);
        // The rows only exist after a layout pass, so each poll lays out the list before searching
        // it for a visible claim button.
        waitFor(() -> rows.getAdapter() != null && visibleClaim(layout(rows)) != null);

        visibleClaim(rows).performClick();
        long threeDays = 3 * 86_400_000L;
        long end = AppPreferencesUtils.INSTANCE.getLong("RemainingTime", -1L, app);
        // Three days is 3 × 86,400,000 = 259,200,000 ms; the 60,000 ms slack covers the time
        // between the claim and this check.
        assertTrue("premium days granted", end > System.currentTimeMillis() + threeDays - 60_000L);
        // The database is queried off the test thread, and exactly one stored referral is expected
        // for this user.
        assertEquals(1, (int) onIo(() -> ReferralDatabase.Companion.getInstance(app).referralDao().getReferrals(me).size()));
    }

    @Test
    public void closingTheGiftSheetRestartsTheAppOnce() {
        ReferralActivity screen = claimWithOneFriend();
        ShadowDialog.getLatestDialog().findViewById(R.id.tvCancel).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        int restarts = 0;
        // Drains every started intent, counting only the restart action, so both duplicate
        // restarts and unrelated starts are caught.
        for (Intent started; (started = shadowOf(screen).getNextStartedActivity()) != null; ) {
            if ("com.ixrovel.music.BaseActivity".equals(started.getAction())) restarts++;
        }
        assertEquals(1, restarts);
    }

    @Test
    public void aGiftClaimedWhileACountdownRunsDoesNotShowExpired() {
        Application app = RuntimeEnvironment.getApplication();
        // A countdown ten hours from now is already running when the gift is claimed.
        AppPreferencesUtils.INSTANCE.putLong("RemainingTime", System.currentTimeMillis() + 10 * 3_600_000L, app);
        ReferralActivity screen = claimWithOneFriend();
        // After 11 hours the original ten-hour countdown would have run out, yet the timer title
        // must not read expired.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofHours(11));
        assertNotEquals(screen.getString(R.string.expired), ((TextView) screen.findViewById(R.id.tvTimerTitle)).getText().toString());
    }

    private static ReferralActivity claimWithOneFriend() {
        Application app = RuntimeEnvironment.getApplication();
        String me = RewardUtils.INSTANCE.getUid(app);
        FirebaseDatabase.getInstance().getReference("Referral").child("refferal").child(me + "->friend42")
                .setValue(Collections.singletonMap("UserName", "Asha"));
        Intent intent = new Intent(app, ReferralActivity.class)
                .putExtra("params", new ReferralActivity.Params("Me", "", false));
        ReferralActivity screen = Robolectric.buildActivity(ReferralActivity.class, intent).setup().get();
        RecyclerView rows = screen.findViewById(R.id.recyclerview);
        waitFor(() -> rows.getAdapter() != null && visibleClaim(layout(rows)) != null);
        visibleClaim(rows).performClick();
        return screen;
    }

    private static View visibleClaim(View v) {
        // Claim buttons are only looked for inside a nested innerRecyclerView, and only a visible
        // one counts.
        if (v.getId() == R.id.innerRecyclerView) return findVisible(v, R.id.tvClaimBtn);
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View found = visibleClaim(((ViewGroup) v).getChildAt(i));
                if (found != null) return found;
            }
        }
        return null;
    }

    /**
     * Depth-first search for a visible view with the given id, or null when there is none.
     */
    private static View findVisible(View v, int id) {
        if (v.getId() == id && v.getVisibility() == View.VISIBLE) return v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View found = findVisible(((ViewGroup) v).getChildAt(i), id);
                if (found != null) return found;
            }
        }
        return null;
    }

    private static View layout(ViewGroup v) {
        // RecyclerView creates its item views during layout, so measuring and laying out at a
        // fixed 1080×4000 gives it room to bind the rows.
        v.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        v.layout(0, 0, 1080, 4000);
        return v;
    }

    private static <T> T onIo(Callable<T> call) throws Exception {
        // Submits the call to a new single-thread executor and blocks until the result comes back,
        // rethrowing any failure wrapped by the executor.
        return Executors.newSingleThreadExecutor().submit(call).get();
    }

    /**
     * Idles the main looper and sleeps 10 ms per round for up to 500 rounds. On timeout it
     * returns, leaving the next step to fail.
     */
    private static void waitFor(BooleanSupplier done) {
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            try { Thread.sleep(10); } catch (InterruptedException e) { throw new RuntimeException(e); }
        }
    }
}
