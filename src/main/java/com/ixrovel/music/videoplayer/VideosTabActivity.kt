/*
 * Hosts a toolbar, a tabbed pager of video and photo list fragments, and a strip that shows how
 * much internal storage is used. onCreate builds the static UI, then looks up two directory paths
 * on a background task and only builds SectionsPagerAdapter when that task finishes, so
 * sectionsPagerAdapter is null until then and every use of it goes through ?. to tolerate that
 * gap. The fragments call back through the listener interfaces to play a video list, open photos
 * full screen or refresh the current page. onPagerHide and onPagerShow lock and unlock tab
 * switching and the storage strip, and activity results are passed on to the fragment on the
 * current page.
 */
package com.ixrovel.music.videoplayer

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.MenuItem
import android.view.View
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast
import androidx.fragment.app.Fragment
import com.example.common_player.playvideo.playLocalForResult
import com.velvodor.fenster.helper.ExoPlayerDataHolder
import com.velvodor.fenster.model.VideoFileInfo
import com.ixrovel.music.fragments.VideoListFragment
import com.ixrovel.music.videoplayer.databinding.ActivityVideosTabBinding
import com.ixrovel.photosgallery.FullScreenPhotos
import com.ixrovel.photosgallery.photo.PhotoListFragment
import com.ixrovel.themelibrary.BannerAdListener
import com.ixrovel.themelibrary.BaseActivityParent
import com.ixrovel.themelibrary.CoroutineThread
import com.ixrovel.themelibrary.HiderPagerListener
import com.ixrovel.themelibrary.MemorySizeUtils
import com.ixrovel.themelibrary.ThemeUtils
import com.ixrovel.themelibrary.asActivity
import com.ixrovel.themelibrary.dbstorage.StorageUtils
import ralsalix.loremar.lmvideodownloader.mediastorage.MediaStorage

