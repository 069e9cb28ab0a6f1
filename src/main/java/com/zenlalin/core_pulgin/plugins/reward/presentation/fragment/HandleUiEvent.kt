/*
 * Maps view-model UI events onto the fragment's progress bar: ShowLoader shows it and HideLoader
 * hides it.
 */
package com.zenlalin.core_pulgin.plugins.reward.presentation.fragment

import com.zenlalin.core_pulgin.plugins.reward.presentation.RewardViewModel

private suspend fun EarnCoinFragment.handleUiEvent(event: RewardViewModel.UIEvent) {
    // ShowSnackbar events reach this when but have an empty branch, so they change nothing.
    when (event) {

        is RewardViewModel.UIEvent.ShowLoader -> {
            this.showProgressBar(binding.progressBar)
        }

        is RewardViewModel.UIEvent.HideLoader -> {
            this.hideProgressBar(binding.progressBar)
        }

        is RewardViewModel.UIEvent.ShowSnackbar -> {}
    }
}
