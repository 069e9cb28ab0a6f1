/*
 * Callbacks an implementer receives when a pager is hidden or shown.
 */
package com.ixrovel.themelibrary

interface HiderPagerListener {
    fun onPagerHide()
    fun onPagerShow()
}
