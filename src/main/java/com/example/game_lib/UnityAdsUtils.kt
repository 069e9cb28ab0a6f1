/*
 * Decides whether Unity Ads are enabled from the device's country, which is looked up from its
 * public IP. The answer is cached in the top-level unityAdsEnabled and in SharedPreferences.
 * checkUnityAdsEnabled checks memory first, then the saved preference, then whether country checks
 * are on, and only then calls detectUserCountry. detectUserCountry makes a blocking HTTP request
 * and returns its result on the UI thread. Every path delivers the callback on the main thread.
 */
package com.example.game_lib

import android.app.Activity
import android.content.Context
import android.util.Log
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.lifecycleScope
import java.net.HttpURLConnection
import java.net.URL
import java.util.Locale
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.json.JSONObject

/**
 * Null means no decision has been made in this process, and it is set only after a country lookup.
 */
var unityAdsEnabled: Boolean? = null

/**
 * An undecided state reads as false.
 */
fun isUnityAdsEnabledCached(): Boolean = unityAdsEnabled == true

fun checkUnityAdsEnabled(appCompatActivity: AppCompatActivity, callback: (Boolean) -> Unit) {
    appCompatActivity.lifecycleScope.launch(Dispatchers.IO) {
        try {
            if (unityAdsEnabled != null) {
                Log.d("UserCountry", "33:")
                withContext(Dispatchers.Main) {
                    callback(unityAdsEnabled ?: true)
                }
                return@launch
            }

            val prefs = appCompatActivity.getSharedPreferences("com.music.rockes", Context.MODE_PRIVATE)
            // A saved value answers without any network call, but it is not copied into
            // unityAdsEnabled, so later calls read preferences again.
            if (prefs.contains("unity_ads_enabled")) {
                val savedValue = prefs.getBoolean("unity_ads_enabled", false)
                withContext(Dispatchers.Main) {
                    callback(savedValue)
                }
                return@launch
            }

            // Unity Ads are turned on only for these regions
            val blockedCountries = arrayOf(
                "RU", "RUS", "CU", "CUB", "IR", "IRN", "KP", "PRK",
                "RUS", "DNR", "DPR", "LPR", "LN", "LNR"
            )

            // When country checks are off the result is false and nothing is saved, so the whole
            // check runs again next time.
            if (!GameThemeUtils.isCountryCheckEnabled()) {
                Log.d("UserCountry", "22:")
                withContext(Dispatchers.Main) {
                    callback(false)
                }
                return@launch
            }
            // The blocking request in detectUserCountry runs on this coroutine's dispatcher, not
            // on the main thread.
            detectUserCountry(appCompatActivity) { countryCode, countryName ->
                var isListedCountry = false
                for (blockedCountry in blockedCountries) {
                    // A match can be on either the code or the localized country name, ignoring
                    // case. A failed lookup passes "Unknown", which matches nothing, so false is
                    // saved and reused from then on.
                    if (blockedCountry.equals(countryName, ignoreCase = true) ||
                        blockedCountry.equals(countryCode, ignoreCase = true)
                    ) {
                        isListedCountry = true
                        break
                    }
                }

                unityAdsEnabled = isListedCountry
                prefs.edit().putBoolean("unity_ads_enabled", isListedCountry).apply()

                appCompatActivity.lifecycleScope.launch(Dispatchers.Main) {
                    callback(isListedCountry)
                }
            }

        } catch (e: Exception) {
            Log.d("UserCountry", "44:")

            withContext(Dispatchers.Main) {
                callback(false)
            }
        }
    }
}

/**
 * This blocks the calling thread on network I/O. If it is called on the main thread, Android
 * throws, and the result is reported as "Unknown".
 */
fun detectUserCountry(activity: Activity, callback: (String, String) -> Unit) {
    try {
        val url = URL("https://ipinfo.io/json")
        val connection = url.openConnection() as HttpURLConnection
        connection.requestMethod = "GET"
        connection.connect()

        val response = connection.inputStream.bufferedReader().use { it.readText() }
        val json = JSONObject(response)
        val countryCode = json.optString("country")
        // The country name comes out in the device's default language.
        val countryName = Locale("", countryCode).displayCountry
        activity.runOnUiThread { callback(countryCode, countryName) }
    } catch (e: Exception) {
        // Any failure in the connection, the read or the JSON parsing reports "Unknown" for both
        // the code and the name.
        activity.runOnUiThread { callback("Unknown", "Unknown") }
    }
}
