package com.ixrovel.music.notification.inbox

import com.ixrovel.music.notification.NotificationUtils
import java.util.Locale

/**
 * Categories for inbox filtering and thumbnail selection.
 */
enum class InboxCategory {
    OFFER,
    GAME,
    UPDATE,
    TRENDING,
    OTHER;

    companion object {
        /**
         * Maps a notification's landing type to its category.
         */
        fun fromLandingType(landingType: String?): InboxCategory {
            // Null maps to OTHER. Trimming and Locale.ROOT upper-casing make the match independent
            // of case, surrounding spaces and device locale.
            val type = landingType?.trim()?.uppercase(Locale.ROOT) ?: return OTHER
            // Theme and language types map to OTHER here, though getThumbnail still gives them
            // their own artwork.
            return when (type) {
                // 1. Offers
                NotificationUtils.ltoScreenKey, NotificationUtils.premiumKey -> OFFER

                // 2. Games
                NotificationUtils.gameKey, NotificationUtils.gameScreenKey, "gpn".uppercase(Locale.ROOT) -> GAME

                // 3. Updates and completed downloads
                NotificationUtils.updateKey, "DOWNLOAD_COMPLETE" -> UPDATE

                // 4. Themes and languages
                NotificationUtils.themeKey, NotificationUtils.appLanguageKey -> OTHER

                // 5. Trending content
                NotificationUtils.trendingPlaylistKey,
                NotificationUtils.cTrendingPlaylistKey,
                NotificationUtils.trendingNativeSearchKey,
                NotificationUtils.trendingVideoKey,
                NotificationUtils.cTrendingVideoKey,
                NotificationUtils.onlineVideoUrlKey -> TRENDING

                // All other types fall into the OTHER bucket.
                else -> OTHER
            }
        }

        /**
         * An exact, case-sensitive match on the enum name. Null or an unknown name yields OTHER.
         */
        fun fromName(value: String?): InboxCategory =
            values().firstOrNull { it.name == value } ?: OTHER
    }
}
