/*
 * Click handler for the cancel button of the image download sheet; it only closes the dialog it
 * was given.
 */
package ralsalix.loremar.lmvideodownloader;

import android.view.View;

import com.google.android.material.bottomsheet.BottomSheetDialog;

class BottomSheetUtility$10$1$2 implements View.OnClickListener {
    final BottomSheetUtility$10$1 parent;

    final BottomSheetDialog dialog;

    BottomSheetUtility$10$1$2(BottomSheetUtility$10$1 parent, BottomSheetDialog dialog) {
        this.parent = parent;
        this.dialog = dialog;
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View v) {
        BottomSheetDialog bottomSheetDialog = this.dialog;
        // A null dialog makes the click do nothing.
        if (bottomSheetDialog != null) {
            bottomSheetDialog.dismiss();
        }
    }
}
