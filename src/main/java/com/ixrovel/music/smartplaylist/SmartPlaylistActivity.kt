/*
 * Hosts the Smart Playlist home inside one activity: a playlist list, an empty state, or most
 * played pages with a video tab and a music tab, chosen by the view model's quick filter. Detail,
 * add-media and search screens are fragments pushed onto spFragmentContainer with a back stack.
 * When that stack changes, the container and home are shown or hidden and the banner is
 * re-evaluated. The view model's LiveData drives every home view through updateHome. Cover picking
 * passes its target playlist through coverPlaylistId because the result callback does not carry
 * it.
 */
package com.ixrovel.music.smartplaylist

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.provider.MediaStore
import android.view.View
import android.widget.TextView
import androidx.activity.result.contract.ActivityResultContracts
import androidx.activity.viewModels
import androidx.core.view.isVisible
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import com.google.android.libraries.ads.mobile.sdk.interstitial.InterstitialAdEventCallback
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import com.ixrovel.smartplaylist.R
import com.ixrovel.smartplaylist.SmartPlaylistHost
import com.ixrovel.smartplaylist.ads.SmartPlaylistAds
import com.ixrovel.smartplaylist.ads.SpBannerScreen
import com.ixrovel.smartplaylist.ads.SpInterstitialHost
import com.ixrovel.smartplaylist.data.PlaylistWithCounts
import com.ixrovel.smartplaylist.data.SmartPlaylistItemEntity
import com.ixrovel.smartplaylist.data.SmartPlaylistKeys
import com.ixrovel.smartplaylist.playback.SmartPlaybackRouter
import com.ixrovel.smartplaylist.ui.CoverPicker
import com.ixrovel.smartplaylist.ui.add.AddMediaFragment
import com.ixrovel.smartplaylist.ui.create.CreatePlaylistDialog
import com.ixrovel.smartplaylist.ui.detail.PlaylistDetailFragment
import com.ixrovel.smartplaylist.ui.home.MostPlayedPagerAdapter
import com.ixrovel.smartplaylist.ui.home.PlaylistCardAdapter
import com.ixrovel.smartplaylist.ui.home.PlaylistsViewModel
import com.ixrovel.smartplaylist.ui.home.QuickFilter
import com.ixrovel.smartplaylist.ui.search.SmartPlaylistSearchFragment
import com.ixrovel.smartplaylist.ui.sheet.MediaItemSheet
import com.ixrovel.smartplaylist.ui.sheet.PlaylistSheet
import com.ixrovel.themelibrary.BaseActivityParent
import com.ixrovel.themelibrary.InterstitialAdPreloadedSnippets
import com.ixrovel.themelibrary.ThemeUtils
import com.ixrovel.utils.AppUtils
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Host of the Smart Playlist screens: the home list with its quick filters and most played pages,
 * and the detail, add, search screens stacked over it.
 */
class SmartPlaylistActivity : BaseActivityParent(), SmartPlaylistHost, SpInterstitialHost {

    /**
     * The view model is scoped to this activity, so it survives configuration changes.
     */
    private val viewModel: PlaylistsViewModel by viewModels()
    private lateinit var playlistAdapter: PlaylistCardAdapter
    private lateinit var mostPlayedAdapter: MostPlayedPagerAdapter
    /**
     * pickCover sets this just before launching the picker, and the result callback reads it.
     */
    private var coverPlaylistId = 0L
    /**
     * Ads are loaded at most once; later banner updates only toggle the container.
     */
    private var bannerRequested = false

