/*
 * Hosts the trash screen: a tabbed ViewPager of trash lists, plus a small MediaPlayer bar that
 * plays items picked from those lists. A TrashFragment calls onItemPlay with its list and an
 * index. The activity keeps that list and index, builds a new MediaPlayer, requests audio focus,
 * prepares the item synchronously and shows the bar. Completion and errors step forward through
 * playNext, and audio-focus changes reach pausePlayer and startPlayer through a Handler. onStart
 * resumes playback, onStop pauses it, and onDestroy releases the player; on back, the result is
 * RESULT_OK only if onMoveFinished was called.
 */
package com.ixrovel.music.trash

import android.content.Context
import android.content.Intent
import android.media.AudioManager
import android.media.MediaPlayer
import android.os.Bundle
import android.os.Handler
import android.os.Message
import android.util.Log
import android.view.MenuItem
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.viewpager.widget.ViewPager
import com.bumptech.glide.Glide
import com.example.base.utils.saveIntPreference
import com.example.common_player.backgroundservice.CommonBackgroundPlayService
import com.example.common_player.backgroundservice.CommonServiceUtils
import com.google.android.material.tabs.TabLayout
import com.velvodor.fenster.ExoPlayerSingleton
import com.ixrovel.music.fragments.VideoListFragment
import com.ixrovel.music.videoplayer.R
import com.ixrovel.music.videoplayer.databinding.ActivityTrashBinding
import com.ixrovel.photosgallery.photo.PhotoListFragment
import com.ixrovel.themelibrary.BaseActivityParent
import com.ixrovel.themelibrary.ThemeUtils
import com.ixrovel.themelibrary.setPoppinsMediumFont
import es.dmoral.toasty.Toasty

/**
 * Implements the fragment callback interfaces so that the trash pages can start playback, report
 * moves and request refreshes here.
 */
