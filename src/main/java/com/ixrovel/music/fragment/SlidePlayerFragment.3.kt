/*
 * Drives the slide-up now-playing panel: play/pause and shuffle controls, a drag-swipe queue
 * adapter fed from a cursor, the look of the expanded or collapsed panel, a lock dialog for the
 * current track, and ads that must finish before a pending Intent goes ahead. The ad chain starts
 * in loadGoogleRewardedAd. A loaded ad is shown. A failed load falls back to the Unity managers,
 * and handleUnityAdResult then either shows a rewarded video behind a progress dialog or calls
 * proceedWithIntent at once. GameThemeUtils.isAdShowing is the shared flag: it is set just before
 * an ad shows and cleared when it closes. Every display step checks again that the activity is
 * alive and active, because it runs later from a callback.
 */
package com.ixrovel.music.fragment

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.database.Cursor
import android.os.Bundle
import android.util.Log
import android.view.View
import android.widget.ImageButton
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import androidx.viewpager.widget.ViewPager
import androidx.viewpager2.widget.ViewPager2

import com.example.game_lib.GameThemeUtils
import com.example.game_lib.UnityRewardedVideoAdManager
import com.google.android.libraries.ads.mobile.sdk.common.AdLoadCallback
import com.google.android.libraries.ads.mobile.sdk.common.AdRequest
import com.google.android.libraries.ads.mobile.sdk.common.FullScreenContentError
import com.google.android.libraries.ads.mobile.sdk.common.LoadAdError
import com.google.android.libraries.ads.mobile.sdk.interstitial.InterstitialAdEventCallback
import com.google.android.libraries.ads.mobile.sdk.rewarded.OnUserEarnedRewardListener
import com.google.android.libraries.ads.mobile.sdk.rewarded.RewardedAd
import com.velvodor.fenster.helper.Utils
import com.ixrovel.HiderListener
import com.ixrovel.adapter.ImagePagerAdapter2
import com.ixrovel.adapter.RecyclerListDragSwipeAdapter
import com.ixrovel.adapter.TrackAdapter
import com.ixrovel.asynctask.FetchNowPlayingModelMusic
import com.ixrovel.asynctask.FetchSavedNowPlayingModel
import com.ixrovel.intrface.PlaylistItemClickListener
import com.ixrovel.intrface.RecyclerItemClickListener
import com.ixrovel.intrface.RecyclerItemListener
import com.ixrovel.lyrics.LyricsVisibilityListener
import com.ixrovel.music.MusicUtils
import com.ixrovel.privatefolder.MusicModel
import com.ixrovel.slidinguppanel.SlidingUpPanelLayout
import com.ixrovel.themelibrary.BaseActivityParent
import com.ixrovel.themelibrary.FirebaseAnalyticsUtils
import com.ixrovel.themelibrary.IMovedFilelistener
import com.ixrovel.themelibrary.RemotConfigUtils
import com.ixrovel.themelibrary.ThemeUtils
import com.ixrovel.themelibrary.UnityInterstitialAdsManager
import com.ixrovel.themelibrary.deleteutil.showCommonActionDialog
import com.ixrovel.themelibrary.palette.OnExtractColorFromBitmap
import com.ixrovel.themelibrary.ui.AppProgressDialog

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * Implements many listener interfaces so that adapters, async tasks and the music helpers can call
 * back straight into this fragment rather than through separate objects.
 */
