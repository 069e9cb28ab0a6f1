/*
 * Logs an analytics event without blocking the caller by running on the IO dispatcher in the
 * activity's lifecycle scope. A null activity or an empty event name does nothing, and errors are
 * swallowed.
 */
package com.valvivia.premium

import android.text.TextUtils
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.lifecycleScope
import com.google.firebase.analytics.FirebaseAnalytics
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

fun FragmentActivity?.sendEvent(eventName: String?) {
        this?.lifecycleScope?.launch(Dispatchers.IO) {
            try {
                FirebaseAnalytics.getInstance(this@sendEvent).apply {
                    if (!TextUtils.isEmpty(eventName)) {
                        logEvent(eventName!!, null)
                    }
                }
            } catch (_: Throwable) {
            }
        }
    }
