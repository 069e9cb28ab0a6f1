/*
 * Drives the theme screens through Robolectric. It covers buying a premium theme with coins on
 * ChangeAppTheme, the colour label FlatThemeActivity shows after a gradient theme, and whether a
 * flat swatch that is picked and confirmed becomes the colorPrimary of a later
 * PlayerThemeActivity. Coins and theme choices are preferences reached through
 * RewardPreferenceManager and AppThemePrefrences, so the tests seed them first and assert on them
 * afterwards. Because screens fill in after setup, waitFor pumps the main looper with short real
 * sleeps until a condition holds.
 */
package com.ixrovel.customthemelib.themepreferences.changetheme;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Looper;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import com.ixrovel.themelibrary.AppThemePrefrences;
import com.ixrovel.themelibrary.ThemeUtils;
import com.zenlalin.core_pulgin.plugins.reward.data.local.RewardPreferenceManager;
import java.util.Set;
import java.util.function.BooleanSupplier;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class ChangeAppThemeTest {
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Reads and writes the app's coin balance; the tests seed it before opening a screen.
     */
    private final RewardPreferenceManager coins = new RewardPreferenceManager();

    @Test
    public void coinsUnlockAndApplyAPremiumTheme() {
        coins.saveCoins(app, 5000L);
        ChangeAppTheme screen = openPremiumThemes();

        // labelFour is expected to be the premium theme saved as THEME 1000, and 5000 coins should
        // be enough to buy it.
        screen.getThemeBinding().labelFour.performClick();
        // The purchase may not finish inside the click, so the test waits until the balance falls
        // below 5000.
        waitFor(() -> coins.getCoins(app) < 5000L);

        // The price expected is getDefaultCoins, and the theme is stored as 1000 in THEME and as
        // the string "1000" in the unlocked set.
        assertEquals(5000L - coins.getDefaultCoins(), coins.getCoins(app));
        assertEquals(1000, AppThemePrefrences.readIntOrDefault(app, "THEME", 0));
        Set<?> unlocked = AppThemePrefrences.getStringSet(app, "UNLOCK_PREMIUM_THEME", null);
        assertTrue(unlocked.contains("1000"));
    }

    @Test
    public void tooFewCoinsLeaveThePremiumThemeLocked() {
        // 10 coins are expected to be short of the price, so the click must open the exchange-fail
        // dialog and leave the balance and the theme as they were.
        coins.saveCoins(app, 10L);
        ChangeAppTheme screen = openPremiumThemes();

        screen.getThemeBinding().labelFour.performClick();
        idle();

        assertTrue("exchange-fail dialog", ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        assertEquals(10L, coins.getCoins(app));
        assertFalse(AppThemePrefrences.readIntOrDefault(app, "THEME", 0) == 1000);
    }

    @Test
    public void flatThemeScreenShowsAfterAGradientTheme() {
        AppThemePrefrences.saveBoolean(app, "GRADIANT_THEME", true);
        // The gradient flag is set with theme 45, and the flat screen must still label its current
        // colour, expected to contain White.
        AppThemePrefrences.saveInt(app, "THEME", 45);
        FlatThemeActivity screen = Robolectric.buildActivity(FlatThemeActivity.class).setup().get();
        TextView selected = screen.findViewById(com.ixrovel.themelibrary.R.id.selected_color_name);
        waitFor(() -> selected.getText().length() > 0);

        assertTrue(selected.getText().toString().contains("White"));
    }

    @Test
    public void theFlatColourPickedIsTheColourApplied() {
        try {
            // Swatch 4 is picked first and then swatch 1, so the second pass shows that a new pick
            // replaces the earlier one.
            for (int swatch : new int[] {4, 1}) {
                FlatThemeActivity flat = Robolectric.buildActivity(FlatThemeActivity.class).setup().get();
                RecyclerView swatches = flat.findViewById(com.ixrovel.themelibrary.R.id.themecolor);
                waitFor(() -> swatches.getAdapter() != null);
                // Scrolling makes the RecyclerView bind that position, so a view holder exists to
                // inspect and click.
                swatches.scrollToPosition(swatch);
                waitFor(() -> swatches.findViewHolderForAdapterPosition(swatch) != null);
                View cell = swatches.findViewHolderForAdapterPosition(swatch).itemView;
                // The expected colour is the swatch's entry in THEME_COLORS, and the cell's
                // GradientDrawable must be painted with it.
                int colour = Color.parseColor(ThemeUtils.THEME_COLORS[swatch]);
                ImageView swatchView = cell.findViewById(com.ixrovel.themelibrary.R.id.image);
                assertEquals(colour, ((GradientDrawable) swatchView.getBackground()).getColor().getDefaultColor());
                assertNull("nothing covers the painted colour", swatchView.getDrawable());

                cell.performClick();
                waitFor(() -> swatches.findViewHolderForAdapterPosition(swatch).itemView
                        .findViewById(com.ixrovel.themelibrary.R.id.selected_check).getVisibility() == View.VISIBLE);
                assertEquals(View.VISIBLE, swatches.findViewHolderForAdapterPosition(swatch).itemView
                        .findViewById(com.ixrovel.themelibrary.R.id.selected_check).getVisibility());
                // done is expected to save the pick and close the screen.
                flat.findViewById(com.ixrovel.themelibrary.R.id.done).performClick();
                assertTrue(flat.isFinishing());

                // A new PlayerThemeActivity built after the choice must resolve colorPrimary to
                // the swatch colour; the values are compared as hex so a failure message is
                // readable.
                PlayerThemeActivity themed = Robolectric.buildActivity(PlayerThemeActivity.class).setup().get();
                TypedValue primary = new TypedValue();
                themed.getTheme().resolveAttribute(androidx.appcompat.R.attr.colorPrimary, primary, true);
                assertEquals(Integer.toHexString(colour), Integer.toHexString(primary.data));
            }
        } finally {
            AppThemePrefrences.saveInt(app, "THEME", 0);
            AppThemePrefrences.getCache().put("THEME", 0);
        }
    }

    private ChangeAppTheme openPremiumThemes() {
        Intent intent = new Intent(app, ChangeAppTheme.class).putExtra("THEME_TYPE", "PREMIUM");
        ChangeAppTheme screen = Robolectric.buildActivity(ChangeAppTheme.class, intent).setup().get();
        // Returns once labelFour is visible, or after waitFor gives up.
        waitFor(() -> screen.getThemeBinding().labelFour.getVisibility() == View.VISIBLE);
        return screen;
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void waitFor(BooleanSupplier done) {
        // Runs at most 300 rounds of an idle plus a 10 ms sleep, about 3 seconds. The sleep lets
        // background threads progress. The condition is checked before the first idle, and a
        // timeout returns quietly.
        for (int i = 0; i < 300 && !done.getAsBoolean(); i++) {
            idle();
            try { Thread.sleep(10); } catch (InterruptedException e) { throw new RuntimeException(e); }
        }
    }
}
