/*
 * Loads and saves the home-screen and folder-view settings as JSON strings in shared preferences,
 * and keeps parsed copies in the map from AppThemePrefrences.getAppConfig so later reads skip
 * parsing. A read tries three sources in order: the cached object, then the stored JSON, then a
 * config rebuilt from the older integer and boolean keys. Stored JSON is accepted only at version
 * 1 and is passed through sanitized. Every global save sanitizes first, updates the cache and the
 * JSON, then writes the chosen values into the older keys, so code reading those keys sees the
 * same choice. Per-bucket folder configs live only as JSON under keys from bucketPrefKey.
 */
package com.ixrovel.themelibrary.customization

import android.content.Context
import com.google.gson.Gson
import com.ixrovel.themelibrary.AppThemePrefrences

/**
 * Stores the home and folder-view customization as JSON and mirrors the chosen
 * values into the older preference keys so existing readers stay in sync.
 */
object CustomizationPrefs {
    
    private val gson = Gson()
    /**
     * Each key is used both as the cache map key and as the shared preference name holding the
     * JSON string.
     */
    private const val FOLDER_CONFIG_KEY = "folder_view_config_global"
    private const val HOME_CONFIG_KEY = "home_customization_config"
    
    /** Returns the folder-view configuration for [bucketId].
     *  Falls back to the global config, then to the legacy preferences. */
    @JvmStatic
    fun getFolderViewConfig(context: Context?, bucketId: String?): FolderViewConfig {
        // Without a context nothing can be read, so a default-constructed config is returned and
        // nothing is cached.
        if (context == null) return FolderViewConfig()
        bucketId?.let {
            // A bucket-specific config wins when present. A blank string, a parse failure or a
            // version other than 1 yields null, so the lookup falls through to the global config
            // instead of failing.
            val prefs = runCatching {
                val raw = AppThemePrefrences.getStringSharedPreference(context, bucketPrefKey(it))
                val loaded = if (raw.isNullOrEmpty()) null else runCatching { gson.fromJson(raw, FolderViewConfig::class.java) }.getOrNull()
                if (loaded != null && loaded.version == 1) loaded.sanitized() else null
            }.getOrNull()
            if (prefs != null) return prefs
        }
        
        // Bucket results are never cached. Only the global config is kept under FOLDER_CONFIG_KEY,
        // and a value of another type under that key fails the cast and counts as a miss.
        val map = AppThemePrefrences.getAppConfig()
        (map.get(FOLDER_CONFIG_KEY) as? FolderViewConfig)?.let { return it }
        val prefs = runCatching {
            val raw = AppThemePrefrences.getStringSharedPreference(context, FOLDER_CONFIG_KEY)
            val loaded = if (raw.isNullOrEmpty()) null else runCatching { gson.fromJson(raw, FolderViewConfig::class.java) }.getOrNull()
            // Missing JSON or another version rebuilds the config from the older keys. The outer
            // getOrElse also covers exceptions thrown by the preference read itself.
            if (loaded != null && loaded.version == 1) loaded.sanitized() else readLegacyFolderViewConfig(context)
        }.getOrElse { readLegacyFolderViewConfig(context) }
        // Whatever was produced, including a legacy rebuild, is cached, so the older keys are read
        // at most once while the map holds it. Nothing is written back to preferences here.
        map.put(FOLDER_CONFIG_KEY, prefs)
        return prefs
    }

    /** Returns the home-screen configuration. */
    @JvmStatic
    fun getHomeConfig(context: Context?): HomeConfig {
        if (context == null) return HomeConfig()
        
        // Same order as the global folder lookup: cache first, then JSON at version 1, then the
        // older keys.
        val map = AppThemePrefrences.getAppConfig()
        (map.get(HOME_CONFIG_KEY) as? HomeConfig)?.let { return it }
        val prefs = runCatching {
            val raw = AppThemePrefrences.getStringSharedPreference(context, HOME_CONFIG_KEY)
            val loaded = if (raw.isNullOrEmpty()) null else runCatching { gson.fromJson(raw, HomeConfig::class.java) }.getOrNull()
            if (loaded != null && loaded.version == 1) loaded.sanitized() else readLegacyHomeConfig(context)
        }.getOrElse { readLegacyHomeConfig(context) }
        map.put(HOME_CONFIG_KEY, prefs)
        return prefs
    }

