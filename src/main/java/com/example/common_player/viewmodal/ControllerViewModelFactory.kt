/*
 * Returns a new ControllerViewModel for any requested class, cast unchecked to that type.
 */
package com.example.common_player.viewmodal

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

class ControllerViewModelFactory : ViewModelProvider.Factory {
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        @Suppress("UNCHECKED_CAST")
        return ControllerViewModel() as T
    }
}
