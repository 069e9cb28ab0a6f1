package com.example.game_lib

import android.widget.TextView

/**
 * Colours the texts and buttons of the exit dialogs for the current night mode.
 */
object GameExitDialogStyle {

    fun applyStyle(title: TextView, moreGames: TextView, yesButton: TextView, noButton: TextView) {
        val night = GameThemeUtils.isNightMode(title.context)
        val primary = GameHomeStyle.getPrimaryTextColor(night)
        title.setTextColor(primary)
        moreGames.setTextColor(GameHomeStyle.getSecondaryTextColor(night))
        noButton.setTextColor(primary)
        yesButton.background = GameHomeStyle.createRoundedDrawable(title.context, GameHomeStyle.getSurfaceVariantColor(night), 20f, GameHomeStyle.getOutlineColor(night))
        yesButton.setTextColor(primary)
    }
}