class SlidePlayerFragment : Fragment(),
    MusicUtils.Defs, View.OnLongClickListener, RecyclerItemClickListener,RecyclerItemListener,
    FetchSavedNowPlayingModel, LyricsVisibilityListener,
    PlaylistItemClickListener, TrackAdapter.NotifyPlaylistData,
    MusicUtils.UpdatePlaylistListener, RecyclerListDragSwipeAdapter.NowPlayListener,HiderListener,IMovedFilelistener {

    /**
     * Callbacks the host uses to collapse the player, show or hide its toolbar, and close the
     * panel.
     */
    interface OnSlidePlayerFragmentInteractionListener {
        fun onPlayerCollapsed()
        fun hideToolbar()
        fun showToolbar()
        fun onCloseRequested()
    }


    private var viewPager: ViewPager? = null
    private var viewPager2: ViewPager2? = null
    private var previousButton: ImageButton? = null
    private var pauseButton: ImageButton? = null
    private var nextButton: ImageButton? = null
    @JvmField
    var viewPagerContainer:View? = null
    private var rootView: View? = null
    private var bottomControls: LinearLayout? = null
    private var pagerAdapter2: ImagePagerAdapter2? = null
    private var expandArrow: TextView? = null
    private var isExpanded = false
    private var bottomPanel: RelativeLayout? = null
    private var colorExtractor: OnExtractColorFromBitmap? = null
    private var interactionListener: OnSlidePlayerFragmentInteractionListener? = null
    private var dragSwipeAdapter: RecyclerListDragSwipeAdapter? = null
    @JvmField
    var isPanelExpanded: Boolean = false
    private var cursor: Cursor? = null

    private lateinit var titleView: TextView
    private lateinit var subtitleView: TextView
    private lateinit var containerLayout: LinearLayout
    private var contentView: View? = null
    @JvmField
    var secondaryView: View? = null
    private var alertDialog: AlertDialog? = null

    /**
     * The helpers below take the fragment as an argument instead of reading it from the enclosing
     * instance, so each ad callback works on the fragment passed to it.
     */
    companion object {
        /**
         * Attaches an empty Bundle so that arguments is never null for this fragment.
         */
        fun newInstance(): SlidePlayerFragment {
            val fragment = SlidePlayerFragment()
            val args = Bundle()
            fragment.arguments = args
            return fragment
        }

        /**
         * Closes any open progress dialog first, even when ad is null, so a failed or missing ad
         * never leaves a spinner on screen. With an ad, it attaches RewardedAdSetupListener as the
         * event callback before showing, then shows through a new AppProgressDialog. Any
         * Throwable, such as one from opening a dialog on a finishing activity, is swallowed, and
         * the ad is then not shown.
         */
        private fun prepareRewardedAd(
            fragment: SlidePlayerFragment,
            ad: RewardedAd?,
            intent: Intent?
        ) {
            fragment.dismissProgressDialog()
            ad?.let { ra ->

                val onUserEarnedRewardListener = RewardEarnedListener(fragment, intent)
                val rewardedAdSetupListener = RewardedAdSetupListener()
                ra.adEventCallback = rewardedAdSetupListener
                // An activity that is not a BaseActivityParent has no isActive flag, so it counts
                // as active and only the alive check can block the ad.
                val isActive = if (fragment.activity is BaseActivityParent) {
                    (fragment.activity as BaseActivityParent).isActive
                } else {
                    true
                }
                try {
                    if (ThemeUtils.isActivityAlive(fragment.activity) && isActive) {
                        AppProgressDialog(fragment.activity, true).showAndRun {
                            displayRewardedAd(fragment, ra, onUserEarnedRewardListener)
                        }
                    }
                } catch (ignored: Throwable) {
                }
            }
        }

        /**
         * Checks the activity again because this runs after the progress dialog step and the
         * activity may have gone away in between. isAdShowing is set before show so that the flag
         * is already true while the ad opens.
         */
        private fun displayRewardedAd(
            fragment: SlidePlayerFragment,
            ra: RewardedAd,
            onUserEarnedRewardListener: OnUserEarnedRewardListener
        ) {
            val isActive = if (fragment.activity is BaseActivityParent) {
                (fragment.activity as BaseActivityParent).isActive
            } else {
                true
            }
            if (ThemeUtils.isActivityAlive(fragment.activity) && isActive) {
                GameThemeUtils.isAdShowing = true
                ra.show(
                    fragment.requireActivity(),
                    onUserEarnedRewardListener
                )
            }
        }

        /**
         * Acts only on models[0]. For a list of three tracks, only the first id goes into the
         * one-element array given to MusicUtils.lockTracks. A null or empty list does nothing.
         */
        private fun lockSelectedTrack(list: ArrayList<MusicModel>?, fragment: SlidePlayerFragment) {
            list?.let { models ->
                if (models.size > 0) {
                    Log.d(
                        "musicdata",
                        "onClick:allow " + ThemeUtils.canLockDirectly(fragment.activity)
                    )
                    // If the track cannot be locked directly, it goes through moveToPrivateFolder
                    // instead of lockTracks.
                    if (ThemeUtils.canLockDirectly(fragment.activity)) {
                        val ids = LongArray(1)
                        ids[0] = models[0].id
                        fragment.activity?.let {
                            MusicUtils.lockTracks(
                                it,
                                ids
                            )
                        }
                    } else {
                        fragment.moveToPrivateFolder()
                    }
                }
            }
        }

        /**
         * UnityInterstitialListener carries both the fragment and the Intent, so whatever runs
         * after the interstitial can reach them without a field on the fragment.
         */
        private fun showUnityInterstitial(fragment: SlidePlayerFragment, intent: Intent?) {
            if (ThemeUtils.isActivityAlive(fragment.activity)) {
                val isActive = if (fragment.activity is BaseActivityParent) {
                    (fragment.activity as BaseActivityParent).isActive
                } else {
                    true
                }
                if (isActive) {
                    UnityInterstitialAdsManager.getInstance(fragment.requireActivity())
                        .showInterstitial(UnityInterstitialListener(fragment, intent))
                }
            }
        }

        /**
         * The manager gets two callbacks. The first clears the ad flag. The second goes on with
         * the Intent and logs the analytics event.
         */
        private fun showUnityRewardedVideo(fragment: SlidePlayerFragment, intent: Intent?) {
            val isActive = if (fragment.activity is BaseActivityParent) {
                (fragment.activity as BaseActivityParent).isActive
            } else {
                true
            }
            if (ThemeUtils.isActivityAlive(fragment.activity) && isActive) {
                UnityRewardedVideoAdManager.getInstance(fragment.requireActivity()).showRewardedVideo(
                    { result -> resetAdFlag(result) },
                    { result -> onRewardedVideoResult(fragment, intent, result) }
                )
            }
        }

        /**
         * Clears isAdShowing whatever result is passed.
         */
        private fun resetAdFlag(result: Boolean) {
            GameThemeUtils.isAdShowing = false
        }

        /**
         * Calls proceedWithIntent whether or not a reward was earned, then logs the "lyrics"
         * analytics event.
         */
        private fun onRewardedVideoResult(fragment: SlidePlayerFragment, intent: Intent?, result: Boolean) {
            fragment.proceedWithIntent(intent)
            FirebaseAnalyticsUtils.sendEvent(fragment.activity, "lyrics")
        }

        /**
         * Decides what follows a Unity load. For example, loaded = false closes the spinner and
         * runs the Intent straight away, so a missing ad never leaves the user waiting.
         */
        private fun handleUnityAdResult(fragment: SlidePlayerFragment, intent: Intent?, loaded: Boolean) {
            if (loaded) {
                fragment.showRewardedVideoWithDialog(intent)
            } else {
                fragment.dismissProgressDialog()
                fragment.proceedWithIntent(intent)
            }
        }
    }

    /**
     * Dismisses only a dialog that is showing while the activity is alive. Exceptions from a
     * window that is being torn down are ignored.
     */
    private fun dismissDialog() {
        try {
            if (alertDialog != null) {
                if (alertDialog?.isShowing == true && ThemeUtils.isActivityAlive(activity)) {
                    alertDialog?.dismiss()
                }
            }
        } catch (ignored: Exception) {
        }
    }

    /**
     * Confirming runs lockSelectedTrack with this fragment, and cancelling runs noOp. The
     * activity!! is reached only after isActivityAlive has passed, and any Throwable, that one
     * included, is swallowed.
     */
    private fun showLockDialog(activity: Activity?, list: ArrayList<MusicModel>?) {
        try {
            if (ThemeUtils.isActivityAlive(activity)) {
                showCommonActionDialog(
                    activity!!,
                    com.ixrovel.themelibrary.R.drawable.ic_lock_lined,
                    activity.getString(com.ixrovel.themelibrary.R.string.lock_1_music),
                    activity.getString(com.ixrovel.themelibrary.R.string.lock_dialog_warning),
                    activity.getString(com.ixrovel.themelibrary.R.string.lock),
                    activity.getString(com.ixrovel.themelibrary.R.string.wp_auto_clean_cancel),
                    { lockSelectedTrack(list, this) },
                    { noOp() }
                )
            }
        } catch (ignored: Throwable) {
        }
    }

    private fun noOp() {
    }

    /**
     * With a bound service, flips between pause and play and then refreshes the progress and
     * now-playing views. With no service, it starts FetchNowPlayingModelMusic with this fragment
     * as the listener, so the fetched model comes back through the FetchSavedNowPlayingModel
     * callback.
     */
    private fun togglePlayback() {
        try {
            if (MusicUtils.service != null) {
                if (MusicUtils.service!!.isPlaying()) {
                    MusicUtils.service!!.pause()
                } else {
                    MusicUtils.service!!.play()
                }

               updateProgress()
                updateNowPlayingViews()
            } else {
                FetchNowPlayingModelMusic(
                    requireContext(),
                    this
                ).execute()
            }
        } catch (e: Exception) {
            // Playback errors are only logged; the button press then has no effect.
            Log.d("Exception ", e.toString())
        }
    }

    /**
     * Adding 0.5 before truncation rounds to the nearest pixel. For example, 3 dp at density 1.5
     * gives 4.5 + 0.5 = 5.0, so 5 px rather than 4.
     */
    private fun dpToPx(context: Context, dipValue: Float): Int {
        val metrics = context.resources.displayMetrics
        return (dipValue * metrics.density + 0.5f).toInt()
    }
    /**
     * Builds the full-screen callback for an interstitial that carries Intent b. Only dismissal
     * and failure do work here; the other overrides just defer to the defaults.
     */
    private fun createInterstitialCallback(b: Intent?): InterstitialAdEventCallback {
        return object : InterstitialAdEventCallback {
            override fun onAdShowedFullScreenContent() {
                super.onAdShowedFullScreenContent()
            }

            override fun onAdDismissedFullScreenContent() {
                super.onAdDismissedFullScreenContent()
                GameThemeUtils.isAdShowing = false
                // Runs the follow-up work on the main dispatcher through lifecycleScope, so it
                // touches views on the UI thread and is cancelled with the fragment's lifecycle.
                lifecycleScope.launch(Dispatchers.Main) {
                    dismissedAdWork(this@SlidePlayerFragment, b)
                }
            }

            override fun onAdFailedToShowFullScreenContent(adError: FullScreenContentError) {
                super.onAdFailedToShowFullScreenContent(adError)
                // A failure to show runs failedAdWork instead of dismissedAdWork, on the same
                // main-thread scope.
                lifecycleScope.launch(Dispatchers.Main) {
                    failedAdWork(this@SlidePlayerFragment)
                }
            }

            override fun onAdImpression() {
                super.onAdImpression()
            }

            override fun onAdClicked() {
                super.onAdClicked()
            }
        }
    }

    /**
     * Closes the current progress dialog before opening a new one that wraps
     * showUnityInterstitial, so two spinners never stack.
     */
    private fun showUnityAd(data: Intent?) {
        dismissProgressDialog()
        val isActive = if (activity is BaseActivityParent) {
            (activity as BaseActivityParent).isActive
        } else {
            true
        }
        if (ThemeUtils.isActivityAlive(activity) && isActive) {
            AppProgressDialog(activity, true).showAndRun {
                showUnityInterstitial(this, data)
            }
        }
    }

    /**
     * Shows the rewarded video behind a progress dialog. Exceptions from creating the dialog are
     * dropped, and the video is then not shown.
     */
    private fun showRewardedVideoWithDialog(data: Intent?) {
        val isActive = if (activity is BaseActivityParent) {
            (activity as BaseActivityParent).isActive
        } else {
            true
        }
        try {
            if (ThemeUtils.isActivityAlive(activity) && isActive) {
                AppProgressDialog(activity, true).showAndRun {
                    showUnityRewardedVideo(this, data)
                }
            }
        } catch (_: Throwable) {
        }
    }

    /**
     * The ad unit label comes from remote config. On load, RewardedAdEventListener is attached
     * before showRewardedAd so that events from the show are caught. On failure, the ad state is
     * reset and the Unity path is tried with the same Intent.
     */
    private fun loadGoogleRewardedAd(b: Intent?) {
        val label = RemotConfigUtils.getVpPremiumRewardAd(activity)
        val adRequest = AdRequest.Builder(label).build()
        RewardedAd.load(adRequest, object : AdLoadCallback<RewardedAd> {
            override fun onAdLoaded(rewardedAd: RewardedAd) {
                super.onAdLoaded(rewardedAd)
                rewardedAd.adEventCallback = RewardedAdEventListener(this@SlidePlayerFragment, rewardedAd)
                showRewardedAd(rewardedAd, b)
            }

            override fun onAdFailedToLoad(loadAdError: LoadAdError) {
                super.onAdFailedToLoad(loadAdError)
                resetAdState(this@SlidePlayerFragment)
                fallbackToUnityAd(this@SlidePlayerFragment, b)
            }
        })
    }

    /**
     * Turns shuffle on or off on the service. Mode 0 becomes 1, and if repeat mode was 1 it
     * becomes 2; so shuffle 0 with repeat 1 ends as shuffle 1 with repeat 2. Modes 1 and 2 both
     * become 0. Any other value is only logged. Both buttons are refreshed afterwards, and service
     * exceptions are swallowed.
     */
    private fun updateShuffleAndRepeat() {
        MusicUtils.service?.let {
            try {
                when (val shuffleMode = it.getShuffleMode()) {
                    0 -> {
                        MusicUtils.service!!.setShuffleMode(1)
                        if (MusicUtils.service!!.getRepeatMode() == 1) {
                            MusicUtils.service!!.setRepeatMode(2)
                            updateRepeatButton()
                        }
                        Utils.i(activity, com.ixrovel.themelibrary.R.string.shuffle_on_notif)
                    }
                    1, 2 -> {
                        MusicUtils.service!!.setShuffleMode(0)
                        Utils.i(activity, com.ixrovel.themelibrary.R.string.shuffle_off_notif)
                    }
                    else -> Log.e("MediaPlaybackActivity", "Invalid shuffle mode: " + shuffleMode)
                }
                updateShuffleTint()
                updateRepeatButton()
            } catch (ignored: Exception) {
            }
        }
    }

    /**
     * Only COLLAPSED hides the bottom panel and shows the up arrow. Every other state, dragging
     * included, shows the panel with the down arrow. expandArrow and rootView are force-unwrapped,
     * so this must run only after the views have been bound.
     */
    private fun applyPanelState(newState: SlidingUpPanelLayout.PanelState) {
        if (newState == SlidingUpPanelLayout.PanelState.COLLAPSED) {
            expandArrow!!.setCompoundDrawablesWithIntrinsicBounds(0, 0, com.ixrovel.themelibrary.R.drawable.ic_keyboard_arrow_up, 0)
            bottomPanel?.visibility = View.GONE
            if (MusicUtils.service != null) {
                // The song count is refreshed only on collapse and only when a service exists;
                // otherwise the old text stays.
                val songCountText = rootView!!.findViewById<TextView>(com.ixrovel.music.R.id.songcount)
                songCountText.text = MusicUtils.service!!.getSongCountText()
            }
        } else {
            bottomPanel?.visibility = View.VISIBLE
            expandArrow!!.setCompoundDrawablesWithIntrinsicBounds(0, 0, com.ixrovel.themelibrary.R.drawable.ic_keyboard_arrow_down, 0)
        }
    }

    /**
     * The load result goes to handleUnityAdResult, which either shows the video or goes on with
     * the Intent.
     */
    private fun loadUnityRewardedVideo(data: Intent?) {
        UnityRewardedVideoAdManager.getInstance(requireActivity())
            .loadRewardedVideo { success -> handleUnityAdResult(this, data, success) }
    }

    /**
     * Requeries the now-playing cursor, gives it to the adapter and redraws the whole list. If any
     * step throws, the adapter keeps the data it already had.
     */
    private fun refreshCursorAdapter() {
        try {
            val freshCursor = getNowPlayingCursor()
            dragSwipeAdapter?.replaceCursor(freshCursor)
            dragSwipeAdapter?.notifyDataSetChanged()
        } catch (ignored: Exception) {
        }
    }

    private var worker: Worker? = null

    private var cachedPosition = -1L

    private var lastTrackId = 0L
    private var lastTrackTime = 0L


}
