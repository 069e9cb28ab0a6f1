package com.example.common_player.subtitle_translation

/** A translation target: its language code (as the translation service takes it) and its name. */
data class LanguageOption(val code: String, val name: String) {
    val languageCode: String get() = code
    val languageName: String get() = name
}
