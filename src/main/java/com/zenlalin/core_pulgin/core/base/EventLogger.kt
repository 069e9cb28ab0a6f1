/*
 * Logs named events to Firebase Analytics. One overload takes a nullable context and logs on the
 * caller's thread, another suspends and logs on the IO dispatcher, and a third attaches one string
 * parameter to the event. The first two skip null or empty event names and swallow every
 * Throwable. The third has no such guards, so its failures reach the caller.
 */
package com.zenlalin.core_pulgin.core.base

import android.content.Context
import android.os.Bundle
import android.text.TextUtils

import androidx.fragment.app.FragmentActivity

import com.google.firebase.analytics.FirebaseAnalytics

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

object EventLogger {
    fun sendEvent(activity: Context?, event: String?) {
        activity?.let {
            try {
                val firebaseAnalytics = FirebaseAnalytics.getInstance(activity)
                // TextUtils.isEmpty is true for both null and "", so the !! below cannot throw.
                if (!TextUtils.isEmpty(event)) {
                    firebaseAnalytics.logEvent(event!!, null)
                } else return@let
            } catch (ignored: Throwable) {
                return@let
            }

        }
    }

    /**
     * The caller stays suspended until the logging block on Dispatchers.IO has finished.
     */
    suspend fun sendEvent(activity: FragmentActivity, event: String?) {
        withContext(Dispatchers.IO) {
            try {
                val firebaseAnalytics = FirebaseAnalytics.getInstance(activity)
                if (!TextUtils.isEmpty(event)) {
                    firebaseAnalytics.logEvent(event!!, null)
                } else return@withContext

            } catch (ignored: Throwable) {
                return@withContext
            }
        }
    }

    fun sendEventWithParameter(
        context: Context,
        event: String,
        parameterName: String,
        parameterValue: String
    ) {
        val firebaseAnalytics = FirebaseAnalytics.getInstance(context)
        // The bundle holds exactly one string entry, keyed by parameterName.
        val bundle = Bundle().apply {
            putString(parameterName, parameterValue)
        }
        firebaseAnalytics.logEvent(event, bundle)
    }
}
