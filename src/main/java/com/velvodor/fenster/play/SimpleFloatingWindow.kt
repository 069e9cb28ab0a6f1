package com.velvodor.fenster.play

import android.app.Activity
import android.widget.Toast

/**
 * Has no members, so creating an instance does nothing.
 */
internal class SimpleFloatingWindow {

}

/**
 * Shows [message] in a short floating toast over [activity]; nothing when the activity is gone or
 * the message is empty.
 */
fun showFloatingMessage(activity: Activity?, message: String?) {
    if (activity == null || activity.isFinishing || message.isNullOrEmpty()) return
    Toast.makeText(activity, message, Toast.LENGTH_LONG).show()
}

/** Same as [showFloatingMessage], under the short name older callers use. */
fun a(activity: Activity?, message: String?) = showFloatingMessage(activity, message)
