package com.zenlalin.core_pulgin.plugins.reward.presentation.fragment

private suspend fun EarnCoinFragment.refreshAdapterAfterLoad() {
    // earnCoinAdapter is null until onCreateView builds it; the refresh is skipped until then
    earnCoinAdapter?.apply {
        // The loading flag is cleared first so the full redraw reflects it.
        setLoading(false)
        notifyDataSetChanged()
    }
}
