/*
 * Drives the reward screen under Robolectric and checks results through RewardPreferenceManager,
 * the coin store that the coin tests reset to zero first. Tests launch RewardActivity with a
 * Params extra through open, then poll with waitFor, which alternates draining the main looper
 * with short sleeps so background work can post its results back. Lists get a fixed 1080 by 1920
 * layout before their children are searched or clicked, since a RecyclerView that was never laid
 * out has no child views. Besides coin claims, one test checks the info dialog's cancel icon and
 * one checks which activity the first exchange card starts.
 */
package com.zenlalin.core_pulgin.plugins.reward.presentation.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import com.zenlalin.core_pulgin.R;
import com.zenlalin.core_pulgin.plugins.reward.data.local.RewardPreferenceManager;
import com.zenlalin.core_pulgin.plugins.reward.presentation.dialog.EarnCoinInfoDialog;
import java.util.function.BooleanSupplier;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class RewardActivityTest {
    /**
     * All coin reads and writes in these tests pass through this one application context.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void claimingTheWelcomeBonusEarnsItsCoins() {
        RewardPreferenceManager coins = new RewardPreferenceManager();
        // Zeroing the balance first means the later wait for more than zero can only be met by
        // coins added during this test.
        coins.saveCoins(app, 0L);
        RewardActivity screen = open(new RewardActivity.Params());
        RecyclerView tasks = screen.findViewById(R.id.recyclerview);
        // The condition lays the list out on every poll, so each check sees the rows currently
        // bound; it needs an adapter with more than one item and a visible claim button among the
        // children.
        waitFor(() -> tasks.getAdapter() != null && tasks.getAdapter().getItemCount() > 1 && visibleClaim(layout(tasks)) != null);

        // visibleClaim searches the children the last poll's layout created, so the button it
        // returns is on screen.
        visibleClaim(tasks).performClick();
        waitFor(() -> coins.getCoins(app) > 0L);
        // Starting from zero, exactly 50 coins must be credited, which rules out a double credit.
        assertEquals(50L, coins.getCoins(app));
    }

    @Test
    public void theWelcomeBonusIsClaimedAfterTheScreenIsRecreated() {
        RewardPreferenceManager coins = new RewardPreferenceManager();
        coins.saveCoins(app, 0L);
        Intent intent = new Intent(app, RewardActivity.class).putExtra("params", new RewardActivity.Params());
        // setup takes the activity to resumed and recreate replaces it with a new instance; no
        // view is clicked, so the coins must be credited without any tap and survive the
        // recreation.
        Robolectric.buildActivity(RewardActivity.class, intent).setup().recreate();
        waitFor(() -> coins.getCoins(app) > 0L);
        assertEquals(50L, coins.getCoins(app));
    }

    @Test
    public void theEarnCoinInfoDialogClosesFromItsCancelIcon() {
        // The dialog is built on a running RewardActivity because a Dialog needs an activity
        // context to get a window.
        EarnCoinInfoDialog dialog = new EarnCoinInfoDialog(open(new RewardActivity.Params()));
        dialog.show();
        dialog.findViewById(R.id.ivCancelIcon).performClick();
        // Checked right after the click with no looper drain, so the dismissal has to happen
        // synchronously.
        assertFalse(dialog.isShowing());
    }

    @Test
    public void exchangePageOpensThePremiumThemesForCoins() {
        // The six-argument Params constructor is used here; the test relies on these values making
        // the coin-exchange list appear.
        RewardActivity screen = open(new RewardActivity.Params("", "", false, 0L, true, 0L));
        RecyclerView cards = screen.findViewById(R.id.rcvCoinExchange);
        waitFor(() -> cards.getAdapter() != null);
        // Laying out the list creates its first child, so getChildAt(0) has a view to click.
        layout(cards);
        cards.getChildAt(0).performClick();

        // Robolectric records activities started from this screen; getNextStartedActivity returns
        // and removes the oldest recorded start, or null if there is none.
        Intent next = shadowOf(screen).getNextStartedActivity();
        assertNotNull(next);
        // Compared by class-name string, so the test does not need the target class itself.
        assertEquals("com.ixrovel.customthemelib.themepreferences.changetheme.ChangeAppTheme", next.getComponent().getClassName());
        assertEquals("PREMIUM", next.getStringExtra("THEME_TYPE"));
    }

    /**
     * Passes the Params under the "params" extra, runs setup through create, start and resume,
     * then drains the main looper once so work posted during startup has run.
     */
    private RewardActivity open(RewardActivity.Params params) {
        Intent intent = new Intent(app, RewardActivity.class).putExtra("params", params);
        RewardActivity screen = Robolectric.buildActivity(RewardActivity.class, intent).setup().get();
        idle();
        return screen;
    }

    /**
     * Depth-first search that returns the first view with the claim-button id that is VISIBLE;
     * hidden claim buttons are skipped, and null means none was found.
     */
    private static View visibleClaim(View v) {
        if (v.getId() == R.id.tvClaimBtn && v.getVisibility() == View.VISIBLE) return v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View found = visibleClaim(((ViewGroup) v).getChildAt(i));
                if (found != null) return found;
            }
        }
        return null;
    }

    private static View layout(ViewGroup v) {
        // EXACTLY specs force a 1080 by 1920 size whatever the layout params ask for, so the
        // RecyclerView binds as many rows as fit in that area.
        v.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        v.layout(0, 0, 1080, 1920);
        return v;
    }

    private static void idle() {
        // Runs every task queued on the paused main looper that is due now.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Polls at most 300 times, about three seconds of sleep in all; on timeout it returns without
     * error and leaves the assertion that follows to report the failure.
     */
    private static void waitFor(BooleanSupplier done) {
        for (int i = 0; i < 300 && !done.getAsBoolean(); i++) {
            idle();
            // The sleep gives non-main threads time to finish and post before the next drain.
            try { Thread.sleep(10); } catch (InterruptedException e) { throw new RuntimeException(e); }
        }
    }
}
