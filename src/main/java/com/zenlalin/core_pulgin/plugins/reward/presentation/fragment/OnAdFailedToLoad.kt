package com.zenlalin.core_pulgin.plugins.reward.presentation.fragment

import android.widget.Toast
import com.zenlalin.core_pulgin.R

private suspend fun EarnCoinFragment.onAdFailedToLoad() {
    // mEarnCoinAdapter is lateinit; skip the refresh while it has not been set
    runCatching { mEarnCoinAdapter }.getOrNull()?.apply {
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
