/*
 * Host callbacks the player uses for switching, special formats, loaders and subtitle selection.
 */
package com.example.common_player

interface ExoplayerImplListener {
    fun shouldSwitchPlayer(): Boolean
    fun onSpecialFormat(onSkip: () -> Unit)
    fun showStreamLoader()
    fun hideStreamLoader()
    fun onShowSubtitleBottomSheet()
}
