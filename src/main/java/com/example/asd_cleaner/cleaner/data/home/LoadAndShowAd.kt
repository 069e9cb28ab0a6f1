package com.example.asd_cleaner.cleaner.data.home

import com.ixrovel.themelibrary.InterstitialAdUtils
import kotlin.jvm.internal.Ref

internal fun loadAndShowAd(
    adId: Ref.ObjectRef<*>,
    activity: WhatsAppCleanerActivity
) {
    // adId.element must be a String or the cast throws; both trailing flags are false.
    InterstitialAdUtils.loadAd((adId.element as String) , activity, LoadAndShowCallback(activity), false, false)
}
