/*
 * Wraps a nullable DataItem list; @Keep stops shrinkers from renaming it.
 */
package com.example.game_lib.dataclass

import androidx.annotation.Keep

@Keep
data class DialogDataItem(
    val item: List<DataItem>?
)
