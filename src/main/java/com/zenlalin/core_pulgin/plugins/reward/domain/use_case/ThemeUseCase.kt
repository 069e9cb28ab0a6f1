/*
 * Exposes the repository's theme Flow unchanged; the context may be null and is passed through as
 * given.
 */
package com.zenlalin.core_pulgin.plugins.reward.domain.use_case

import android.content.Context

import com.zenlalin.core_pulgin.plugins.reward.domain.repository.RewardRepository

import kotlinx.coroutines.flow.Flow

class ThemeUseCase(
    private val repository: RewardRepository
) {
    fun observeThemes(context: Context?): Flow<*> {
        return repository.observeThemes(context)
    }
}
