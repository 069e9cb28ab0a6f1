/*
 * Hosts a three-tab status screen in which a ViewPager holds the pages and a row of custom tab
 * sections mirrors the selected page. Tab clicks set the pager's current item, and page selection,
 * whether from a click or a swipe, restyles the tab row through highlightTab. Results delivered to
 * the activity are first passed to whichever fragment is on screen. Setup in onCreate must apply
 * the theme before the base onCreate and build the binding before any view is used.
 */
package com.ixrovel.music.statussaver

import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import androidx.viewpager.widget.ViewPager
import com.ixrovel.music.videoplayer.databinding.ActivityStatusSaverScreenBinding
import com.ixrovel.themelibrary.BaseActivityParent
import com.ixrovel.themelibrary.R
import com.ixrovel.themelibrary.ThemeUtils
import com.ixrovel.themelibrary.setPoppinsMediumFont
import com.ixrovel.themelibrary.setPoppinsRegularFonts

class StatusSaverScreen : BaseActivityParent(), StatusSaverImageFragement.OnStatusSaverVideoFragmentInteractionListener, StatusSaverVideoFragement.OnStatusSaverVideoFragmentInteractionListener {

    /**
     * Stays null until onCreate assigns it, so onActivityResult reads it with safe calls and
     * forwards nothing if a result arrives before the adapter exists.
     */
    private var pagerAdapter: StatusPagerAdapter? = null
    /**
     * Assigned in onCreate; every view access in this class depends on that having run.
     */
    private lateinit var binding: ActivityStatusSaverScreenBinding

    private fun onBackClicked(view: View) {
        onBackPressed()
    }

    private fun onVideoTabClicked(view: View) {
        // Page indexes here must match the order in which StatusPagerAdapter supplies its
        // fragments, or a tab would open the wrong page.
        binding.viewpager.currentItem = 0
        highlightTab(0)
    }

    private fun onPhotoTabClicked(view: View) {
        binding.viewpager.currentItem = 1
        highlightTab(1)
    }

    private fun onColorTabClicked(view: View) {
        binding.viewpager.currentItem = 2
        highlightTab(2)
    }

