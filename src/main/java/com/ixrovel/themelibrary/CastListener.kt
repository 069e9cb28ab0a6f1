package com.ixrovel.themelibrary

import android.widget.ImageButton
import android.widget.ImageView
import android.widget.SeekBar
import android.widget.TextView

/**
 * A screen controlling a cast session: the cast dialog binds its views to the screen's media
 * controller and drives the receiver volume through it.
 */
interface CastListener {
    fun bindCastDialogViews(imageButton: ImageButton, tvName: TextView?, muteButton: ImageView?, seekbar: SeekBar?)
    fun getVolume(): Int
    fun getMax(): Int
    fun changeVolume(volume: Int)
    fun stopCasting()
    fun startCastActivity()
}
