/*
 * Holds one process-wide Context in the companion object, set through init or setAppContext and
 * read back through getAppContext, getContext or getInstance, which all return the same value.
 */
package com.ixrovel.themelibrary

import android.annotation.SuppressLint
import android.content.Context

class ThemeAppContextImpl {
    companion object {
        @JvmField
        val INSTANCE = this

        @JvmField
        val companion = this

        @SuppressLint("StaticFieldLeak")
        var appContext: Context? = null
            @JvmName("appContextValue") get
            private set

        @JvmStatic
        fun getAppContext(): Context? {
            return appContext
        }

        fun setAppContext(context: Context) {
            storeAppContext(context)
        }

        private fun storeAppContext(context: Context) {
            appContext = context
        }

        @JvmStatic
        fun init(context: Context) = setAppContext(context)

        @JvmStatic
        fun getContext(): Context? = getAppContext()

        @JvmStatic
        fun getInstance(): Context? = getAppContext()
    }
}
