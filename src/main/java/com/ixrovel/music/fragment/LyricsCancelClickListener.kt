/*
 * Dismisses the bottom sheet on click, and does nothing when the dialog is null.
 */
package com.ixrovel.music.fragment

import android.view.View
import com.google.android.material.bottomsheet.BottomSheetDialog

class LyricsCancelClickListener(private val dialog: BottomSheetDialog?) : View.OnClickListener {
    override fun onClick(v: View?) {
        dialog?.dismiss()
    }
}
