package com.ixrovel.themelibrary.engine

import android.content.Context
import com.ixrovel.themelibrary.AppThemePrefrences
import com.ixrovel.themelibrary.ThemeUtils

/**
 * The search engine the downloader's browser searches with, stored by name in the app
 * preferences (Google until the user picks another in SearchEngineDialog).
 */
class Engine {
    companion object {
        private const val KEY_SELECTED_ENGINE = "SELECTED_SEARCH_ENGINE"

        @JvmStatic
        fun getSelectedEngine(context: Context?): SearchEngine {
            if (context == null) return SearchEngine.GOOGLE
            val stored = AppThemePrefrences.getString(context, KEY_SELECTED_ENGINE, SearchEngine.GOOGLE.name)
            return SearchEngine.values().firstOrNull { it.name == stored } ?: SearchEngine.GOOGLE
        }

        @JvmStatic
        fun getSelectedSearchEngine(context: Context?): SearchEngine = getSelectedEngine(context)

        @JvmStatic
        fun getSearchEngine(context: Context?): SearchEngine = getSelectedEngine(context)

        @JvmStatic
        fun readSelectedEngine(context: Context?): SearchEngine = getSelectedEngine(context)

        @JvmStatic
        fun selectEngine(engine: SearchEngine, context: Context?) {
            if (context == null) return
            AppThemePrefrences.putString(context, KEY_SELECTED_ENGINE, engine.name)
        }

        /** The dialog uses its dark skin when the app runs a dark or night theme. */
        @JvmStatic
        fun readDarkTheme(context: Context?): Boolean =
            context != null && (ThemeUtils.isNightMode(context) || ThemeUtils.isDarkTheme(context))
    }
}
