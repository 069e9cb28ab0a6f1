/*
 * Shows help videos from remote config in a RecyclerView under a styled toolbar titled "Explore
 * features". onCreate applies the theme, inflates the binding, sets up the toolbar and passes
 * videoList to YouTubeVideoAdapter. When the response or its list is null, no adapter is attached
 * and the list stays empty.
 */
package com.ixrovel.themelibrary

import android.content.Context
import android.os.Bundle
import android.view.MenuItem

import androidx.appcompat.widget.Toolbar

import com.ixrovel.music.YouTubeVideoAdapter
import com.ixrovel.themelibrary.databinding.ActivityYouTubeVideoBinding

import io.github.inflationx.viewpump.ViewPumpContextWrapper

class YouTubeVideoActivity : BaseActivityParent() {

    override fun attachBaseContext(newBase: Context?) {
        super.attachBaseContext(ViewPumpContextWrapper.wrap(newBase!!))

    }
   var binding: ActivityYouTubeVideoBinding? = null
        private set

    override fun onCreate(savedInstanceState: Bundle?) {
        // Applied before super.onCreate so the theme is active when the window is created.
        ThemeUtils.applyTheme(this)
        super.onCreate(savedInstanceState)
        binding = ActivityYouTubeVideoBinding.inflate(layoutInflater)
        setContentView(binding?.root)
        setSupportActionBar(binding?.toolbar)
        supportActionBar?.title = "Explore features"
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        // Must run after setContentView; before that, findViewById returns null and styling is
        // skipped.
        setupToolbar()
        val response = RemotConfigUtils.getYtubeHelpVideos(this)

        val list = response?.videoList

        list?.let {
            val adapter = YouTubeVideoAdapter(it, this)
            binding?.youtubeVideoRecyclerview?.adapter = adapter
        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == android.R.id.home) {
            // The Up arrow takes the same path as the system back action.
            onBackPressed()
        }
        return super.onOptionsItemSelected(item)
    }
    fun setupToolbar() {
        val toolbar = findViewById<Toolbar>(R.id.toolbar)
        toolbar?.let {
            CommonUtils.styleToolbar(it)
        }
    }
}
