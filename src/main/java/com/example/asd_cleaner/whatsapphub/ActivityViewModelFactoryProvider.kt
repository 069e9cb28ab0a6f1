/*
 * Lazily yields the host activity's default ViewModel factory; invoking it while the fragment is
 * detached throws through requireActivity.
 */
package com.example.asd_cleaner.whatsapphub

import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProvider

class ActivityViewModelFactoryProvider(private val fragment: Fragment) :
    () -> ViewModelProvider.Factory {
    override fun invoke(): ViewModelProvider.Factory =
        fragment.requireActivity().defaultViewModelProviderFactory
}
