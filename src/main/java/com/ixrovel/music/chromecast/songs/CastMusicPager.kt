package com.ixrovel.music.chromecast.songs

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentStatePagerAdapter
import com.ixrovel.music.folder.FolderItem

/**
 * Pages of the cast music screen: page 0 lists every song, page n the songs of folder n-1.
 */
class CastMusicPager(activity: FragmentActivity, private val folders: ArrayList<Any>) :
    FragmentStatePagerAdapter(activity.supportFragmentManager, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {

    override fun getCount(): Int = folders.size + 1

    override fun getItem(position: Int): Fragment {
        if (position == 0) return CastMusicFragment.newInstance("", 0)
        val folder = folders[position - 1] as? FolderItem
        return CastMusicFragment.newInstance(folder?.path ?: "", position)
    }
}
