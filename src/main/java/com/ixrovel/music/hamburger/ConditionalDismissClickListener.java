/*
 * Click listener that closes a bottom sheet dialog only while the held activity passes
 * CommonUtils.isActivityValid, and swallows any error from the check or the dismissal.
 */
package com.ixrovel.music.hamburger;

import android.view.View;

import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.ixrovel.themelibrary.CommonUtils;

class ConditionalDismissClickListener implements View.OnClickListener {
    final BaseActivity activity;

    final BottomSheetDialog dialog;

    ConditionalDismissClickListener(BaseActivity activity, BottomSheetDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        try {
            // When this check fails, the click leaves the dialog open and does nothing else.
            if (CommonUtils.isActivityValid(activity)) {
                dialog.dismiss();
            }
        } catch (Throwable ignored) {
        }
    }
}
