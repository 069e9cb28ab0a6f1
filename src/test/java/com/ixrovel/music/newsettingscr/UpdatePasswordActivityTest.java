/*
 * Walks the PIN change reached from settings. A PIN and a recovery question and answer are seeded,
 * the activity opens with the settings flag, and the matching answer is submitted. The next PIN
 * screen then gets four new digits before continue, and waitFor drains the main looper until the
 * activity finishes.
 */
package com.ixrovel.music.newsettingscr;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import androidx.fragment.app.Fragment;

import com.ixrovel.music.applocknew.EnterPincodeFragment;
import com.ixrovel.music.videoplayer.R;
import com.ixrovel.themelibrary.AppThemePrefrences;

import java.util.function.BooleanSupplier;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class UpdatePasswordActivityTest {

    /**
     * Spins on idle for up to ten seconds of wall time and returns silently on timeout, leaving
     * the assertions below to report it.
     */
    private static void waitFor(BooleanSupplier done) {
        long deadline = System.currentTimeMillis() + 10000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @Test
    public void changingThePinFromSettingsStoresTheNewPin() {
        AppThemePrefrences.setStringPreference(RuntimeEnvironment.getApplication(), "PIN_VALUE", "1234");
        AppThemePrefrences.setStringPreference(RuntimeEnvironment.getApplication(), "hider_recovery_q", "Favourite colour?");
        AppThemePrefrences.setStringPreference(RuntimeEnvironment.getApplication(), "hider_recovery_ans", "blue");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), UpdatePasswordActivity.class).putExtra("from_setting_scr", true);
        UpdatePasswordActivity activity = Robolectric.buildActivity(UpdatePasswordActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        // The recovery route puts a question fragment in the container, and its answer must match
        // the seeded one for the PIN screen to follow.
        activity.findViewById(R.id.securityQuestionRecovery).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Fragment question = activity.getSupportFragmentManager().findFragmentById(R.id.container);
        ((EditText) question.requireView().findViewById(R.id.answer_edit_text)).setText("blue");
        question.requireView().findViewById(R.id.continue_button).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        Fragment pinScreen = activity.getSupportFragmentManager().findFragmentById(R.id.container);
        assertTrue(pinScreen instanceof EnterPincodeFragment);
        int[] digits = {R.id.et1, R.id.et2, R.id.et3, R.id.et4};
        // Writes 4 - i into slots 0 to 3, giving 4, 3, 2, 1, which is why the stored PIN must read
        // 4321.
        for (int i = 0; i < 4; i++) {
            ((EditText) pinScreen.requireView().findViewById(digits[i])).setText(String.valueOf(4 - i));
        }
        pinScreen.requireView().findViewById(R.id.btn_continue).performClick();
        waitFor(activity::isFinishing);

        assertEquals("4321", AppThemePrefrences.getStringPreference(activity, "PIN_VALUE"));
        assertTrue(activity.isFinishing());
    }
}
