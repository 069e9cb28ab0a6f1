/*
 * Callback for theme changes and for premium status changes with the new flag.
 */
package com.ixrovel.themelibrary

interface GradientThemeListener {
    fun onThemeChanged()
    fun onPremiumChanged(isPremium: Boolean)
}
