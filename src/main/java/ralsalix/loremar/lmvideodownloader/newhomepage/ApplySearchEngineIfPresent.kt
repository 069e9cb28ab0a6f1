/*
 * Passes a non-null search engine to the fragment and ignores a null one.
 */
package ralsalix.loremar.lmvideodownloader.newhomepage

import com.ixrovel.themelibrary.engine.SearchEngine

internal fun applySearchEngineIfPresent(engine: SearchEngine?, fragment: NewHomePageFragment) {
    engine?.let { fragment.applySearchEngine(it) }
}
