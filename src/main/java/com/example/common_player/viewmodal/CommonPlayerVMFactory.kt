/*
 * Creates a CommonPlayerActivityVM with the given context whatever model class is requested, cast
 * unchecked to the requested type.
 */
package com.example.common_player.viewmodal

import android.content.Context
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider

class CommonPlayerVMFactory(private val context: Context) : ViewModelProvider.Factory {
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        return CommonPlayerActivityVM(context) as T
    }
}
