/*
 * Drives the feedback screen under Robolectric: it types into feedbackEditText and taps submitBtn,
 * then checks what follows. One test taps tv_next twice and expects a started ACTION_SEND_MULTIPLE
 * intent whose EXTRA_TEXT holds the typed words, with the activity finishing. The other recreates
 * the activity after submitting and expects no fragment tagged "GuideFlowFragment" and the typed
 * text still in the field. Robolectric's paused main looper runs queued work only when told to, so
 * each step that posts work is followed by an idle.
 */
package com.ixrovel.music.feedback;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import com.ixrovel.music.videoplayer.R;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class NewFeedbackActivityTest {

    /** Feedback: the written feedback goes through the two guide steps and is handed to the mail app. */
    @Test
    public void submittedFeedbackIsMailed() {
        NewFeedbackActivity activity = Robolectric.buildActivity(NewFeedbackActivity.class).setup().get();
        // Runs the work that setup posted to the main thread, so the views are ready before text
        // is typed.
        shadowOf(Looper.getMainLooper()).idle();
        ((EditText) activity.findViewById(R.id.feedbackEditText)).setText("Videos stop after a minute");
        activity.findViewById(R.id.submitBtn).performClick();
        // Lets the submit handling, including any fragment transaction it posts, finish before the
        // guide buttons are tapped.
        shadowOf(Looper.getMainLooper()).idle();
        activity.findViewById(R.id.tv_next).performClick();
        activity.findViewById(R.id.tv_next).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Robolectric records started intents instead of launching them; this takes the next one
        // recorded.
        Intent mail = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND_MULTIPLE, mail.getAction());
        assertTrue(mail.getStringExtra(Intent.EXTRA_TEXT).contains("Videos stop after a minute"));
        assertTrue(activity.isFinishing());
    }

    /** The guide steps survive the screen being recreated, as on rotation. */
    @Test
    public void aRecreatedGuideGoesBackToTheForm() {
        ActivityController<NewFeedbackActivity> controller = Robolectric.buildActivity(NewFeedbackActivity.class).setup();
        shadowOf(Looper.getMainLooper()).idle();
        ((EditText) controller.get().findViewById(R.id.feedbackEditText)).setText("Videos stop after a minute");
        controller.get().findViewById(R.id.submitBtn).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Destroys the activity and builds a new instance from its saved state; from here
        // controller.get() returns the new instance.
        controller.recreate();
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(controller.get().getSupportFragmentManager().findFragmentByTag("GuideFlowFragment"));
        assertEquals("Videos stop after a minute", ((EditText) controller.get().findViewById(R.id.feedbackEditText)).getText().toString());
    }
}
