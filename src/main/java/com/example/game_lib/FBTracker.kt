/*
 * Sends app events to the Facebook SDK's AppEventsLogger, while Remote Config leaves Facebook
 * tracking on and the SDK has been initialised. Failures are swallowed so tracking never breaks a
 * screen.
 */
@file:JvmName("FBTrackerKt")

package com.example.game_lib

import android.content.Context
import android.os.Bundle
import com.example.game_lib.RemoteConfigUtilsGame.GameRemoteConfig
import com.facebook.FacebookSdk
import com.facebook.appevents.AppEventsLogger
import java.math.BigDecimal
import java.util.Currency

private fun logger(context: Context?): AppEventsLogger? {
    if (context == null || !GameRemoteConfig.isFacebookTrackingEnabled() || !FacebookSdk.isInitialized()) return null
    return AppEventsLogger.newLogger(context)
}

fun trackEvent(context: Context?, eventName: String, params: Bundle?) {
    try {
        logger(context)?.logEvent(eventName, params)
    } catch (_: Throwable) {
    }
}

fun trackEvent(context: Context?, eventName: String, value: Double, params: Bundle?) {
    try {
        logger(context)?.logEvent(eventName, value, params)
    } catch (_: Throwable) {
    }
}

fun trackFbEvent(context: Context?, eventName: String, params: Bundle?) = trackEvent(context, eventName, params)

fun trackFbEvent(context: Context?, eventName: String, value: Double, params: Bundle?) =
    trackEvent(context, eventName, value, params)

fun logFbEvent(context: Context?, eventName: String, params: Bundle?) = trackEvent(context, eventName, params)

/**
 * Logs a purchase; currency is an ISO code or a currency symbol such as "$".
 */
fun logPurchaseEvent(context: Context?, currency: String, price: BigDecimal, params: Bundle?) {
    try {
        val purchaseCurrency = try {
            Currency.getInstance(currency)
        } catch (e: IllegalArgumentException) {
            Currency.getAvailableCurrencies().firstOrNull { it.symbol == currency } ?: return
        }
        logger(context)?.logPurchase(price, purchaseCurrency, params)
    } catch (_: Throwable) {
    }
}
