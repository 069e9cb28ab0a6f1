/*
 * Fills the home bookmark grid from a list held in a Ref, and does nothing when that list is null.
 * The adapter is built once and cached on the fragment. Its callback reloads the bookmarks after a
 * removal, and otherwise passes the alias to the fragment's listener to open it.
 */
package ralsalix.loremar.lmvideodownloader.newhomepage

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.Ids
import com.ixrovel.themelibrary.WrappableGridLayoutManager
import data.ViewIds
import kotlin.jvm.internal.Ref
import ralsalix.loremar.lmvideodownloader.bookmarks_feature.HomeBookmarkAdapter

private fun loadBookmarkAdapterLaunch(bookmarks: Ref.ObjectRef<List<ViewIds>?>, fragment: NewHomePageFragment) {
    if (bookmarks.element != null) {
        if (getBookmarkAdapter(fragment) == null) {
            setBookmarkAdapter(fragment,HomeBookmarkAdapter(
                fragment.activity,
                getBookmarkDbHelper(fragment)
            ) { hasRemoved, alias ->
                if (hasRemoved) {
                    invokeLoadBookmarkAdapter(fragment)
                } else getListener(fragment)?.openBookmark(alias) })
fragment.view?.findViewById<RecyclerView>(Ids.rvBookMark)?.adapter =
                getBookmarkAdapter(fragment)
        }
        // The row count is recomputed on every call: more than 8 bookmarks use two horizontal
        // rows, and 8 or fewer use one (9 gives 2 rows, 8 gives 1).
        if (bookmarks.element?.size!! > 8) fragment.view?.findViewById<RecyclerView>(Ids.rvBookMark)?.layoutManager =
            WrappableGridLayoutManager(fragment.activity, 2, GridLayoutManager.HORIZONTAL, false) else fragment.view?.findViewById<RecyclerView>(Ids.rvBookMark)?.layoutManager =
            WrappableGridLayoutManager(fragment.activity, 1, GridLayoutManager.HORIZONTAL, false)
// Recycled item views are dropped after the layout manager is swapped, before the new items are
// set.
fragment.view?.findViewById<RecyclerView>(Ids.rvBookMark)?.recycledViewPool?.clear()
        getBookmarkAdapter(fragment)?.setItems(bookmarks.element)
    }
}
