/*
 * Public wrapper that converts a SafEntry into a GIF item through the view model's toGif.
 */
package com.example.asd_cleaner.cleaner.models

import com.example.asd_cleaner.cleaner.data.MediaItem
import com.example.asd_cleaner.cleaner.repo.WhatsAppMediaRepository

fun WhatsAppMediaViewModel.toGifEntry(entry: WhatsAppMediaRepository.SafEntry): MediaItem.Gif =
    toGif(entry)
