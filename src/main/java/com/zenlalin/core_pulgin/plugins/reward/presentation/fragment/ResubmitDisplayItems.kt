/*
 * Pushes the fragment's current dataList back through submitItems to redraw the list.
 */
package com.zenlalin.core_pulgin.plugins.reward.presentation.fragment

private suspend fun EarnCoinFragment.resubmitDisplayItems() {
    submitItems(dataList)
}
