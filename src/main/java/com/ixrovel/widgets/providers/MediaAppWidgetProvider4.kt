/*
 * Draws the shared player widget with app_widget_4 and names itself in commands.
 */
package com.ixrovel.widgets.providers

import com.ixrovel.music.R

class MediaAppWidgetProvider4 : BaseMediaWidgetProvider() {
    override fun getLayoutId() = R.layout.app_widget_4
    override fun getProviderName() = "MediaAppWidgetProvider4"
}
