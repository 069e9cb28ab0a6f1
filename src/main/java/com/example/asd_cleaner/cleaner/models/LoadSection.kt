package com.example.asd_cleaner.cleaner.models

import android.util.Log
import androidx.lifecycle.viewModelScope
import com.example.asd_cleaner.cleaner.data.MediaSection
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import java.util.concurrent.CancellationException

/**
 * Loads one section safely on IO.
 *
 * Generic version with automatic UI mutation.
 */
private fun WhatsAppMediaViewModel.loadSection(
    load: suspend () -> MediaSection,
) {
    viewModelScope.launch {
        val result = try {
            withContext(Dispatchers.IO) { load() }
        } catch (c: CancellationException) {
            // Cancellation is rethrown so the scope can still stop this load; the generic catch
            // below would otherwise swallow it.
            throw c
        } catch (e: Exception) {
            Log.d("expt", "loadSection: "+e.message)
            // A failed load keeps the current section unchanged; the error is only logged.
            null
        }

        // If section loaded → replace it in the view model state
        result?.let { callReplaceSection(it) }
    }
}
