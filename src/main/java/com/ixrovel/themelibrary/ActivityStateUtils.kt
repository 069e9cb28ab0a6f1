package com.ixrovel.themelibrary

import android.app.Activity

/** Lifecycle checks before touching an activity's views or starting dialogs from it. */
object ActivityStateUtils {
    @JvmStatic
    fun isActivityAlive(activity: Activity?): Boolean = ThemeUtils.isActivityAlive(activity)
}
