/*
 * Click listener that asks the activity to open the video hider, then closes the bottom sheet only
 * if the activity is still valid. Any error from the check or the dismissal is ignored.
 */
package com.ixrovel.music.hamburger;

import android.view.View;

import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.ixrovel.themelibrary.CommonUtils;

class DismissDialogClickListener implements View.OnClickListener {
    final BaseActivity activity;

    final BottomSheetDialog dialog;

    DismissDialogClickListener(BaseActivity activity, BottomSheetDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        // This runs before the validity check, so the hider opens even when the dialog is left
        // showing.
        activity.openVideoHider();
        try {
            if (!CommonUtils.isActivityValid(activity)) {
                return;
            }
            dialog.dismiss();
        } catch (Throwable ignored) {
        }
    }
}
