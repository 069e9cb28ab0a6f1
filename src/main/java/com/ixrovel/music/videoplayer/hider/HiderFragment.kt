package com.ixrovel.music.videoplayer.hider

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.viewpager.widget.ViewPager
import com.ixrovel.music.videoplayer.databinding.FragmentHiderBinding
import com.ixrovel.themelibrary.HiderPagerListener
import com.ixrovel.themelibrary.dbstorage.StorageUtils

/**
 * Titles of the three private space pages, in pager order: videos, photos, music.
 */
fun pageTitleIds() = intArrayOf(
    com.ixrovel.themelibrary.R.string.videos,
    com.ixrovel.themelibrary.R.string.photos,
    com.ixrovel.themelibrary.R.string.music
)

/**
 * The private space: hidden videos, photos and music in a tabbed pager, each page read from its
 * private storage folder. The page on screen sets mediaType, which PrivateVideoActivity reads to
 * know what its add button hides next.
 */
class HiderFragment : Fragment() {

    private var pagerListener: HiderPagerListener? = null

    companion object {
        /** Media type of the page on screen: 0 videos, 1 photos, 2 music. */
        @JvmField
        var mediaType = 0

        /** Set by the hider plugin: 1 when it was asked to hide images. */
        @JvmField
        var hiderType = 0

        /** Page the pager opens on. */
        @JvmField
        var currentSelectedFragment = 0
    }

    fun setPagerListener(listener: HiderPagerListener?) {
        pagerListener = listener
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val binding = FragmentHiderBinding.inflate(inflater, container, false)
        val context = requireContext()
        val listener = pagerListener ?: activity as? HiderPagerListener
        if (listener != null) {
            binding.viewPager.adapter = HiderPagerAdapter(
                context,
                childFragmentManager,
                StorageUtils.getPrivateVideoStorageDir(context).path,
                StorageUtils.getPrivatePhotoStorageDir(context).path,
                StorageUtils.getPrivateMusicStorageDir(context).path,
                listener
            )
        }
        binding.tabs.setupWithViewPager(binding.viewPager)
        binding.viewPager.addOnPageChangeListener(object : ViewPager.SimpleOnPageChangeListener() {
            override fun onPageSelected(position: Int) {
                mediaType = position
                currentSelectedFragment = position
            }
        })
        if (hiderType == 1) currentSelectedFragment = 1
        binding.viewPager.currentItem = currentSelectedFragment
        mediaType = currentSelectedFragment
        return binding.root
    }
}
