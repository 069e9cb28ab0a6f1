/*
 * Hands incoming notification data to one optional, globally registered Saver, always passing the
 * application context. Delivery quietly does nothing if no saver is set, the context is null, or
 * saving throws.
 */
package com.ixrovel.themelibrary.notification

import android.content.Context

/**
 * Forwards incoming notification data to a registered [Saver], if any.
 */
object NotificationInboxBridge {

    fun interface Saver {
        fun save(context: Context, landingType: String, title: String?, body: String?, landingValue: String?)
    }

    /**
     * Volatile so that a saver set on one thread is seen by deliver on another.
     */
    @Volatile
    private var saver: Saver? = null

    @JvmStatic
    fun setSaver(saver: Saver?) {
        this.saver = saver
    }

    @Suppress("TooGenericExceptionCatch")
    @JvmStatic
    fun deliver(context: Context?, landingType: String, title: String?, body: String?, landingValue: String?) {
        try {
            // Read once into a local, so a concurrent setSaver(null) cannot clear it between the
            // null check and the call.
            val s = saver ?: return
            val app = context?.applicationContext ?: return
            s.save(app, landingType, title, body, landingValue)
        } catch (ignored: Throwable) {
            // Best-effort.
        }
    }
}
