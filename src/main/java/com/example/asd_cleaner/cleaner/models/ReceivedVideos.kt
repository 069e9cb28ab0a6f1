/*
 * Asks the repository for received videos, passing the negated business flag.
 */
package com.example.asd_cleaner.cleaner.models

suspend fun WhatsAppMediaViewModel.receivedVideos(videoFolder :String,isBusiness: Boolean) = repository.getReceivedVideos(videoFolder,!isBusiness)
