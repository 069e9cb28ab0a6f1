/*
 * Returns the host activity's ViewModelStore, so ViewModels kept there outlive the fragment and
 * are shared with the activity.
 */
package com.example.asd_cleaner.whatsapphub

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelStore

class ActivityViewModelStoreProvider(private val fragment: Fragment) :
    () -> ViewModelStore {
    override fun invoke(): ViewModelStore =
        fragment.requireActivity().viewModelStore
}
