/*
 * Builds a bottom-sheet dialog with rename and delete options for one bookmark position, fixed at
 * construction. Each option passes that position to the listener and then dismisses the sheet. The
 * dialog is fully built in init, so show can be called right after construction.
 */
package com.velvodor.fenster.bookmark

import android.content.Context
import android.view.LayoutInflater
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.velvodor.fenster.databinding.BottomSheetBookmarkOptionsBinding
import com.ixrovel.themelibrary.R

class BookmarkBottomSheet(
    private val context: Context,
    private val listener: BookmarkItemListener,
    private val adapterPosition: Int,
) {

    var dialog: BottomSheetDialog? = null
    /**
     * Only this class assigns the dialog; callers may read it, for example to dismiss it.
     */
    private set

    init {
        dialog = BottomSheetDialog(context, R.style.CustomBottomSheetDialogTheme)
        val layout = BottomSheetBookmarkOptionsBinding.inflate(LayoutInflater.from(context))
        dialog?.setContentView(layout.root)
        layout.run {
            // The listener runs before the dismiss, so it can open a follow-up dialog such as the
            // rename prompt.
            layout.renameBookmarkText.setOnClickListener {
                listener.onRename(adapterPosition)
                dialog?.dismiss()
            }
            layout.deleteBookmarkText.setOnClickListener {
                listener.onDelete(adapterPosition)
                dialog?.dismiss()
            }
        }
    }

    fun show() {
        dialog?.show()
    }
}
