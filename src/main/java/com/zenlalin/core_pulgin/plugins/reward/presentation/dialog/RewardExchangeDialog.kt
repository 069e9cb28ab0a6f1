/*
 * Builds a full-width confirm dialog over a transparent window for a coin-for-theme exchange, and
 * decides the outcome from the stored balance at the moment of confirming. The dialog itself
 * changes no balance; spending is left to the callbacks.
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
import com.zenlalin.core_pulgin.plugins.reward.data.local.RewardPreferenceManager
import com.zenlalin.core_pulgin.plugins.reward.utils.RewardUtils

/**
 * Asks the user to spend themeCoinCount coins on a theme. Confirming calls the success callback
 * when the balance covers the cost, and the failure callback otherwise.
 */
class RewardExchangeDialog(
    private val themeCoinCount: Long,
    private val activity: Activity,
    private val redeemSuccessCallback: () -> Unit,
    private val redeemFailureCallback: () -> Unit
) : Dialog(activity) {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The title feature must be requested before initViews sets the content view.
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        setCanceledOnTouchOutside(true)
        initViews()
        // The dialog takes the full screen width, and its height wraps the content.
        window?.setLayout(context.resources.displayMetrics.widthPixels, WindowManager.LayoutParams.WRAP_CONTENT)
    }

    private fun initViews() {
        setContentView(R.layout.reward_dialog_exchange)
        findViewById<TextView>(R.id.tvDescription)?.text =
            context.getString(R.string.core_unlock_theme_confirmation_consume, RewardUtils.formatCoins(themeCoinCount))
        findViewById<ImageView>(R.id.img_cancel)?.setOnClickListener { dismiss() }
        findViewById<TextView>(R.id.tvCancel)?.setOnClickListener { dismiss() }
        findViewById<View>(R.id.tvApplyExchangeReward)?.setOnClickListener { onConfirmClicked() }
    }

    private fun onConfirmClicked() {
        // If the activity is finishing, the tap is ignored and the dialog stays open.
        if (activity.isFinishing) return
        dismiss()
        // A balance equal to the cost is enough: 500 coins against a cost of 500 succeeds, while
        // 499 fails.
        if (RewardPreferenceManager().getTotalEarnedCoins(activity) >= themeCoinCount) {
            redeemSuccessCallback()
        } else {
            redeemFailureCallback()
        }
    }
}
