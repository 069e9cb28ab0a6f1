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
                NotificationUtils.LANDING_TYPE_OFFER, NotificationUtils.LANDING_TYPE_OFFER_ALT -> OFFER

                // 2. Games
                NotificationUtils.LANDING_TYPE_GAME, NotificationUtils.LANDING_TYPE_GAME_ALT, "gpn".uppercase(Locale.ROOT) -> GAME

                // 3. Updates and completed downloads
                NotificationUtils.LANDING_TYPE_UPDATE, "DOWNLOAD_COMPLETE" -> UPDATE

                // 4. Themes and languages
                NotificationUtils.LANDING_TYPE_THEME, NotificationUtils.LANDING_TYPE_LANGUAGE -> OTHER

                // 5. Trending content
                NotificationUtils.LANDING_TYPE_MUSIC,
                NotificationUtils.LANDING_TYPE_MUSIC_ALT,
                NotificationUtils.LANDING_TYPE_MUSIC_EXTRA,
                NotificationUtils.LANDING_TYPE_TRENDING,
                NotificationUtils.LANDING_TYPE_TRENDING_ALT,
                NotificationUtils.LANDING_TYPE_TRENDING_EXTRA -> TRENDING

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
