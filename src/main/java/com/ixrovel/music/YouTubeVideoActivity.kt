/*
 * Shows a list of help videos from remote configuration under a custom back button and title, with
 * the action bar's own decorations turned off. onCreate inflates the binding, installs the
 * toolbar, hides the home, up and title parts, then gives the configured video list to a
 * YouTubeVideoAdapter. If the configuration has no list, the recycler view gets no adapter and
 * only the header appears.
 */
package com.ixrovel.music

import android.os.Bundle
import android.view.MenuItem
import android.view.View
import com.ixrovel.music.videoplayer.databinding.YtVideoActivityBinding
import com.ixrovel.themelibrary.BaseActivityParent
import com.ixrovel.themelibrary.RemotConfigUtils
import com.ixrovel.themelibrary.ThemeUtils

class YouTubeVideoActivity : BaseActivityParent() {
    private var binding: YtVideoActivityBinding? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        ThemeUtils.applyTheme(this)
        super.onCreate(savedInstanceState)
        binding = YtVideoActivityBinding.inflate(layoutInflater)
        setContentView(binding?.root)
        setSupportActionBar(binding?.toolbar)
        binding?.imgBack?.setOnClickListener(View.OnClickListener { v: View ->
            onBackClicked(this, v)
        })
        binding?.title?.setText(com.ixrovel.themelibrary.R.string.explore_features)
        val supportActionBar = supportActionBar
        if (supportActionBar != null) {
            // The toolbar is kept only as a container. imgBack and title take the place of
            // the home arrow and the title.
            supportActionBar.setDisplayHomeAsUpEnabled(false)
            supportActionBar.setDisplayShowHomeEnabled(false)
            supportActionBar.setDisplayShowTitleEnabled(false)
        }
        val ytubeHelpVideos = RemotConfigUtils.getYtubeHelpVideos(this)

        // A null config or a null list both skip creating the adapter, so the list stays empty
        // instead of failing.
        if (ytubeHelpVideos?.videoList != null) {
            val videos = ytubeHelpVideos.videoList!!
            val adapter = YouTubeVideoAdapter(videos, this)
            binding?.recylerview?.adapter = adapter
        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // Home is hidden in onCreate, so this branch runs only if the home item is dispatched
        // anyway. It goes back and still returns the superclass result.
        if (item.itemId == android.R.id.home) {
            onBackPressed()
        }
        return super.onOptionsItemSelected(item)
    }

    companion object {
        private fun onBackClicked(activity: YouTubeVideoActivity, v: View) {
            activity.onBackPressed()
        }
    }
}
