/*
 * Holds the home screen settings as an immutable data class with defaults, plus rules for reading
 * them back. sanitized() rebuilds a usable config from deserialized data that may contain nulls,
 * raw maps or strings. It parses sections and shortcuts, drops duplicates and unknown names, adds
 * missing sections and keeps LIBRARY enabled. It also falls back to defaults for null enums and an
 * out-of-range count. isSectionEnabled() then treats LIBRARY and any unlisted section as enabled.
 */
package com.ixrovel.themelibrary.customization

import androidx.annotation.Keep

/**
 * Full home screen configuration: section visibility, order, view mode,
 * folder sort, and Continue Watching appearance.
 */
@Keep
data class HomeConfig(
    val version: Int = CURRENT_VERSION,
    val browseMode: HomeBrowseMode = HomeBrowseMode.FOLDERS,
    val layoutStyle: HomeLayoutStyle = HomeLayoutStyle.LIST,
    val folderOrderBy: FolderOrderBy = FolderOrderBy.RECENT,
    val folderOrderAscending: Boolean = false,
    val sections: List<HomeSectionState> = defaultSections(),
    val quickAccessShortcuts: List<QuickAccessShortcut> = defaultQuickAccessShortcuts(),
    val continueWatchingCardSize: ContinueWatchingCardSize = ContinueWatchingCardSize.COMFORTABLE,
    val continueWatchingCount: Int = 5,
    val continueWatchingShowFavorite: Boolean = true,
    val continueWatchingShowProgress: Boolean = true,
    val continueWatchingShowLastPlayed: Boolean = true,
    val continueWatchingShowDuration: Boolean = true,
    val folderShowVideoCount: Boolean = true,
    val folderShowStorageSize: Boolean = true,
    val folderShowDate: Boolean = false,
    val folderShowQuality: Boolean = false
) {
    companion object {
        /**
         * sanitized() copies the stored version through unchanged rather than resetting it to this
         * value.
         */
        const val CURRENT_VERSION = 1

        /**
         * This order differs from the enum's declaration order, and it is also the fallback when
         * sanitized() parses no valid section.
         */
        fun defaultSections(): List<HomeSectionState> = listOf(
            HomeSectionState(HomeSectionId.QUICK_ACCESS, true),
            HomeSectionState(HomeSectionId.GAME, true),
            HomeSectionState(HomeSectionId.CONTINUE_WATCHING, true),
            HomeSectionState(HomeSectionId.LIBRARY, true)
        )

        /**
         * Every shortcut is listed, in declaration order; sanitized() also uses this when no valid
         * shortcut survives.
         */
        fun defaultQuickAccessShortcuts(): List<QuickAccessShortcut> =
            QuickAccessShortcut.values().toList()
    }

    fun isSectionEnabled(id: HomeSectionId): Boolean {
        return when (id) {
            // LIBRARY reports enabled regardless of its stored flag, and a section missing from
            // the list also counts as enabled.
            HomeSectionId.LIBRARY -> true
            else -> sections.firstOrNull { it.id == id }?.enabled ?: true
        }
    }

    // Deserialized data may hold nulls, raw maps or strings; rebuild a valid config from it.
    fun sanitized(): HomeConfig {
        val fallback = HomeConfig()
        val orderedSections = mutableListOf<HomeSectionState>()
        // If reading the list throws, for example because it is not a list, the partial results
        // are discarded and the defaults are used below.
        runCatching {
            (sections as List<Any?>?)?.forEach { raw ->
                when (raw) {
                    is HomeSectionState -> raw.id?.let { orderedSections.add(raw) }
                    is Map<*, *> -> {
                        @Suppress("UNCHECKED_CAST")
                        val map = raw as Map<String, Any?>
                        // Ids match by enum name, so a missing or unknown name makes valueOf fail
                        // and the entry is skipped; enabled defaults to true when absent or not a
                        // Boolean.
                        val idStr = map["id"]?.toString()
                        val enabled = (map["enabled"] as? Boolean) ?: true
                        runCatching { idStr?.let { HomeSectionId.valueOf(it) } }
                            .getOrNull()
                            ?.let { orderedSections.add(HomeSectionState(it, enabled)) }
                    }
                }
            }
        }.onFailure { orderedSections.clear() }
        if (orderedSections.isEmpty()) {
            orderedSections.addAll(fallback.sections)
        }
        val seen = mutableSetOf<HomeSectionId>()
        // seen.add returns false for a repeat, so only the first entry per id is kept: [GAME off,
        // GAME on] gives [GAME off].
        val deduped = orderedSections.filter { seen.add(it.id) }.toMutableList()
        // Unlisted ids are appended enabled in enum order, so [LIBRARY] becomes LIBRARY, GAME,
        // CONTINUE_WATCHING, QUICK_ACCESS.
        HomeSectionId.values().forEach { id ->
            if (deduped.none { it.id == id }) {
                deduped.add(HomeSectionState(id, true))
            }
        }
        // After the step above LIBRARY is always present, so this keeps it enabled in line with
        // isSectionEnabled().
        val libraryIndex = deduped.indexOfFirst { it.id == HomeSectionId.LIBRARY }
        if (libraryIndex >= 0) {
            deduped[libraryIndex] = deduped[libraryIndex].copy(enabled = true)
        }
        val shortcuts = mutableListOf<QuickAccessShortcut>()
        runCatching {
            (quickAccessShortcuts as List<Any?>?)?.forEach { raw ->
                when (raw) {
                    is QuickAccessShortcut -> shortcuts.add(raw)
                    is String -> runCatching { QuickAccessShortcut.valueOf(raw) }
                        .getOrNull()
                        ?.let(shortcuts::add)
                }
            }
        }.onFailure { shortcuts.clear() }
        // distinct keeps the first occurrence of each shortcut, and an empty result falls back to
        // all shortcuts below.
        val distinctShortcuts = shortcuts.distinct()
        // The enum fields are null-checked because deserialization can leave nulls in non-null
        // properties; a count outside 1..20, such as 0 or 25, becomes 5.
        return HomeConfig(
            version = version,
            browseMode = browseMode ?: fallback.browseMode,
            layoutStyle = layoutStyle ?: fallback.layoutStyle,
            folderOrderBy = folderOrderBy ?: fallback.folderOrderBy,
            folderOrderAscending = folderOrderAscending,
            sections = deduped,
            quickAccessShortcuts = distinctShortcuts.ifEmpty { fallback.quickAccessShortcuts },
            continueWatchingCardSize = continueWatchingCardSize ?: fallback.continueWatchingCardSize,
            continueWatchingCount = continueWatchingCount.takeIf { it in 1..20 } ?: fallback.continueWatchingCount,
            continueWatchingShowFavorite = continueWatchingShowFavorite,
            continueWatchingShowProgress = continueWatchingShowProgress,
            continueWatchingShowLastPlayed = continueWatchingShowLastPlayed,
            continueWatchingShowDuration = continueWatchingShowDuration,
            folderShowVideoCount = folderShowVideoCount,
            folderShowStorageSize = folderShowStorageSize,
            folderShowDate = folderShowDate,
            folderShowQuality = folderShowQuality
        )
    }
}
