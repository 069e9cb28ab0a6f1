/*
 * Returns true when ThemeUtils reports ads as disabled for this user.
 */
package com.ixrovel.music.statussaver

import androidx.fragment.app.FragmentActivity
import com.ixrovel.themelibrary.ThemeUtils

fun FavouriteStatusFragment.loadPremiumStatus(activity: FragmentActivity): Boolean =
    ThemeUtils.isAdsDisabledForUser(activity)
