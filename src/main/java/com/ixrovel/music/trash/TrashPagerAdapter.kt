/*
 * Builds the three trash fragments once, with arguments 0, 1 and 2, and pairs each with a title by
 * position. BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT limits the resumed state to the visible page.
 */
package com.ixrovel.music.trash

import android.content.Context
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter

/**
 * The three trash pages in tab order: videos, photos and music.
 */
class TrashPagerAdapter(private val context: Context, fm: FragmentManager) :
    FragmentPagerAdapter(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {

    /**
     * getItem returns these same instances rather than new ones.
     */
    val fragmentList: List<Fragment> = listOf(
        TrashFragment.newInstance(0),
        TrashFragment.newInstance(1),
        TrashFragment.newInstance(2)
    )

    /**
     * Must stay in the same order as fragmentList.
     */
    private val titles = intArrayOf(
        com.ixrovel.themelibrary.R.string.videos,
        com.ixrovel.themelibrary.R.string.photos,
        com.ixrovel.themelibrary.R.string.audio
    )

    override fun getCount(): Int = fragmentList.size

    override fun getItem(position: Int): Fragment = fragmentList[position]

    override fun getPageTitle(position: Int): CharSequence = context.getString(titles[position])
}
