/*
 * Sticker content as one of three cases: raw image bytes, a parsed Lottie composition, or none.
 */
package com.ixrovel.themelibrary

import com.airbnb.lottie.LottieComposition

sealed class StickerData {
    data class Image(val bytes: ByteArray) : StickerData()

    data class Lottie(val composition: LottieComposition) : StickerData()
    
    object None : StickerData()
}
