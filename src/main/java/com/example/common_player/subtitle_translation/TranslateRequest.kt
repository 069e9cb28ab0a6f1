/*
 * Translation request payload holding the texts in q and a target language.
 */
package com.example.common_player.subtitle_translation

import androidx.annotation.Keep

@Keep
data class TranslateRequest(
        val q: List<String>,
        val target: String
)
