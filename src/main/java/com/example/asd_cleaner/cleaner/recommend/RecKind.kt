package com.example.asd_cleaner.cleaner.recommend

/**
 * The kinds of recommendation card, each with the chip categories it is listed under.
 */
enum class RecKind(val categories: Set<RecCategory>) {
    LARGE_VIDEOS(setOf(RecCategory.LARGE)),
    OLD_SENT_MEDIA(setOf(RecCategory.SAFE, RecCategory.OLD)),
    LARGE_PHOTOS(setOf(RecCategory.LARGE)),
    OLD_VOICE_NOTES(setOf(RecCategory.OLD)),
    LARGE_DOCUMENTS(setOf(RecCategory.LARGE)),
    GIFS_STICKERS(setOf(RecCategory.SAFE))
}
