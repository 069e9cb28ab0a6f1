/*
 * Wraps an optional list of Data items; @Keep stops shrinking tools from removing or renaming it.
 */
package com.ixrovel.themelibrary

import androidx.annotation.Keep

@Keep
data class GameDataClass(
    var data: List<Data>?
)
