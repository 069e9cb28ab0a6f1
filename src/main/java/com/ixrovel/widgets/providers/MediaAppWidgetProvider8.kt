/*
 * Supplies the app_widget_8 layout and its provider name to BaseMediaWidgetProvider, and keeps a
 * single shared instance in its companion object.
 */
package com.ixrovel.widgets.providers

import android.annotation.SuppressLint
import com.ixrovel.music.R

@SuppressLint("RemoteViewLayout")
class MediaAppWidgetProvider8 : BaseMediaWidgetProvider() {
    override fun getLayoutId() = R.layout.app_widget_8
    override fun getProviderName() = "MediaAppWidgetProvider8"
    
    companion object {
        private var instance: MediaAppWidgetProvider8? = null
        
        /**
         * Creates the provider on the first call and stores it, so later calls return that same
         * object.
         */
        fun getOrCreateInstance(): MediaAppWidgetProvider8 {
            return instance ?: MediaAppWidgetProvider8().also { instance = it }
        }
    }
}
