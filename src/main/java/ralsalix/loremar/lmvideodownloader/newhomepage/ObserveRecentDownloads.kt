/*
 * Keeps the home page's recent-downloads row in step with the videos found under the fragment's
 * download path. The view model's data for that path is observed for the lifetime of the
 * fragment's view. Each emission either shows the header and list and submits the items, or hides
 * both when the list is empty. The adapter and its layout manager are created on the first
 * non-empty emission and reused afterwards.
 */
package ralsalix.loremar.lmvideodownloader.newhomepage

import androidx.recyclerview.widget.LinearLayoutManager
import com.ixrovel.themelibrary.WrappableGridLayoutManager
import com.ixrovel.themelibrary.hide
import com.ixrovel.themelibrary.makeVisible
import ralsalix.loremar.lmvideodownloader.homerecentvideo.RecentDownloadedVideoAdapter

internal suspend fun observeRecentDownloads(fragment: NewHomePageFragment) {
    try {
        val downloadPathValue = fragment.downloadPath
        // The observer is bound to viewLifecycleOwner, so updates stop when the fragment's view is
        // destroyed. The try covers only this registration, not the observer body.
        fragment.recentVideoViewModel?.u(downloadPathValue)?.observe(
            fragment.viewLifecycleOwner
        ) { folderList: List<*>? ->
            if (folderList?.size!! > 0) {
                if (fragment.binding != null) {
                    fragment.binding?.recentHeader?.let { makeVisible(it) }
                }
                if (fragment.binding != null) {
                    fragment.binding?.rvRecent?.let { makeVisible(it) }
                }

                // The layout manager is chosen only here, from the first non-empty list: if that
                // list had 3 items, the row stays a one-row grid even when a later list has 10.
                if (fragment.recentDownloadedAdapter == null) {
                    fragment.recentDownloadedAdapter =
                        RecentDownloadedVideoAdapter(fragment.isAbLayoutOf()) {
                            // The adapter's extra action forwards to the "view all" button by
                            // clicking it.
                            fragment.binding?.recentViewAll?.performClick()
                        }
                    if (fragment.isAbLayoutOf()) {
                        fragment.binding?.rvRecent?.layoutManager = LinearLayoutManager(
                            fragment.activity, LinearLayoutManager.HORIZONTAL, false
                        )
                    } else if (folderList.size > 5) {
                        fragment.binding?.rvRecent?.layoutManager = WrappableGridLayoutManager(
                            fragment.activity, 2, LinearLayoutManager.HORIZONTAL, false
                        )
                    } else {
                        fragment.binding?.rvRecent?.layoutManager = WrappableGridLayoutManager(
                            fragment.activity, 1, LinearLayoutManager.HORIZONTAL, false
                        )
                    }
                    fragment.binding?.rvRecent?.adapter = fragment.recentDownloadedAdapter
                }
                // Every non-empty emission is submitted, including the first one, which also
                // created the adapter.
                fragment.recentDownloadedAdapter?.submitList(folderList)
            } else {
                // Header and list are hidden together on an empty list, while the adapter keeps
                // its last items.
                if (fragment.binding != null) {
                    fragment.binding?.recentHeader?.let { hide(it) }
                }
                if (fragment.binding != null) {
                    fragment.binding?.rvRecent?.let { hide(it) }
                }
            }
        }
    } catch (_: Exception) {
    }
}
