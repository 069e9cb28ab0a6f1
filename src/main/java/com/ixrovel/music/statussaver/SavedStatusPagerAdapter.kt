/*
 * Supplies the two pages of a saved-status ViewPager: position 0 builds a video list fragment and
 * position 1 a photo list fragment, both pointed at the path from
 * StorageUtils.getStatusesStorageDir. The pager calls getItem only when it needs a new fragment.
 * instantiateItem wraps the base lookup and records every fragment it returns, so the hosting
 * activity can forward activity results to them. Page titles come from tabTitles, indexed by
 * position.
 */
package com.ixrovel.music.statussaver

import android.content.Context
import android.os.Parcelable
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentStatePagerAdapter
import androidx.viewpager.widget.PagerAdapter
import com.ixrovel.music.fragments.VideoListFragment
import com.ixrovel.photosgallery.photo.PhotoListFragment
import com.ixrovel.themelibrary.dbstorage.StorageUtils

class SavedStatusPagerAdapter(private val context: Context, fm: FragmentManager) :
    FragmentStatePagerAdapter(fm) {
    private var videoFragment: VideoListFragment? = null
    private var photoFragment: PhotoListFragment? = null
    /**
     * Appended to on each instantiateItem call, so entries follow instantiation order, and the
     * same page can appear more than once if it is recreated.
     */
    private var instantiatedFragments: ArrayList<Fragment>? = ArrayList(2)

    fun refreshItem(currentItem: Int) {
    }

    override fun getItem(position: Int): Fragment {
        return when (position) {
            0 -> VideoListFragment.newInstanceWithPrivate(
                1,
                StorageUtils.getStatusesStorageDir(context).path,
                null,
                false,
                false,
                null,
                "SavedStatus",
                true,
                false,
                null
            )
                    .also {
                        videoFragment = it
                    }

            1 -> PhotoListFragment.newInstanceWithBuckets(
                0,
                null,
                StorageUtils.getStatusesStorageDir(context).path,
                true,
                false
            ).also {
                photoFragment = it
            }

            else -> throw Throwable("no item here")
        }
    }

    /**
     * Must match the size of tabTitles, since getPageTitle indexes that array directly by
     * position.
     */
    override fun getCount(): Int = 2

    override fun getPageTitle(position: Int): CharSequence? {
        return context.resources.getString(tabTitles[position])
    }

    /**
     * POSITION_NONE makes the pager treat every page as changed on notifyDataSetChanged, so each
     * page is destroyed and rebuilt through getItem.
     */
    override fun getItemPosition(`object`: Any): Int {
        return PagerAdapter.POSITION_NONE
    }

    fun getInstantiatedFragments(): ArrayList<Fragment>? {
        return instantiatedFragments
    }

    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        val fragment = super.instantiateItem(container, position) as Fragment
        instantiatedFragments?.add(fragment)
        return fragment
    }

    override fun restoreState(state: Parcelable?, loader: ClassLoader?) {
        try {
            super.restoreState(state, loader)
        }catch (e:Exception){}
    }

    override fun saveState(): Parcelable? {
        return null
    }
}
