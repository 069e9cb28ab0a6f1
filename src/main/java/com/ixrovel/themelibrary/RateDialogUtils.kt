package com.ixrovel.themelibrary

import androidx.fragment.app.FragmentActivity

/** Shows the "rate us" dialog when the user is due for it (see [RateUs.showRatingIfEligible]). */
object RateDialogUtils {
    @JvmStatic
    fun show(activity: FragmentActivity?, listener: RateusListener?) {
        if (!ThemeUtils.isActivityAlive(activity)) return
        RateUs.showRatingIfEligible(activity, listener)
    }
}
