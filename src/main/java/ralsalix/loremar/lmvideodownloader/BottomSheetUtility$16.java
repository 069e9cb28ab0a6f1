/*
 * Click listener that closes the given bottom sheet dialog, and does nothing when the dialog
 * reference is null.
 */
package ralsalix.loremar.lmvideodownloader;

import android.view.View;

import com.google.android.material.bottomsheet.BottomSheetDialog;

class BottomSheetUtility$16 implements View.OnClickListener {
    final BottomSheetDialog finalBottomSheetDialog;

    BottomSheetUtility$16(BottomSheetDialog bottomSheetDialog) {
        this.finalBottomSheetDialog = bottomSheetDialog;
    }

    @Override
    public void onClick(View v) {
        if (finalBottomSheetDialog != null)
            finalBottomSheetDialog.dismiss();
    }
}
