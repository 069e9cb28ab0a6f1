/*
 * Feeds a pager with three fixed pages: hidden videos, photos and music. Each page is built from
 * its folder path and wired to the shared HiderPagerListener. The newest instance of each page is
 * kept in a field, and every fragment the pager instantiates is appended to fragments. saveState
 * returns null, and getItemPosition reports every page as changed.
 */
package com.ixrovel.music.videoplayer.hider

import android.content.Context
import android.os.Parcelable
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentStatePagerAdapter
import com.ixrovel.music.fragments.VideoListFragment
import com.ixrovel.photosgallery.photo.PhotoListFragment
import com.ixrovel.themelibrary.HiderPagerListener

class HiderPagerAdapter(
    private val context: Context?,
    fm: FragmentManager,
    private val videoPath: String,
    private val photoPath: String,
    private val musicPath: String,
    private val listener: HiderPagerListener
) : FragmentStatePagerAdapter(fm) {

    private var videoFragment: VideoListFragment? = null
    private var photoFragment: PhotoListFragment? = null
    private var musicFragment: HiddenMusicFragment? = null

    /**
     * Grows by one entry on each instantiateItem call, so it records instances in creation order.
     */
    val fragments = ArrayList<Fragment>(3)

    override fun getCount(): Int {
        return 3
    }

    /**
     * Positions 0, 1 and 2 map to video, photo and music. Each page gets the listener before it is
     * returned, and each call overwrites the matching field.
     */
    override fun getItem(position: Int): Fragment {
        return when (position) {
            0 -> {
                videoFragment = VideoListFragment.newInstance(
                    1,
                    videoPath,
                    null,
                    false,
                    true,
                    "COMING_FROM_PRIVATE",
                    "PrivateVideos",
                    false,
                    false,
                    false
                )
                videoFragment?.hiderPagerListener = listener

                videoFragment!!
            }
            1 -> {
                photoFragment = PhotoListFragment.newInstanceComingFrom(
                    0,
                    null,
                    photoPath,
                    false,
                    false,
                    "COMING_FROM_PRIVATE"
                )
                photoFragment?.hiderPagerListener = listener
                photoFragment!!
            }
            2 -> {
                musicFragment = HiddenMusicFragment.newInstance(musicPath)
                musicFragment?.setPagerListener(listener)
                musicFragment!!
            }
            else -> {
                videoFragment = VideoListFragment()
                videoFragment?.hiderPagerListener = listener
                videoFragment!!
            }
        }
    }

    override fun getPageTitle(position: Int): CharSequence? {
        // Uses position as an index into pageTitleIds(). With a null context the title is null.
        return context?.resources?.getString(pageTitleIds()[position])
    }

    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        // The superclass either reuses the fragment already held by the FragmentManager or calls
        // getItem to create one.
        val fragment = super.instantiateItem(container, position) as Fragment
        fragments.add(fragment)
        return fragment
    }

    override fun saveState(): Parcelable? {
        // No page state is saved, so a restore starts from fresh fragments.
        return null
    }

    override fun restoreState(state: Parcelable?, loader: ClassLoader?) {
        // Any exception thrown while restoring is ignored, leaving the pager to rebuild its pages.
        try {
            super.restoreState(state, loader)
        } catch (ignored: Exception) {
        }
    }

    override fun getItemPosition(`object`: Any): Int {
        // POSITION_NONE makes the ViewPager drop and recreate every page on notifyDataSetChanged.
        return POSITION_NONE
    }
}
