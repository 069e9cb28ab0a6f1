/*
 * Lets the user pick songs for the playlist named in the launching intent. It hosts a
 * TrackFragment that lists all tracks in add-to-playlist mode and registers itself as that
 * fragment's playlist-update listener. When the playlist changes, it waits 200 ms and then
 * finishes with RESULT_OK.
 */
package com.ixrovel.activity

import android.os.Bundle
import android.os.Handler
import android.os.Looper
import com.ixrovel.music.MusicUtils
import com.ixrovel.music.R
import com.ixrovel.music.fragment.TrackFragment
import com.ixrovel.themelibrary.BaseActivityParent
import com.ixrovel.themelibrary.ThemeUtils
import query.HeaderType
import query.QueryType

class AddSongPlaylistActivity : BaseActivityParent(),MusicUtils.UpdatePlaylistListener {
    /**
     * Comes from the "playlistName" extra and is null when that extra is missing. Outside code can
     * read it but not set it.
     */
    var playlistName: String? = null
        private set
    private lateinit var trackFragment: TrackFragment
    override fun onCreate(savedInstanceState: Bundle?) {
        // The theme is applied before super.onCreate so it takes effect before any views are
        // inflated.
        ThemeUtils.applyTheme(this)
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_add_song_playlist)
        playlistName = intent.getStringExtra("playlistName")
        trackFragment = TrackFragment.newInstance(QueryType.ALl_TRACK, 0, null, HeaderType.NONE,true)!!
        trackFragment.setAddToPlaylistMode(true)
        trackFragment.setPlaylistListener(this)
        replaceFragment(trackFragment)
        loadAds()
    }

    private fun replaceFragment(trackFragment: TrackFragment) {
        // With commitAllowingStateLoss, the commit is not rejected after the state has been saved,
        // but the change may then be lost on restore.
        supportFragmentManager.beginTransaction().replace(R.id.container, trackFragment).commitAllowingStateLoss()
    }

    override fun onPlaylistUpdated() {
        // Looper.myLooper()!! requires the listener to be called on a thread that has a Looper.
        Handler(Looper.myLooper()!!).postDelayed(this::finishWithResult,200)
    }

    private fun finishWithResult(){
        setResult(RESULT_OK)
        finish()
    }
}
