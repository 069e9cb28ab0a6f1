/*
 * Wraps a fragment as a no-argument function that returns that same fragment on every call.
 */
package com.zenlalin.core_pulgin.plugins.reward.presentation.fragment

import androidx.fragment.app.Fragment

internal class FragmentOwnerProvider(private val fragment: Fragment) : () -> Fragment {
    override fun invoke(): Fragment {
       return fragment
    }
}
