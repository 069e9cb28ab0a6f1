package com.example.common_player.subtitle_translation

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class TextRecognitionViewModel : ViewModel() {
    fun translateText(text: String, targetLanguage: String, callback: (TextRecResult) -> Unit) {
        // Runs on the IO dispatcher, and the callback is not moved to the main thread here.
        viewModelScope.launch(Dispatchers.IO) {
            Translation.translateText(
                text,
                targetLanguage
            ) { result -> callback(result) }
        }
    }
}
