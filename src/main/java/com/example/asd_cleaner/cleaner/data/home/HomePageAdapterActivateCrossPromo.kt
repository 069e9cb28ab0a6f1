/*
 * Loads the eligible cross promos, treating any failure as no promos, then switches to the main
 * thread to decide whether to show one. A promo is attached to the home list adapter only when the
 * adapter has neither a native ad nor a promo and the activity is alive. The fail reason is then
 * stored and the list refreshed; otherwise a debug line is logged with the reason and the promo
 * count.
 */
package com.example.asd_cleaner.cleaner.data.home

import android.util.Log
import androidx.fragment.app.FragmentActivity
import com.zenlalin.adsengine.cp_ads.CrossPromoManager
import com.ixrovel.themelibrary.ThemeUtils
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun activateCrossPromo(
    activity: FragmentActivity,
    adapter: HomePageAdapter,
    reason: String,
) {
    // Any failure while loading promos leaves the list without a promo.
    val promos = try {
        CrossPromoManager.getEligiblePromos(activity)
    } catch (throwable: Throwable) {
        emptyList()
    }
    withContext(Dispatchers.Main) {
        // These checks run after loading, so a native ad or promo attached in the meantime is
        // never replaced.
        if (promos.isNotEmpty() && adapter.nativeAd == null && adapter.crossPromo == null && ThemeUtils.isActivityAlive(activity)) {
            adapter.crossPromo = CrossPromoManager.nextPromo(activity, promos)
            adapter.failReason = reason
            adapter.notifyDataSetChangedSafely()
        } else {
            Log.d("CpAdsEngine", "Cleaner home list: no cross promo to show ($reason) promos=${promos.size}")
        }
    }
}
