/*
 * Supplies the app_widget_7 layout and its provider name to BaseMediaWidgetProvider, and keeps a
 * single shared instance in its companion object.
 */
package com.ixrovel.widgets.providers

import android.annotation.SuppressLint
import com.ixrovel.music.R

@SuppressLint("RemoteViewLayout")
class MediaAppWidgetProvider7 : BaseMediaWidgetProvider() {
    override fun getLayoutId() = R.layout.app_widget_7
    override fun getProviderName() = "MediaAppWidgetProvider7"
    
    companion object {
        private var instance: MediaAppWidgetProvider7? = null
        
        /**
         * Creates the provider on the first call and stores it, so later calls return that same
         * object.
         */
        fun getOrCreateInstance(): MediaAppWidgetProvider7 {
            return instance ?: MediaAppWidgetProvider7().also { instance = it }
        }
    }
}
