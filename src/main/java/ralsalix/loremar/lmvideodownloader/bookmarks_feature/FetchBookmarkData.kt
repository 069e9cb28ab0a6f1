/*
 * Turns each non-folder row of the bookmarks cursor into a BookmarksItem, decoding the stored icon
 * bytes into a drawable, and returns the items in cursor order.
 */
package ralsalix.loremar.lmvideodownloader.bookmarks_feature

import android.content.Context
import android.graphics.BitmapFactory
import android.graphics.drawable.BitmapDrawable

/**
 * Reads the saved bookmarks off the main thread for BookmarkViewModal.
 */
class FetchBookmarkData(private val context: Context) {

    /**
     * Each call builds a new BookmarksSQLite on the held context.
     */
    fun fetchBookmarksSQLite(): BookmarksSQLite = BookmarksSQLite(context)

    /**
     * The bookmarks of the top folder; folder rows are left out.
     */
    fun fetchBookmarks(): List<BookmarksItem> {
        val items = ArrayList<BookmarksItem>()
        // use closes the cursor even when reading a row throws.
        fetchBookmarksSQLite().getAllBookmarks().use { cursor ->
            while (cursor.moveToNext()) {
                // Column 0 holds the row type, so three bookmark rows and one folder row yield
                // three items.
                if (cursor.getString(0) == "folder") continue
                val item = BookmarksItem()
                item.type = cursor.getString(0)
                item.title = cursor.getString(1)
                // A null blob leaves the icon unset, so the item keeps its default icon.
                cursor.getBlob(2)?.let {
                    item.icon = BitmapDrawable(context.resources, BitmapFactory.decodeByteArray(it, 0, it.size))
                }
                item.link = cursor.getString(3)
                items.add(item)
            }
        }
        return items
    }
}