    /**
     * The launcher is registered as a property because activity result launchers must be
     * registered before the activity is started.
     */
    private val coverPicker = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
        val uri = result.data?.data
        if (result.resultCode != Activity.RESULT_OK || uri == null) return@registerForActivityResult
        // The id is copied now, so a later pickCover cannot redirect this result.
        val playlistId = coverPlaylistId
        lifecycleScope.launch {
            // The image is copied on the IO dispatcher. A null or empty path leaves the cover
            // unchanged.
            val path = withContext(Dispatchers.IO) { CoverPicker.copyToInternalStorage(this@SmartPlaylistActivity, uri) }
            if (!path.isNullOrEmpty()) viewModel.updateCover(playlistId, path)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // The theme is applied before super.onCreate and inflation so that the views pick it up.
        ThemeUtils.applyTheme(this)
        super.onCreate(savedInstanceState)
        setContentView(R.layout.sp_fragment_playlists)

        // Back goes through the dispatcher, so an open detail or search screen is popped before
        // the activity closes.
        findViewById<View>(R.id.spBack).setOnClickListener { onBackPressedDispatcher.onBackPressed() }
        findViewById<View>(R.id.spSearch).setOnClickListener {
            showFragment(SmartPlaylistSearchFragment.newPlaylistsInstance(), "sp_search")
        }
        findViewById<View>(R.id.spFab).setOnClickListener { createPlaylist() }
        findViewById<View>(R.id.spEmptyCreate).setOnClickListener { createPlaylist() }
        findViewById<View>(R.id.spChipFavorites).setOnClickListener {
            openPlaylist(SmartPlaylistKeys.FAVORITES_PLAYLIST_ID, SmartPlaylistKeys.FAVORITES_PLAYLIST_NAME)
        }
        findViewById<View>(R.id.spChipRecent).setOnClickListener { viewModel.setQuickFilter(QuickFilter.RECENT) }
        findViewById<View>(R.id.spChipMostPlayed).setOnClickListener { viewModel.setQuickFilter(QuickFilter.MOST_PLAYED) }

        playlistAdapter = PlaylistCardAdapter(
            onOpen = { openPlaylist(it.playlist.id, it.playlist.name) },
            onOverflow = ::showPlaylistSheet,
        )
        findViewById<RecyclerView>(R.id.spPlaylistList).apply {
            layoutManager = LinearLayoutManager(this@SmartPlaylistActivity)
            adapter = playlistAdapter
        }
        mostPlayedAdapter = MostPlayedPagerAdapter(
            onPlayMusic = { items, position -> SmartPlaybackRouter.playItems(this, items, position) },
            onPlayVideo = { items, position -> SmartPlaybackRouter.playItems(this, items, position) },
            onOverflow = ::showMostPlayedSheet,
        )
        val pager = findViewById<ViewPager2>(R.id.spMostPlayedPager)
        pager.adapter = mostPlayedAdapter
        // Tab 0 is videos and tab 1 is music, matching the argument order of setItems below.
        TabLayoutMediator(findViewById<TabLayout>(R.id.spMostPlayedTabs), pager) { tab, position ->
            tab.setText(if (position == 0) R.string.sp_filter_videos else R.string.sp_filter_music)
        }.attach()

        // The count label is pluralised from the list size, for example one playlist against three
        // playlists.
        viewModel.recentPlaylists.observe(this) { playlists ->
            playlistAdapter.setEntries(playlists)
            findViewById<TextView>(R.id.spYourPlaylistsCount).text =
                resources.getQuantityString(R.plurals.sp_playlists_count, playlists.size, playlists.size)
            updateHome()
        }
        viewModel.quickFilterLive.observe(this) { updateHome() }
        // Each observer passes the other list's current value, so an update to either list keeps
        // both pages filled; a list not yet loaded counts as empty.
        viewModel.mostPlayedVideosLive.observe(this) { mostPlayedAdapter.setItems(it, viewModel.mostPlayedMusicLive.value.orEmpty()) }
        viewModel.mostPlayedMusicLive.observe(this) { mostPlayedAdapter.setItems(viewModel.mostPlayedVideosLive.value.orEmpty(), it) }

        // When the last pushed screen is popped, the container hides and the home comes back.
        supportFragmentManager.addOnBackStackChangedListener {
            val hasScreen = supportFragmentManager.backStackEntryCount > 0
            findViewById<View>(R.id.spFragmentContainer).isVisible = hasScreen
            if (!hasScreen) setPlaylistVisible(true)
            updateBanner()
        }
        // After a recreation the restored back stack may already hold a screen, so the container
        // must match it here as well.
        findViewById<View>(R.id.spFragmentContainer).isVisible = supportFragmentManager.backStackEntryCount > 0
        updateBanner()
    }

    override fun onResume() {
        super.onResume()
        // This is checked on every resume, so an interstitial flagged while another screen was in
        // front is shown on return.
        if (SmartPlaylistAds.consumeInterstitialPending()) showTransitionInterstitial()
    }

    /** Switches the home between the playlist list, the most played pages and the empty state. */
    private fun updateHome() {
        // The views follow this table. With the most played filter, only the tabs and pager show.
        // Otherwise the header, list and FAB show when there are playlists, and the empty state
        // shows when there are none. A null filter counts as not most played.
        val mostPlayed = viewModel.quickFilterLive.value == QuickFilter.MOST_PLAYED
        val hasPlaylists = !viewModel.recentPlaylists.value.isNullOrEmpty()
        findViewById<View>(R.id.spChipRecent).alpha = if (mostPlayed) 0.6f else 1f
        findViewById<View>(R.id.spChipMostPlayed).alpha = if (mostPlayed) 1f else 0.6f
        findViewById<View>(R.id.spYourPlaylistsHeader).isVisible = !mostPlayed && hasPlaylists
        findViewById<View>(R.id.spPlaylistList).isVisible = !mostPlayed && hasPlaylists
        findViewById<View>(R.id.spEmptyState).isVisible = !mostPlayed && !hasPlaylists
        findViewById<View>(R.id.spMostPlayedTabs).isVisible = mostPlayed
        findViewById<View>(R.id.spMostPlayedPager).isVisible = mostPlayed
        findViewById<View>(R.id.spFab).isVisible = !mostPlayed && hasPlaylists
    }

