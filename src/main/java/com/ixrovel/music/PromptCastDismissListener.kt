/*
 * Forwards each dialog dismissal to the wrapped listener and does nothing when that listener is
 * null.
 */
package com.ixrovel.music

import android.content.DialogInterface

class PromptCastDismissListener(private val listener:DialogInterface.OnDismissListener?): DialogInterface.OnDismissListener {
    override fun onDismiss(dialog: DialogInterface) {
        listener?.onDismiss(dialog)
    }
}
