package com.example.asd_cleaner.cleaner.data.send_receive

import androidx.fragment.app.Fragment
import androidx.viewpager2.adapter.FragmentStateAdapter

class SendReceivePagerAdapter(fragment: Fragment, musicCallBack: (ArrayList<*>, Int) -> Unit) : FragmentStateAdapter(fragment) {

    /**
     * Both pages are created up front. Page 0 is type 1 and page 1 is type 2, and both share one
     * callback.
     */
    private val fragments: MutableList<Fragment> = mutableListOf(
        SendReceiveFragment.newInstance(1, musicCallBack, false),
        SendReceiveFragment.newInstance(2, musicCallBack, false)
    )

    override fun getItemCount(): Int {
        return fragments.size
    }

    override fun createFragment(position: Int): Fragment {
        return fragments[position]
    }

    /**
     * Returns the same instance createFragment gives for that position.
     */
    fun getFragment(position: Int): Fragment {
        return fragments[position]
    }
}
