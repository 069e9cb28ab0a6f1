/*
 * Exposes three R.id values as static fields on Ids for Java callers.
 */
package com.ixrovel.music.videoplayer

object AppResources {
    object Ids {
        @JvmField val bg_color = R.id.bg_color
        @JvmField val category_name = R.id.category_name
        @JvmField val category_icon = R.id.category_icon
    }
}
