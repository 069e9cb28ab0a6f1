/*
 * Draws the shared player widget with app_widget_6 and names itself in commands.
 */
package com.ixrovel.widgets.providers

import com.ixrovel.music.R

class MediaAppWidgetProvider6 : BaseMediaWidgetProvider() {
    override fun getLayoutId() = R.layout.app_widget_6
    override fun getProviderName() = "MediaAppWidgetProvider6"
}
