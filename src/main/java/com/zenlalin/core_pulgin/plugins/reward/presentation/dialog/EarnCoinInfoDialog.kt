/*
 * Shows a title-less dialog with a transparent window background, built from a layout resource in
 * onCreate. The cancel icon only dismisses the dialog; the button layout dismisses it and then
 * runs the confirm callback, if one is set. The owner activity is registered at construction, and
 * both click handlers act only while that activity exists and is not finishing.
 */
package com.zenlalin.core_pulgin.plugins.reward.presentation.dialog

import android.app.Activity
import android.app.Dialog
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.View
import android.view.Window
import android.widget.ImageView
import android.widget.LinearLayout
import com.zenlalin.core_pulgin.R

class EarnCoinInfoDialog(activity: Activity) : Dialog(activity) {

    init {
        setOwnerActivity(activity)
    }

    /**
     * Reads ownerActivity on each access, so it can be null; a null value makes the isFinishing ==
     * false checks false, and the clicks then do nothing.
     */
    private val activity: Activity? get() = ownerActivity
    private var confirmCallback: (() -> Unit)? = null

    private fun initViews() {
        setContentView(R.layout.reward_view_earn_coin_info_dialog)

        findViewById<ImageView>(R.id.ivCancelIcon).setOnClickListener { onCancelClicked(this, it) }
        findViewById<LinearLayout>(R.id.btnLayout).setOnClickListener { onConfirmClicked(this, it) }

    }

    private fun onCancelClicked(dialog: EarnCoinInfoDialog, view: View) {
        if (dialog.activity?.isFinishing == false) {
            dialog.dismiss()
        }
    }


    private fun onConfirmClicked(dialog: EarnCoinInfoDialog, view: View) {
        if (dialog.activity?.isFinishing == false) {
            dialog.dismiss()
            // Dismissal happens before the callback, so the callback runs with the dialog already
            // closing.
            dialog.confirmCallback?.invoke()
        }
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Must come before setContentView in initViews, because Android rejects window feature
        // requests once content is added.
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        setCanceledOnTouchOutside(true)
        initViews()
    }

}
