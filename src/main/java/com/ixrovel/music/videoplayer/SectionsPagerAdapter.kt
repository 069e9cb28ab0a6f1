/*
 * Four-page pager over downloaded and saved-status media: 0 downloaded videos, 1 downloaded
 * photos, 2 saved-status videos and 3 saved-status photos. The first two read downloadVideoStorage
 * and the last two read statusStorageDirectory. getItem builds a new fragment on each call and
 * keeps the latest one per page in a field. instantiateItem records the attached fragment per
 * position, destroyItem drops it, and setPrimaryItem tracks the visible one. getFragmentAt and
 * refreshFragmentAt read this bookkeeping so callers can refresh a video page.
 */
package com.ixrovel.music.videoplayer

import android.content.Context
import android.os.Parcelable
import android.util.SparseArray
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentStatePagerAdapter
import com.ixrovel.music.fragments.VideoListFragment
import com.ixrovel.photosgallery.photo.PhotoListFragment
import com.ixrovel.themelibrary.HiderPagerListener

/**
 * Tab titles of the four pages, in pager order: downloaded videos, downloaded photos, saved-status
 * videos, saved-status photos.
 */
fun pageTitleResIds() = intArrayOf(
    com.ixrovel.themelibrary.R.string.videos,
    com.ixrovel.themelibrary.R.string.photos,
    com.ixrovel.themelibrary.R.string.videos,
    com.ixrovel.themelibrary.R.string.photos
)

class SectionsPagerAdapter(
    private val context: Context, fm: FragmentManager,
    private var statusStorageDirectory: String?,
    private val downloadVideoStorage: String?,
    private val hiderPagerListener: HiderPagerListener?
) : FragmentStatePagerAdapter(
    fm
)
{
    /**
     * Latest instances created by getItem. They may no longer be attached and serve only as a
     * fallback in refreshFragmentAt.
     */
    private var downloadsVideoFragment: VideoListFragment? = null
    private var savedStatusVideoFragment: VideoListFragment? = null
    private var downloadsPhotoFragment: PhotoListFragment? = null
    private var savedStatusPhotoFragment: PhotoListFragment? = null

    private var currentPrimaryFragment: Fragment? = null
    /**
     * Fragments currently instantiated by the pager, keyed by position.
     */
    private val registeredFragments = SparseArray<Fragment>()

    override fun getCount(): Int = 4

    /**
     * Prefers the registered fragment when it is added and not detached. Otherwise it falls back
     * to the primary fragment, which may belong to another position, and finally to the registered
     * entry even if it is unattached or null. Example: if page 2 was destroyed while page 0 is
     * shown, getFragmentAt(2) returns the page 0 fragment.
     */
    fun getFragmentAt(position: Int): Fragment? {
        val fragment = registeredFragments.get(position)
        return if (fragment != null && fragment.isAdded && !fragment.isDetached) {
            fragment
        } else if (currentPrimaryFragment != null && currentPrimaryFragment!!.isAdded && !currentPrimaryFragment!!.isDetached) {
            currentPrimaryFragment
        } else {
            fragment
        }
    }

    @Suppress("unused")
    fun refreshFragmentAt(currentItem: Int) {
        // Only video pages 0 and 2 refresh. A VideoListFragment from getFragmentAt is refreshed when
        // it is the one registered for that page; otherwise the stored field for that page is used.
        if (currentItem == 0 || currentItem == 2) {
            val fragment = getFragmentAt(currentItem)
            if (fragment is VideoListFragment && fragment === registeredFragments.get(currentItem)) {
                fragment.refreshIfActive()
            } else if (currentItem == 0) {
                downloadsVideoFragment?.refreshIfActive()
            } else if (currentItem == 2) {
                savedStatusVideoFragment?.refreshIfActive()
            }
        }
    }

    /**
     * POSITION_NONE makes every notifyDataSetChanged destroy all pages and rebuild them through
     * getItem.
     */
    override fun getItemPosition(`object`: Any): Int = POSITION_NONE

    override fun destroyItem(container: ViewGroup, position: Int, `object`: Any) {
        // Removes the entry only when it is this exact object, so a newer fragment already
        // registered at that position stays.
        if (registeredFragments.get(position) == `object`) registeredFragments.remove(position)
        if (currentPrimaryFragment == `object`) currentPrimaryFragment = null
        super.destroyItem(container, position, `object`)
    }

    /**
     * getCount limits positions to 0..3, so the throwing branch is reached only when a caller
     * passes some other position.
     */
    override fun getItem(position: Int): Fragment = when (position) {
        0 -> {
            downloadsVideoFragment = VideoListFragment.newInstance(
                1,
                downloadVideoStorage, null, false,
                false, null, "Downloads", false, true
                , false
            )
            downloadsVideoFragment?.hiderPagerListener = hiderPagerListener
            downloadsVideoFragment as VideoListFragment
        }
        1 -> {
            downloadsPhotoFragment = PhotoListFragment.newInstanceWithBuckets(
                0,
                null,
                downloadVideoStorage,
                false,
                true
            )
            downloadsPhotoFragment?.hiderPagerListener = hiderPagerListener
            downloadsPhotoFragment as PhotoListFragment
        }
        2 -> {
            savedStatusVideoFragment = VideoListFragment.newInstance(
                1,
                statusStorageDirectory,
                null,
                false,
                false,
                null,
                "SavedStatus",
                true
                ,
                false
                ,
                false)
            savedStatusVideoFragment?.hiderPagerListener = hiderPagerListener
            savedStatusVideoFragment as VideoListFragment
        }
        3 -> {
            savedStatusPhotoFragment = PhotoListFragment.newInstanceWithBuckets(
                0,
                null,
                statusStorageDirectory,
                true,
                false
            )
            savedStatusPhotoFragment?.hiderPagerListener = hiderPagerListener
            savedStatusPhotoFragment as PhotoListFragment
        }
        else -> throw Throwable("no item here")
    }

    /**
     * Indexes pageTitleResIds() by position, so it needs an entry for each of the four pages.
     */
    override fun getPageTitle(position: Int): CharSequence =
        context.resources.getString(pageTitleResIds()[position])

    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        val fragment = super.instantiateItem(container, position) as Fragment
        registeredFragments.put(position, fragment)
        return fragment
    }

    /**
     * Returning null means the adapter saves no fragment state of its own.
     */
    override fun saveState(): Parcelable? = null

    override fun restoreState(state: Parcelable?, loader: ClassLoader?) {
        // Exceptions raised while restoring are swallowed.
        try {
            super.restoreState(state, loader)
        } catch (_: java.lang.Exception) { }
    }

    override fun setPrimaryItem(container: ViewGroup, position: Int, `object`: Any) {
        super.setPrimaryItem(container, position, `object`)
        // as? stores null when the object is not a Fragment.
        currentPrimaryFragment = `object` as? Fragment
    }
}
