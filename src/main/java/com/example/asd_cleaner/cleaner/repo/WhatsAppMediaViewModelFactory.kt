/*
 * Supplies ViewModelProvider with WhatsAppMediaViewModel instances built on the given repository;
 * any other requested class throws.
 */
package com.example.asd_cleaner.cleaner.repo

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.example.asd_cleaner.cleaner.models.WhatsAppMediaViewModel

class WhatsAppMediaViewModelFactory(private val repository: WhatsAppMediaRepository) : ViewModelProvider.Factory {
    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        // Also true when a supertype of WhatsAppMediaViewModel is requested, which is what lets
        // the cast below hold.
        if (modelClass.isAssignableFrom(WhatsAppMediaViewModel::class.java)) {
            return WhatsAppMediaViewModel(repository) as T
        }
        throw IllegalArgumentException("Unknown ViewModel class")
    }
}
