/*
 * Subclasses BaseMediaWidgetProvider, overriding only the provider name string and the layout
 * resource id it returns.
 */
package com.ixrovel.widgets.providers

import android.annotation.SuppressLint
import com.ixrovel.music.R

@SuppressLint
class MediaAppWidgetProvider9 : BaseMediaWidgetProvider()
{

    override fun getProviderName(): String {
        return "MediaAppWidgetProvider9"
    }

    override fun getLayoutId(): Int {
        return  R.layout.app_widget_9
    }
}
