/*
 * Callback that receives two extracted color ints and the optional ImageView they relate to.
 */
package com.ixrovel.themelibrary.palette

import android.widget.ImageView

interface OnExtractColorFromBitmap {
    fun onReadyColors(darkMittedColor: Int, lightMittedColor: Int, ivImageView: ImageView?)
}
