/*
 * Sorts RewardItem values by ascending sortSequence; a null sortSequence comes first under
 * compareValues.
 */
package com.zenlalin.core_pulgin.plugins.reward.presentation.fragment

import com.zenlalin.core_pulgin.plugins.reward.domain.model.RewardItem

private class InvalidateUiComparator2 : Comparator<RewardItem> {
    override fun compare(
        a: RewardItem,
        b: RewardItem
    ): Int = compareValues(a.sortSequence, b.sortSequence)
}
