/*
 * Holds theme data keyed by a Long id, plus a loading flag, for the reward screen.
 */
package com.zenlalin.core_pulgin.plugins.reward.presentation.state

import com.zenlalin.core_pulgin.plugins.reward.domain.model.ThemeData

data class ThemeDataState(
    val themeDataMap: Map<Long, ThemeData> = emptyMap(),
    val isLoading: Boolean = false
)
