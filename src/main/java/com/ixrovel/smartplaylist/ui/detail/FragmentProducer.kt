/*
 * Function object that always returns the fragment it was built with.
 */
package com.ixrovel.smartplaylist.ui.detail

import androidx.fragment.app.Fragment

internal class FragmentProducer(
    private val fragment: Fragment
) : () -> Fragment {
    override fun invoke(): Fragment = fragment
}
