/*
 * Draws the shared player widget with app_widget_2 and names itself in commands.
 */
package com.ixrovel.widgets.providers

import com.ixrovel.music.R

class MediaAppWidgetProvider2 : BaseMediaWidgetProvider() {
    override fun getLayoutId() = R.layout.app_widget_2
    override fun getProviderName() = "MediaAppWidgetProvider2"
}
