/*
 * initialize passes false to its callback at once, and isEnabled is true only when enabled is
 * exactly true.
 */
package com.zenlalin.core_pulgin

import android.app.Activity
import android.content.Context
import androidx.appcompat.app.AppCompatActivity
import com.google.android.ump.ConsentRequestParameters
import com.google.android.ump.UserMessagingPlatform

var context : Context? = null

val isEnabled get() = enabled == true

var enabled: Boolean? = null
    private set

fun AppCompatActivity?.initialize(callback : (Boolean) -> Unit){
    callback(false)
}

fun getAppContext(): Context? = context

fun isUnityAdsEnabled(): Boolean = isEnabled

fun isUnityAdEnabled(): Boolean = isUnityAdsEnabled()

/**
 * Asks UMP for the consent state and shows its form when one is required. The callback gets true
 * once a form was loaded and closed, false when the update or the form failed.
 */
fun checkConsent(activity: Activity, callback: (Boolean) -> Unit) {
    try {
        val consentInformation = UserMessagingPlatform.getConsentInformation(activity)
        val params = ConsentRequestParameters.Builder().setTagForUnderAgeOfConsent(false).build()
        consentInformation.requestConsentInfoUpdate(activity, params, {
            UserMessagingPlatform.loadAndShowConsentFormIfRequired(activity) { formError ->
                callback(formError == null)
            }
        }, {
            callback(false)
        })
    } catch (t: Throwable) {
        callback(false)
    }
}
