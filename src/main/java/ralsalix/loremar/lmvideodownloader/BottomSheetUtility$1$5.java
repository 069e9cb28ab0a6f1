/*
 * Click handler that closes the bottom sheet it was given; BottomSheetUtility$1 attaches it to the
 * cancel button of the details sheet it builds after a successful fetch.
 */
package ralsalix.loremar.lmvideodownloader;

import android.view.View;

import com.google.android.material.bottomsheet.BottomSheetDialog;

class BottomSheetUtility$1$5 implements View.OnClickListener {
    final BottomSheetUtility$1 outer;

    final BottomSheetDialog sheet;

    BottomSheetUtility$1$5(BottomSheetUtility$1 outer, BottomSheetDialog bottomSheetDialog) {
        this.outer = outer;
        this.sheet = bottomSheetDialog;
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View v) {
        BottomSheetDialog bottomSheetDialog = this.sheet;
        // A null dialog makes the click do nothing.
        if (bottomSheetDialog != null) {
            bottomSheetDialog.dismiss();
        }
    }
}
