/*
 * Turns the delete dialog's answer into a screen call: when confirmed, the saved item at position
 * is deleted; otherwise trashItem runs for the type.
 */
package com.ixrovel.music.statussaver

import com.velvodor.fenster.model.StatusMediaType
import com.ixrovel.themelibrary.deleteutil.DeleteDialogListener

class DeleteConfirmListener(
    private val screen: StatusSaverScreenNew,
    private val type: StatusMediaType,
    private val position: Int
) : DeleteDialogListener {
    /**
     * A null result counts as not confirmed.
     */
    override fun onResult(isDelete: Boolean?) = onDeleteConfirmed(isDelete == true)
    fun onDeleteConfirmed(isDelete: Boolean) {
        if (isDelete) screen.deleteSavedItem(type, position) else screen.trashItem(type)
    }
}
