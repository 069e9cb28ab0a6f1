/*
 * Builds the recommendation list for the given media items by handing them and the settings to
 * SmartRecommendations.
 */
package com.example.asd_cleaner.cleaner.models

import com.example.asd_cleaner.cleaner.data.MediaItem
import com.example.asd_cleaner.cleaner.recommend.RecSettings
import com.example.asd_cleaner.cleaner.recommend.Recommendation
import com.example.asd_cleaner.cleaner.recommend.SmartRecommendations

/**
 * Builds the recommendations for the given items and settings.
 */
private suspend fun WhatsAppMediaViewModel.refreshRecommendationsSection(
    items: List<MediaItem>,
    settings: RecSettings
): List<Recommendation> {
    // The result is returned as is, with no filtering or sorting here.
    return SmartRecommendations.buildRecommendations(items, settings)
}
