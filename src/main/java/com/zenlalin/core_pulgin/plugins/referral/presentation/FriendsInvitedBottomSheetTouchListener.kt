/*
 * Forwards the end of a touch animation to the hosting referral screen so it can handle the
 * friends invited bottom sheet action.
 */
package com.zenlalin.core_pulgin.plugins.referral.presentation

import android.app.Activity
import com.zenlalin.core_pulgin.core.listeners.TouchAnimationListener

class FriendsInvitedBottomSheetTouchListener : TouchAnimationListener() {

    lateinit var activity: Activity

    override fun onAnimationEnd() {
        // Reading activity before it is assigned throws, since it is lateinit; a host that is not
        // ReferralActivity gets no callback.
        if (activity is ReferralActivity) {
            (activity as ReferralActivity).onBottomSheetAction()
        }
    }
}
