/*
 * Feeds the tutorial pager exactly two pages, building a new TutorialPage for position 0 or 1
 * whenever the pager asks.
 */
package com.example.common_player

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentStatePagerAdapter

class TutorialPagerAdapter(fm: FragmentManager) : FragmentStatePagerAdapter(fm) {
    override fun getItem(position: Int): Fragment =
        TutorialPage.newInstance(position)
    override fun getCount(): Int = 2

}
