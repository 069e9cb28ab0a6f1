package com.example.asd_cleaner.cleaner.data.send_receive

import androidx.fragment.app.Fragment
import androidx.viewpager2.adapter.FragmentStateAdapter

class SendReceivePagerAdapter(fragment: Fragment, private val musicCallBack: (ArrayList<*>, Int) -> Unit) : FragmentStateAdapter(fragment) {

    private val pageManager = fragment.childFragmentManager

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
     * Returns the page the pager shows for that position: the instance createFragment gives, or
     * the page restored in its place after the host is recreated, which gets the callback again.
     */
    fun getFragment(position: Int): Fragment {
        val restored = pageManager.findFragmentByTag("f${getItemId(position)}")
        if (restored is SendReceiveFragment && restored !== fragments[position]) {
            restored.selectionCallback = musicCallBack
            fragments[position] = restored
        }
        return fragments[position]
    }
}
