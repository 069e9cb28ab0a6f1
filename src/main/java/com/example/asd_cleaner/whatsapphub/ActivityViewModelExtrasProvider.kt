/*
 * Supplies CreationExtras for an activity-scoped ViewModel requested from inside a fragment.
 */
package com.example.asd_cleaner.whatsapphub

import androidx.fragment.app.Fragment
import androidx.lifecycle.viewmodel.CreationExtras

class ActivityViewModelExtrasProvider(
    private val extrasProducer: (() -> CreationExtras?)?,
    private val fragment: Fragment,
) : () -> CreationExtras {
    override fun invoke(): CreationExtras {
        // The caller's producer wins; when it is absent or returns null, the host activity's
        // defaults are used.
        return extrasProducer?.invoke() ?: fragment.requireActivity().defaultViewModelCreationExtras
    }
}
