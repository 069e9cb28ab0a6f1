/*
 * When the touch animation finishes, calls share on the held activity only if it is a
 * ReferralActivity; otherwise nothing happens.
 */
package com.zenlalin.core_pulgin.plugins.referral.presentation

import android.app.Activity

import com.zenlalin.core_pulgin.core.listeners.TouchAnimationListener

class FriendsInvitedTouchAnimationListener : TouchAnimationListener() {
    var activity: Activity? = null

    override fun onAnimationFinished() {
        if (activity is ReferralActivity) {
            (activity as ReferralActivity).share()
        }
    }
}
