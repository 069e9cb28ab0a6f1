package com.ixrovel.music.myactivity

import androidx.annotation.DrawableRes

/**
 * A bundled profile picture: the key stored as the chosen picture, and its drawable.
 */
data class DefaultProfileData(val imgKey: String, @DrawableRes val imgId: Int)
