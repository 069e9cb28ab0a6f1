package com.example.asd_cleaner.cleaner.recommend

import androidx.annotation.ColorInt
import androidx.annotation.DrawableRes
import androidx.annotation.StringRes

/**
 * Card identity: title, icon, card colour and accent colour.
 */
data class RecStyle(
    @StringRes val title: Int,
    @DrawableRes val icon: Int,
    @ColorInt val cardColor: Int,
    @ColorInt val accentColor: Int
)
