/*
 * Draws the shared player widget with app_widget_3 and names itself in commands.
 */
package com.ixrovel.widgets.providers

import com.ixrovel.music.R

class MediaAppWidgetProvider3 : BaseMediaWidgetProvider() {
    override fun getLayoutId() = R.layout.app_widget_3
    override fun getProviderName() = "MediaAppWidgetProvider3"
}
