/*
 * Observes the recent-videos LiveData for the download path and mirrors each emitted list into the
 * home screen's recent section. updateRecentList shows the header and the list when items exist.
 * It creates the adapter and its layout manager only on the first non-empty result, then submits
 * each new list. An empty list hides both views.
 */
package ralsalix.loremar.lmvideodownloader.newhomepage

import androidx.lifecycle.Observer
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.Ids
import com.ixrovel.themelibrary.CustomRelativeLayout
import com.ixrovel.themelibrary.WrappableGridLayoutManager
import com.ixrovel.themelibrary.beGone
import com.ixrovel.themelibrary.beVisible
import io.RecentVideoAdapter

// Shows the recent downloads section and fills its adapter, or hides it when empty
 private fun updateRecentList(fragment: NewHomePageFragment, list: List<Any>?) {
        if (list!!.size > 0) {
fragment.view?.findViewById<CustomRelativeLayout>(Ids.recentHeader)?.beVisible()
fragment.view?.findViewById<RecyclerView>(Ids.rvRecent)?.beVisible()
            if (getHomeState(fragment) == null) {
                setHomeState(fragment, RecentVideoAdapter())
                // The row count is fixed only when the adapter is first created: 6 or more items
                // give two rows and 5 or fewer give one. Later lists keep that layout.
                if (list.size > 5) fragment.view?.findViewById<RecyclerView>(Ids.rvRecent)?.layoutManager =
                    WrappableGridLayoutManager(fragment.activity, 2, GridLayoutManager.HORIZONTAL, false) else fragment.view?.findViewById<RecyclerView>(Ids.rvRecent)?.layoutManager =
                    WrappableGridLayoutManager(fragment.activity, 1, GridLayoutManager.HORIZONTAL, false)
fragment.view?.findViewById<RecyclerView>(Ids.rvRecent)?.adapter =
                    getHomeState(fragment)
            }
            getHomeState(fragment)?.submitList(list)
        } else {
fragment.view?.findViewById<CustomRelativeLayout>(Ids.recentHeader)?.beGone()
fragment.view?.findViewById<RecyclerView>(Ids.rvRecent)?.beGone()
        }
    }

internal fun loadRecentDownloadedLaunch(fragment: NewHomePageFragment) {
    try {
        getRecentVideoViewModal(fragment)?.loadRecentVideos(
            getDownloadPath(fragment)
        )?.observe(fragment.viewLifecycleOwner, Observer { it: List<Any>? ->
            updateRecentList(fragment, it)
        })
    } catch (_: Exception) {
    }
}
