/*
 * Closes the given bottom sheet when its cancel view is tapped, with no other action and no
 * activity check.
 */
package ralsalix.loremar.lmvideodownloader.browsing_feature;

import android.view.View;

import com.google.android.material.bottomsheet.BottomSheetDialog;

class OnBottomSheetCancel implements View.OnClickListener {
   final BrowserWindow window;
   final BottomSheetDialog dialog;

   OnBottomSheetCancel(BrowserWindow window, BottomSheetDialog dialog) {
      this.window = window;
      this.dialog = dialog;
   }

   @Override
   public void onClick(View view) {
      this.dialog.dismiss();
   }
}
