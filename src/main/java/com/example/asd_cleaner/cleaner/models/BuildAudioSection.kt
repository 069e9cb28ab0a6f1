/*
 * Builds the audio section of the media view by fetching, at the same time, the listing of the
 * main audio folder and the voice notes. It then converts each entry to an audio item and groups
 * the results under the keys Main, Sent and VoiceNotes.
 */
package com.example.asd_cleaner.cleaner.models

import com.example.asd_cleaner.cleaner.data.MediaSection
import kotlinx.coroutines.async
import kotlinx.coroutines.coroutineScope

suspend fun WhatsAppMediaViewModel.buildAudios(isBusiness: Boolean) = coroutineScope {
        val mainAudioName = if (isBusiness) "WhatsApp Business Audio" else "WhatsApp Audio"

        // Both fetches start before either is awaited. If one throws, coroutineScope cancels the
        // other and rethrows.
        val mainAudioDeferred = async { repository.getFolderListing(mainAudioName, isBusiness) }
        val voiceAudioDeferred = async { repository.getSafVoiceNotes(isBusiness) }

        val mainAudioListing = mainAudioDeferred.await()
        val allMainAudios = ArrayList(mainAudioListing.main.map { it.toAudioItem() })
        val allSentAudios = ArrayList(mainAudioListing.sent.map { it.toAudioItem() })
        val allVoiceNoteAudios = ArrayList(voiceAudioDeferred.await().map { it.toAudioItem() })

        MediaSection.AudioSection(
            mapOf(
                "Main" to allMainAudios,
                "Sent" to allSentAudios,
                "VoiceNotes" to allVoiceNoteAudios
            )
        )
    }
