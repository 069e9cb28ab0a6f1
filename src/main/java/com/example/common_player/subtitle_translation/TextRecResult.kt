package com.example.common_player.subtitle_translation

/**
 * Sealed result type that will contain the data relevant to the result of the text recognition
 */
sealed class TextRecResult (val message: String?) {
    /**
     * message carries the text; detectedSourceLang is unreadable outside this class.
     */
    class OnSuccess(val text: String, private val detectedSourceLang: String? = "") : TextRecResult(text)
    class OnFailure(message: String) : TextRecResult(message)
    class OnCanceled : TextRecResult(null)
}
