/*
 * A function object that maps one ViewParent to its parent, stepping one level up the hierarchy.
 */
package com.ixrovel.themelibrary.bannerPluginLib

import android.view.ViewParent

/** Function that gets the parent of a ViewParent. */
private object BannerAdViewAncestors : (ViewParent) -> ViewParent? {
    override fun invoke(child: ViewParent): ViewParent? = child.parent
}
