package com.ixrovel.themelibrary;

import android.app.Activity;
import android.content.Intent;

import com.ixrovel.themelibrary.callback.ErrorCancelListener;

/** Help and feedback entry points of the player error dialog. */
public final class HelpUtils {

    /** Extra of the feedback screen naming what the feedback is about. */
    public static final String EXTRA_FEEDBACK_TYPE = "FEEDBACK_TYPE";

    private HelpUtils() {
    }

    /**
     * Opens the feedback screen for {@code feedbackType}; the error dialog is gone afterwards, so
     * {@code listener} is told the error was closed.
     */
    public static void openFeedback(Activity activity, String feedbackType, ErrorCancelListener listener) {
        if (ThemeUtils.isActivityAlive(activity)) {
            try {
                Intent intent = new Intent(activity, NewFeedbackActivity.class);
                intent.putExtra(EXTRA_FEEDBACK_TYPE, feedbackType);
                activity.startActivity(intent);
            } catch (Exception e) {
                CrashLogger.logException(e);
            }
        }
        if (listener != null) {
            listener.onCancelled();
        }
    }

    /** The help menu (FAQ or feedback). */
    public static void openHelp(Activity activity) {
        DialogUtils.showHelpDialog(activity);
    }
}
