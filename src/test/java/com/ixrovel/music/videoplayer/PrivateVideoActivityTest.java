/*
 * Robolectric tests for the PIN-locked private video folder. Before each test, the media
 * permissions are granted, "1234" is stored as the PIN, and PrivateVideoActivity is built and
 * idled. current() reads whichever fragment sits in the container, so every step follows the
 * screen flow. The tests type PINs into four fields, walk the forgot-PIN flows by mail and by
 * security question, and recreate or pause the activity. They then assert on the shown fragment,
 * toasts, dialogs, the saved PIN preference and the body of the support mail.
 */
package com.ixrovel.music.videoplayer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import androidx.fragment.app.Fragment;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.ixrovel.music.applocknew.EnterPincodeFragment;
import com.ixrovel.music.videoplayer.hider.HiderFragment;
import com.ixrovel.music.videoplayer.hider.HiderPrivacyScreenFragment;
import com.ixrovel.themelibrary.AppThemePrefrences;
import com.ixrovel.themelibrary.ui.AppProgressDialog;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class PrivateVideoActivityTest {

    /**
     * Kept so tests can pause, resume or recreate the same activity; after a recreate, activity
     * must be read again from it.
     */
    private ActivityController<PrivateVideoActivity> controller;
    private PrivateVideoActivity activity;

    /**
     * Unlike a clock-advancing wait, this only runs tasks already due on the main looper,
     * repeating for up to 10 seconds of real time.
     */
    private static void waitFor(BooleanSupplier done) {
        long deadline = System.currentTimeMillis() + 10000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    private Fragment current() {
        return activity.getSupportFragmentManager().findFragmentById(R.id.container);
    }

    /**
     * Puts one character of the PIN into each of the four fields, then presses continue; a PIN
     * shorter than four characters makes substring throw.
     */
    private void enterPin(String pin) {
        Fragment pinScreen = current();
        int[] ids = {R.id.et1, R.id.et2, R.id.et3, R.id.et4};
        for (int i = 0; i < 4; i++) {
            ((EditText) pinScreen.requireView().findViewById(ids[i])).setText(pin.substring(i, i + 1));
        }
        pinScreen.requireView().findViewById(R.id.btn_continue).performClick();
    }

    @Before
    public void openWithStoredPin() {
        // Permissions and the stored PIN are set before the activity is built, so creation sees
        // both.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_MEDIA_VIDEO, Manifest.permission.READ_MEDIA_VISUAL_USER_SELECTED);
        AppThemePrefrences.setStringPreference(RuntimeEnvironment.getApplication(), "PIN_VALUE", "1234");
        controller = Robolectric.buildActivity(PrivateVideoActivity.class).setup();
        activity = controller.get();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void theRightPinOpensThePrivateFolder() {
        // With a PIN stored, the container first shows the PIN entry screen.
        assertTrue(current() instanceof EnterPincodeFragment);
        enterPin("1234");
        waitFor(() -> current() instanceof HiderFragment);
        assertTrue(current() instanceof HiderFragment);
    }

    @Test
    public void aWrongPinKeepsTheFolderLocked() {
        enterPin("9999");
        // A wrong PIN is reported by a toast, and the entry screen stays in place.
        waitFor(() -> ShadowToast.getLatestToast() != null);
        assertEquals(activity.getString(R.string.wrong_pin_please_try_again), ShadowToast.getTextOfLatestToast());
        assertTrue(current() instanceof EnterPincodeFragment);
    }

    @Test
    public void theRightPinStillOpensTheFolderAfterAWrongPinAndABriefLeave() {
        enterPin("9999");
        waitFor(() -> ShadowToast.getLatestToast() != null);
        // Pausing and resuming mimics a brief leave, and 3 seconds of looper time then lets any
        // delayed work run before the correct PIN is entered.
        controller.pause().resume();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));

        enterPin("1234");
        waitFor(() -> current() instanceof HiderFragment);
        assertTrue(current() instanceof HiderFragment);
    }

    @Test
    public void theSavedRecoveryEmailTypedWithATrailingSpaceSendsTheRequest() {
        // The recovery address is stored first; the field is then filled with the same address
        // plus a trailing space.
        AppThemePrefrences.setStringPreference(activity, "PIN_RECOVERY_EMAILID_NEW", "me@example.com");
        current().requireView().findViewById(R.id.forgetpin).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.resetBtn).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        current().requireView().findViewById(R.id.securityMailRecovery).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ((EditText) current().requireView().findViewById(R.id.et_emailId)).setText("me@example.com ");
        current().requireView().findViewById(R.id.nextbtn).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        // The progress dialog being the latest dialog shows that the request started despite the
        // trailing space.
        assertTrue(ShadowDialog.getLatestDialog() instanceof AppProgressDialog);
    }

    /** Forgot PIN, reset, recovery by mail to another address, confirmed: the body of the support mail that opens. */
    private String supportMailAfterAskingForAnotherRecoveryEmail() {
        // Forgot PIN, then reset, then recovery by mail with a different address, then
        // confirmation of the follow-up dialog.
        current().requireView().findViewById(R.id.forgetpin).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.resetBtn).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        current().requireView().findViewById(R.id.securityMailRecovery).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ((EditText) current().requireView().findViewById(R.id.et_emailId)).setText("other@example.com");
        current().requireView().findViewById(R.id.nextbtn).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ((MaterialDialog) ShadowDialog.getLatestDialog()).getActionButton(DialogAction.POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        // The started intent carries the mail intent inside EXTRA_INTENT, and the mail body is
        // read from that inner intent.
        Intent mail = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        return mail.getStringExtra(Intent.EXTRA_TEXT);
    }

    @Test
    public void theSupportEmailForAnotherRecoveryEmailCarriesTheUserIdButNotThePin() {
        // The stored PIN is still "1234" from setup, so the body must not contain it.
        AppThemePrefrences.setStringPreference(activity, "USER_UUID", "user-7");
        AppThemePrefrences.setStringPreference(activity, "PIN_RECOVERY_EMAILID_NEW", "me@example.com");
        String body = supportMailAfterAskingForAnotherRecoveryEmail();
        assertTrue(body.contains("user-7"));
        assertFalse(body.contains("1234"));
    }

    @Test
    public void theSupportEmailForAForgottenSavedRecoveryEmailLeavesThePinOut() {
        // The PIN value is also stored under a second key, and the recovery address sits under the
        // older key; neither may leak into the body.
        AppThemePrefrences.setStringPreference(activity, "USER_UUID", "user-7");
        AppThemePrefrences.setStringPreference(activity, "PIN_RECOVERY_EMAILID", "me@example.com");
        AppThemePrefrences.setStringPreference(activity, "YOU_KNOW_THE", "1234");
        String body = supportMailAfterAskingForAnotherRecoveryEmail();
        assertTrue(body.contains("user-7"));
        assertFalse(body.contains("1234"));
    }

    @Test
    public void aForgottenPinIsReplacedAfterTheSecurityAnswer() {
        // A stored question and answer enable the security-question recovery path.
        AppThemePrefrences.setStringPreference(activity, "hider_recovery_q", "Favourite colour?");
        AppThemePrefrences.setStringPreference(activity, "hider_recovery_ans", "blue");
        current().requireView().findViewById(R.id.forgetpin).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.resetBtn).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        current().requireView().findViewById(R.id.securityQuestionRecovery).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ((EditText) current().requireView().findViewById(R.id.answer_edit_text)).setText(" Blue ");
        // The typed answer " Blue " has spaces around it and a capital letter, yet must match the
        // stored "blue".
        current().requireView().findViewById(R.id.continue_button).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        // A correct answer returns to the PIN entry screen, where the new PIN is set.
        assertTrue(current() instanceof EnterPincodeFragment);
        enterPin("5678");
        waitFor(() -> current() instanceof HiderFragment);
        assertTrue(current() instanceof HiderFragment);
        assertEquals("5678", AppThemePrefrences.getStringPreference(activity, "PIN_VALUE"));
    }

    @Test
    public void aNewPinIsStillSavedWhenItsConfirmScreenIsRecreated() {
        // An empty stored PIN makes the first entry create a PIN, which leads to the confirm
        // screen.
        AppThemePrefrences.setStringPreference(activity, "PIN_VALUE", "");
        enterPin("5678");
        waitFor(() -> current() instanceof HiderPrivacyScreenFragment);
        // Recreating destroys and rebuilds the activity, so the field is refreshed because
        // current() reads it.
        controller.recreate();
        activity = controller.get();
        shadowOf(Looper.getMainLooper()).idle();

        // The new PIN has to survive the recreation and be saved when the confirm button is
        // pressed.
        current().requireView().findViewById(R.id.save_pin_button).performClick();
        waitFor(() -> "5678".equals(AppThemePrefrences.getStringPreference(activity, "PIN_VALUE")));
        assertEquals("5678", AppThemePrefrences.getStringPreference(activity, "PIN_VALUE"));
    }
}
