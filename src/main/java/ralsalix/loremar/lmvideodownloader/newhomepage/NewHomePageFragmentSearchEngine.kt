/*
 * Extension that sets the history search ImageView to the given engine's icon; a null engine
 * changes nothing.
 */
package ralsalix.loremar.lmvideodownloader.newhomepage

import android.widget.ImageView
import com.ixrovel.themelibrary.engine.SearchEngine
import resources.ViewIds

fun NewHomePageFragment.applySearchEngineIcon(engine: SearchEngine?) {
    engine?.let {
        // requireView throws if the fragment has no view yet.
        requireView().findViewById<ImageView>(ViewIds.historySearchIcon)
            .setImageResource(it.getIconResource())
    }
}