    // Tab 0 is video, tab 1 is photo, any other value selects the status tab
    private fun highlightTab(item: Int) {
        // Each branch sets all three sections (text color, icon, background and font), so the
        // result never depends on which tab was highlighted before.
        when (item) {
            1 -> {
                binding.videoText.setTextColor(resources.getColor(R.color.status_disable_color))
                binding.icVideo.setImageResource(ralsalix.loremar.lmvideodownloader.R.drawable.ic_status_video_dark)
                binding.videoSection.setBackgroundResource(ralsalix.loremar.lmvideodownloader.R.drawable.new_status_disable_bg)
                binding.photoText.setTextColor(resources.getColor(R.color.status_photo_color))
                binding.icPhoto.setImageResource(ralsalix.loremar.lmvideodownloader.R.drawable.ic_status_photo_light)
                binding.photoSection.setBackgroundResource(ralsalix.loremar.lmvideodownloader.R.drawable.new_status_photo_bg)
                binding.statusAdText.setTextColor(resources.getColor(R.color.status_disable_color))
                binding.icStatusAd.setImageResource(ralsalix.loremar.lmvideodownloader.R.drawable.ic_status_dark)
                binding.statusSaver.setBackgroundResource(ralsalix.loremar.lmvideodownloader.R.drawable.new_status_disable_bg)
                binding.photoText.setPoppinsMediumFont()
                setPoppinsRegularFonts(binding.videoText, binding.statusAdText)

            }
            // Catches 2 and also any negative or larger index, so an unexpected position still
            // leaves exactly one tab highlighted.
            !in 0..1 -> {
                // Scrolls the tab strip to its right end so the last section is visible when it is
                // selected; the photo branch leaves the scroll position as it is.
                binding.scrollView.fullScroll(View.FOCUS_RIGHT)
                binding.videoText.setTextColor(resources.getColor(R.color.status_disable_color))
                binding.icVideo.setImageResource(ralsalix.loremar.lmvideodownloader.R.drawable.ic_status_video_dark)
                binding.videoSection.setBackgroundResource(ralsalix.loremar.lmvideodownloader.R.drawable.new_status_disable_bg)
                binding.photoText.setTextColor(resources.getColor(R.color.status_disable_color))
                binding.icPhoto.setImageResource(ralsalix.loremar.lmvideodownloader.R.drawable.ic_status_photo_dark)
                binding.photoSection.setBackgroundResource(ralsalix.loremar.lmvideodownloader.R.drawable.new_status_disable_bg)
                binding.statusAdText.setTextColor(resources.getColor(R.color.status_ad_color))
                binding.icStatusAd.setImageResource(ralsalix.loremar.lmvideodownloader.R.drawable.ic_status_color)
                binding.statusSaver.setBackgroundResource(ralsalix.loremar.lmvideodownloader.R.drawable.new_status_ad_bg)
                binding.statusAdText.setPoppinsMediumFont()
                setPoppinsRegularFonts(binding.videoText, binding.photoText)
            }
            else -> {
                // Only 0 reaches this branch, because 1 and anything outside 0..1 are handled
                // above; the strip scrolls back to its left end.
                binding.scrollView.fullScroll(View.FOCUS_LEFT)
                binding.videoText.setTextColor(resources.getColor(R.color.status_video_color))
                binding.icVideo.setImageResource(ralsalix.loremar.lmvideodownloader.R.drawable.ic_status_video_light)
                binding.videoSection.setBackgroundResource(ralsalix.loremar.lmvideodownloader.R.drawable.new_status_video_bg)
                binding.photoText.setTextColor(resources.getColor(R.color.status_disable_color))
                binding.icPhoto.setImageResource(ralsalix.loremar.lmvideodownloader.R.drawable.ic_status_photo_dark)
                binding.photoSection.setBackgroundResource(ralsalix.loremar.lmvideodownloader.R.drawable.new_status_disable_bg)
                binding.statusAdText.setTextColor(resources.getColor(R.color.status_disable_color))
                binding.icStatusAd.setImageResource(ralsalix.loremar.lmvideodownloader.R.drawable.ic_status_dark)
                binding.statusSaver.setBackgroundResource(ralsalix.loremar.lmvideodownloader.R.drawable.new_status_disable_bg)
                binding.videoText.setPoppinsMediumFont()
                setPoppinsRegularFonts(binding.photoText, binding.statusAdText)
            }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {


        try {
            // Picks the fragment at the pager's current position, so only the visible page gets
            // the result. With currentItem 1 it is the fragment at index 1 of the adapter's list.
            val fragment : Fragment? = pagerAdapter?.fragments?.get(binding.viewpager.currentItem)
            fragment?.onActivityResult(requestCode, resultCode, data)
        }catch (ignored:Exception){}

        // Runs even when the lookup above throws, because the catch drops the exception.
        super.onActivityResult(requestCode, resultCode, data)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Called before super.onCreate so the theme is set before the base class creates the
        // window and views.
        ThemeUtils.applyTheme(this)
        super.onCreate(savedInstanceState)
        binding = ActivityStatusSaverScreenBinding.inflate(layoutInflater)
        setContentView(binding.root)
        binding.toolbar.title= getString(R.string.whatsapp_status)

        setToolbarFont()


        // The title and font are set on the toolbar before it becomes the action bar, and the
        // navigation listener is attached afterwards.
        setSupportActionBar(binding.toolbar)
        supportActionBar?.setDisplayShowHomeEnabled(true)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        binding.toolbar.setNavigationOnClickListener { view: View ->
            onBackClicked(
                view
            )
        }


        pagerAdapter = StatusPagerAdapter(supportFragmentManager)
        binding.viewpager.adapter = pagerAdapter
        // With the three tabs used here, a limit of 2 keeps every page alive from any position, so
        // switching tabs does not recreate fragments.
        binding.viewpager.offscreenPageLimit = 2
        loadAds()
        // Matches the pager's starting page 0; it runs before the page listener is added, so
        // nothing else styles the first page.
        highlightTab(0)

        binding.videoSection.setOnClickListener { view: View ->
            onVideoTabClicked(
                view
            )
        }
        binding.photoSection.setOnClickListener { view: View ->
            onPhotoTabClicked(
                view
            )
        }
        binding.statusSaver.setOnClickListener { view: View ->
            onColorTabClicked(
                view
            )
        }
        binding.viewpager.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageScrolled(
                position: Int,
                positionOffset: Float,
                positionOffsetPixels: Int
            ) {
            }

            // Keeps the tab row in step with swipes. After a tab click that changes the page,
            // highlightTab runs a second time with the same index, which sets the same state
            // again.
            override fun onPageSelected(position: Int) {
                highlightTab(position)

            }

            override fun onPageScrollStateChanged(state: Int) {}
        })
        // Runs last, after the pager, tab styling and listeners are in place.
        showLoadedEntryInterstitial(null, true, "status_saver")
    }



}
