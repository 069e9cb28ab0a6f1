/*
 * Plain constants with no fields, split into a fixed group and a DYNAMIC_-prefixed group; ordinals
 * follow declaration order, so inserting an entry shifts the later ones.
 */
package com.ixrovel.themelibrary

enum class NativeAdType {
    NATIVE_AD_BIG,
    NATIVE_AD_MEDIUM,
    NATIVE_AD_SMALL,
    WA_CLEANER_NATIVE_AD,
    NATIVE_AD_MEDIA_VIEW_BOTTOM,
    NATIVE_AD_BUTTON_FULL_WIDTH,
    NATIVE_AD_ICON_ONLY,
    NATIVE_AD_GRID,

    DYNAMIC_BIG_NATIVE_AD_FULL,
    DYNAMIC_MEDIUM_NATIVE_AD_FULL,
    DYNAMIC_SMALL_NATIVE_AD,
    DYNAMIC_SMALL_MEDIUM_NATIVE_AD,
    DYNAMIC_LIST_FULL_NATIVE_AD,
    DYNAMIC_LITTLE_NATIVE_AD,
    DYNAMIC_GRID_NATIVE_AD,

}
