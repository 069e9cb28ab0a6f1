/*
 * Thin wrappers over android.util.Log; JvmStatic lets Java call them as static methods.
 */
package com.velvodor.fenster.cromecast

import android.util.Log

object AppLog {

    @JvmStatic
    fun log(tag: String, message: String) {
        Log.d(tag, message)
    }

    @JvmStatic
    fun logError(tag: String, message: String, throwable: Throwable?) {
        Log.e(tag, message, throwable)
    }
}
