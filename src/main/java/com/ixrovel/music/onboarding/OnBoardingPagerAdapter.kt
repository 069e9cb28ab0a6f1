/*
 * Supplies three onboarding pages to a pager: getCount reports a fixed count, and getItem builds a
 * new OnBoardingFragment per index, mapping 0, 1 and 2 to VIDEOS, DOWNLOADER and PRIME.
 */
package com.ixrovel.music.onboarding

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter

class OnBoardingPagerAdapter(fm: FragmentManager) : FragmentPagerAdapter(fm) {
    /**
     * Must match the branches in getItem; any index above two falls back to VIDEOS.
     */
    private val pageCount: Int = 3

    override fun getCount(): Int {
        return pageCount
    }

    override fun getItem(position: Int): Fragment {
        return when(position) {
            0 -> OnBoardingFragment.newInstance(OnBoardingFragment.FragmentType.VIDEOS)
            1 -> OnBoardingFragment.newInstance(OnBoardingFragment.FragmentType.DOWNLOADER)
            2 -> OnBoardingFragment.newInstance(OnBoardingFragment.FragmentType.PRIME)
            else -> OnBoardingFragment.newInstance(OnBoardingFragment.FragmentType.VIDEOS)
        }
    }
}
