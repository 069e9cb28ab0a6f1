/*
 * Holds one widget entry's image and name resources, size text and provider class.
 */
package com.ixrovel.widgets

data class WidgetItem(val imageResId: Int,val name:Int,val size: String,val providerClass: Class<*>)