class VideosTabActivity : BaseActivityParent(), VideoListFragment.OnListFragmentInteractionListener,
    PhotoListFragment.OnHiddenFragmentInteractionListener, com.ixrovel.themelibrary.BannerAdListener,HiderPagerListener {

    /**
     * Set only in the onPostExecute in onCreate, and only if the activity is still alive then;
     * callbacks that arrive earlier find it null and do nothing.
     */
    private var sectionsPagerAdapter: SectionsPagerAdapter? = null
    private lateinit var binding: ActivityVideosTabBinding
    /**
     * Filled on the first onPagerHide and reused after that, so onPagerShow re-enables the same
     * views that were disabled; if onPagerShow runs first it is still null and nothing changes.
     */
    private var touchables: ArrayList<View>? = null

    /**
     * Shows the strip, makes a click on it open MediaStorage, and fills its text and progress bar
     * from a storage query run off the main thread.
     */
    private fun setupMediaStorageStrip() {
        val stripView = findViewById<RelativeLayout>(R.id.media_storage_strip_layout)
        stripView.visibility = View.VISIBLE
        stripView.setOnClickListener { view -> openMediaStorage(view) }

        object : com.ixrovel.themelibrary.CoroutineThread() {
            private var totalBytes = 0L
            private var totalSize: String? = null

            private var usedBytes = 0L
            private var usedSize: String? = null

            override fun doInBackground() {
                totalBytes = MemorySizeUtils.getTotalInternalMemorySize()
                val availableSize = MemorySizeUtils.getAvailableInternalMemorySize()
                // Used space is derived from what is free: 64 GB total with 16 GB available gives
                // 48 GB used.
                usedBytes = totalBytes - availableSize

                usedSize = MemorySizeUtils.formatSize(usedBytes)
                totalSize = MemorySizeUtils.formatSize(totalBytes)
            }

            override fun onPostExecute() {
                findViewById<TextView>(R.id.tv_memory_size).text =
                    "$usedSize${this@VideosTabActivity.getString(com.ixrovel.themelibrary.R.string.of)}${totalSize} ${this@VideosTabActivity.getString(com.ixrovel.themelibrary.R.string.used)}"

                // Guards the division below against a zero total; the text above is still set in
                // that case.
                if (totalBytes > 0) {
                    // Multiplying before dividing keeps the percentage: 48 GB of 64 GB gives 4800
                    // / 64 = 75, whereas 48 / 64 alone would truncate to 0 in Long arithmetic.
                    val progressBarVal = (usedBytes * 100 / totalBytes)
                    findViewById<ProgressBar>(R.id.progress_media_storage).apply {
                        max = 100
                        progress = progressBarVal.toInt()
                    }
                }
            }
        }.executeForActivityLifeCycle(this)
    }

    private fun openMediaStorage(view: View) {
        val intent = Intent(this, MediaStorage::class.java).apply {
            putExtra("CLEAN_MASTER", true)
        }
        // The result returns through onActivityResult, which hands it to the fragment on the
        // current page.
        startActivityForResult(intent, 253498)
    }


    companion object {
        fun start(context: Context?) {
            val intent = Intent(context, VideosTabActivity::class.java)
            // When context is null or asActivity yields null, no activity is started.
            context?.asActivity()?.startActivityForResult(intent, 890)
        }

    }

    override fun onPagerHide() {

        // The tab views are read only once, so hide and show always act on the same list.
        if (touchables == null) {
            touchables = binding.tabs.touchables
        }

        touchables?.forEach {
            it.isEnabled = false
        }
        // Together with the disabled tabs, this keeps the user on the current page until
        // onPagerShow.
        binding.viewPager.setPagingEnabled(false)
        findViewById<RelativeLayout>(R.id.media_storage_strip_layout)?.visibility = View.GONE


    }



    // Another ad on screen takes the banner's place; the banner comes back once it is gone.
    override fun onAdVisibilityChanged(isVisible: Boolean) {
        if (isVisible) hideAd() else resumeAndShowAd()
    }


    /**
     * Launches only for a non-null, non-empty list; position is passed on as received.
     */
    override fun onHiddenPhotosChanged(itemList: java.util.ArrayList<*>?, position: Int) {
        itemList?.apply {
            if (itemList.isEmpty().not()) {

                FullScreenPhotos.launch(this@VideosTabActivity, FullScreenPhotos::class.java, itemList, position)
            }
        }

    }


    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        try {
            // Prefers the adapter's fragment for the current page, then falls back to the first
            // added, visible photo or video list fragment when the adapter is null or returns
            // nothing.
            var fragment: Fragment? = sectionsPagerAdapter?.getFragmentAt(binding.viewPager.currentItem)
            if (fragment == null) {
                val allFragments = supportFragmentManager.fragments
                fragment = allFragments.find {
                    it.isAdded && it.isVisible && (it is PhotoListFragment || it is VideoListFragment)
                }
            }
            fragment?.onActivityResult(requestCode, resultCode, data)
        } catch (e: Exception) {
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Applied before super.onCreate and inflation so the inflated views pick up the theme.
        ThemeUtils.applyTheme(this)
        super.onCreate(savedInstanceState)
        binding = ActivityVideosTabBinding.inflate(layoutInflater)
        setContentView(binding.root)
        setSupportActionBar(binding.toolbar)
        supportActionBar?.setDisplayShowHomeEnabled(false)
        supportActionBar?.setDisplayHomeAsUpEnabled(false)
        supportActionBar?.setDisplayShowTitleEnabled(false)

        binding.imgBack.setOnClickListener {
            onBackButtonClicked(it)
        }

        // A missing or empty TITLE extra falls back to the downloads string.
        val title = intent.getStringExtra("TITLE")
        if (!title.isNullOrEmpty()) {
            binding.title.text = title
        } else {
            binding.title.text = getString(com.ixrovel.themelibrary.R.string.downloads)
        }
        setupMediaStorageStrip()

        // Both directory paths are resolved in the background, and the adapter that needs them is
        // built only after that work completes.
        object : com.ixrovel.themelibrary.CoroutineThread() {

            private var statusDirPath = ""
            private var downloadDirPath=""

            override fun doInBackground() {
                statusDirPath = StorageUtils.getStatusesStorageDir(this@VideosTabActivity).path
                downloadDirPath= StorageUtils.getPublicDownloadedVideoStorageDir().absolutePath
            }

            /*
          * do your UI task here after background task done
          * */
            override fun onPostExecute() {
                // The pager is built only when isActivityAlive reports the activity alive, because
                // the background work may finish after the activity has gone.
                if (com.ixrovel.themelibrary.ThemeUtils.isActivityAlive(this@VideosTabActivity)) {
                    sectionsPagerAdapter = SectionsPagerAdapter(this@VideosTabActivity,
                        supportFragmentManager,statusDirPath,downloadDirPath,
                       this@VideosTabActivity)
                    binding.viewPager.adapter = sectionsPagerAdapter
                    // The tabs read their pages from the adapter, so this has to follow the
                    // assignment of the adapter.
                    binding.tabs.setupWithViewPager(binding.viewPager)
                    binding.viewPager.offscreenPageLimit = 0
                }
            }

        }.executeForActivityLifeCycle(this@VideosTabActivity)

        setToolbarFont()

        loadAds()
    }

    private fun onBackButtonClicked(it: View?) {
        onBackPressed()
    }


    override fun onDestroy() {
        super.onDestroy()
    }


    /**
     * Stores the whole list in ExoPlayerDataHolder, then starts playback at position, resuming
     * from lastPlayedDuration or from 0 when it is null; an element that is not a VideoFileInfo
     * fails at the cast below.
     */
    override fun onListFragmentInteraction(videoList: List<*>?, position: Int) {
        var videoTrack = 0L
        if (videoList != null && videoList.size > 0) {
            @Suppress("UNCHECKED_CAST")
            ExoPlayerDataHolder.setVideoList(videoList as List<VideoFileInfo>)
            val video = videoList[position] as VideoFileInfo
            videoTrack = video.lastPlayedDuration ?: 0L
            playLocalForResult(this, videoTrack, position,1293,false)
        } else {
            Toast.makeText(this, com.ixrovel.themelibrary.R.string.list_empty, Toast.LENGTH_SHORT).show()
        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // Home triggers back, and the event is still passed to super afterwards.
        if (item.itemId == android.R.id.home) {
            onBackPressed()
        }
        return super.onOptionsItemSelected(item)
    }

    /**
     * Only the page currently shown is refreshed; the other pages keep their data.
     */
    override fun onRemoveItemFromVideoList() {
        sectionsPagerAdapter?.refreshFragmentAt(binding.viewPager.currentItem)
    }

    /**
     * Undoes onPagerHide: re-enables the cached tab views, swiping and the storage strip.
     */
    override fun onPagerShow() {

        touchables?.forEach {
            it.isEnabled = true
        }
        binding.viewPager.setPagingEnabled(true)
        findViewById<RelativeLayout>(R.id.media_storage_strip_layout)?.visibility = View.VISIBLE

    }

}
