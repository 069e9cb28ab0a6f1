/*
 * Click listener that dismisses the given dialog when its view is clicked.
 */
package com.ixrovel.music.fragment

import android.app.Dialog
import android.view.View

class AdDialogCloseListener(private val dialog: Dialog) : View.OnClickListener {
    override fun onClick(v: View?) {
        dialog.dismiss()
    }
}