    @JvmStatic
    fun saveFolderViewConfig(context: Context?, config: FolderViewConfig, bucketId: String?) {
        if (context == null) return
        val sanitized = config.sanitized()
        // With a bucket id only that bucket's JSON is written; the cache and the older keys keep
        // the global values.
        if (bucketId != null) {
            AppThemePrefrences.saveStringSharedPreference(context, bucketPrefKey(bucketId), gson.toJson(sanitized))
            return
        }
        val map = AppThemePrefrences.getAppConfig()
        // The cache is updated before the preference write, so an immediate global
        // getFolderViewConfig returns the new value.
        map.put(FOLDER_CONFIG_KEY, sanitized)
        AppThemePrefrences.saveStringSharedPreference(context, FOLDER_CONFIG_KEY, gson.toJson(sanitized))
        writeLegacyFolderSettings(context, sanitized)
    }

    @JvmStatic
    fun saveHomeConfig(context: Context?, config: HomeConfig) {
        if (context == null) return
        val sanitized = config.sanitized()
        val map = AppThemePrefrences.getAppConfig()
        map.put(HOME_CONFIG_KEY, sanitized)
        AppThemePrefrences.saveStringSharedPreference(context, HOME_CONFIG_KEY, gson.toJson(sanitized))
        writeLegacyHomeSettings(context, sanitized)
    }

    /** Applies a legacy folder sort code to the home configuration. */
    @JvmStatic
    fun migrateLegacyFolderSort(context: Context?, legacySort: Int) {
        if (context == null) return
        // Map legacy sort code to FolderOrderBy / ascending flag.
        val (orderBy, ascending) = when (legacySort) {
            // For example, legacySort 3 gives NAME descending. Codes 0, negative or unknown all
            // fall to RECENT descending, the same table readLegacyHomeConfig uses.
            1 -> FolderOrderBy.RECENT to true
            2 -> FolderOrderBy.NAME to true
            3 -> FolderOrderBy.NAME to false
            else -> FolderOrderBy.RECENT to false
        }
        val current = getHomeConfig(context)
        // Saving only on a real change avoids rewriting the JSON and the older keys on every call.
        if (current.folderOrderBy != orderBy || current.folderOrderAscending != ascending) {
            saveHomeConfig(context, current.copy(folderOrderBy = orderBy, folderOrderAscending = ascending))
        }
    }

    @JvmStatic
    fun setHomeColumns(context: Context?, columns: Int) {
        if (context == null) return
        // Example: columns 4 maps to GRID_3, 2 to GRID_2, and 1, 0 or negative to LIST.
        val style = when {
            columns >= 3 -> HomeLayoutStyle.GRID_3
            columns == 2 -> HomeLayoutStyle.GRID_2
            else -> HomeLayoutStyle.LIST
        }
        val current = getHomeConfig(context)
        if (current.layoutStyle != style) {
            saveHomeConfig(context, current.copy(layoutStyle = style))
        }
    }

    private fun writeLegacyFolderSettings(context: Context, config: FolderViewConfig) {
        // The style's columnCount is stored directly as the old column count, which
        // readLegacyFolderViewConfig maps back with 3 or more as GRID_3.
        val legacyGrid = config.layoutStyle.columnCount
        AppThemePrefrences.saveIntSharedPreference(context, "LIST_COLUMN_COUNT", legacyGrid)
        // Each order pairs with a direction code, for example TITLE descending is 3 and SIZE
        // ascending is 5; readLegacyFolderViewConfig holds the inverse table. Any other order
        // leaves VIDEO_SORT_BY as it was.
        val legacySort = when (config.orderBy) {
            VideoOrderBy.DATE -> if (config.ascending) 1 else 0
            VideoOrderBy.TITLE -> if (config.ascending) 2 else 3
            VideoOrderBy.SIZE -> if (config.ascending) 5 else 4
            VideoOrderBy.LENGTH -> if (config.ascending) 7 else 6
            else -> null
        }
        if (legacySort != null) AppThemePrefrences.saveIntSharedPreference(context, "VIDEO_SORT_BY", legacySort)
    }

