/*
 * Returns the image-status ad frequency from RemotConfigUtils for the activity, unchanged.
 */
package com.ixrovel.music.statussaver

import androidx.fragment.app.FragmentActivity
import com.ixrovel.themelibrary.RemotConfigUtils

fun FavouriteStatusFragment.loadImageStatusAdFrequency(
    activity: FragmentActivity,
): Int {
    return RemotConfigUtils.getImageStatusAdFrequency(activity)
}
