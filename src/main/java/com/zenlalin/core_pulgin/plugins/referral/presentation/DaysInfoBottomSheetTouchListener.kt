/*
 * Forwards the end of a touch animation to the hosting referral screen so it can handle the days
 * info bottom sheet action.
 */
package com.zenlalin.core_pulgin.plugins.referral.presentation

import android.app.Activity
import com.zenlalin.core_pulgin.core.listeners.TouchAnimationListener

class DaysInfoBottomSheetTouchListener : TouchAnimationListener() {

    lateinit var activity: Activity

    override fun onAnimationEnd() {
        // activity must be assigned before the animation ends or the lateinit read throws; other
        // Activity types are ignored.
        if (activity is ReferralActivity) {
            (activity as ReferralActivity).onBottomSheetAction()
        }
    }
}
