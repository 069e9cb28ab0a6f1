/*
 * Builds the photo section by fetching received images and sent files from the same folder at the
 * same time, then merging both lists through combineSections.
 */
package com.example.asd_cleaner.cleaner.models

import com.example.asd_cleaner.cleaner.data.MediaSection
import kotlinx.coroutines.async
import kotlinx.coroutines.coroutineScope

suspend fun WhatsAppMediaViewModel.buildImages(isBusiness: Boolean) = coroutineScope {
        val imageFolder = if (isBusiness)
            "WhatsApp Business Images"
        else
            "WhatsApp Images"

        val mainDeferred = async {
           // The received lookup takes the negated flag, unlike the sent lookup below.
           repository.getReceivedImages(imageFolder,!isBusiness)
        }
        val sentDeferred = async {
            repository.getSentFiles(imageFolder,isBusiness).map { it.toImageEntry() }
        }

        val main = mainDeferred.await()
        val sent = sentDeferred.await()

        MediaSection.PhotoSection(combineSections(main, sent))
    }
