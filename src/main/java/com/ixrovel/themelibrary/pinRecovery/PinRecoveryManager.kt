package com.ixrovel.themelibrary.pinRecovery

import android.content.Context
import com.google.firebase.database.FirebaseDatabase
import com.ixrovel.themelibrary.AppThemePrefrences
import com.ixrovel.themelibrary.logException

/**
 * Sends a "forgot PIN" request: the PIN and the recovery e-mail are written for this user under
 * "retrieve_pin_new" in the Firebase Realtime Database, where the support back end picks them up
 * and mails the PIN. The listener hears when the request starts and when it has finished (either
 * way).
 */
object PinRecoveryManager {
    private const val RECOVERY_NODE = "retrieve_pin_new"

    @JvmStatic
    fun sendRecoveryRequest(context: Context?, pin: String?, email: String?, listener: PinRecoveryApiListener?) {
        if (context == null) return
        listener?.onPinRecoveryStarted()
        try {
            val userId = AppThemePrefrences.getUserId(context)
            val request = hashMapOf<String, Any?>(
                "pin" to pin,
                "email" to email,
                "u_id" to userId,
                "time" to System.currentTimeMillis()
            )
            FirebaseDatabase.getInstance().reference
                .child(RECOVERY_NODE)
                .child(userId ?: "unknown")
                .setValue(request)
                .addOnCompleteListener { listener?.onPinRecoveryFinished() }
        } catch (e: Exception) {
            logException(e)
            listener?.onPinRecoveryFinished()
        }
    }
}
