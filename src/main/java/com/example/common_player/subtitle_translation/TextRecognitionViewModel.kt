/*
 * Runs each translation request on an IO coroutine in a scope the view model owns and hands every
 * TextRecResult from Translation.translateText to the caller's callback. onCleared cancels that
 * scope, so no new request starts after the view model is cleared.
 */
package com.example.common_player.subtitle_translation

import androidx.lifecycle.ViewModel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class TextRecognitionViewModel : ViewModel() {
    private val viewModelScope = CoroutineScope(SupervisorJob() + Dispatchers.Main.immediate)

    override fun onCleared() {
        viewModelScope.cancel()
        super.onCleared()
    }

    fun translateText(text: String, targetLanguage: String, callback: (TextRecResult) -> Unit) {
        viewModelScope.launch(Dispatchers.IO) {
            Translation.translateText(
                text,
                targetLanguage
            ) { result -> callback(result) }
        }
    }
}
