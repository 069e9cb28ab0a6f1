/*
 * Rebuilds the favourites list from the stored paths and checks each path on disk. Each path
 * either becomes a FavouriteItem built from the file's metadata or is collected as missing. The
 * missing paths are then removed from the store.
 */
package com.ixrovel.music.statussaver

import androidx.fragment.app.FragmentActivity
import com.ixrovel.themelibrary.statussaver.StatusFavouritesStore
import java.io.File

/** Load all stored favourites, build items for existing files and prune missing ones from the store. */
fun FavouriteStatusFragment.loadFavouriteItems(
    activity: FragmentActivity
): List<FavouriteStatusFragment.FavouriteItem> {
    val paths = StatusFavouritesStore.getFavouritePaths(activity)
    val items = ArrayList<FavouriteStatusFragment.FavouriteItem>()
    val missing = ArrayList<String>()
    for (path in paths) {
        val file = File(path)
        if (!file.exists()) {
            missing.add(path)
            continue
        }
        val fileName = file.name
        // The video flag comes from the file name alone; the file contents are never read.
        val isVideo = FavouriteStatusFragment.isVideoFile(fileName)
        items.add(
            FavouriteStatusFragment.FavouriteItem(
                path = path,
                isVideo = isVideo,
                dateModified = file.lastModified(),
                fileSize = file.length()
            )
        )
    }
    // Pruning happens once after the loop, so the store is not changed while its paths are walked.
    // It is called even when nothing is missing.
    StatusFavouritesStore.prune(activity, missing)
    // Items keep the order that getFavouritePaths returned; no sorting happens here.
    return items
}
