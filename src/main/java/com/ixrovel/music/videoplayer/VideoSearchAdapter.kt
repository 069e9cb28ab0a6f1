/*
 * Two-page search pager: page 0 is a VideoFolderFragmentSearch, and page 1 is a VideoListFragment
 * over exStorePath, built with search arguments and with fromSearch set. getItem creates a new
 * fragment on every call. restoreState ignores any Throwable raised while restoring saved page
 * state.
 */
package com.ixrovel.music.videoplayer

import android.app.Activity
import android.os.Parcelable
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentStatePagerAdapter
import com.ixrovel.music.fragments.VideoFolderFragmentSearch
import com.ixrovel.music.fragments.VideoListFragment

class VideoSearchAdapter(
    private val context: Activity, fragmentManager: FragmentManager,
    private val exStorePath: String
) : FragmentStatePagerAdapter(
    fragmentManager
) {
    override fun restoreState(state: Parcelable?, loader: ClassLoader?) {
        try {
            super.restoreState(state, loader)
        }catch (e: Throwable){ }
    }

    override fun getCount(): Int {
        return 2
    }

    override fun getItem(position: Int): Fragment {
        // Any position other than 0, including out-of-range ones, yields the search video list.
        return if (position == 0) {
            VideoFolderFragmentSearch.newInstance(1, false)
        } else {
            val fragment = VideoListFragment.newInstance(
                1, exStorePath, null, true, false,
                "COMING_FROM_SEARCH", "SearchVideos", false, false
                , false
            )
            fragment.fromSearch = true
            fragment
        }
    }
}
