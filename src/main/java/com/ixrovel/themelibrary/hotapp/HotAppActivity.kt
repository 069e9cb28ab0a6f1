/*
 * Hosts a tabbed pager of hot-app pages. onCreate inflates the view binding and attaches a
 * HotAppPagerAdapter, built from the support fragment manager and this activity, to the view
 * pager. It then links the tab layout to that pager, centers the tabs, makes the back button
 * finish the activity and calls loadAds last.
 */
package com.ixrovel.themelibrary.hotapp

import android.os.Bundle
import com.google.android.material.tabs.TabLayout
import com.ixrovel.themelibrary.BaseActivityParent
import com.ixrovel.themelibrary.asActivity
import com.ixrovel.themelibrary.databinding.HotAppActivityBinding

class HotAppActivity : BaseActivityParent() {

    private lateinit var binding: HotAppActivityBinding
    private var adapter: HotAppPagerAdapter? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = HotAppActivityBinding.inflate(layoutInflater)
        setContentView(binding.root)

        val fm = supportFragmentManager
        val activity = this.asActivity()
        adapter = HotAppPagerAdapter(fm, activity)

        binding.viewPager?.adapter = adapter
        binding.tabs?.setupWithViewPager(binding.viewPager)
        binding.viewPager?.offscreenPageLimit = 0
        binding.tabs?.tabGravity = TabLayout.GRAVITY_CENTER

        binding.back?.setOnClickListener { finish() }

        loadAds()
    }
}
