package com.ixrovel.music.Setting

/**
 * Opens the settings sub-screens; the root settings list calls it for each row.
 */
interface SettingsNavigator {
    fun showHelp()
    fun showMusicPlayer()
    fun showAbout()
    fun showPlayer()
    fun showDownloader()
    fun showGeneral()
    fun showSecurity()
}
