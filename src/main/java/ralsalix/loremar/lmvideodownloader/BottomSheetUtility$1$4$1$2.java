/*
 * Cancel-button handler for the error-path details sheet: it closes that sheet if one was given,
 * and does nothing for a null dialog.
 */
package ralsalix.loremar.lmvideodownloader;

import android.view.View;

import com.google.android.material.bottomsheet.BottomSheetDialog;

class BottomSheetUtility$1$4$1$2 implements View.OnClickListener {
    final BottomSheetUtility$1$4$1 this$2;
    final BottomSheetDialog dialog;

    BottomSheetUtility$1$4$1$2(BottomSheetUtility$1$4$1 outer, BottomSheetDialog dialog) {
        this$2 = outer;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        if (dialog != null) {
            dialog.dismiss();
        }
    }

}
