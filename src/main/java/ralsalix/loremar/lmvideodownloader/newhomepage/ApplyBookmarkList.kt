/*
 * Shows a list of bookmarks in the home page's bookmark row. The adapter is built on first use,
 * and a layout manager is picked on every call. The adapter's callback either reloads all
 * bookmarks or passes the tapped URL to the main listener. A null list leaves the row untouched.
 */
package ralsalix.loremar.lmvideodownloader.newhomepage

import androidx.recyclerview.widget.LinearLayoutManager
import com.ixrovel.themelibrary.WrappableGridLayoutManager
import kotlin.jvm.internal.Ref
import ralsalix.loremar.lmvideodownloader.bookmarks_feature.HomeBookmarkAdapter

internal suspend fun applyBookmarkList(
    fragment: NewHomePageFragment,
    bookmarkRef: Ref.ObjectRef<List<Bookmark?>?>
) {
    if (bookmarkRef.element != null) {
        // The adapter is built once and kept on the fragment, so later calls only swap its data.
        if (fragment.bookmarkAdapter == null) {
            fragment.bookmarkAdapter =
                HomeBookmarkAdapter(
                    fragment.activity, fragment.bookmarksDb, fragment.isAbLayoutOf()
                ) { deleteAll, url ->
                    if (deleteAll) fragment.reloadBookmarks() else fragment.mainListener?.onUrlSubmitted(url)
                }
            fragment.binding?.rvBookMark?.adapter = fragment.bookmarkAdapter
        }
        when {
            fragment.isAbLayoutOf() -> {
                fragment.binding?.rvBookMark?.layoutManager = LinearLayoutManager(
                    fragment.activity, LinearLayoutManager.HORIZONTAL, false
                )
            }
            // Outside the AB layout, more than 8 bookmarks get a two-row horizontal grid: 9
            // bookmarks fill 2 rows, while 8 stay in one row.
            bookmarkRef.element?.size!! > 8 -> {
                fragment.binding?.rvBookMark?.layoutManager = WrappableGridLayoutManager(
                    fragment.activity, 2, LinearLayoutManager.HORIZONTAL, false
                )
            }
            else -> {
                fragment.binding?.rvBookMark?.layoutManager = WrappableGridLayoutManager(
                    fragment.activity, 1, LinearLayoutManager.HORIZONTAL, false
                )
            }
        }
        // Cached item views from the previous layout manager are dropped so that none is reused
        // under the new one.
        fragment.binding?.rvBookMark?.recycledViewPool?.clear()
        fragment.bookmarkAdapter?.setBookmarks(bookmarkRef.element)
        // Only the horizontal list of the AB layout is scrolled back to the first bookmark.
        if (fragment.isAbLayoutOf()) {
            fragment.binding?.rvBookMark?.scrollToPosition(0)
        }
    }
}
