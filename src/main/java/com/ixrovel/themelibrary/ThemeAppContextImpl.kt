package com.ixrovel.themelibrary

import android.annotation.SuppressLint
import android.content.Context

class ThemeAppContextImpl {
    companion object {
        /**
         * The static holds whatever Context is passed in. It is not converted to the application
         * context here.
         */
        @SuppressLint("StaticFieldLeak")
        private var appContext: Context? = null

        /**
         * Returns null until setAppContext has been called.
         */
        fun getAppContext(): Context? {
            return appContext
        }

        fun setAppContext(context: Context) {
            storeAppContext(context)
        }

        private fun storeAppContext(context: Context) {
            appContext = context
        }
    }
}
