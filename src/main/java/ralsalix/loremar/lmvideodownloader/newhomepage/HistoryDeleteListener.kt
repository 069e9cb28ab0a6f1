/*
 * Reacts to history deletion in the visited-pages list by logging an analytics click event and
 * then having the fragment observe its history again.
 */
package ralsalix.loremar.lmvideodownloader.newhomepage

import com.ixrovel.themelibrary.FirebaseAnalyticsUtils

internal class HistoryDeleteListener(private val fragment: NewHomePageFragment) :
    VisitedPagesAdapter.OnDeleteHistoryListener {
    override fun onDelete() {
        FirebaseAnalyticsUtils.sendEvent(
            fragment.activity,
            "NEW_HOME_PAGE_CLICK",
            "DELETE_HISTORY"
        )
        fragment.observeHistory()
    }
}
