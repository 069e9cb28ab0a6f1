package com.ixrovel.themelibrary.listener

import android.widget.ImageView

/** The player's artwork colours are ready (dark and light muted colour of [image]). */
interface ReadyColorsListener {
    fun onReadyColors(dark: Int, light: Int, image: ImageView)
}
