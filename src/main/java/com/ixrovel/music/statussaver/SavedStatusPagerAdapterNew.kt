/*
 * Supplies three saved-status pages: photos at position 0, videos at 1 and favourites at 2, with
 * the first two reading the directory returned by StorageUtils.getStatusesStorageDir. Besides
 * keeping the growing list of instantiated fragments, it tracks the live fragment per position in
 * a SparseArray. instantiateItem puts an entry and destroyItem removes it, so getFragmentAt
 * answers only for pages currently attached. Titles for positions 0 and 1 come from newTabTitles,
 * and position 2 uses a separate favourites string.
 */
package com.ixrovel.music.statussaver

import android.content.Context
import android.os.Parcelable
import android.util.SparseArray
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentStatePagerAdapter
import androidx.viewpager.widget.PagerAdapter
import com.ixrovel.music.fragments.VideoListFragment
import com.ixrovel.photosgallery.photo.PhotoListFragment
import com.ixrovel.themelibrary.R
import com.ixrovel.themelibrary.dbstorage.StorageUtils

class SavedStatusPagerAdapterNew(private val context: Context, fm: FragmentManager) :
    FragmentStatePagerAdapter(fm) {
    private var videoFragment: VideoListFragment? = null
    private var photoFragment: PhotoListFragment? = null
    private var favouriteFragment: FavouriteStatusFragment? = null
    private var instantiatedFragments: ArrayList<Fragment>? = ArrayList(3)
    /**
     * Maps a position to its currently live fragment; the entry disappears once the pager destroys
     * that page.
     */
    private val positionFragments = SparseArray<Fragment>()

    /**
     * Returns null for a position that was never instantiated or has since been destroyed.
     */
    fun getFragmentAt(position: Int): Fragment? = positionFragments[position]

    fun refreshItem(currentItem: Int) {
    }

    override fun destroyItem(container: ViewGroup, position: Int, `object`: Any) {
        // Removed before delegating, so getFragmentAt stops returning the fragment as soon as its
        // page is torn down.
        positionFragments.remove(position)
        super.destroyItem(container, position, `object`)
    }

    override fun getItem(position: Int): Fragment {
        return when (position) {
            0 ->     PhotoListFragment.newInstanceFromNewStatus( 0,
                null,
                StorageUtils.getStatusesStorageDir(context).path,
                true,
                false,
                true,
                ""
            ).also {
                photoFragment = it
            }
            1 -> VideoListFragment.newInstanceWithStatus(
                1,
                StorageUtils.getStatusesStorageDir(context).path,
                null,
                false,
                false,
                null,
                "SavedStatus",
                true,
                false,
                null,
                true,
            )
                .also {
                    videoFragment = it
                }
            2 -> FavouriteStatusFragment().also {
                favouriteFragment = it
            }
            else -> throw Throwable("no item here")
        }
    }

    override fun getCount(): Int = 3

    override fun getPageTitle(position: Int): CharSequence? {
        // newTabTitles has only two entries, so position 2 is handled here; for example
        // getPageTitle(2) reads wp_favourites while getPageTitle(1) reads newTabTitles[1].
        return if (position == 2) {
            context.resources.getString(R.string.wp_favourites)
        } else {
            context.resources.getString(newTabTitles[position])
        }
    }

    /**
     * Forces every page to be rebuilt by getItem after notifyDataSetChanged.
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
        positionFragments.put(position, fragment)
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

    companion object
}
