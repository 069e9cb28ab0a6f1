/*
 * Pager adapter that supplies the status saver's video page at position 0 and its image page at
 * position 1, with a branch for an ad page at position 2. getItemPosition returns POSITION_NONE,
 * so every notifyDataSetChanged makes the pager drop and rebuild its pages. Each fragment the
 * pager instantiates is appended to fragments. saveState returns null, so the adapter keeps no
 * page state.
 */
package com.ixrovel.music.statussaver

import android.os.Parcelable
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentStatePagerAdapter
import androidx.viewpager.widget.PagerAdapter

class StatusPagerAdapter(fm: FragmentManager) : FragmentStatePagerAdapter(fm) {

    /**
     * Stores each new fragment in its matching field before returning it; any other position
     * throws.
     */
    override fun getItem(position: Int): Fragment {
        return when (position) {
            0 -> {
                StatusSaverVideoFragement.newInstance().apply {
                    videoFragment = this
                }
            }
            1 -> {
                StatusSaverImageFragement.newInstance().apply {
                    imageFragment = this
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

    private var videoFragment: StatusSaverVideoFragement? = null
    private var imageFragment: StatusSaverImageFragement? = null
    private var adFragment: StatusSaverAdFragment? = null

    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        val fragment = super.instantiateItem(container,position) as Fragment
        // Nothing is ever removed from this list, so it grows with every instantiation.
        fragments.add(fragment)
        return fragment
    }

    var fragments = ArrayList<Fragment>(3)

    override fun saveState(): Parcelable? {
        return null
    }
    /**
     * Any Exception raised while the base class restores is ignored.
     */
    override fun restoreState(state: Parcelable?, loader: ClassLoader?) {
        try {
            super.restoreState(state, loader)
        }catch (e:Exception){}
    }
}
