/*
 * Wraps a single call that asks Engine for the SearchEngine, using the held fragment's current
 * context, which is null while the fragment is detached.
 */
package com.ixrovel.music.newsettingscr

import com.ixrovel.themelibrary.engine.Engine
import com.ixrovel.themelibrary.engine.SearchEngine

/**
 * Loads the [SearchEngine] for the context of [SettingFragments.DownloaderSettingsFragment];
 * used from its onCreatePreferences.
 */
class DownloaderSettingsEngineLoader(private val fragment: SettingFragments.DownloaderSettingsFragment) {

    fun load(): SearchEngine = Engine.getSearchEngine(fragment.context)
}
