/*
 * Public wrapper that converts a SafEntry into a sticker item through the view model's
 * toStickerItem.
 */
package com.example.asd_cleaner.cleaner.models

import com.example.asd_cleaner.cleaner.data.MediaItem
import com.example.asd_cleaner.cleaner.repo.WhatsAppMediaRepository

fun WhatsAppMediaViewModel.toStickerEntry(entry: WhatsAppMediaRepository.SafEntry): MediaItem.Sticker =
    toStickerItem(entry)
