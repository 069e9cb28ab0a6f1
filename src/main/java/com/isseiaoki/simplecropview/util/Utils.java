/*
 * Builds a long-duration Material snackbar on a view, optionally adds an action button, moves it
 * to the top when its layout params allow it, and shows it.
 */
package com.isseiaoki.simplecropview.util;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.google.android.material.snackbar.Snackbar;
import com.ixrovel.themelibrary.R;

public class Utils {

    /**
     * Shows message in a snackbar at the top of the given view. With showAction the snackbar gets
     * a "View" button that runs actionListener.
     */
    public static void showTopSnackBar(Activity activity, View view, String message, boolean showAction,
                                       View.OnClickListener actionListener) {
        // Any null argument or a finishing activity makes the call a silent no-op, so callers get
        // no error.
        if (activity == null || activity.isFinishing() || view == null || message == null) {
            return;
        }
        Snackbar snackbar = Snackbar.make(view, message, Snackbar.LENGTH_LONG);
        // The action also needs a non-null listener, so showAction alone adds no button.
        if (showAction && actionListener != null) {
            snackbar.setAction(activity.getString(R.string.view), actionListener);
        }
        View snackView = snackbar.getView();
        ViewGroup.LayoutParams params = snackView.getLayoutParams();
        // Gravity changes only when the snackbar view has FrameLayout params; otherwise it keeps
        // its default placement.
        if (params instanceof FrameLayout.LayoutParams) {
            ((FrameLayout.LayoutParams) params).gravity = Gravity.TOP | Gravity.CENTER_HORIZONTAL;
            snackView.setLayoutParams(params);
        }
        snackbar.show();
    }
}
