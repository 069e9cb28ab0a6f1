/*
 * Passes the bookmark list held in the shared reference to the callback, which can receive null.
 */
package com.example.common_player.viewmodal

import com.velvodor.fenster.bookmark.BookMarkDataItem
import java.util.ArrayList
import kotlin.jvm.internal.Ref

internal fun deliverBookmarks(
    callback: (ArrayList<BookMarkDataItem>?) -> Unit,
    bookmarks: Ref.ObjectRef<ArrayList<BookMarkDataItem>?>
) {
    callback.invoke(bookmarks.element)
}
