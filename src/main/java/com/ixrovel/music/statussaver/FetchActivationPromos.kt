/*
 * Returns the cross promos that CrossPromoManager marks eligible for the activity. runCatching
 * turns any exception into an empty list.
 */
package com.ixrovel.music.statussaver

import androidx.fragment.app.FragmentActivity
import com.zenlalin.adsengine.cp_ads.CrossPromoManager
import com.zenlalin.adsengine.cp_ads.model.CpPromo

fun FavouriteStatusFragment.fetchActivationPromos(
    activity: FragmentActivity,
): List<CpPromo> {
    return runCatching { CrossPromoManager.getEligiblePromos(activity) }
        .getOrElse { emptyList() }
}
