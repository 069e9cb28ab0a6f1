/*
 * Lists sent files in the given folder as video entries.
 */
package com.example.asd_cleaner.cleaner.models

suspend fun WhatsAppMediaViewModel.sentVideos(videoFolder :String,isBusiness: Boolean) = repository.getSentFiles(videoFolder,isBusiness).map { it.toVideoEntry() }
