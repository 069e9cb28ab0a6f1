package com.ixrovel.themelibrary;

import android.app.Activity;

import androidx.appcompat.app.AlertDialog;

import com.ixrovel.themelibrary.callback.ErrorCancelListener;
import com.ixrovel.themelibrary.interfaces.PlaybackEventsListener;

/** Actions of the player's overflow menu. */
public final class PlayerMenuUtils {

    private PlayerMenuUtils() {
    }

    public static void openFaq(Activity activity) {
        DialogUtils.showFaqDialog(activity);
    }

    public static void sendFeedback(Activity activity, String feedbackTag, ErrorCancelListener listener) {
        HelpUtils.openFeedback(activity, feedbackTag, listener);
    }

    /**
     * Lets the user pick the software (0) or hardware (1) decoder; the choice goes to
     * {@link PlaybackEventsListener#onDecoderChanged(int)}.
     */
    public static void showDecoderDialog(Activity activity, PlaybackEventsListener listener, boolean softwareDecoder) {
        if (!ThemeUtils.isActivityAlive(activity) || listener == null) return;
        String[] items = {activity.getString(R.string.software_decoder), activity.getString(R.string.hardware_decoder)};
        new AlertDialog.Builder(activity)
                .setTitle(R.string.decoder)
                .setSingleChoiceItems(items, softwareDecoder ? 0 : 1, (dialog, which) -> {
                    dialog.dismiss();
                    listener.onDecoderChanged(which);
                })
                .setNegativeButton(R.string.cancel, null)
                .show();
    }
}
