package com.example.asd_cleaner.cleaner.models

import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

internal fun WhatsAppMediaViewModel.trackLoad(
    job: Job,
    keys: Set<SectionKey>
) {
    // Keys are added only once the job completes, whether it succeeded, failed or was cancelled.
    viewModelScope.launch {
        // Wait for the load job to finish
        job.join()

        // When done → add keys
        selectedTabsData.value = selectedTabsData.value.orEmpty() + keys
    }
}
