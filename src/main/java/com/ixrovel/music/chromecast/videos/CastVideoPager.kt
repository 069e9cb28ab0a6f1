/*
 * Feeds ViewPager2 with one CastVideoFragment per folder, plus a leading page at position 0 that
 * shows all videos.
 */
package com.ixrovel.music.chromecast.videos

import android.util.Log
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.viewpager2.adapter.FragmentStateAdapter
import com.velvodor.fenster.model.VideoFolderinfo

class CastVideoPager(fragmentActivity: FragmentActivity, data: List<VideoFolderinfo>?) :
    FragmentStateAdapter(fragmentActivity) {
    private val folders: List<VideoFolderinfo>?

    init {
        this.folders = data
    }

    /**
     * Page 0 is built from the first folder's values with allvideo true; page n uses folder n-1,
     * so pages 0 and 1 share folder 0's paths.
     */
    override fun createFragment(position: Int): Fragment {
        Log.d("castdata", "createFragment15: ")
        if (position == 0) {
            return CastVideoFragment.newInstance(
                folders?.getOrNull(position)?.folderPath,
                folders?.getOrNull(position)?.bucket_id,
                folders?.getOrNull(position)?.folderName, true
            )
        } else {
            return CastVideoFragment.newInstance(
                folders?.get(position - 1)?.folderPath,
                folders?.get(position - 1)?.bucket_id,
                folders?.get(position - 1)?.folderName, false
            )
        }
    }

    /**
     * One extra page for the all-videos tab; a null folder list still gives one page.
     */
    override fun getItemCount(): Int {
        return (folders?.size ?: 0) + 1
    }
}