    private fun writeLegacyHomeSettings(context: Context, config: HomeConfig) {
        // The history flag goes both to preferences and to the cache map, so readers of either see
        // it.
        val showHistory = config.isSectionEnabled(HomeSectionId.CONTINUE_WATCHING)
        AppThemePrefrences.saveBooleanSharedPreference(context, "HISTORY_ON_HOME", showHistory)
        AppThemePrefrences.getAppConfig().put("HISTORY_ON_HOME", showHistory)
        // Only RECENT and NAME have older codes, 0 to 3. VIDEO_COUNT or SIZE leave
        // VIDEO_FOLDER_SORT_BY untouched.
        val folderSort = when {
            config.folderOrderBy == FolderOrderBy.RECENT && !config.folderOrderAscending -> 0
            config.folderOrderBy == FolderOrderBy.RECENT -> 1
            config.folderOrderBy == FolderOrderBy.NAME && config.folderOrderAscending -> 2
            config.folderOrderBy == FolderOrderBy.NAME -> 3
            else -> null
        }
        if (folderSort != null) {
            AppThemePrefrences.saveIntSharedPreference(context, "VIDEO_FOLDER_SORT_BY", folderSort)
        }
    }

    private fun readLegacyFolderViewConfig(context: Context): FolderViewConfig {
        val sortCode = AppThemePrefrences.getIntSharedPreference(context, "VIDEO_SORT_BY")

        // Unknown codes fall back to DATE descending, the same result as code 0.
        val (order, ascending) = when (sortCode) {
            0 -> VideoOrderBy.DATE to false
            1 -> VideoOrderBy.DATE to true
            2 -> VideoOrderBy.TITLE to true
            3 -> VideoOrderBy.TITLE to false
            4 -> VideoOrderBy.SIZE to false
            5 -> VideoOrderBy.SIZE to true
            6 -> VideoOrderBy.LENGTH to false
            7 -> VideoOrderBy.LENGTH to true
            else -> VideoOrderBy.DATE to false
        }

        val grid = AppThemePrefrences.getIntSharedPreference(context, "LIST_COLUMN_COUNT")
        val style = when {
            grid >= 3 -> VideoLayoutStyle.GRID_3
            grid == 2 -> VideoLayoutStyle.GRID_2
            else -> VideoLayoutStyle.LIST
        }

        // show_hidden_files defaults to false when it was never written.
        return FolderViewConfig(
            layoutStyle = style,
            orderBy = order,
            ascending = ascending,
            showHidden = AppThemePrefrences.getBooleanSharedPreference(context, "show_hidden_files", false)
        )
    }

    private fun readLegacyHomeConfig(context: Context): HomeConfig {
        // Both flags default to true when absent, so Continue Watching starts enabled.
        val showHistory = AppThemePrefrences.getBooleanSharedPreference(context, "HISTORY_ON_HOME", true)
        val showRecentlyPlayed = AppThemePrefrences.getBooleanSharedPreference(context, "RESUME_STATUS", true)
        val folderSortCode = AppThemePrefrences.getIntSharedPreference(context, "VIDEO_FOLDER_SORT_BY")

        val (folderOrderBy, folderAscending) = when (folderSortCode) {
            1 -> FolderOrderBy.RECENT to true
            2 -> FolderOrderBy.NAME to true
            3 -> FolderOrderBy.NAME to false
            else -> FolderOrderBy.RECENT to false
        }

        // Starts from the default section list and toggles only CONTINUE_WATCHING, keeping the
        // other sections as their defaults.
        val sections = HomeConfig.defaultSections().map { section ->
            if (section.id == HomeSectionId.CONTINUE_WATCHING) section.copy(enabled = showHistory)
            else section
        }

        return HomeConfig(
            folderOrderBy = folderOrderBy,
            folderOrderAscending = folderAscending,
            sections = sections,
            continueWatchingShowProgress = showRecentlyPlayed
        )
    }

    /**
     * Builds the key for one bucket's JSON, used by both the read and the save path, so changing
     * the prefix leaves stored per-bucket settings unreachable.
     */
    fun bucketPrefKey(bucketId: String): String = "folder_view_config_$bucketId"
}
