/*
 * Supplies the pages for a ViewPager2, one CastPhotosFragment per page. Page 0 is an "All" page
 * built with a null path and an empty key. Every later page maps to the album one index lower and
 * is identified by its path, or by its album key when the path is empty.
 */
package com.ixrovel.music.chromecast.photos

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.viewpager2.adapter.FragmentStateAdapter
import com.ixrovel.photosgallery.model.AlbumModel
import java.util.ArrayList

class CastPhotosPager(
    fragmentActivity: FragmentActivity,
    data: ArrayList<AlbumModel> ) : FragmentStateAdapter(fragmentActivity)
{

    private var albums : ArrayList<AlbumModel> = data

    override fun getItemCount(): Int {
        val itemSize = albums?.size ?: 0
        // The extra page is the "All" page at index 0. For example, three albums give four pages,
        // and page 3 maps to albums[2].
        return itemSize + 1
    }

    override fun createFragment(position: Int): Fragment {
        return when (position) {
            0 -> {
                // Show "All" fragment for position 0
                CastPhotosFragment.newInstance(null, "")
            }
            else -> {
                // Other positions show the photos of album (position - 1)
                if (albums[position - 1].path.isNullOrEmpty().not()) {
                    return CastPhotosFragment.newInstance(albums?.get(position - 1)?.path, "")
                } else {
                    // An album whose path is null or empty is identified by its albumKey instead,
                    // and an empty path is passed.
                    return CastPhotosFragment.newInstance("", albums?.get(position - 1)?.albumKey)
                }

            }
        }
    }
}
