/*
 * Shows two referral reward bottom sheets and computes the two-way reward expiry. The gift-claimed
 * sheet relaunches the app through an action intent and finishes the activity when it closes.
 * getTwoWayData turns the stored two-way flag, reward days and expiry into the TwoWayData that
 * showTwoWayReferralSheet takes. That method saves the expiry, logs an event and shows the
 * dashboard sheet, whose dismissal clears the flag.
 */
package com.zenlalin.core_pulgin.plugins.referral.presentation

import android.app.Activity
import android.content.Intent
import android.view.View
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.lifecycleScope

import com.google.android.material.bottomsheet.BottomSheetDialog
import com.zenlalin.core_pulgin.R
import com.zenlalin.core_pulgin.core.base.EventLogger
import com.zenlalin.core_pulgin.plugins.referral.data.local.ReferralPreferenceManager
import com.zenlalin.core_pulgin.plugins.referral.domain.model.TwoWayData
import com.zenlalin.core_pulgin.plugins.referral.utils.ReferralUtils

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

object GiftClaimedBottomSheet {

    /**
     * Fills the message with the reward string formatted by the given day count.
     */
    private fun setDaysText(activity: Activity, view: View, daysValidity: Int) {
        val tvMsg = view.findViewById<TextView>(R.id.tvMsg)
        tvMsg.text = activity.getString(R.string.core_rewarded_day_free_trial, daysValidity)
    }

    /**
     * Does nothing for a null or finishing activity. Otherwise it starts the action with NEW_TASK,
     * CLEAR_TASK and CLEAR_TOP, then finishes this activity.
     */
    private fun restartApp(activity: Activity?) {
        if (activity!=null && !activity.isFinishing) {
            val i = Intent("com.ixrovel.music.BaseActivity")
            i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP)
            activity.startActivity(i)
            activity.finish()
        }
    }


    /**
     * Shows the claimed-gift sheet; outside taps cannot close it, and the close button or any
     * other dismissal restarts the app.
     */
    fun showGiftClaimedSheet(activity: Activity, friendDisplayCount: Int) {
        val dialog: BottomSheetDialog =
            BottomSheetDialog(activity, R.style.CustomBottomSheetDialogTheme)
        val view = activity.layoutInflater.inflate(R.layout.referral_gift_clamied_bottom_sheet, null)
        dialog.setContentView(view)
        dialog.show()
        dialog.setCanceledOnTouchOutside(false)

        setDaysText(activity, view, friendDisplayCount)

        view.findViewById<TextView>(R.id.tvCancel).setOnClickListener {
            dialog.dismiss()
            // Together with the dismiss listener, this runs restartApp twice; whichever runs
            // second sees the activity finishing and does nothing.
            restartApp(activity)
        }

        dialog.setOnDismissListener {
            restartApp(activity)
        }
    }

    /**
     * Returns a default TwoWayData when the flag is off; otherwise it derives the expiry from the
     * stored expiry and the reward days.
     */
    fun getTwoWayData(activity: Activity): TwoWayData?{
        val isTwoWayShow = ReferralPreferenceManager(activity).isTwoWayShow(activity)
        if (!isTwoWayShow){
            return TwoWayData()
        }

        val daysValidity = ReferralUtils.getDaysValidity(activity)
        var tillDate = ReferralUtils.getTillDate(activity)

        if (daysValidity > 0) {
            // With no stored expiry the reward counts from now; a stored expiry is extended rather
            // than replaced.
            if (tillDate <= 0L) {
                tillDate = System.currentTimeMillis()
            }
            // The 24L keeps the arithmetic in Long; for example, 3 days adds 3 × 86,400,000 =
            // 259,200,000 ms.
            tillDate += daysValidity * 24L * 60 * 60 * 1000
        } else {
            tillDate = 0
        }
        return TwoWayData(tillDate, isTwoWayShow, daysValidity.toLong())
    }

    fun showTwoWayReferralSheet(activity: AppCompatActivity, twoWayData: TwoWayData?) {
        // Returns with nothing shown or saved for null data, zero or negative days, or the flag
        // off.
        if (twoWayData == null || twoWayData.daysValidity <= 0 || !twoWayData.isTwoWayShow) return

        // Saving and logging run on IO in the lifecycle scope, so they are cancelled if the
        // activity is destroyed; the sheet does not wait for them.
        activity.lifecycleScope.launch(Dispatchers.IO) {
            ReferralUtils.setTillDate(activity, twoWayData.tillDate)

            EventLogger.sendEventWithParameter(
                activity,
                "Referral_Installed",
                "Referral_Installed",
                "Referral_Installed_Two_way"
            )
        }

        val dialog: BottomSheetDialog =
            BottomSheetDialog(activity, R.style.CustomBottomSheetDialogTheme)
        val view = activity.layoutInflater.inflate(
            R.layout.referral_gift_clamied_bottom_sheet_dashboard,
            null
        )
        dialog.setContentView(view)
        dialog.show()
        dialog.setCanceledOnTouchOutside(true)

        dialog.setOnDismissListener {
            // This scope is not tied to the activity, so the flag is cleared even after the
            // activity is gone.
            CoroutineScope(Dispatchers.IO).launch {
                ReferralPreferenceManager(activity).setTwoWayShow(activity, false)
            }
        }

        val tvMsg = view.findViewById<TextView>(R.id.tvMsg)
        // The Int day count picks the plural form, and the Long value is the format argument.
        val msg = activity.resources.getQuantityString(R.plurals.core_referral_rewarded_ad_free_days, twoWayData.daysValidity.toInt(), twoWayData.daysValidity)
        tvMsg.text = msg

        val tvEnjoyPremium = view.findViewById<TextView>(R.id.tvEnjoyPremium)
        val premiumMsg = activity.resources.getQuantityString(R.plurals.core_enjoy_days_ad_free, twoWayData.daysValidity.toInt(), twoWayData.daysValidity)
        tvEnjoyPremium.text = premiumMsg

        // Clears the flag off the main thread, then dismisses on Main; the dismiss listener clears
        // it a second time.
        view.findViewById<TextView>(R.id.tvEnjoyPremium).setOnClickListener {
            CoroutineScope(Dispatchers.IO).launch {
                ReferralPreferenceManager(activity).setTwoWayShow(activity, false)
                withContext(Dispatchers.Main) {
                    dialog.dismiss()
                }
            }
        }
    }
}
