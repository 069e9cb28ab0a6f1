/*
 * Pages a ViewPager between two HotAppFragment instances; only the visible page is resumed.
 */
package com.ixrovel.themelibrary.hotapp

import android.app.Activity
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentStatePagerAdapter
import com.ixrovel.themelibrary.R

/** Two pages of promoted content: apps first, then web games. */
class HotAppPagerAdapter(fm: FragmentManager, private val activity: Activity?) :
    FragmentStatePagerAdapter(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {

    override fun getCount(): Int = 2

    /**
     * Position 0 asks for the apps page; any other position gets the games page.
     */
    override fun getItem(position: Int): Fragment = HotAppFragment.newInstance(position == 0)

    /**
     * There is no title when the adapter was given a null activity.
     */
    override fun getPageTitle(position: Int): CharSequence? =
        activity?.getString(if (position == 0) R.string.hot_apps_tab_apps else R.string.hot_apps_tab_games)
}
