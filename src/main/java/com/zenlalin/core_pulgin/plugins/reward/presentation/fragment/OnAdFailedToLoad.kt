package com.zenlalin.core_pulgin.plugins.reward.presentation.fragment

import android.widget.Toast
import com.zenlalin.core_pulgin.R

private suspend fun EarnCoinFragment.onAdFailedToLoad() {
    // earnCoinAdapter is null until onCreateView builds it; the refresh is skipped until then
    earnCoinAdapter?.apply {
        // The loading flag is cleared before the redraw so rows stop showing progress.
        setLoading(false)
        notifyDataSetChanged()
    }

    // The toast still shows when the adapter was never set.
    Toast.makeText(
        context,
        R.string.core_loading_failed_try_again,
        Toast.LENGTH_LONG
    ).show()
}