class TrashActivity : BaseActivityParent(), TrashFragment.PlayerListener, MediaPlayer.OnCompletionListener,
    MediaPlayer.OnErrorListener, VideoListFragment.OnListFragmentInteractionListener,
    PhotoListFragment.OnHiddenFragmentInteractionListener {

    /**
     * Kept so that page changes and onTrashEmptied can reach every fragment through fragmentList.
     */
    private var pagerAdapter: TrashPagerAdapter? = null
    private val binding by lazy { ActivityTrashBinding.inflate(layoutInflater) }

    /**
     * Null until the first onItemPlay and again after onDeleteFinished; every control checks for
     * null, so the buttons do nothing while no item is loaded.
     */
    private var mediaPlayer: MediaPlayer? = null
    /**
     * The list handed over by the fragment; currentPosition indexes into it, and every read checks
     * the bounds first.
     */
    private var songList: ArrayList<TrashModel>? = null
    private var currentPosition: Int = 0
    private var audioManager: AudioManager? = null
    /**
     * Set by onMoveFinished and read only in onBackPressed to choose the activity result.
     */
    private var resultChanged = false

    /**
     * The what code that marks focus messages; handleMessage ignores messages with any other code.
     */
    private val focusMessageWhat: Int = 4
    /**
     * The same listener object is passed to both requestAudioFocus and abandonAudioFocus, so the
     * abandon call matches the request.
     */
    private val focusListener = AudioManager.OnAudioFocusChangeListener { focusChange: Int ->
        postFocusChange(focusChange)
    }

    /**
     * The no-argument Handler binds to the looper of the thread that builds the activity, so focus
     * changes reach the player on that thread.
     */
    private val focusHandler: Handler = object : Handler() {
        private var volume: Float = 1.0f
        override fun handleMessage(msg: Message) {
            if (msg.what == focusMessageWhat) {
                when (msg.arg1) {
                    // Ducking is only logged; playback goes on at full volume.
                    AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK -> {
                        Log.d("*()", "AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK")
                    }

                    AudioManager.AUDIOFOCUS_LOSS_TRANSIENT -> {
                        pausePlayer()
                        Log.d("*()", "AUDIOFOCUS_LOSS_TRANSIENT")
                    }

                    AudioManager.AUDIOFOCUS_LOSS -> {
                        pausePlayer()
                        Log.d("*()", "AUDIOFOCUS_LOSS")
                    }

                    // startPlayer also requests focus again and does nothing while no player
                    // exists.
                    AudioManager.AUDIOFOCUS_GAIN -> {
                        startPlayer()
                        Log.d("*()", "AUDIOFOCUS_GAIN")
                    }
                }
            }
        }
    }

    /**
     * Sets up the toolbar, the tabs with their pager and the player controls.
     * @param savedInstanceState has object of Bundle type.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        // The theme is applied before super.onCreate and before the binding is inflated, so the
        // views pick it up.
        ThemeUtils.applyTheme(this)
        super.onCreate(savedInstanceState)
        setContentView(binding.root)
        audioManager = getSystemService(Context.AUDIO_SERVICE) as AudioManager
        setToolbarFont()

        // Acts as the close button: it releases the player, hides the bar and abandons focus.
        binding.fourthImageButton.setOnClickListener {
            onCloseClick(it)
        }


        loadAds()
        binding.toolbar.title = this.getString(com.ixrovel.themelibrary.R.string.trash)
        pagerAdapter = TrashPagerAdapter(this, supportFragmentManager)
        binding.viewPager.adapter = pagerAdapter
        binding.tabLayout.setupWithViewPager(binding.viewPager)


        // Keeps up to two pages on either side of the current one alive, so with three tabs none
        // of the fragments is destroyed when the user switches tabs.
        binding.viewPager.offscreenPageLimit = 2
        // Set toolbar


        setSupportActionBar(binding.toolbar)
        supportActionBar?.apply {
            setDisplayShowHomeEnabled(true)
            setDisplayHomeAsUpEnabled(true)
        }


        // Custom tabs setup - icon + text
        val tabIcons = listOf(
            com.ixrovel.themelibrary.R.drawable.cast_video_ic,
            com.ixrovel.photosgallery.R.drawable.all_photos_icon,
            com.ixrovel.themelibrary.R.drawable.cast_music_ic
        )
        // tabIcons[i] needs the adapter to have at most three tabs; a fourth tab would throw
        // IndexOutOfBoundsException.
        for (i in 0 until binding.tabLayout.tabCount) {
            val tab = binding.tabLayout.getTabAt(i)
            // Inflated with a null parent because the TabLayout takes ownership of the view when
            // it is set as customView.
            val customView = layoutInflater.inflate(R.layout.custom_tab, null)
            val icon = customView.findViewById<ImageView>(R.id.tab_icon)
            val text = customView.findViewById<TextView>(R.id.tab_text)
            icon.setImageResource(tabIcons[i])
            text.text = tab?.text

            tab?.customView = customView

        }


        // The listener below fires only on changes, so the tab selected at startup is styled here
        // by hand.
        val selectedTab = binding.tabLayout.getTabAt(binding.tabLayout.selectedTabPosition)
        selectedTab?.customView?.let { view ->
            val icon = view.findViewById<ImageView>(R.id.tab_icon)
            val text = view.findViewById<TextView>(R.id.tab_text)
            val container = view.findViewById<LinearLayout>(R.id.tab_container)
            container.setBackgroundResource(R.drawable.tab_capsule_selected)
            icon.setColorFilter(ContextCompat.getColor(this, android.R.color.white))
            text.setTextColor(ContextCompat.getColor(this, android.R.color.white))
            view.isSelected = true
        }
        binding.tabLayout.addOnTabSelectedListener(object :
            TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab) {
                val view = tab.customView ?: return
                val icon = view.findViewById<ImageView>(R.id.tab_icon)
                val text = view.findViewById<TextView>(R.id.tab_text)
                val container = view.findViewById<LinearLayout>(R.id.tab_container)
                container.setBackgroundResource(R.drawable.tab_capsule_selected)
                icon.setColorFilter(ContextCompat.getColor(this@TrashActivity, android.R.color.white))
                text.setTextColor(ContextCompat.getColor(this@TrashActivity, android.R.color.white))
                view.isSelected = true
            }

            // Restores the unselected capsule and turns the icon and text grey.
            override fun onTabUnselected(tab: TabLayout.Tab) {
                val view = tab.customView ?: return
                val icon = view.findViewById<ImageView>(R.id.tab_icon)
                val text = view.findViewById<TextView>(R.id.tab_text)
                val container = view.findViewById<LinearLayout>(R.id.tab_container)
                container.setBackgroundResource(R.drawable.tab_capsule_unselect)
                icon.setColorFilter(ContextCompat.getColor(this@TrashActivity, R.color.grey600))
                text.setTextColor(ContextCompat.getColor(this@TrashActivity, R.color.grey600))
                view.isSelected = false
            }

            override fun onTabReselected(tab: TabLayout.Tab) {
            }
        })


        // Finishes the selection action mode on every TrashFragment, so a selection does not carry
        // over to another page; any exception is swallowed.
        binding.viewPager.setOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageSelected(position: Int) {
                try {
                    // Close any open selection mode when switching pages
                    pagerAdapter?.fragmentList?.forEach {
                        if (it is TrashFragment)
                            (it).getAdapter()?.actionMode?.finish()
                    }

                } catch (ignored: Exception) {
                }
            }

            override fun onPageScrollStateChanged(state: Int) {}

            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {}
        })
        setSupportActionBar(binding.toolbar)

        // Finally show a back arrow on toolbar
        supportActionBar?.apply {
            setDisplayShowHomeEnabled(true)
            setDisplayHomeAsUpEnabled(true)
        }
        loadInterstitialAd("", false)


        // Button mapping: third is previous, second is next and first is play/pause.
        binding.thirdImageButton.setOnClickListener {
            onPreviousClick(it)
        }
        binding.secondImageButton.setOnClickListener {
            onNextClick(it)
        }
        binding.firstImageButton.setOnClickListener {
            onPlayPauseClick(it)
        }
        // Opens the tab named by the extra (default 0). The tab listener is already attached at
        // this point, so the custom tab styling follows the switch.
        binding.viewPager.setCurrentItem(intent.getIntExtra(ThemeUtils.trashOpenIndexKey, 0))
        // Reset the trash count
        saveIntPreference("trash_count", 0)
    }

    private fun postFocusChange(focusChange: Int) {
        // arg1 carries the focus-change code and arg2 is unused.
        focusHandler.obtainMessage(focusMessageWhat, focusChange, 0).sendToTarget()
    }

    /**
     * Reloads every TrashFragment from its own trashPath, then shows a success toast. An exception
     * stops the loop and skips the toast without being reported.
     */
    override fun onTrashEmptied() {
        try {
            // Refresh
            pagerAdapter?.fragmentList?.forEach {
                if (it is TrashFragment)
                    (it).fetchTrashData((it).trashPath)
            }
            Toasty.success(
                this@TrashActivity,
                getString(com.ixrovel.themelibrary.R.string.trash_empty_successfully),
                Toast.LENGTH_SHORT
            ).show()
        } catch (ignored: Exception) {
        }
    }

    override fun onMoveFinished() {
        resultChanged = true

    }

    private fun onCloseClick(view: View) {
        onDeleteFinished()
    }

    private fun onPreviousClick(view: View) {
        playPrevious()
    }

    private fun onNextClick(view: View) {
        playNext()
    }

    /**
     * Toggles on the player's isPlaying state; with no player loaded, nothing happens.
     */
    private fun onPlayPauseClick(view: View) {
        if (mediaPlayer == null)
            return
        val isPlaying = mediaPlayer!!.isPlaying
        if (isPlaying) {
            pausePlayer()
        } else {
            startPlayer()
        }
    }

    /**
     * Pausing keeps audio focus; only onDeleteFinished abandons it.
     */
    private fun pausePlayer() {
        mediaPlayer?.let {
            it.pause()
            binding.firstImageButton.setImageResource(com.ixrovel.themelibrary.R.drawable.ic_player_play)
        }
    }

    /**
     * Requests focus each time playback resumes and flags the external player as active for
     * CommonBackgroundPlayService.
     */
    private fun startPlayer() {
        mediaPlayer?.let {
            it.start()
            CommonBackgroundPlayService.isExternalPlayerActive = true
            audioManager?.requestAudioFocus(focusListener, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN)
            binding.firstImageButton.setImageResource(R.drawable.ic_player_pause)
        }
    }

    private fun playNext() {
        // For example, with 3 items and currentPosition 2, a toast is shown and nothing changes;
        // at position 1 the index becomes 2 and item 2 plays. A null list does nothing.
        if (songList != null && currentPosition == songList!!.size - 1) {
            Toast.makeText(this, getString(com.ixrovel.themelibrary.R.string.wp_no_next_song), Toast.LENGTH_SHORT).show()
            return
        }
        songList?.let {
            if (it.size > 0) {
                currentPosition++
                if (currentPosition > it.size - 1)
                    // An index past the end is pinned to size, which onItemPlay's range check then
                    // refuses to play.
                    currentPosition = it.size
                onItemPlay(it, currentPosition)
            } else {
                return
            }
        }
    }

    private fun playPrevious() {
        // At index 0 only a toast is shown; otherwise the index steps back by one, so 2 becomes 1.
        if (currentPosition == 0) {
            Toast.makeText(this, this.getString(com.ixrovel.themelibrary.R.string.wp_no_previous_song), Toast.LENGTH_SHORT)
                .show()
            return
        } else if (currentPosition > 0) {
            currentPosition--
        }
        if (currentPosition < 0)
            currentPosition = 0
        // If songList is null, onItemPlay still builds a fresh player but finds nothing to play.
        onItemPlay(songList, currentPosition)
    }

    private fun updatePlayerUi() {
        binding.secondLinearLayout.visibility = View.VISIBLE
        // Returns early for an out-of-range index; the bar stays visible with the previous title.
        val currentItem = songList?.takeIf {
            it.size > 0 && currentPosition < it.size && currentPosition > -1
        }?.get(currentPosition)
        if (currentItem == null)
            return
        binding.textView.text = currentItem.filename
        binding.textView.setPoppinsMediumFont()
        mediaPlayer?.let {
            if (it.isPlaying) {
                binding.firstImageButton.setImageResource(R.drawable.ic_player_pause)
            } else {
                binding.firstImageButton.setImageResource(com.ixrovel.themelibrary.R.drawable.ic_player_play)
            }
        }

        // Loads the thumbnail from the item's uri into the bar, showing a placeholder until it
        // arrives.
        Glide.with(this)
            .load(currentItem.uri)
            .placeholder(com.ixrovel.themelibrary.R.drawable.ic_placeholder_small)
            .into(binding.roundCornerImageView)
    }

    /**
     * Called from the close button, from onDestroy and after a failed load. With no player, it
     * only hides the bar and abandons focus.
     */
    override fun onDeleteFinished() {
        mediaPlayer?.let {
            it.release()
            mediaPlayer = null
        }
        binding.secondLinearLayout.visibility = View.GONE
        audioManager?.abandonAudioFocus(focusListener)
    }

    override fun onItemPlay(list: java.util.ArrayList<*>?, position: Int) {
        // The index and list are stored before any check, so later next and previous calls work
        // from this list.
        currentPosition = position
        @Suppress("UNCHECKED_CAST")
        songList = list as ArrayList<TrashModel>?
        binding.secondLinearLayout.visibility = View.VISIBLE

        // Stops the background service's playback first, so that only one player sounds.
        CommonServiceUtils.stopBackgroundPlayback(applicationContext)
        ExoPlayerSingleton.c()

        // The previous player is released before a new one is made, so at most one MediaPlayer
        // exists at a time.
        mediaPlayer?.let {
            it.release()
            mediaPlayer = null
        }
        mediaPlayer = MediaPlayer()
        if (audioManager != null) {
            CommonBackgroundPlayService.isExternalPlayerActive = true
            audioManager?.requestAudioFocus(focusListener, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN)
        }
        mediaPlayer?.setOnCompletionListener(this)
        mediaPlayer?.setOnErrorListener(this)
        if (currentPosition < 0)
            currentPosition = 0
        // If the index is out of range, the new player is left idle and the UI is not refreshed.
        songList?.takeIf {
            it.size > 0 && currentPosition < it.size && currentPosition > -1
        }?.let {
            try {
                mediaPlayer?.reset()
                mediaPlayer?.setDataSource(
                    this,
                    it[currentPosition].uri!!
                )
                mediaPlayer?.setAudioStreamType(AudioManager.STREAM_MUSIC)
                // prepare is synchronous and blocks this thread until the media is ready.
                mediaPlayer?.prepare()
                mediaPlayer?.start()
                updatePlayerUi()
            } catch (e: Exception) {
                e.printStackTrace()
                onDeleteFinished()
            }
        }
    }

    override fun onHiddenPhotosChanged(itemList: java.util.ArrayList<*>?, position: Int) {
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        Log.d("trash_", "onActivityResult called $resultCode ${binding.viewPager.currentItem}")
        // Asks the adapter for the item at the current page and forwards the result only if that
        // item is a TrashFragment; other pages receive nothing, and exceptions are swallowed.
        try {
            (binding.viewPager.adapter!!.instantiateItem(
                binding.viewPager,
                binding.viewPager.currentItem
            ) as? Fragment)
                ?.let {
                    if (it is TrashFragment)
                        it.onActivityResult(requestCode, resultCode, data)
                }
        } catch (ignored: Exception) {

        }
    }

    /**
     * onBackPressed() method called when the back key is pressed on particular activity.
     * It sets the result and changes the activity's screen with the previous one.
     */
    override fun onBackPressed() {
        val intent = Intent()
        // RESULT_OK tells the caller that items were moved; otherwise the result is
        // RESULT_CANCELED.
        if (resultChanged) {
            setResult(RESULT_OK, intent)
        } else {
            setResult(RESULT_CANCELED, intent)
        }
        super.onBackPressed()
    }

    override fun onCompletion(mp: MediaPlayer) {
        // Advances to the next item; at the last item, playNext shows a toast and playback stops.
        playNext()
    }

    override fun onDestroy() {
        mAdView?.destroy()
        onDeleteFinished()
        super.onDestroy()
    }

    override fun onError(mp: MediaPlayer, what: Int, extra: Int): Boolean {
        playNext()
        // Returning false marks the error as unhandled, so MediaPlayer then calls onCompletion as
        // well.
        return false
    }

    override fun onOptionsItemSelected(menuItem: MenuItem): Boolean {

        // The toolbar's up arrow behaves like the back key, so the same result is set.
        if (menuItem.itemId == android.R.id.home) {
            onBackPressed()
            invalidateOptionsMenu()
        }
        return super.onOptionsItemSelected(menuItem)
    }

    override fun onPause() {
        super.onPause()
    }

    override fun onResume() {
        super.onResume()
    }

    override fun onStart() {
        super.onStart()
        // Resumes playback on returning to the foreground; on a first start there is no player
        // yet, so nothing plays.
        startPlayer()
    }

    override fun onStop() {
        super.onStop()
        // Pauses when the activity is no longer visible but keeps the player for onStart.
        pausePlayer()
    }

    override fun onRemoveItemFromVideoList() {
    }

    override fun onListFragmentInteraction(videoList: MutableList<*>?, position: Int) {
    }

}
