package com.ixrovel.music.statussaver

import androidx.fragment.app.FragmentActivity
import com.ixrovel.themelibrary.dbstorage.MediaScanner
import com.ixrovel.themelibrary.statussaver.StatusFavouritesStore
import java.io.File

/**
 * Deletes the files from disk directly, rescans each deleted path and drops
 * the deleted paths from the stored favourites.
 */
fun FavouriteStatusFragment.forwardPermanentlyDelete(
    items: List<FavouriteStatusFragment.FavouriteItem>
) {
    val activity = activity ?: return
    permanentlyDeleteFiles(activity, items)
}

fun permanentlyDeleteFiles(
    activity: FragmentActivity,
    items: List<FavouriteStatusFragment.FavouriteItem>
) {
    val scanner = MediaScanner(activity)
    val deleted = ArrayList<String>()
    for (item in items) {
        try {
            // A false return is not an error; only paths actually removed are rescanned and
            // pruned.
            if (File(item.path).delete()) {
                deleted.add(item.path)
                scanner.scan(item.path)
            }
        } catch (e: Exception) {
            // A file that can't be deleted is skipped.
        }
    }
    // Pruned once after the loop; the list is empty when nothing was deleted.
    StatusFavouritesStore.prune(activity, deleted)
}
