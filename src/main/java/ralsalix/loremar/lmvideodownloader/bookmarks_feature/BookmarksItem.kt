package ralsalix.loremar.lmvideodownloader.bookmarks_feature

import android.graphics.drawable.Drawable

/**
 * A bookmark row as the home page shows it. type is "link" or "folder".
 */
class BookmarksItem {
    var type: String? = null
    var title: String? = null
    var link: String? = null
    var icon: Drawable? = null
}
