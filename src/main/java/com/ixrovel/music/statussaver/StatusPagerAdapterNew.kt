/*
 * Same pager as StatusPagerAdapter, but with the image page first and the video page second.
 * imageFragment and videoFragment can be read from outside. getItem sets these fields for
 * fragments it builds. instantiateItem also updates them from whatever fragment the base class
 * returns, whether or not getItem just created it.
 */
package com.ixrovel.music.statussaver

import android.os.Parcelable
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentStatePagerAdapter
import androidx.viewpager.widget.PagerAdapter

class StatusPagerAdapterNew(fm: FragmentManager) : FragmentStatePagerAdapter(fm) {

    override fun getItem(position: Int): Fragment {
        return when (position) {
            0 -> {
                StatusSaverImageFragmentNew.newInstance().apply {
                    imageFragment = this
                }
            }
            1 -> {
                StatusSaverVideoFragmentNew.newInstance().apply {
                    videoFragment = this
                }
            }
            2 ->{
                StatusSaverAdFragment.newInstance().apply {
                    adFragment = this
                }
            }
            else -> throw Throwable("no item here")
        }
    }

    override fun getCount(): Int {
        return 2
    }

    override fun getItemPosition(`object`: Any): Int {
        return PagerAdapter.POSITION_NONE
    }

    /**
     * Lets callers reach the live image page; it stays null until that page has been instantiated.
     */
    var imageFragment: StatusSaverImageFragmentNew? = null
        private set

    var videoFragment: StatusSaverVideoFragmentNew? = null
        private set

    private var adFragment: StatusSaverAdFragment? = null

    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        val fragment = super.instantiateItem(container,position) as Fragment
        // The fragment's type is checked because the position is not. The ad fragment matches
        // neither branch and is only added to fragments.
        if(fragment is StatusSaverImageFragmentNew) {
            imageFragment = fragment
        }else if(fragment is StatusSaverVideoFragmentNew)
        {
            videoFragment = fragment
        }
        fragments.add(fragment)
        return fragment
    }

    var fragments = ArrayList<Fragment>(3)

    /**
     * Returning null means the adapter saves nothing for its pages.
     */
    override fun saveState(): Parcelable? {
        return null
    }
    override fun restoreState(state: Parcelable?, loader: ClassLoader?) {
        try {
            super.restoreState(state, loader)
        }catch (e:Exception){}
    }
}
