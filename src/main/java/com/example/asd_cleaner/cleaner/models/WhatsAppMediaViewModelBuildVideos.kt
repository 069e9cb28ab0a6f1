/*
 * Builds the WhatsApp or WhatsApp Business video section by loading main and sent videos
 * concurrently, then merging both maps through the view model.
 */
package com.example.asd_cleaner.cleaner.models

import com.example.asd_cleaner.cleaner.data.MediaSection
import kotlinx.coroutines.async
import kotlinx.coroutines.coroutineScope

private suspend fun buildVideos(
    model: WhatsAppMediaViewModel,
    business: Boolean
): MediaSection.VideoSection = coroutineScope {
    val base = if (business) "WhatsApp Business Video" else "WhatsApp Video"

    val mainVideos = async {
        loadMainVideos(model, base, business)
    }

    val sentVideos = async {
        loadSentVideos(model, base, business)
    }

    // A failure in either load cancels the other and the whole scope.
    val mainMap = mainVideos.await()
    val sentMap = sentVideos.await()

    val merged = model.combineSections(mainMap, sentMap)

    MediaSection.VideoSection(merged)
}