    private fun createPlaylist() {
        // After creating a playlist, its detail screen opens straight away.
        CreatePlaylistDialog.show(supportFragmentManager, 0) { id, name -> openPlaylist(id, name) }
    }

    private fun openPlaylist(playlistId: Long, name: String) {
        showFragment(PlaylistDetailFragment.newInstance(playlistId, name), "sp_playlist_detail")
    }

    private fun showPlaylistSheet(entry: PlaylistWithCounts) {
        PlaylistSheet.show(
            supportFragmentManager,
            entry.playlist.id,
            entry.playlist.name,
            onAddMedia = { showFragment(AddMediaFragment.newInstance(it), "sp_add_media") },
            onChangeCover = { pickCover(it) },
            onChanged = { refreshPlaylists() },
        )
    }

    private fun showMostPlayedSheet(item: SmartPlaylistItemEntity) {
        MediaItemSheet.show(supportFragmentManager, item, isMostPlayed = true, onShare = { shareItem(item) })
    }

    private fun pickCover(playlistId: Long) {
        coverPlaylistId = playlistId
        // If no app handles ACTION_PICK, launch throws, and runCatching ignores it.
        runCatching { coverPicker.launch(Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI)) }
    }

    private fun shareItem(item: SmartPlaylistItemEntity) {
        runCatching {
            val share = Intent(Intent.ACTION_SEND_MULTIPLE).apply {
                type = "*/*"
                // A single file is sent through ACTION_SEND_MULTIPLE, with read permission granted
                // on its URI.
                putParcelableArrayListExtra(Intent.EXTRA_STREAM, AppUtils.toUris(this@SmartPlaylistActivity, listOf(item.filePath)))
                addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
            }
            startActivity(Intent.createChooser(share, getString(R.string.sp_share)))
        }
    }

    /** Once audio plays, the music player's own screen takes over; the session keeps this host. */
    override fun openPlaylists() {
        // The intent is an action limited to this package, and its extras ask that screen to open
        // with its sliding player expanded.
        startActivity(
            Intent("com.ixrovel.music.BaseActivity").setPackage(packageName)
                .putExtra("FROM_MUSIC", true)
                .putExtra("IS_SLIDING_OPEN", true)
        )
    }

    override fun setPlaylistVisible(visible: Boolean) {
        findViewById<View>(R.id.spHomeContent).isVisible = visible
        // The FAB shows only when the home is visible and the playlist list is visible, so it
        // stays hidden in the empty and most played states.
        findViewById<View>(R.id.spFab).isVisible = visible && findViewById<View>(R.id.spPlaylistList).isVisible
    }

    override fun closePlaylists() {
        setPlaylistVisible(false)
    }

    override fun refreshPlaylists() {
        // Only the most played lists are reloaded here.
        viewModel.loadMostPlayed()
    }

    override fun showFragment(fragment: Fragment, tag: String) {
        // Committing after the state is saved throws IllegalStateException, so such a request is
        // dropped.
        if (supportFragmentManager.isStateSaved) return
        findViewById<View>(R.id.spFragmentContainer).isVisible = true
        // Each screen replaces the previous one and is put on the back stack under its tag, so
        // back returns one screen at a time.
        supportFragmentManager.beginTransaction()
            .replace(R.id.spFragmentContainer, fragment, tag)
            .addToBackStack(tag)
            .commit()
    }

    override fun updateBanner() {
        val top = supportFragmentManager.findFragmentById(R.id.spFragmentContainer)
        // With no pushed screen the banner shows. A pushed screen shows it only if it is an
        // SpBannerScreen whose isBannerShown returns true; any other screen hides it.
        val show = if (top == null) true else (top as? SpBannerScreen)?.isBannerShown() ?: false
        when {
            !show -> hideAd()
            bannerRequested -> setContainerVisibility()
            else -> {
                bannerRequested = true
                loadAds()
            }
        }
    }

    override fun showTransitionInterstitial(onDone: () -> Unit) {
        InterstitialAdPreloadedSnippets.showInterstitialAd(this, object : InterstitialAdEventCallback {
            override fun onAdDismissedFullScreenContent() {
                // onDone runs only from the dismissal callback.
                onDone()
            }
        }, false)
    }

    /**
     * start, launch and open all open this activity in the same way.
     */
    companion object {
        @JvmStatic
        fun start(context: Context) {
            context.startActivity(Intent(context, SmartPlaylistActivity::class.java))
        }

        @JvmStatic
        fun launch(context: Context) = start(context)

        @JvmStatic
        fun open(context: Context) = start(context)
    }
}
