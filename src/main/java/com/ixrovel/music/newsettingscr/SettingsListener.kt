/*
 * Callbacks through which a settings screen reports user actions, dismissal, theme changes and
 * refreshes to its host.
 */
package com.ixrovel.music.newsettingscr

interface SettingsListener {
    fun onBackClicked()
    fun onShareClicked()
    fun onDeleteClicked()
    fun onResetClicked()
    fun onSaveClicked()
    fun onDismissed()
    fun onThemeChanged()
    fun onRefreshed()
}
