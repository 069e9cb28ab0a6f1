package com.zenlalin.core_pulgin.plugins.reward.presentation.fragment

private suspend fun EarnCoinFragment.refreshAdapterAfterLoad() {
    // mEarnCoinAdapter is lateinit; skip the refresh while it has not been set
    runCatching { mEarnCoinAdapter }.getOrNull()?.apply {
        // The loading flag is cleared first so the full redraw reflects it.
        setLoading(false)
        notifyDataSetChanged()
    }
}
