package com.zenlalin.core_pulgin.plugins.reward.presentation.state

/**
 * Defaults to an empty theme map with no load in progress.
 */
data class ThemeDataState(
    val themeDataMap: Map<String, String> = emptyMap(),
    val isLoading: Boolean = false
)
