/*
 * Draws the shared player widget with app_widget_5 and names itself in commands.
 */
package com.ixrovel.widgets.providers

import com.ixrovel.music.R

class MediaAppWidgetProvider5 : BaseMediaWidgetProvider() {
    override fun getLayoutId() = R.layout.app_widget_5
    override fun getProviderName() = "MediaAppWidgetProvider5"
}
