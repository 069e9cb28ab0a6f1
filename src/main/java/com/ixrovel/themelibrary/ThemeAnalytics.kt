package com.ixrovel.themelibrary

import android.content.Context

/** Analytics events of the home screen, sent through [FirebaseAnalyticsUtils]. */
object ThemeAnalytics {
    @JvmStatic
    fun logEvent(context: Context?, eventName: String, value: String) {
        if (context == null) return
        FirebaseAnalyticsUtils.sendEvent(context, eventName, value)
    }
}
