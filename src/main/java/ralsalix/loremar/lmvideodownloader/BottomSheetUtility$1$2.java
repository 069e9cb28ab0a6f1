/*
 * Cancel-button handler whose only effect is closing the bottom sheet it was given; with a null
 * dialog the click does nothing.
 */
package ralsalix.loremar.lmvideodownloader;

import android.view.View;

import com.google.android.material.bottomsheet.BottomSheetDialog;

class BottomSheetUtility$1$2 implements View.OnClickListener {
    final BottomSheetUtility$1 this$0;
    final BottomSheetDialog dialog;

    BottomSheetUtility$1$2(BottomSheetUtility$1 outer, BottomSheetDialog dialog) {
        this$0 = outer;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        if (dialog != null) {
            dialog.dismiss();
        }
    }

}
