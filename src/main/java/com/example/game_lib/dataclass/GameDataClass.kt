/*
 * Top-level holder for a nullable, mutable list of Data categories.
 */
package com.example.game_lib.dataclass

import androidx.annotation.Keep

@Keep
data class GameDataClass(
    var data: List<Data>?,
)
