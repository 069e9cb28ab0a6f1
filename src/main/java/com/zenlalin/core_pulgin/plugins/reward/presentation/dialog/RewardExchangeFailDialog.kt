/*
 * Shows a title-less, transparent-background dialog that fills the screen width. A close icon
 * dismisses it. The view with id tvCancel dismisses it and then runs the unlock callback passed to
 * the constructor. That path runs only while the given activity is not finishing.
 */
package com.zenlalin.core_pulgin.plugins.reward.presentation.dialog

import android.app.Activity
import android.app.Dialog
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.View
import android.view.Window
import android.view.WindowManager
import android.widget.ImageView
import android.widget.TextView
import com.zenlalin.core_pulgin.R

class RewardExchangeFailDialog(
    private val activity: Activity,
    private val unlockForFreeCallback: () -> Unit
) : Dialog(activity) {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        setCanceledOnTouchOutside(true)
        initViews()
        // set width screen
        val displayMetrics = context.resources.displayMetrics
        val width = displayMetrics.widthPixels
        window?.setLayout(width, WindowManager.LayoutParams.WRAP_CONTENT)
    }

    private fun initViews() {
        setContentView(R.layout.reward_dialog_exchange_fail)
        val tvCancel = findViewById<TextView>(R.id.tvCancel)
        findViewById<ImageView>(R.id.img_cancel).setOnClickListener { onCancelClicked(this, it) }
        tvCancel.setOnClickListener { onUnlockClicked(this, it) }
    }

    /**
     * Dismisses without checking the activity, unlike onUnlockClicked.
     */
    private fun onCancelClicked(dialog: RewardExchangeFailDialog, view: View) {
        dialog.dismiss()
    }


    /**
     * If the activity is finishing, neither the dismissal nor the callback happens.
     */
    private fun onUnlockClicked(dialog: RewardExchangeFailDialog, view: View) {
        if (!dialog.activity.isFinishing) {
            dialog.dismiss()
            dialog.unlockForFreeCallback.invoke()
        }
    }
}
