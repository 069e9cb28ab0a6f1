/*
 * Supplies a two-page pager of recent media: page 0 is a video list rooted at external storage and
 * page 1 a photo list for the status path. Each page fragment is built once, cached in a field and
 * reused by later getItem calls. Every fragment the base adapter instantiates is appended to
 * fragments. Pages are always discarded on data changes, and no pager state is kept across saves.
 */
package com.ixrovel.music.hamburger

import android.content.Context
import android.os.Environment
import android.os.Parcelable
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentStatePagerAdapter
import androidx.viewpager.widget.PagerAdapter
import com.ixrovel.music.fragments.VideoListFragment
import com.ixrovel.photosgallery.photo.PhotoListFragment
import com.ixrovel.themelibrary.dbstorage.StorageUtils
import java.io.File
import java.util.ArrayList

class RecentWidgetPagerAdapter(private val context: Context?, fm: FragmentManager) : FragmentStatePagerAdapter(fm) {
    /**
     * Only appended to, in instantiateItem; nothing here removes entries.
     */
    var fragments: ArrayList<Fragment>? = ArrayList(2)
        private set
    /**
     * Cached so getItem hands back the same page-0 instance after the first call.
     */
    private var videoFragment: VideoListFragment? = null
    private var photoFragment: PhotoListFragment? =null

    override fun getItem(position: Int): Fragment {
        when (position) {
            0 -> {
                val file: File = Environment.getExternalStorageDirectory()
                // The storage path is read on every call but used only when the fragment is first
                // built.
                if (videoFragment == null) {
                    videoFragment = VideoListFragment.newInstance(1,file.path, null as String?, true, false, "COMING_FROM_RECENT", "RecentAdded", false, false, false)
                }
                return videoFragment!!
            }
            1 -> {
                if(photoFragment==null)
                {
                    // The photo page is built once for StorageUtils.NEW_STATUS_PATH and cached
                    // like the video page.
                    photoFragment = PhotoListFragment.newInstanceFromWidget(0,null, StorageUtils.NEW_STATUS_PATH,false,false,true)
                }

                return photoFragment!!
            }

        }
        // Reached only for positions other than 0 and 1, which getCount never yields; it also
        // replaces the cached video fragment.
        return VideoListFragment().also { videoFragment = it }
    }


    override fun getPageTitle(position: Int): CharSequence? {
         // Yields null when no context was given; otherwise the title is the string at
         // tabTitles[position].
         return   context?.resources?.getString(tabTitles[position])

            }

    override fun getCount(): Int = 2






    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        // The base adapter either reuses the existing fragment or calls getItem, and the result is
        // recorded here.
        val fragment = super.instantiateItem(container, position) as Fragment

        fragments?.add(fragment)
        return fragment
    }

    override fun restoreState(bundle: Parcelable?, classLoader: ClassLoader?) {
        try {
            // Any exception during restore is swallowed, so the pager starts with freshly built
            // pages.
            super.restoreState(bundle, classLoader)
        } catch (e: Exception) {
        }
    }

    override fun getItemPosition(`object`: Any): Int {
        // POSITION_NONE makes the pager drop and re-request every page on each
        // notifyDataSetChanged.
        return PagerAdapter.POSITION_NONE
    }
    /**
     * Returning null means no fragment states are saved for later restoreState calls.
     */
    override fun saveState(): Parcelable? {
        return null
    }

}
