package com.example.asd_cleaner.cleaner.models

import com.example.asd_cleaner.cleaner.data.MediaItem
import com.example.asd_cleaner.cleaner.repo.WhatsAppMediaRepository

fun WhatsAppMediaViewModel.toDocumentItem(entry: WhatsAppMediaRepository.SafEntry): MediaItem.Document =
    toDocument(entry)
