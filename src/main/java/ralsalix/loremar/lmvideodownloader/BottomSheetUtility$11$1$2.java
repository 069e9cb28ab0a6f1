/*
 * Click handler for the sheet's cancel button in the BottomSheetUtility$11 flow; it closes nothing
 * itself and only reports to the outer callback.
 */
package ralsalix.loremar.lmvideodownloader;

import android.view.View;

import ralsalix.loremar.lmvideodownloader.extractKit.ProgressCallback;
import ralsalix.loremar.lmvideodownloader.extractKit.dataholders.Result;

class BottomSheetUtility$11$1$2 implements View.OnClickListener {
    final BottomSheetUtility$11$1 this$1;

    BottomSheetUtility$11$1$2(BottomSheetUtility$11$1 this$1) {
        this.this$1 = this$1;
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View v) {
        // With no callback set, the click does nothing; otherwise a Progress result with a null
        // payload is sent.
        if (this.this$1.outer.callback != null) {
            ProgressCallback progressCallback = this.this$1.outer.callback;
            progressCallback.onResult(new Result.Progress(null));
        }
    }
}
