/*
 * Draws the shared player widget with app_widget_1 and names itself in commands.
 */
package com.ixrovel.widgets.providers

import com.ixrovel.music.R

class MediaAppWidgetProvider1 : BaseMediaWidgetProvider() {
    override fun getLayoutId() = R.layout.app_widget_1
    override fun getProviderName() = "MediaAppWidgetProvider1"
}
