/*
 * Feeds a ViewPager2 with one PhotoPagerFragment per MediaStoreData entry, passing each entry's
 * path.
 */
package com.ixrovel.music.chromecast.photos

import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.viewpager2.adapter.FragmentStateAdapter
import com.ixrovel.photosgallery.mediadatastore.MediaStoreData

class PhotosPagerAdapter(
    activity: AppCompatActivity,
    private var dataList: List<MediaStoreData?>?,
    private var itemPosition: Int
) :
    FragmentStateAdapter(activity) {
    override fun getItemCount(): Int {
        // A null list gives zero pages.
        return dataList?.size ?: 0
    }

    override fun createFragment(position: Int): Fragment {
        return if (position == 0) {
            // A null entry passes a null path, which PhotoPagerFragment turns into "" and leaves
            // the page without an image.
            PhotoPagerFragment.newInstance(dataList?.get(position)?.path)
        } else {
            PhotoPagerFragment.newInstance(dataList?.get(position)?.path)
        }
    }

}
