/*
 * Holds the state and listeners of a sliding music player screen that drives the shared playback
 * service in MusicUtils.service. Button, seek bar and repeat listeners call that service and then
 * move the artwork pager, either ViewPager or ViewPager2, to the service's queue position so the
 * artwork matches the track. A Handler keeps the progress display ticking through message 1 and
 * shows a blocking error dialog on message 2. A broadcast receiver refreshes lyrics, track info
 * and the queue list when the track or play state changes. Seek handling shares duration,
 * cachedPosition, isSeeking and lastSeekDelta between the seek bar callbacks.
 */
/*
 * Hosts the sliding player panel and mirrors playback state from MusicUtils.service into its
 * views: the shuffle button tint, cycling the repeat mode, sharing the current track's file and a
 * lyrics overlay. View references and lyrics state live in nullable fields that stay null until
 * assigned. The companion object gives callers that hold an instance access to those private
 * fields and to the lyrics update. A lyrics Intent is posted to the main thread by
 * applyLyricsIntent, and updateLyricsView then hides the pager, menu and album title, shows the
 * lyrics layout and notifies the interaction listener. Most UI steps sit in try blocks that
 * swallow errors, so a failure leaves the views partly updated rather than crashing.
 */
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
/*
 * Drives the now-playing panel of a music player from the shared service in MusicUtils: it fills
 * the title, artist and duration views, keeps whichever album-art pager is present on the queue
 * position, and paints a time counter and progress bar. Progress is polled: scheduleProgressUpdate
 * posts a delayed message, and updateProgress returns the delay to use next. During a rewind or
 * fast-forward gesture, updateProgress shows a cached position instead of the service's. Lyrics
 * are read from a lyrics database on a background thread and either shown in place or searched
 * through LyricsActivity; saveLyricsToDb writes them back to the database and to an in-memory map.
 */
/*
 * Drives a music player screen: a cursor-backed now-playing queue that can be dragged and swiped,
 * a play/pause button whose icons depend on the theme, removal of a hidden queue entry, a lyrics
 * icon chosen from stored values, and two sleep-timer dialogs. setupPlaylistAdapter wires a new
 * adapter to the list and hands this fragment to it as several listeners. It then scrolls to the
 * playing queue position. The sleep dialog shares currentPosition between its seek bar, which
 * writes the minutes, and its save button, which reads them to start or stop the timer.
 * onCursorHidden fills pendingTrackList with the hidden row before deleting or trashing it.
 */
/*
 * Hosts the sliding now-playing player and answers callbacks from the queue list, playlist
 * pickers, the lyrics view and the file movers. It drives playback, playlist edits, hiding of
 * tracks and ad display from those callbacks. Queue reorders go through the cursor field and only
 * apply when it is a NowPlayingCursor; the drag adapter is refreshed after each change. Hiding a
 * track starts in onCursorShown, which puts one MusicModel in musicList. moveToPrivateFolder then
 * moves that list or hands it to another screen, and onFilesMoved reports the result. The close
 * and interaction listeners come in through setters and must be set before the paths that use
 * them.
 */
/*
 * Runs the sliding now-playing panel: it shows the music service's current queue in a
 * drag-and-swipe list and album-art pagers, wires the transport buttons and seek bar, and acts on
 * results returned from other screens. onAttach must run first, because it casts the host activity
 * to both the interaction and close-listener interfaces, and later code calls them without
 * checking again. onActivityCreated then builds the controls; it needs rootView to be non-null,
 * since every view lookup dereferences it with !!. Queue taps and removals go through the cursor
 * held by dragSwipeAdapter into MusicUtils, then back to the panel state and both pager adapters.
 */
/*
 * Builds the full-screen music player: it picks one of seven themed layouts, finds the shared
 * views by id, and wires click, slide and volume listeners to them. The sliding panel holds the
 * now-playing list and is opened, collapsed and tracked through SlidingUpPanelLayout callbacks. A
 * second mode shows lyrics and lets the user edit them: the edit icon swaps the lyrics text for an
 * EditText, and the done view writes the text back and saves it. The host activity is told to hide
 * or show its toolbar and to open the equalizer through OnSlidePlayerFragmentInteractionListener.
 */
/*
 * Shows the now-playing player panel. It pages album art for the current queue through a classic
 * ViewPager, or through a ViewPager2 carousel for theme 6, and turns colours taken from the art
 * into panel backgrounds and palette-listener callbacks. MusicUtils.sService is the shared source
 * of track names, audio id and queue positions, and the long click, the menu and the pager setup
 * all read it. The lifecycle order matters: onStart registers for play-state and metadata
 * broadcasts and schedules progress updates, onStop cancels message 1 and unregisters, and
 * onDestroy ends the Worker's looper. bindCursor needs rootView and the cursor field set
 * beforehand, because it dereferences both with !!.
 */
package com.ixrovel.music.fragment

import android.app.Activity
import android.app.Dialog
import android.app.SearchManager
import android.content.BroadcastReceiver
import android.content.ContentUris
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.content.IntentFilter
import android.content.res.ColorStateList
import android.database.Cursor
import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.media.AudioManager
import android.os.AsyncTask
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.os.SystemClock
import android.provider.BaseColumns
import android.provider.MediaStore
import android.text.SpannableString
import android.text.TextUtils
import android.text.style.UnderlineSpan
import android.util.Log
import android.view.ContextThemeWrapper
import android.view.LayoutInflater
import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.Button
import android.widget.CompoundButton
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.SeekBar
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.SwitchCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import androidx.viewpager2.widget.CompositePageTransformer
import androidx.viewpager2.widget.MarginPageTransformer
import androidx.viewpager2.widget.ViewPager2
import com.example.game_lib.GameThemeUtils
import com.example.game_lib.UnityRewardedVideoAdManager
import com.google.android.libraries.ads.mobile.sdk.common.AdLoadCallback
import com.google.android.libraries.ads.mobile.sdk.common.AdRequest
import com.google.android.libraries.ads.mobile.sdk.common.FullScreenContentError
import com.google.android.libraries.ads.mobile.sdk.common.LoadAdError
import com.google.android.libraries.ads.mobile.sdk.interstitial.InterstitialAd
import com.google.android.libraries.ads.mobile.sdk.interstitial.InterstitialAdEventCallback
import com.google.android.libraries.ads.mobile.sdk.rewarded.OnUserEarnedRewardListener
import com.google.android.libraries.ads.mobile.sdk.rewarded.RewardedAd
import com.ixrovel.HiderListener
import com.ixrovel.SavePlaylistFragment
import com.ixrovel.SleepTimerUtils
import com.ixrovel.adapter.ImagePagerAdapter
import com.ixrovel.adapter.ImagePagerAdapter2
import com.ixrovel.adapter.RecyclerListDragSwipeAdapter
import com.ixrovel.adapter.TrackAdapter
import com.ixrovel.asynctask.FetchNowPlayingModelMusic
import com.ixrovel.asynctask.FetchSavedNowPlayingModel
import com.ixrovel.edit.ImageSongListDataHolder
import com.ixrovel.edit.ImageModal
import com.ixrovel.helper.SimpleItemTouchHelperCallback
import com.ixrovel.intrface.PlaylistItemClickListener
import com.ixrovel.intrface.RecyclerItemClickListener
import com.ixrovel.intrface.RecyclerItemListener
import com.ixrovel.lyrics.LyricsActivity
import com.ixrovel.lyrics.LyricsVisibilityListener
import com.ixrovel.model.NowPlayingQueueModel
import com.ixrovel.music.MusicUtils
import com.ixrovel.music.R
import com.ixrovel.music.RepeatingImageButton
import com.ixrovel.music.videoplayer.PrivateVideoActivity
import com.ixrovel.music.ytubesearch.WebViewActivity
import com.ixrovel.privatefolder.MoveMusicAsyncTaskForR
import com.ixrovel.privatefolder.MoveMusicAsyntask
import com.ixrovel.privatefolder.MusicModel
import com.ixrovel.slidinguppanel.SlidingUpPanelLayout
import com.ixrovel.themelibrary.AllowFolderBottomSheet
import com.ixrovel.themelibrary.AppThemePrefrences
import com.ixrovel.themelibrary.BaseActivityParent
import com.ixrovel.themelibrary.BroadcastUtils
import com.ixrovel.themelibrary.CoroutineThread
import com.ixrovel.themelibrary.FirebaseAnalyticsUtils
import com.ixrovel.themelibrary.FullScreenNativeAdUtils
import com.ixrovel.themelibrary.IMovedFilelistener
import com.ixrovel.themelibrary.InterstitialAdAsBackFillContainer
import com.ixrovel.themelibrary.InterstitialAdUtils
import com.ixrovel.themelibrary.RateUs
import com.ixrovel.themelibrary.RemotConfigUtils
import com.ixrovel.themelibrary.ThemeUtils
import com.ixrovel.themelibrary.UnityInterstitialAdsManager
import com.ixrovel.themelibrary.applyTitleStyle
import com.ixrovel.themelibrary.dbstorage.StorageUtils
import com.ixrovel.themelibrary.deleteutil.showCommonActionDialog
import com.ixrovel.themelibrary.logException
import com.ixrovel.themelibrary.lyricsdb.LyricsDB
import com.ixrovel.themelibrary.lyricsdb.LyricsDao
import com.ixrovel.themelibrary.lyricsdb.LyricsModal
import com.ixrovel.themelibrary.mediaplaylist.MediaPlaylistDbModel
import com.ixrovel.themelibrary.palette.OnExtractColorFromBitmap
import com.ixrovel.themelibrary.runAction
import com.ixrovel.themelibrary.runOnMainThread
import com.ixrovel.themelibrary.runSafely
import com.ixrovel.themelibrary.styleTextView
import com.ixrovel.themelibrary.ui.AppProgressDialog
import com.ixrovel.themelibrary.volume.VolumeDialog
import com.ixrovel.utils.AppUtils
import com.ixrovel.utils.ConstantStrings
import com.ixrovel.utils.LyricsDbHolder
import com.ixrovel.utils.NowPlayingCursor
import com.velvodor.fenster.helper.Utils
import com.zenlalin.core_pulgin.isEnabled
import java.util.ArrayList
import java.util.HashMap
import java.util.Locale
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * Implements many callback interfaces so that adapters, dialogs and the playback service can call
 * back into this one fragment. Most view fields stay null until assigned later, so the listeners
 * below dereference them with !! inside try blocks that swallow any exception.
 */
/**
 * Acts as the callback target for the adapters, lyrics and playlist helpers named in its
 * supertypes; the state those callbacks touch is held in the fields below.
 */
/**
 * Implements many listener interfaces so that adapters, async tasks and the music helpers can call
 * back straight into this fragment rather than through separate objects.
 */
/**
* Fragment that controls the slide/now-playing view of the music player,
* including the playback progress, the album art pager and the lyrics views.
*/
/**
 * Implements many callback interfaces so one instance can be passed wherever a listener is needed;
 * setupPlaylistAdapter, for example, gives it to the drag-swipe adapter three times in the
 * constructor and again as its now-playing and hider listener.
 */
/**
 * Implements many listener interfaces so that adapters, async tasks, dialogs and the lyrics view
 * can each call back into this one fragment.
 */
/**
 * Implements many callback interfaces so that the adapters, the music service and the lyrics and
 * playlist helpers can all call back into this one fragment.
 */
/**
 * Player screen fragment that implements many listener interfaces so adapters, tasks and dialogs
 * can call back into it directly.
 */
class SlidePlayerFragment : Fragment(), MusicUtils.Defs, View.OnLongClickListener, RecyclerItemClickListener, RecyclerItemListener, FetchSavedNowPlayingModel, LyricsVisibilityListener, PlaylistItemClickListener, TrackAdapter.NotifyPlaylistData, MusicUtils.UpdatePlaylistListener, RecyclerListDragSwipeAdapter.NowPlayListener, HiderListener, IMovedFilelistener {
    private var worker: Worker? = null
    private var titleView: TextView? = null
    private var isUpdatePending: Boolean = false
    private var editIcon: View? = null
    @JvmField var emptyView: View? = null
    private var albumArtView: ImageView? = null
    private var hasTheme: Boolean = false
    private var playButton: ImageButton? = null
    private var lyricsText: String? = null
    private var lockState: String = ""
    @JvmField var secondaryView: View? = null
    @JvmField var editText: EditText? = null
    private var containerLayout: LinearLayout? = null
    private var bottomControls: LinearLayout? = null
    private var musicList: ArrayList<MusicModel> = ArrayList()
    /**
     * The seek bar treats its progress as thousandths of this value: with a duration of 240000 and
     * progress 250, the target position is 240000 * 250 / 1000 = 60000.
     */
    private var duration: Long = 0
    @JvmField var exitView: View? = null
    private var seekBar: SeekBar? = null
    private var currentPosition: Int = 0
    private var alertDialog: AlertDialog? = null
    private var isQueueLoaded: Boolean = false
    private var lastUpdateTime: Long = 0
    private var lyricsIcon: ImageView? = null
    private var colorExtractor: OnExtractColorFromBitmap? = null
    private var repeatButton: ImageButton? = null
    /**
     * Stays true only between the seek bar's start and stop tracking callbacks. While it is true,
     * onProgressChanged neither calls refreshProgress nor clears cachedPosition.
     */
    private var isSeeking: Boolean = false
    @JvmField var lyricsLayout: View? = null
    private var subtitleView: TextView? = null
    private var adapterCache: HashMap<Long, ImageModal> = HashMap()
    @JvmField var menuView: View? = null
    private var lastTrackId: Long = 0
    private var cachedIndex: Int = -1
    @JvmField var editLayout: View? = null
    private var bottomPanel: RelativeLayout? = null
    @JvmField var viewPagerContainer: View? = null
    private var lastPlayedId: Long = 0
    private var contentView: View? = null
    private var progressDialog: AppProgressDialog? = null
    private var adContainer: FrameLayout? = null
    private var pagerAdapter: ImagePagerAdapter? = null
    private var pendingTrackList: ArrayList<MusicModel>? = ArrayList()
    private var viewPager2: ViewPager2? = null
    private var isExpanded: Boolean = false
    private var rootView: View? = null
    private var dragSwipeAdapter: RecyclerListDragSwipeAdapter? = null
    private var closeListener: CloseMusicListener? = null
    private var nextButton: ImageButton? = null
    private var selectedItems: ArrayList<MusicModel> = ArrayList()
    private var viewPager: ViewPager? = null
    private var expandArrow: TextView? = null
    @JvmField var albumTitleView: TextView? = null
    private var pagerAdapter2: ImagePagerAdapter2? = null
    /**
     * Selects the repeat button tint in updateRepeatButton. Values 1 to 6 have their own tint
     * colours, and other values fall back to the default branch of each case.
     */
    @JvmField var themeIndex: Int = 0
    /**
     * Holds the elapsedRealtime time of the last seek sent to the service, not a length of time.
     * It is reset to 0 when a touch starts, so the first move of a new drag always passes the 250
     * ms check.
     */
    private var lastSeekDelta: Long = 0
    private var lyricsCopiedView: TextView? = null
    private var lyricsModal: LyricsModal? = null
    private var playlistModel: MediaPlaylistDbModel? = null
    private var playlistListener: MusicUtils.UpdatePlaylistListener? = null
    private var recyclerView: RecyclerView? = null
    private var itemTouchHelper: ItemTouchHelper? = null
    /**
     * Reading this before it is assigned throws UninitializedPropertyAccessException.
     */
    lateinit var fragmentPanel: SlidingUpPanelLayout
    var isPanelVisible: Boolean = false
    private var cursor: Cursor? = null
    private var currentTimeView: TextView? = null
    private var totalTimeView: TextView? = null
    private var progressBar: ProgressBar? = null
    companion object {


        /**
         * Attaches an empty Bundle so that the new fragment's arguments are never null.
         */
        fun newInstance(): SlidePlayerFragment {

            return SlidePlayerFragment().apply {
                arguments = Bundle()
            }
        }
   /**
        * Accessors that take an instance and read or drive its private state, so outside callers can
        * use that state without the fields being public.
        */
         fun isTrackLoaded(fragment: SlidePlayerFragment) : Boolean {
            return fragment.trackLoaded
        }
        fun getSlideEnabled(f: SlidePlayerFragment): Boolean {

            return f.isExpanded
        }
         // Delegates to the instance's createInterstitialCallback, passing the given intent
         // through.
         fun getInterstitialCallback(fragment: SlidePlayerFragment,data : Intent?): InterstitialAdEventCallback
         {
             return fragment.createInterstitialCallback(data)
         }
         fun getLyricsModal(fragment: SlidePlayerFragment): LyricsModal? {
             return fragment.lyricsModal
         }
         fun getLyricsCopiedView(fragment: SlidePlayerFragment): TextView? {
             return fragment.lyricsCopiedView
         }
         fun getLyricsText(fragment: SlidePlayerFragment): String? {
             return fragment.lyricsText
         }

         fun getSavedPosition(fragment: SlidePlayerFragment): Long {
            return fragment.duration
        }
         fun getContentView(fragment: SlidePlayerFragment): View? {
            return fragment.contentView
        }
         fun getImagePagerAdapter(fragment: SlidePlayerFragment): ImagePagerAdapter? {
            return fragment.pagerAdapter
        }
         fun invokeLyricsRefresh(fragment: SlidePlayerFragment) {
            fragment.updateNowPlayingViews()
        }
         // Applies a lyrics result to the panel. It returns early when the activity is not alive
         // or when rootView or lyricsLayout is null.
         fun updateLyricsView(fragment: SlidePlayerFragment,intent: Intent) {
            try {
                if (!ThemeUtils.isActivityAlive(fragment.activity)) return
                if (fragment.rootView == null || fragment.lyricsLayout == null) return
                // The "LYRICS" extra may be absent, in which case lyricsText becomes null.
                fragment.lyricsText = intent.getStringExtra("LYRICS")

                fragment.lyricsLayout!!.visibility = View.VISIBLE
                if (!TextUtils.isEmpty(fragment.lyricsText)) {
                    // The counter is incremented before the comparison, so the first non-empty
                    // result compares 1. With a free count of 3, the third result reaches 3 and
                    // switches to the premium icon.
                    fragment.lastUpdateTime++
                    AppThemePrefrences.setLongSharedPreference(fragment.activity, "LYRICS_CLICK_COUNT", fragment.lastUpdateTime)

                    if(fragment.lyricsIcon!=null)
                    {
                        if (fragment.lastUpdateTime < RemotConfigUtils.getFreeLyricsCount(fragment.activity)) {
                            fragment.lyricsIcon?.setImageResource(R.drawable.ic_lyrics)
                        } else {
                            fragment.lyricsIcon?.setImageResource(R.drawable.ic_lyrics_premium)
                        }
                    }
                }

                // Looks up the lyrics text and menu views again from rootView on every call,
                // rather than relying on earlier references.
                fragment.lyricsCopiedView = fragment.rootView!!.findViewById<View>(R.id.lyricsCopied) as TextView
                fragment.menuView = fragment.rootView!!.findViewById(R.id.menuu)
                fragment.lyricsCopiedView!!.text = fragment.lyricsText
                fragment.lyricsLayout!!.visibility = View.VISIBLE
                if(fragment.lyricsText!=null) {
                    // emptyView, exitView, viewPagerContainer and albumTitleView are dereferenced
                    // with !!. If any of them is null, the catch below ends the update at that
                    // point and leaves the remaining steps undone.
                    fragment.emptyView!!.visibility = View.GONE
                }
                else
                {
                    fragment.emptyView!!.visibility = View.VISIBLE
                }
                fragment.lyricsCopiedView!!.visibility = View.VISIBLE
                fragment.lyricsLayout!!.visibility = View.VISIBLE
                fragment.exitView!!.visibility = View.VISIBLE
                (fragment!!.interactionListener)?.showToolbar()

                // Leaves emptyView hidden whichever branch ran above.
                fragment.emptyView!!.visibility = View.GONE

                fragment.secondaryView?.visibility = View.GONE
                fragment.viewPagerContainer!!.visibility = View.GONE
                fragment.menuView?.visibility = View.GONE
                fragment.albumTitleView!!.visibility = View.GONE

                // Rebinds these fields from rootView, so the visibility and colour steps that
                // follow act on the views currently in the layout.
                fragment.editText = fragment.rootView!!.findViewById(R.id.edit_text)
                fragment.lyricsLayout = fragment.rootView!!.findViewById(R.id.lyricsLayout)
                fragment.exitView = fragment.rootView!!.findViewById(R.id.exitView)
                fragment.albumArtView = fragment.rootView!!.findViewById(R.id.exilyrics)
                fragment.editIcon = fragment.rootView!!.findViewById(R.id.edit_icon)
                fragment.viewPagerContainer = fragment.rootView!!.findViewById(R.id.containerviewpager)

                fragment.lyricsLayout!!.visibility = View.VISIBLE
                fragment.exitView!!.visibility = View.VISIBLE
                (fragment!!.interactionListener)?.onPlayerCollapsed()

                // Saving runs only after the lyrics views have been shown; an earlier failure
                // skips it.
                fragment.saveLyricsToDb()

                // Themes 1, 3 and 6 get black lyrics text and a black icon tint; all other indexes
                // get white.
                when (fragment!!.themeIndex) {
                    1, 3, 6 -> {
                        fragment.lyricsCopiedView!!.setTextColor(fragment.resources.getColor(R.color.black))
                        fragment.albumArtView!!.setColorFilter(fragment.resources.getColor(R.color.black))
                    }
                    else -> {
                        fragment.lyricsCopiedView!!.setTextColor(fragment.resources.getColor(R.color.white))
                        fragment.albumArtView!!.setColorFilter(fragment.resources.getColor(R.color.white))
                    }
                }

                fragment.viewPagerContainer!!.visibility = View.GONE
                fragment.menuView?.visibility = View.GONE
                fragment.albumArtView = fragment.rootView!!.findViewById(R.id.exilyrics)
            } catch (ignored: Throwable) {
            }
        }
        // Dismisses the progress dialog only while the activity is alive and the dialog is
        // actually showing; a null dialog is a no-op.
        private fun dismissProgressSafely(f: SlidePlayerFragment) {
            try {
                if (!ThemeUtils.isActivityAlive(f.activity)) return

                f.progressDialog?.takeIf { it.isShowing }?.dismiss()
            } catch (ignored: Exception) {
            }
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
     * Lets the hosting screen react to the player; the listeners shown here only ever call
     * showToolbar.
     */
    interface OnSlidePlayerFragmentInteractionListener {
        fun onPlayerCollapsed() {}
        fun onCloseRequested() {}
        fun hideToolbar() {}
        fun showToolbar() {}
        fun onPlayerClosed() {}
        fun onFragmentInteraction() {}
        fun openEqualizer() {}
    }

    /**
     * Every use is checked for null first, so the fragment also works when no host listener has
     * been set.
     */
    private var interactionListener: OnSlidePlayerFragmentInteractionListener? = null

    /**
     * Picks the icon and tint from the service's repeat mode. Mode 2 shows round_repeat_white in
     * the theme tint, with red when themeIndex is outside 1 to 6. Mode 1 shows round_repeat_one.
     * Any other mode shows round_repeat_white in an inactive colour: white for themes 0, 2, 4 and
     * 5, theme6_tint_un for theme 6, and grey otherwise. For example, theme 3 with mode 0 gives
     * grey. Any exception is swallowed, including the one thrown by resources on a detached
     * fragment.
     */
    private fun updateRepeatButton() {
        if (MusicUtils.service != null && repeatButton != null) {
            try {
                when (MusicUtils.service!!.getRepeatMode()) {
                    2 -> {
                        repeatButton!!.setImageResource(R.drawable.round_repeat_white_24dp)
                        if (themeIndex == 1) {
                            repeatButton!!.setColorFilter(resources.getColor(R.color.theme1_tint))
                        } else if (themeIndex == 2) {
                            repeatButton!!.setColorFilter(resources.getColor(R.color.theme2_tint))
                        } else if (themeIndex == 3) {
                            repeatButton!!.setColorFilter(resources.getColor(R.color.theme3_tint))
                        } else if (themeIndex == 4) {
                            repeatButton!!.setColorFilter(resources.getColor(R.color.theme4_tint))
                        } else if (themeIndex == 5) {
                            repeatButton!!.setColorFilter(resources.getColor(R.color.theme5_tint))
                        } else if (themeIndex == 6) {
                            repeatButton!!.setColorFilter(resources.getColor(R.color.theme6_tint))
                        } else {
                            repeatButton!!.setColorFilter(resources.getColor(R.color.red))
                        }
                    }

                    1 -> {
                        repeatButton!!.setImageResource(R.drawable.round_repeat_one_24dp)
                        if (themeIndex == 1) {
                            repeatButton!!.setColorFilter(resources.getColor(R.color.theme1_tint))
                        } else if (themeIndex == 2) {
                            repeatButton!!.setColorFilter(resources.getColor(R.color.theme2_tint))
                        } else if (themeIndex == 3) {
                            repeatButton!!.setColorFilter(resources.getColor(R.color.theme3_tint))
                        } else if (themeIndex == 4) {
                            repeatButton!!.setColorFilter(resources.getColor(R.color.theme4_tint))
                        } else if (themeIndex == 5) {
                            repeatButton!!.setColorFilter(resources.getColor(R.color.theme5_tint))
                        } else if (themeIndex == 6) {
                            repeatButton!!.setColorFilter(resources.getColor(R.color.theme6_tint))
                        } else {
                            repeatButton!!.setImageResource(R.drawable.round_repeat_one_24dp)
                        }
                    }

                    else -> {
                        repeatButton!!.setImageResource(R.drawable.round_repeat_white_24dp)
                        if (themeIndex == 0 || themeIndex == 2 || themeIndex == 4 || themeIndex == 5) {
                            repeatButton!!.setColorFilter(resources.getColor(R.color.white))
                        } else if (themeIndex == 6) {
                            repeatButton!!.setColorFilter(resources.getColor(R.color.theme6_tint_un))
                        } else {
                            repeatButton!!.setColorFilter(resources.getColor(R.color.grey))
                        }
                    }
                }
            } catch (ignored: Exception) {
            }
        }
    }

    // Goes back to the previous track early in a song, otherwise restarts the current one
    private val nowPlayingClickListener = View.OnClickListener {
        if (MusicUtils.service != null) {
            try {
                // Registers this fragment with the service, then restores the normal player
                // layout: it hides the menu, exit, edit text and lyrics views and shows the pager,
                // album title and related views before it changes track.
                MusicUtils.service!!.setPlayerFragment(this)
                menuView!!.visibility = View.GONE
                exitView!!.visibility = View.GONE
                if (interactionListener != null) {
                    interactionListener!!.showToolbar()
                }
                editText!!.visibility = View.GONE
                lyricsLayout!!.visibility = View.GONE
                emptyView!!.visibility = View.VISIBLE
                secondaryView?.visibility = View.VISIBLE
                viewPagerContainer!!.visibility = View.VISIBLE
                editLayout?.visibility = View.VISIBLE
                albumTitleView!!.visibility = View.VISIBLE
                // After prev() the pager jumps to the service's new queue position and its pages
                // are refreshed. Otherwise the track is sought to 0 and play is called so that
                // playback resumes from the start.
                if (MusicUtils.service!!.position() < 2000) {
                    MusicUtils.service!!.prev()

                    viewPager?.let {
                        it.currentItem = MusicUtils.service!!.getQueuePosition()
                        pagerAdapter!!.refreshPages()
                    }

                    viewPager2?.let {
                        it.currentItem = MusicUtils.service!!.getQueuePosition()
                        pagerAdapter2?.refreshPages()
                    }
                } else {
                    MusicUtils.service!!.seek(0)
                    MusicUtils.service!!.play()
                }
            } catch (ignored: Exception) {
            }
        }
    }

    /**
     * Forwards the repeat count and the time held from the repeating rewind button to callRewind.
     * fastForwardListener below does the same for callFastForward.
     */
    private val rewindListener = object : RepeatingImageButton.RepeatListener {
        override fun onRepeat(v: View?, howlong: Long, repcnt: Int) {
            callRewind(repcnt, howlong)
        }
    }

    private val fastForwardListener = object : RepeatingImageButton.RepeatListener {
        override fun onRepeat(v: View?, howlong: Long, repcnt: Int) {
            callFastForward(repcnt, howlong)
        }
    }

    /**
     * A value of -1 means no seek is pending; any other value is the target in the same units as
     * duration.
     */
    private var cachedPosition: Long = -1

    /**
     * Uses the looper of the thread that builds the fragment. Message 1 hands the result of
     * refreshProgress to scheduleProgressUpdate, so each tick leads into the next scheduling call.
     * Message 2 is the service start error.
     */
    private val messageHandler: Handler = object : Handler() {
        override fun handleMessage(msg: Message) {
            when (msg.what) {
                1 -> {
                    scheduleProgressUpdate(refreshProgress())
                }

                2 -> {
                    try {
                        // The dialog is shown only while the activity is running. It cannot be
                        // cancelled, and its only button finishes the activity. Any Throwable from
                        // building or showing it is swallowed.
                        if (ThemeUtils.isActivityRunning(activity)) {

                            AlertDialog.Builder(activity!!)
                                .setTitle(com.ixrovel.themelibrary.R.string.service_start_error_title)
                                .setMessage(com.ixrovel.themelibrary.R.string.service_start_error_msg)
                                .setPositiveButton(
                                    com.ixrovel.themelibrary.R.string.service_start_error_button,
                                    DialogInterface.OnClickListener { _, _ -> activity?.finish() }
                                )
                                .setCancelable(false)
                                .show()
                        }
                    } catch (ignored: Throwable) {
                    }
                }
            }
        }
    }

    private val shuffleClickListener = object : View.OnClickListener {
        override fun onClick(v: View?) {
            // Logs the event under the same fixed name in all three fields before it calls
            // shuffleaudio.
            FirebaseAnalyticsUtils.logEventWithValue(context, "Audio_Suffle", "Audio_Suffle", "Audio_Suffle")
            shuffleaudio()
        }
    }

    private val previousClickListener = View.OnClickListener { callPrevious() }
    private val playClickListener = object : View.OnClickListener {
        override fun onClick(v: View?) {
            FirebaseAnalyticsUtils.logEventWithValue(context, "Audio_Play", "Audio_Play", "Audio_Play")
            playaudio()
        }
    }

    private val seekBarListener = object : SeekBar.OnSeekBarChangeListener {
        override fun onProgressChanged(bar: SeekBar?, progress: Int, fromUser: Boolean) {
            // Ignores progress changes that did not come from the user, so updates made by code
            // never turn into seeks.
            if (!fromUser || MusicUtils.service == null) return

            val now = SystemClock.elapsedRealtime()
            // Throttles seeking to at most one call every 250 ms. For example, drag moves at 0,
            // 100 and 300 ms after the first send seeks only at 0 and 300. The position that is
            // sent is also kept in cachedPosition while the drag lasts.
            if (now - lastSeekDelta > 250) {
                lastSeekDelta = now
                cachedPosition = duration * progress / 1000
                try {
                    MusicUtils.service!!.seek(cachedPosition)
                    MusicUtils.service!!.notifyPlayPositionChanged()
                } catch (ignored: Exception) {
                }
                // Outside a touch drag there is no stop callback to clear the pending position, so
                // the display is refreshed at once and cachedPosition is reset to -1 here.
                if (!isSeeking) {
                    refreshProgress()
                    cachedPosition = -1
                }
            }
        }

        // Resetting lastSeekDelta lets the first move of this drag seek immediately.
        override fun onStartTrackingTouch(bar: SeekBar?) {
            lastSeekDelta = 0
            isSeeking = true
        }

        // Clears the pending position so that progress updates follow the service again.
        override fun onStopTrackingTouch(bar: SeekBar?) {
            cachedPosition = -1
            isSeeking = false
            scheduleProgressUpdate(1)
        }
    }


    /**
     * Logs the play event, then runs the same layout reset as the listener above. If the service
     * is null, only the event is logged.
     */
    private val localPlayClickListener = View.OnClickListener {

        FirebaseAnalyticsUtils.logEvent(activity, "Local_Music_Play", "Local_Music_Play")
        if (MusicUtils.service != null) {
            try {
                MusicUtils.service!!.setPlayerFragment(this@SlidePlayerFragment)
                menuView!!.visibility = View.GONE
                exitView!!.visibility = View.GONE
                if (interactionListener != null) {
                    interactionListener!!.showToolbar()
                }
                editText!!.visibility = View.GONE
                lyricsLayout!!.visibility = View.GONE
                emptyView!!.visibility = View.VISIBLE
                secondaryView?.visibility = View.VISIBLE
                viewPagerContainer!!.visibility = View.VISIBLE
                editLayout?.visibility = View.VISIBLE
                albumTitleView!!.visibility = View.VISIBLE
                // After advancing, the pager is moved to the service's queue position without
                // smooth scrolling and its pages are refreshed, so the artwork jumps straight to
                // the new track.
                MusicUtils.service!!.next(true)

                viewPager?.let { pager ->
                    pager.setCurrentItem(MusicUtils.service!!.getQueuePosition(), false)
                    pagerAdapter!!.refreshPages()
                }

                viewPager2?.let { pager ->
                    pager.setCurrentItem(MusicUtils.service!!.getQueuePosition(), false)
                    pagerAdapter2?.refreshPages()
                }

            } catch (ignored: Exception) {
            }
        }
    }

    // Key codes of the three letter rows of a QWERTY keyboard
    private val keyboardRows = arrayOf(
        intArrayOf(45, 51, 33, 46, 48, 53, 49, 37, 43, 44),
        intArrayOf(29, 47, 32, 34, 35, 36, 38, 39, 40, 67),
        intArrayOf(54, 52, 31, 50, 30, 42, 41, 55, 56, 66)
    )

    /**
     * A track change refreshes the lyrics and the now playing view, schedules a progress update
     * with 1 and fully redraws the queue list. A play state change only refreshes the now playing
     * view.
     */
    private val metaChangeReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent) {
            when (intent.action) {
                "com.android.music.metachanged" -> {
                    refreshLyricsView()
                    refreshNowPlaying()
                    scheduleProgressUpdate(1)
                    dragSwipeAdapter?.notifyDataSetChanged()

                }
                "com.android.music.playstatechanged" -> {
                    refreshNowPlaying()
                }
            }
        }
    }


    @JvmField var slidingPanel: SlidingUpPanelLayout? = null
    private var lastTrackTime = 0L
    /**
     * Read by isTrackLoaded.
     */
    private var trackLoaded = false

    /**
     * The activity check runs before the cast. The cast and the !! then require the host to be an
     * AppCompatActivity with a support action bar set.
     */
    private fun clearActionBarTitle() {
        if (activity != null && !requireActivity().isDestroyed) {
            (activity as AppCompatActivity).supportActionBar!!.title = ""
        }
    }

    /**
     * With no service, the cursor stays on whatever row it is at and that row's file is shared.
     * Any exception, such as a null cursor, a bad position or a missing column, shows the
     * sending-failed message instead.
     */
    private fun shareCurrentTrack() {
        try {
            if (MusicUtils.service != null) {
                // For example, a queue position of 3 moves to cursor row 3, and that row's "_data"
                // path is shared.
                cursor!!.moveToPosition(MusicUtils.service!!.getQueuePosition())
            }
            val path = cursor!!.getString(cursor!!.getColumnIndex("_data"))
            ThemeUtils.shareFile(activity, path)
        } catch (e: Exception) {
            Utils.showErrorToast(activity, com.ixrovel.themelibrary.R.string.error_sending_failed)
        }
    }

    /**
     * Builds a dialog from the rewarded-ad layout, but only while the activity is alive. The
     * dialog closes on an outside touch, and any failure while building it is swallowed.
     */
    private fun showAdDialogForLyrics(data: Intent? , ad_type: String? ) {
        try {
            if(ThemeUtils.isActivityAlive(activity))
            {
                val dialog = Dialog(requireActivity())

                dialog.setCanceledOnTouchOutside(true)
                val inflate: View = LayoutInflater.from(activity)
                    .inflate(com.ixrovel.customthemelib.R.layout.rewarded_ad_dialog, null)
                val mTxt =
                    SpannableString(getString(com.ixrovel.themelibrary.R.string.go_premium))
                // The span covers indexes 0 to the text length, so the whole "go premium" label is
                // underlined.
                mTxt.setSpan(UnderlineSpan(), 0, mTxt.length, 0)
                inflate.findViewById<TextView>(com.ixrovel.customthemelib.R.id.unlock_all).text = mTxt
                inflate.findViewById<TextView>(com.ixrovel.customthemelib.R.id.text5)
                    .setText(com.ixrovel.themelibrary.R.string.watch_short_video_to_access_feature)
                inflate.findViewById<TextView>(R.id.title).applyTitleStyle()
                inflate.findViewById<TextView>(R.id.title).text =getString(com.ixrovel.themelibrary.R.string.lyrics)
                inflate.findViewById<View>(com.ixrovel.customthemelib.R.id.unlock_all)
                    .setOnClickListener(object : View.OnClickListener {
                        override fun onClick(view: View) {
                            // The unlock label hands this fragment to callPremiumCheck and leaves
                            // the dialog open.
                            callPremiumCheck(this@SlidePlayerFragment)
                        }
                    })
                dialog.setContentView(inflate)
                dialog.show()
                // These listeners are attached after show(); lookups on the inflated view work the
                // same before or after it becomes the content view.
                inflate.findViewById<View>(R.id.cancel)
                    .setOnClickListener(object : View.OnClickListener {
                        override fun onClick(v: View?) {
                            dialog.dismiss()
                        }
                    })
                inflate.findViewById<View>(com.ixrovel.customthemelib.R.id.watch_ad)
                    .setOnClickListener(object : View.OnClickListener {
                        override fun onClick(v: View?) {
                            dialog.dismiss()
                        }
                    })
            }
        }catch (ignored:Throwable)
        {}

    }
    /**
     * Resets the icon on every call, then tints it according to the service's shuffle mode and
     * themeIndex. It returns early when either the service or the button is missing.
     */
    private fun updateShuffleTint() {
        if (MusicUtils.service == null || nextButton == null) return
        nextButton?.setImageResource(R.drawable.round_shuffle_white_24dp)
        try {
            // Shuffle mode 0 means shuffle is off
            if (MusicUtils.service!!.getShuffleMode() != 0) {
                // Shuffle on: themes 1 to 6 use their own tint and any other index uses red, so
                // themeIndex 3 gives theme3_tint.
                when (themeIndex) {
                    1 -> nextButton?.setColorFilter(resources.getColor(R.color.theme1_tint))
                    2 -> nextButton?.setColorFilter(resources.getColor(R.color.theme2_tint))
                    3 -> nextButton?.setColorFilter(resources.getColor(R.color.theme3_tint))
                    4 -> nextButton?.setColorFilter(resources.getColor(R.color.theme4_tint))
                    5 -> nextButton?.setColorFilter(resources.getColor(R.color.theme5_tint))
                    6 -> nextButton?.setColorFilter(resources.getColor(R.color.theme6_tint))
                    else -> nextButton?.setColorFilter(resources.getColor(R.color.red))
                }
            } else when (themeIndex) {
                // Shuffle off: themes 0, 2, 4 and 5 are white and theme 6 uses its own colour.
                // Every other index, including 1 and 3, is grey.
                2, 4, 5, 0 -> nextButton?.setColorFilter(resources.getColor(R.color.white))
                6 -> nextButton?.setColorFilter(resources.getColor(R.color.theme6_tint_un))
                else -> nextButton?.setColorFilter(resources.getColor(R.color.grey))
            }
        } catch (e: Exception) {
            Log.d("Exception", e.toString())
        }
    }
    /**
     * Posts the update to the main thread because updateLyricsView changes views directly.
     */
    private fun applyLyricsIntent(intent: Intent) {
        runOnMainThread { updateLyricsView(this, intent) }
    }
    /**
     * Cycles the repeat mode 0 to 2 to 1 and back to 0, announcing each change. Without a service
     * it does nothing.
     */
    private fun toggleRepeatMode() {
        val m = MusicUtils.service ?: return
        try {
            // Repeat modes: 0 = off, 1 = current, 2 = all
            when (m.getRepeatMode()) {
                0 -> {
                    FirebaseAnalyticsUtils.sendEvent(context, "Audio_RepeatAll", "Audio_RepeatAll", "Audio_RepeatAll")
                    // From off, the mode goes to repeat all and an analytics event is sent first.
                    MusicUtils.service!!.setRepeatMode(2)
                    Utils.showNormalToast(activity, com.ixrovel.themelibrary.R.string.repeat_all_notif)
                }
                2 -> {
                    MusicUtils.service!!.setRepeatMode(1)
                    // Switching to repeat current also turns shuffle off if it was on and
                    // refreshes the shuffle tint to match.
                    if (MusicUtils.service!!.getShuffleMode() != 0) {
                        MusicUtils.service!!.setShuffleMode(0)
                        updateShuffleTint()
                    }
                    FirebaseAnalyticsUtils.sendEvent(context, "Audio_RepeatCurrent", "Audio_RepeatCurrent", "Audio_RepeatCurrent")
                    Utils.showNormalToast(activity, com.ixrovel.themelibrary.R.string.repeat_current_notif)
                }
                else -> {
                    // Mode 1 and any unexpected value both go back to off.
                    MusicUtils.service!!.setRepeatMode(0)
                    Utils.showNormalToast(activity, com.ixrovel.themelibrary.R.string.repeat_off_notif)
                }
            }
            // This runs only when the mode change succeeded; an exception skips the button
            // refresh.
            updateRepeatButton()
        } catch (e: Exception) {
        }
    }
    private fun dismissProgressDialog() {
        runOnMainThread { dismissProgressSafely(this) }
    }

    /**
     * Clears any previous dialog first, then shows a new one that can be cancelled by back or an
     * outside touch. Nothing is shown while the activity is not alive.
     */
    private fun showProgressDialog() {
        try {
            dismissProgressDialog()
            if (ThemeUtils.isActivityAlive(activity)) {
                progressDialog = AppProgressDialog(activity)
                progressDialog!!.apply {
                    setCancelable(true)
                    setCanceledOnTouchOutside(true)
                    show()
                }
            }
        } catch (ignored: Throwable) {
        }
    }

    private var previousButton: ImageButton? = null
    private var pauseButton: ImageButton? = null
    @JvmField
    var isPanelExpanded: Boolean = false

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
                b?.let { showRewardedAd(rewardedAd, it) }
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
                        Utils.showNormalToast(activity, com.ixrovel.themelibrary.R.string.shuffle_on_notif)
                    }
                    1, 2 -> {
                        MusicUtils.service!!.setShuffleMode(0)
                        Utils.showNormalToast(activity, com.ixrovel.themelibrary.R.string.shuffle_off_notif)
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


    /**
     * Position in milliseconds at which the current seek gesture started; every increment is
     * measured from it, not from the last seek.
     */
    private var seekStartPosition = 0L

    private var artistText: TextView? = null
    private var infoView: View? = null
    private var flagState = false

    /**
     * Skips everything when there is no service or its path is null. Pager song ids are refreshed
     * around setCurrentItem with smooth scrolling off, so the art jumps straight to the queue
     * position. Any Throwable is swallowed, which leaves the previous text on screen.
     */
    private fun updateNowPlayingViews() {
        MusicUtils.sService?.let {service->
            try {
                 val title = service.getPath()
                 if (title != null) {
                     // A negative audio id marks a track that is not a MediaStore row.
                     val sqlTrack = service.getAudioId() < 0

                     if (!sqlTrack || !title.lowercase(Locale.getDefault())
                             .startsWith("http://")) {

                         // update Title and Body
                         val trackName = rootView!!.findViewById<TextView>(R.id.songs_name)
                         val mAlbum = rootView!!.findViewById<TextView>(R.id.songcount)
                         mAlbum.text = service.getArtistName()
                         trackName.text = service.getTrackName()
                         styleTextView(trackName)
                         if(themeIndex==5)
                             styleTextView(mAlbum)

                         val trackTitle  = rootView!!.findViewById<TextView>(R.id.track_title_name)
                         trackTitle.text = service.getTrackName()

                         clearActionBarTitle()
                     }
                     // The label is given whole seconds: a duration of 215000 ms is passed as 215.
                     duration = service.getDuration()
                     // update now playing views
                     if (duration > 0) {
                         artistText!!.text = MusicUtils.makeTimeString(
                         activity, duration / 1000
                         )
                     }

                     // update album art views
                     if (viewPager != null && pagerAdapter != null) {
                      pagerAdapter?.updateSongIds()
                      viewPager?.setCurrentItem(
                          service.getQueuePosition(),
                          false
                      )
                      pagerAdapter?.refreshSongIds()
                     }
                     if (viewPager2 != null && pagerAdapter2 != null) {
                         pagerAdapter2?.updateSongIds()
                         viewPager2?.setCurrentItem(service.getQueuePosition(),false)
                         pagerAdapter2?.refreshSongIds()
                     }

                     setCachedProgress()
                 }
            } catch (ignored: Throwable) {
            }
        }

    }

    /**
     * Queries run in doInBackground and views change in onPostExecute, which the activity
     * lifecycle controls. Saved lyrics are shown in place; otherwise a network search is started.
     */
    private fun loadLyrics(isLyricsForCursor: Boolean,cursor: Cursor?) {
        isExpanded = isLyricsForCursor
        object : CoroutineThread() {
            override fun doInBackground() {
                val songsDao: LyricsDao = LyricsDB.getInstance(activity).lyricsDao()
                val service = MusicUtils.sService ?: return
                val trackId: Long

                // For a cursor row, the id comes from that row's _ID column; otherwise it is the
                // service's current audio id.
                if(isLyricsForCursor){
                    if (cursor == null) return
                    trackId = cursor.getLong(cursor.getColumnIndex(MediaStore.Audio.Media._ID))
                }else{
                    trackId = service.getAudioId()
                }
                lastPlayedId = trackId
                Log.d("musicdata", "doInBackground:getid $trackId ${MusicUtils.sService!!.getAudioId()} $isLyricsForCursor")

                // Kept in a field so that onPostExecute, on the main thread, can read the result.
                lyricsModal = songsDao.getLyrics(trackId)
            }
            override fun onPostExecute() {
                // Stops here if the activity has gone, because the steps below touch its views.
                if(!ThemeUtils.isActivityAlive(activity)) return

                //fetch saved lyrics
                lyricsModal?.let {
                    // Non-empty saved lyrics switch the panel to lyrics display and return before
                    // any network search.
                    if(lyricsModal!!.lyricls!=null && !TextUtils.isEmpty(lyricsModal!!.lyricls)){
                        interactionListener?.onPlayerCollapsed()
                        lyricsText = lyricsModal!!.lyricls
                        emptyView!!.visibility = View.GONE
                        secondaryView?.visibility = View.GONE
                        lyricsCopiedView = infoView!!.findViewById<View>(R.id.lyricsCopied) as TextView
                        lyricsCopiedView!!.text = lyricsText
                        lyricsLayout!!.visibility = View.VISIBLE
                        lyricsCopiedView!!.visibility = View.VISIBLE
                        editIcon!!.visibility = View.VISIBLE
                        exitView!!.visibility = View.GONE
                        editText = infoView!!.findViewById(R.id.edit_text)
                        editText!!.visibility = View.GONE

                        // Only a lookup for a list row collapses the sliding panel and hides the
                        // controls.
                        if(isLyricsForCursor) {
                            slidingPanel?.panelState = SlidingUpPanelLayout.PanelState.COLLAPSED
                            controlsLayout?.visibility = View.GONE
                        }
                        return
                    }
                }

                // A lookup for the playing track uses the fragment's own cursor, moved to the
                // service's queue position, to read the title.
                val finalCursor = if(isLyricsForCursor) cursor else this@SlidePlayerFragment.cursor
                Log.d("musicdata", "onPostExecute:864 ${cursor} ${this@SlidePlayerFragment.cursor} $finalCursor")
                if(finalCursor == null)
                return
                if(ThemeUtils.isNetworkAvailable()) {
                    val intent = Intent(context, LyricsActivity::class.java)
                    if(!isLyricsForCursor)
                    MusicUtils.sService?.let { finalCursor.moveToPosition(it.getQueuePosition()) }

                    val title = finalCursor.getString(finalCursor.getColumnIndexOrThrow(MediaStore.Audio.Media.TITLE))
                    intent.putExtra("keyword", "lyrics $title")
                    Log.d("muscidata", "onPostExecute:tit $title")
                    // The search keyword is "lyrics " plus the title; the result comes back to the
                    // activity under request code 900.
                    requireActivity().startActivityForResult(intent, 900)
                }
                else{
                    ThemeUtils.showNetworkError(requireActivity())
                }

            }
        }.executeForActivityLifeCycle(activity)
    }

    /**
     * Runs inside runAction, then starts the screen for that intent action only when the activity
     * is alive and the network is up.
     */
    private fun runPremiumCheck(){
        runAction {
            try {
                if (!ThemeUtils.isActivityAlive(activity)) return@runAction
                if (ThemeUtils.isNetworkAvailable()) {
                    startActivity(Intent("com.ixrovel.music.PremiumPackScreenNot"))
                } else {
                    ThemeUtils.showNetworkError(activity)
                }
            } catch (ignored: Exception) {
            }
        }
    }

    /**
     * Swaps in SavePlaylistFragment under a back-stack entry, so Back returns to the player.
     * commitAllowingStateLoss lets the commit go through even after state is saved, but the change
     * can then be lost on restore.
     */
    private fun openSavePlaylistFragment() {
        if(!ThemeUtils.isActivityAlive(activity)) return

        val fragment = SavePlaylistFragment()
        val fragmentManager = requireActivity().supportFragmentManager
        val fragmentTransaction = fragmentManager.beginTransaction()
        fragmentTransaction.replace(R.id.container, fragment).addToBackStack("save_fragment")
        fragmentTransaction.commitAllowingStateLoss()

    }

    /**
     * Sends message 1 to the handler after the given delay, unless the user is seeking.
     * @param delay Delay before the message is delivered. (in milliseconds)
     */
    private fun scheduleProgressUpdate(delay: Long) {
         // Pending message 1 entries are removed before sending, so only one refresh is ever
         // queued.
         if(!isSeeking){
             val msg = messageHandler.obtainMessage(1)
             messageHandler.removeMessages(1)
             messageHandler.sendMessageDelayed(msg, delay)
         }
    }

    /**
     * Refreshes the current time and the progress bar.
     * @return Delay in milliseconds until the next refresh.
     */
    private fun updateProgress(): Long {
        // Returns 500 ms when no service is bound, so polling keeps running until one appears.
        val service = MusicUtils.sService ?: return 500
        try {
            var delay: Long
            val tempPosition: Long = if(cachedPosition>=0) cachedPosition else service.getPosition()

            // Aligns the next refresh with the next whole second: at 3250 ms the delay is 750 ms.
            delay = 1000 - tempPosition % 1000

            if (duration <= 0) {
                duration = service.getDuration()
                if (duration > 0) {
                    activity?.let {
                        artistText!!.text = MusicUtils.makeTimeString(
                            it, duration / 1000
                        )
                    }
                }
            }

            // A negative position or an unknown duration shows placeholders and a full bar.
            if (tempPosition < 0 || duration <= 0) {
                // not ready yet
                currentTimeView!!.text = "--:--"
                progressBar!!.progress = 1000
                return delay
            }

            activity?.let {
                currentTimeView!!.text = MusicUtils.makeTimeString(
                    it, tempPosition / 1000
                )
            }

            if (service.isPlaying()) {
                currentTimeView!!.visibility = View.VISIBLE
            } else {
                // blink the counter
                val vis = currentTimeView!!.visibility
                // When paused, the counter toggles visibility every 500 ms so that it blinks.
                currentTimeView!!.visibility = if (vis == View.INVISIBLE) View.VISIBLE else View.INVISIBLE
                delay = 500
            }

            // Scales the position to 0–1000: 30000 ms of 120000 ms gives 250.
            progressBar!!.progress = (1000 * tempPosition / duration).toInt()

            return delay
        } catch (exc: Exception) {
            Log.e("Exc", exc.toString())
            return 500
        }
    }

    /**
     * Removes item at the provided index of [cursor].
     * @param which Index of item to remove.
     */
    private fun removeNowPlayingItem(which: Int) {
        try {
            val service = MusicUtils.sService
            if (service != null) {
                service.getQueuePosition()
            }
        } catch (ex: Exception) {
        }
        val nowPlayingCursor = cursor
        if (nowPlayingCursor is NowPlayingCursor) {
            if (nowPlayingCursor.removeItem(which)) {
                dragSwipeAdapter!!.swapCursor(cursor)
            }
        }
    }

    /* Functions for working with lyrics */
    private fun saveLyricsToDb(){

        try {
            object : CoroutineThread() {

                private var songId: Long = 0

                override fun doInBackground() {
                    try {
                        if(isExpanded){
                            // Matches the id that loadLyrics used, so lyrics edited for a list row
                            // are not filed under the playing track.
                            songId = lastPlayedId
                        }else{
                            MusicUtils.sService?.let {
                                songId = it.getAudioId()
                            }
                        }

                        val songsDao = LyricsModal(songId, lyricsText, null, null)
                        LyricsDB.getInstance(activity).lyricsDao().insert(songsDao)
                        val map = LyricsDbHolder.getLyricsMap()!!
                        map[songId.toInt()] = lyricsText
                        LyricsDbHolder.setLyricsMap(map)
                    }
                    catch (ignored: Throwable){}
                }
                override fun onPostExecute() {}
            }.execute()
        }catch (ignored: Exception){}
    }
    /** <-------------------------------------->
    *  |         SEEK AND PROGRESS              |
     *  <---------------------------------------> */
    private fun rewind(repCnt: Int, delta: Long) {
        MusicUtils.sService?.let { service ->
            try {
                if (repCnt == 0) {
                    seekStartPosition = service.getPosition()
                    lastTrackTime = 0
                } else {
                    val saminc: Long = if (delta < 5000) {
                        // seek at 10x speed for the first 5 seconds
                        delta * 10
                    } else {
                        // seek at 40x after that
                        50000 + (delta - 5000) * 40
                    }
                    var newpos = seekStartPosition - saminc
                    // Going before the start moves to the previous track. Its duration is added to
                    // both the target and the start point, so later repeats keep counting from the
                    // same reference.
                    if (newpos < 0) {
                        // move to previous track
                        service.previous()
                        val duration = service.getDuration()
                        seekStartPosition += duration
                        newpos += duration
                    }
                    // Seeks are sent only after the increment grows by more than 250 ms, or on the
                    // final call, so a held button does not flood the service.
                    if (saminc - lastTrackTime > 250 || repCnt < 0) {
                        service.seek(newpos)
                        lastTrackTime = saminc
                    }
                    // A negative repCnt clears the cache, so updateProgress goes back to the
                    // service position.
                    if (repCnt >= 0) {
                        cachedPosition = newpos
                    } else {
                        cachedPosition = -1
                    }
                    updateProgress()
                }
            } catch (ex: Exception) {
            }
        }
    }

    /**
     * Mirrors rewind but moves forward. Reaching the current duration advances to the next track
     * and subtracts the old duration, so a target of 190000 ms on a 180000 ms track becomes 10000
     * ms on the next one.
     */
    private fun fastForward(repCnt: Int, delta: Long) {
        MusicUtils.sService?.let { service ->
            try {
                if (repCnt == 0) {
                    seekStartPosition = service.getPosition()
                    lastTrackTime = 0
                } else {
                    val saminc = if (delta < 5000) {
                        // seek at 10x speed for the first 5 seconds
                        delta * 10
                    } else {
                        // seek at 40x after that
                        50000 + (delta - 5000) * 40
                    }
                    var newpos = seekStartPosition + saminc
                    val duration = service.getDuration()
                    if (newpos >= duration) {
                        // move to next track
                        service.next(true)
                        seekStartPosition -= duration // is OK to go negative
                        newpos -= duration
                    }
                    if (saminc - lastTrackTime > 250 || repCnt < 0) {
                        service.seek(newpos)
                        lastTrackTime = saminc
                    }
                    if (repCnt >= 0) {
                        cachedPosition = newpos
                    } else {
                        cachedPosition = -1
                    }
                    updateProgress()
                }
            } catch (ex: Exception) {
            }
        }
    }
    /**
     * When true, the next scrollToCurrentTrack call skips scrolling, and that call resets it to
     * false, so one set suppresses a single scroll.
     */
    private var skipScroll = false
    lateinit var mainView: View
    private var seekPosition: Long = 0L
    private var prevButton: ImageButton? = null
    private var pagerContainer: View? = null
    private var playlistView: RecyclerView? = null
    @JvmField
    var isActive: Boolean = false
    private var selectedTrackId: Long = -1L

    // Re-centre the playlist on the currently playing item
    private fun scrollToCurrentTrack() {
        try {
            // Scrolling needs both the list and a bound playback service; when either is missing
            // the scroll is skipped but the flag reset below still runs.
            if (!skipScroll && playlistView != null && MusicUtils.playbackService != null) {
                val layoutManager = playlistView!!.layoutManager as LinearLayoutManager
                // Offset 0 puts the playing queue entry at the top edge of the list, so queue
                // position 7 becomes the first visible row.
                layoutManager.scrollToPositionWithOffset(MusicUtils.playbackService!!.getQueuePosition(), 0)
            }
            // If the cast or the queue query throws, the empty catch skips this reset and
            // skipScroll keeps its value.
            skipScroll = false
        } catch (e: Exception) { }
    }

    /**
     * Scales a page vertically by its offset fl: 0 gives 1.0, ±0.5 gives 0.925 and ±1 gives 0.85,
     * so the centred page is full height and its neighbours shrink; a null view throws.
     */
    private fun transformPageScale(view: View?, fl: Float) {
        view!!.scaleY = (1 - Math.abs(fl)) * 0.15f + 0.85f
    }

    private fun setupPlaylistAdapter(cursor: Cursor?) {
        // Each call builds a fresh adapter over the given cursor, replacing the previous adapter
        // and, below, the previous touch helper.
        dragSwipeAdapter = RecyclerListDragSwipeAdapter(
            requireActivity(),
            cursor,
            this,
            true,
            this,
            this,
            adapterCache
        )
        playlistView!!.adapter = dragSwipeAdapter
        dragSwipeAdapter!!.nowPlayListener = this
        dragSwipeAdapter!!.hiderListener = this

        // The scroll uses whatever layout manager the list already has, because the new
        // LinearLayoutManager is only set after it.
        scrollToCurrentTrack()

        val callback = SimpleItemTouchHelperCallback(dragSwipeAdapter!!)
        val layoutManager: RecyclerView.LayoutManager = LinearLayoutManager(activity)
        playlistView!!.layoutManager = layoutManager
        // The callback turns drag and swipe gestures into calls on the new adapter; attaching
        // binds those gestures to the list.
        itemTouchHelper = ItemTouchHelper(callback)
        itemTouchHelper!!.attachToRecyclerView(playlistView)

        // The flag is true only for an open cursor with at least one row; a null, closed or empty
        // cursor clears it.
        if (cursor != null && !cursor.isClosed && cursor.count > 0) {
            RateUs.hasPlaylistItems = true
        } else {
            RateUs.hasPlaylistItems = false
        }
    }

    // Refresh the image pager and show it again
    private fun refreshImageAdapter(fragment: SlidePlayerFragment) {
        // Acts on the fields of the fragment passed in rather than on this one; a null adapter or
        // pager throws.
        fragment.pagerAdapter!!.refreshSongIds()
        fragment.viewPager!!.visibility = View.VISIBLE
    }

    // Read the lyrics click count and the premium threshold in the background, then set the lyrics icon
    private fun loadLyricsPremiumStatus() {
        object : CoroutineThread() {
            private var premiumLyricsThreshold = 0L
            override fun doInBackground() {
                // The stored click count defaults to 0 when missing, and the threshold is read
                // from remote config in the same background step.
                setPendingPosition(
                    AppThemePrefrences.getLong(activity, "LYRICS_CLICK_COUNT", 0L)
                )
                premiumLyricsThreshold =
                    RemotConfigUtils.getPremiumLyricsThreshold(activity)
            }

            override fun onPostExecute() {
                if (imageView != null) {
                    // A value below the threshold gets the plain lyrics icon and an equal or
                    // higher one the premium icon: with a threshold of 5, 3 shows ic_lyrics and 5
                    // shows ic_lyrics_premium. The click listener is set in both cases, but only
                    // when imageView exists.
                    if (lastUpdateTime < premiumLyricsThreshold) {
                        imageView!!.setImageResource(R.drawable.ic_lyrics)
                    } else {
                        imageView!!.setImageResource(R.drawable.ic_lyrics_premium)
                    }
                    imageView!!.setOnClickListener(LyricsPremiumClickListener(this@SlidePlayerFragment))
                }
            }
        }.executeForActivityLifeCycle(activity)
    }

    /**
     * Reads isPlaying on each call instead of caching state; no bound service counts as not
     * playing and shows the play icon. Exceptions, such as from a missing pauseButton, are
     * swallowed.
     */
    private fun updatePlayPauseIcon() {
        try {
            when (themeIndex) {
                2, 6 -> {
                    if (MusicUtils.playbackService != null && MusicUtils.playbackService!!.isPlaying()) {
                        pauseButton!!.setImageResource(R.drawable.ic_pause_theme2)
                    } else {
                        pauseButton!!.setImageResource(R.drawable.ic_play_theme2)
                    }
                }
                4, 5 -> {
                    if (MusicUtils.playbackService != null && MusicUtils.playbackService!!.isPlaying()) {
                        pauseButton!!.setImageResource(R.drawable.ic_icon_theme_pause)
                    } else {
                        pauseButton!!.setImageResource(R.drawable.ic_icon_theme_play)
                    }
                }
                else -> {
                    if (MusicUtils.playbackService != null && MusicUtils.playbackService!!.isPlaying()) {
                        pauseButton!!.setImageResource(R.drawable.round_pause_circle_filled_white_48dp)
                    } else {
                        pauseButton!!.setImageResource(R.drawable.round_play_circle_filled_white_48dp)
                    }
                }
            }
        } catch (e: Exception) {
        }
    }

    /**
     * A closed cursor is logged and ignored, since its current row can no longer be read.
     */
    override fun onCursorHidden(cr: Cursor) {

        if (cr.isClosed) {
            logException(Throwable("Cursor has closes"))
            return
        }
        try {
            lockState = "TRASH"
            // Columns are read from the cursor's current row; a null path fails the non-null
            // assertion, and the empty catch then drops the whole removal.
            val filePath = cr.getString(cr.getColumnIndexOrThrow(MediaStore.MediaColumns.DATA))
            val title = cr.getString(cr.getColumnIndexOrThrow(MediaStore.MediaColumns.TITLE))
            val id = cr.getLong(cr.getColumnIndexOrThrow(MediaStore.MediaColumns._ID))
            val musicModel =
                MusicModel(id, title, filePath!!, null, null, 0L)
            pendingTrackList = ArrayList()
            pendingTrackList!!.add(musicModel)
            // On scoped storage the track is deleted directly by id through MusicUtils and the
            // trash task never runs; otherwise the one-item list goes to TrashMusicTask.
            if (ThemeUtils.isScopedStorage()) {
                MusicUtils.deleteTracks(activity, longArrayOf(pendingTrackList!![0].id))
                return
            }
            TrashMusicTask(this, requireActivity(), pendingTrackList).execute()
        } catch (e: Exception) {
        }
    }

    /**
     * Builds a new dialog on each call; every failure ends silently, and a dead activity shows
     * nothing.
     */
    fun showSleepTimerDialog(context: Context?) {
        try {
            if (ThemeUtils.isActivityAlive(activity)) {
                // A stored value of 0 means no timer, and in that case the dialog keeps its
                // default layout.
                currentPosition = AppThemePrefrences.getInt(activity, "SLEEP_TIME")
                val builder = AlertDialog.Builder(
                    ContextThemeWrapper(
                        this.context,
                        com.ixrovel.themelibrary.R.style.AlertDialogCustom1
                    )
                )
                val inflater: LayoutInflater =
                    LayoutInflater.from(context)
                val dialogView: View = inflater.inflate(
                    R.layout.sleep_music,
                    null
                )
                builder.setView(dialogView)
                val layoutParams = WindowManager.LayoutParams()

                alertDialog = builder.create()
                alertDialog!!.show()

                containerLayout = dialogView.findViewById(R.id.linearLayout2)
                seekBar = dialogView.findViewById(R.id.sleep_sheekbar)
                titleView= dialogView.findViewById(R.id.sleep_min)
                subtitleView = dialogView.findViewById(R.id.sleepT)

                val cancelButton = dialogView.findViewById<Button>(R.id.cancel)
                val saveButton = dialogView.findViewById<Button>(R.id.save)
                val button = dialogView.findViewById<SwitchCompat>(R.id.timer_on_off)
                // Size the dialog to 90% of the screen width
                layoutParams.copyFrom(alertDialog!!.window!!.attributes)
                // For a screen 1080 px wide this gives 972 px; the height is copied unchanged from
                // the window's current attributes.
                layoutParams.width = (resources.displayMetrics.widthPixels * 0.9).toInt()

                alertDialog!!.window!!.setLayout(layoutParams.width, layoutParams.height)

                alertDialog!!.window!!.attributes = layoutParams


                alertDialog!!.window!!.setBackgroundDrawableResource(com.ixrovel.themelibrary.R.drawable.custom_border)


                // A saved timer puts its minutes back on the seek bar and label, so 30 shows "30",
                // and hides the subtitle used for the off state.
                if(currentPosition != 0){
                    seekBar!!.progress = currentPosition
                    titleView!!.text = "$currentPosition"
                    containerLayout!!.visibility = View.VISIBLE
                    subtitleView!!.visibility = View.GONE
                }

                // The switch starts checked every time; only unchecking it has an effect, and
                // checking it again does nothing.
                button.isChecked = true

                button.setOnCheckedChangeListener(object : CompoundButton.OnCheckedChangeListener {
                    override fun onCheckedChanged(buttonView: CompoundButton, isChecked: Boolean) {

                        if (!isChecked) {
                            // Turning the switch off stops the timer at once and stores 0 so the
                            // next dialog opens empty. After 300 ms on the main thread it runs
                            // SleepTimerOffRunnable.
                            SleepTimerUtils.stopSleepTimer()
                            AppThemePrefrences.putInt(this@SlidePlayerFragment.context, "SLEEP_TIME", 0)
                            Utils.showSuccessToast(activity, com.ixrovel.themelibrary.R.string.sleep_timer_disabled)

                            Handler(Looper.getMainLooper()).postDelayed(SleepTimerOffRunnable(this@SlidePlayerFragment), 300L)
                        }
                    }
                })

                seekBar!!.setOnSeekBarChangeListener(object :
                    SeekBar.OnSeekBarChangeListener {
                    override fun onProgressChanged(
                        seekBar: SeekBar,
                        progress: Int, fromUser: Boolean
                    ) {
                        currentPosition = 0
                        currentPosition = progress
                        // currentPosition ends up as the bar's progress, which is the value the
                        // save button reads; progress 0 swaps the minutes row for the subtitle.
                        currentPosition = seekBar.progress
                        if (progress == 0) {
                            subtitleView!!.visibility = View.VISIBLE
                            containerLayout!!.visibility = View.GONE
                        } else {
                            subtitleView!!.visibility = View.GONE
                            containerLayout!!.visibility = View.VISIBLE
                            titleView!!.text = "$progress"
                            this@SlidePlayerFragment.seekBar!!.progress = progress
                        }
                    }

                    override fun onStartTrackingTouch(seekBar: SeekBar?) {

                    }

                    override fun onStopTrackingTouch(seekBar: SeekBar?) {

                    }
                })

                saveButton.setOnClickListener(object : View.OnClickListener {
                    override fun onClick(v: View?) {
                        val ct = requireContext()
                        // init is called with the context before either branch, and both branches
                        // dismiss the dialog before acting on the timer.
                        SleepTimerUtils.init(ct)
                        if (currentPosition == 0) {
                            dismissDialog()
                            Utils.showSuccessToast(activity, com.ixrovel.themelibrary.R.string.sleep_times_has_disabled)
                            SleepTimerUtils.stopSleepTimer()
                        } else {
                            dismissDialog()
                            Utils.showSuccessToast(activity, com.ixrovel.themelibrary.R.string.sleeps)
                            // Minutes become milliseconds: 15 gives 15 × 60 × 1000 = 900000.
                            SleepTimerUtils.startSleepTimer((currentPosition * 60 * 1000).toLong())
                        }
                    }
                })


                cancelButton.setOnClickListener(object : View.OnClickListener{
                    override fun onClick(v: View?) {
                        // Cancel only closes the dialog and logs two events; the timer and the
                        // SLEEP_TIME preference are left as they were.
                        if (alertDialog != null) {
                            alertDialog!!.dismiss()
                        }
                        FirebaseAnalyticsUtils.logEventWithParam(this@SlidePlayerFragment.context, "Music_Timer", "Action", "Cancel")
                        FirebaseAnalyticsUtils.logEventWithParam(this@SlidePlayerFragment.context, "Audio_Sleeptimer", "Cancel", "Cancel")
                    }
                })

            }
        } catch (e: Throwable) {
        }
    }


    /**
     * The dialog is held in a local rather than in alertDialog, so only the listener given to it
     * below can reach it; failures are swallowed as in showSleepTimerDialog.
     */
    fun showSleepStopDialog(context: Context?) {

        var alertDialog1:AlertDialog
        try {
            if (ThemeUtils.isActivityAlive(activity)) {
                val builder = AlertDialog.Builder(
                    ContextThemeWrapper(
                        this.context,
                        com.ixrovel.themelibrary.R.style.AlertDialogCustom1
                    )
                )
                val inflater: LayoutInflater =
                    LayoutInflater.from(context)
                val dialogView: View = inflater.inflate(
                    R.layout.sleep_stop_dialog,
                    null
                )
                builder.setView(dialogView)
                val layoutParams = WindowManager.LayoutParams()

                alertDialog1 = builder.create()
                alertDialog1.show()

                val okayButton = dialogView.findViewById<Button>(R.id.okay)

                // Reapply the dialog's window attributes and set the themed background
                layoutParams.copyFrom(alertDialog1.window!!.attributes)

                alertDialog1.window!!.attributes = layoutParams

                alertDialog1.window!!.setBackgroundDrawableResource(com.ixrovel.themelibrary.R.drawable.custom_border)

                // The listener receives this call's dialog instance, so each okay button acts on
                // its own dialog.
                okayButton.setOnClickListener(SleepStopMusicClickListener(alertDialog1))

            }
        } catch (e: Throwable) {
        }
    }

    /**
     * A locked cursor is passed on to loadLyrics, with true as the first argument.
     */
    override fun onCursorLocked(cr: Cursor?) {
        loadLyrics(true, cr)
    }

    private var albumArtCache = HashMap<String, Bitmap?>()
    private var closeButton: ImageButton? = null
    /**
     * Filled by onPlaylistAdded; onPlaylistItemClick with addType 1 asserts it is non-null, so
     * onPlaylistAdded must run first.
     */
    private var playlistDbModel: MediaPlaylistDbModel? = null

    val imageView: ImageView?
        get() = lyricsIcon

     fun setCloseMusicListener(listener: CloseMusicListener?) {
        this.closeListener = listener
    }
    fun setInteractionListener(listener: OnSlidePlayerFragmentInteractionListener) {
        this.interactionListener = listener
    }

    /**
     * Returns null when no playback service is bound. Otherwise it builds a new NowPlayingCursor
     * over the service with AUDIO_PROJECTION on every call.
     */
    fun getNowPlayingCursor(): Cursor? {
        return MusicUtils.playbackService?.let {
            NowPlayingCursor(activity, it, ConstantStrings.AUDIO_PROJECTION)
        }
    }

    /**
     * Asks the service whether it is playing, then pauses if so and plays otherwise; a null
     * service counts as not playing. Nothing happens when the activity is not alive. Any exception
     * is caught and passed to Utils.d with the sleep-mode string resource.
     */
    fun togglePlayback2() {
        try {
            if (ThemeUtils.isActivityAlive(activity)) {
                if (MusicUtils.playbackService != null && MusicUtils.playbackService!!.isPlaying()) {
                   pauseMusic(activity)
                    return
                } else {
                   playMusic(activity)
                }
            }

        } catch (e: Exception) {
            Utils.showErrorToast(activity, R.string.sorry_not_working_in_sleep_mode)
        }

    }

    override fun onTogglePlayback() {
        togglePlayback2()
    }

    override fun onPlaylistAdded(mediaPlaylistDbModel: MediaPlaylistDbModel) {
        playlistDbModel = mediaPlaylistDbModel
    }

    /**
     * The name is matched case-insensitively, so "create playlist" opens the creation dialog and
     * returns early. For any other name, addType 1 adds playlistDbModel and addType 20 adds
     * selectedItems. An empty name shows the something_went_wrong message, and other addType
     * values do nothing.
     */
    override fun onPlaylistItemClick(s: String, addType: Int) {
        if(s.equals("Create Playlist", true)) {
            cachedIndex = addType
            activity?.let { activity ->
                MusicUtils.showCreatePlaylistDialog(activity)
            }
            return
        }
        if (addType == 1) {
            // The name is stored on the model before the emptiness check, so an empty name is
            // still written to playlistDbModel.
            playlistDbModel!!.playlistName = s
            if (!TextUtils.isEmpty(s)) {
                MusicUtils.addToPlaylist(activity, playlistDbModel, this)
            } else {
                Utils.showNormalToast(activity, R.string.something_went_wrong)
            }
        }
        if (addType == 20) {
            if (!TextUtils.isEmpty(s)) {
                activity?.let { activity ->
                    MusicUtils.addListToPlaylist(activity, s, selectedItems, this)

                }
            } else {
                Utils.showNormalToast(activity, R.string.something_went_wrong)
            }
        }
    }

    /**
     * Forwards the update only when playlistListener is set; otherwise it is dropped.
     */
    override fun onPlaylistUpdated() {
        playlistListener?.onPlaylistUpdated()
    }


    /**
     * Runs on the main dispatcher and always dismisses the progress dialog first, even when no ad
     * was given. The event callback is attached before showing, so dismissal is routed with the
     * same Intent. An activity that is not a BaseActivityParent counts as active, because the
     * check is only against false.
     */
    fun showInterstitialAd(data: Intent,mInterstitialAd: InterstitialAd?) {
        lifecycleScope.launch(Dispatchers.Main) {

            dismissProgressDialog(this@SlidePlayerFragment)
            if (mInterstitialAd != null) {
                mInterstitialAd.setAdEventCallback(getInterstitialCallback(this@SlidePlayerFragment, data))
                if (ThemeUtils.isActivityAlive(activity) && (activity as? BaseActivityParent)?.isActive != false) {
                    // The alive and active checks run again inside the dialog callback, because
                    // the activity can finish or pause while the dialog is up. isAdShowing is set
                    // just before show.
                    AppProgressDialog(activity, true).showWithCallback {
                        if (ThemeUtils.isActivityAlive(activity) &&  (activity as? BaseActivityParent)?.isActive != false) {
                            GameThemeUtils.isAdShowing = true
                            mInterstitialAd.show(requireActivity())
                        }
                    }
                }
            }
        }
    }
    /**
     * runSafely wraps the call, so a failure in displayRewardedAd does not leave this method.
     */
    fun showRewardedAd(rewardedAd: RewardedAd?, data:Intent) {
        runSafely { displayRewardedAd(this@SlidePlayerFragment, rewardedAd,data) }
    }

    /**
     * Reads DATA, TITLE and _ID from the cursor's current row, so the caller must have it
     * positioned on a row. On Android R or later with no stored HIDER_URI preference, it shows the
     * folder-permission sheet and stops before the lock dialog. A missing column or null path
     * throws inside the try and is swallowed with nothing shown.
     */
    override fun onCursorShown(cr: Cursor) {
        Log.d("musicdata", "lockMusic: $cr")
        if(cr.isClosed){
            logException(Throwable("Cursor has closes"))
            return
        }
        try {
            lockState = "LOCK"
            val path = cr.getString(cr.getColumnIndexOrThrow(MediaStore.Audio.Media.DATA))
            val title = cr.getString(cr.getColumnIndexOrThrow(MediaStore.Audio.Media.TITLE))
            val id = cr.getLong(cr.getColumnIndexOrThrow(BaseColumns._ID))
            val model = MusicModel(id, title, path!!, null, null, 0)
            musicList = ArrayList()
            musicList.add(model)
            val uri = AppThemePrefrences.getStringPreference(activity, "HIDER_URI", null)
            if (ThemeUtils.isAndroidROrAbove(activity) && uri == null) {
                AllowFolderBottomSheet.showAllowFolderDialog(activity, true, false, null)
                return
            }
            showLockDialog(activity, musicList)
        } catch (e: Exception) {

        }
    }

    /**
     * Starts a drag on the item-touch helper when the row's handle is pressed. itemTouchHelper is
     * asserted non-null.
     */
    override fun onStartDrag(viewHolder: RecyclerView.ViewHolder) {
        itemTouchHelper!!.startDrag(viewHolder)
    }

    /**
     * Shows the progress dialog, then routes each load outcome. Disabled goes to
     * adDisabledFallback on main, and loaded goes to showInterstitialAd. On failure it tries the
     * backfill container, then the full-screen native ad, then adFailedFallback. Exceptions thrown
     * while starting the load are swallowed.
     */
    fun loadInterstitialAd(data:Intent) {
        try {
            this.showProgressDialog()
            InterstitialAdUtils.loadAd(RemotConfigUtils.getVpPremiumInterstitialAd(activity), requireActivity(), object :
                InterstitialAdUtils.CustomInterstitialAdLoadCallback {
                override fun onAdDisabled() {
                   lifecycleScope.launch(Dispatchers.Main) {

                       adDisabledFallback(this@SlidePlayerFragment, data)
                   }
                }

                override fun onAdLoaded(interstitialAd: InterstitialAd) {
                   showInterstitialAd(data,interstitialAd)
                }

                override fun onAdFailedToLoad(adError: LoadAdError) {
                    // Try backfill first, then full-screen native, then adFailedFallback
                    val backfill = InterstitialAdAsBackFillContainer
                    // Every fallback is given a callback built from the same Intent, so the caller
                    // gets the same continuation whichever ad ends up showing.
                    if (backfill.isAdLoaded(true)) {
                        backfill.showAd(activity, getInterstitialCallback(this@SlidePlayerFragment, data), true)
                    } else {
                        val fullScreenNative = FullScreenNativeAdUtils
                        if (fullScreenNative.isAdLoaded()) {
                            fullScreenNative.showAd(activity, getInterstitialCallback(this@SlidePlayerFragment, data))
                        } else {
                            lifecycleScope.launch(Dispatchers.Main) {
                                adFailedFallback(this@SlidePlayerFragment, data)
                            }
                        }
                    }
                }

                override fun onUnityAdLoaded() {
                    showUnityAd(this@SlidePlayerFragment, data)
                }

                override fun onUnityAdFailedToLoad() {}
            }, true, false)
        } catch (_: Exception) {
        }

    }
    /**
     * Does nothing when the fragment is detached. Otherwise it shows the progress dialog and picks
     * the rewarded loader from isEnabled(). Exceptions are swallowed.
     */
    fun showAd(data: Intent) {

        try {
            if (activity != null) {
                this.showProgressDialog()
                if (isEnabled()) loadUnityRewardedVideo(data)
                else {
                    loadGoogleRewardedAd(data)
                }
            }
        } catch (e: Exception) {
        }
    }
    /**
     * When a direct move is allowed, the playing row is first taken out of the queue. A
     * playingPosition above -1 means such a row exists. The move task for the device's API level
     * then runs on the thread pool with this fragment as its listener, and onFilesMoved gets the
     * outcome. Otherwise the list goes to PrivateVideoActivity with the storage path for the API
     * level.
     */
    fun moveToPrivateFolder() {
        if (ThemeUtils.canMoveToPrivateDirectly(context)) {
            dragSwipeAdapter?.run {
                if(playingPosition > -1) {
                    val playingLocation:Int = playingPosition
                    Log.d("musicdata","lockMusicFiles:move $playingLocation")
                    // The queue entry is removed before notifyItemRemoved, so the adapter's data
                    // already matches the change it announces.
                    onQueueItemRemoved(playingLocation)
                    notifyItemRemoved(playingLocation)
                }
            }

            if (ThemeUtils.isAndroidROrAbove(activity)) {
                MoveMusicAsyncTaskForR(activity, this@SlidePlayerFragment, musicList!!, false).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR)
                return
            }

            MoveMusicAsyntask(requireActivity(), this@SlidePlayerFragment, musicList!!, false).executeOnExecutor(
                AsyncTask.THREAD_POOL_EXECUTOR, *arrayOfNulls<Void>(0))

        } else {
            try {
                val intent2 = Intent(activity, PrivateVideoActivity::class.java)
                intent2.putExtra("DATA_LIST", musicList)
                intent2.putExtra("HIDE_TYPE", "Music")
                if (ThemeUtils.isAndroidROrAbove(activity)) {
                    intent2.putExtra("Path", StorageUtils.getPrivateVideoStorageDirR().path)
                } else {
                    intent2.putExtra("Path", StorageUtils.getPrivateVideoStorageDir(activity).path)
                }
                intent2.putExtra("Title", requireContext().resources.getString(R.string.private_videos))
                startActivityForResult(intent2, 2001)
            } catch (ignored: Exception) {
                ignored.printStackTrace()
            }
        }
    }

    override fun onPlaylistHidden(cr: MediaPlaylistDbModel) {

    }


    /**
     * Called when the handle is released: refreshes both pager adapters' song data before
     * redrawing the queue list. dragSwipeAdapter is asserted non-null here.
     */
    override fun onStartSwipe(viewHolder: RecyclerView.ViewHolder?) {
        pagerAdapter?.refreshSongIds()
        pagerAdapter2?.refresh()
        dragSwipeAdapter!!.notifyDataSetChanged()
    }

    /**
     * Restores the player layout from the lyrics or edit state by hiding lyrics, exit and edit
     * views and showing the pager, empty and secondary views. The toolbar and menu are shown only
     * when both the listener and menuView exist. contentView and editLayout are hidden only when
     * both are present.
     */
    override fun onVisibilityChanged() {
        lyricsLayout?.visibility = View.GONE
        exitView?.visibility = View.GONE
        viewPagerContainer?.visibility = View.VISIBLE
        emptyView?.visibility = View.VISIBLE
        secondaryView?.visibility = View.VISIBLE
        viewPagerContainer?.visibility = View.VISIBLE
        if(interactionListener!=null && menuView!=null){
            interactionListener?.showToolbar()
            menuView?.visibility=View.VISIBLE
        }
        editText?.visibility = View.GONE
        if(contentView!=null && editLayout!=null){
            contentView?.visibility = View.GONE
            editLayout?.visibility = View.GONE
        }
        albumTitleView?.visibility = View.VISIBLE
    }

    fun getCursor(): Cursor? {
        return cursor
    }

    fun getCurrentPosition(): Int {
        return currentPosition
    }

    fun getAlertDialog(): AlertDialog? {
        return alertDialog
    }

    fun getLastUpdateTime(): Long {
        return lastUpdateTime
    }

    /**
     * Does nothing once the activity is gone. For trash, it shows a snackbar whose action opens
     * the trash screen through an implicit action string with trash type 2. Otherwise it shows a
     * message and closes the music player through closeListener.
     */
    override fun onFilesMoved(posList: ArrayList<MusicModel>, isForTrash: Boolean) {
    if (ThemeUtils.isActivityAlive(activity)) {
        if (isForTrash) {
            AppUtils.showSnackbarWithAction(activity, rootView!!,
                rootView!!.context.getString(R.string.music_moved_to_trash),
                true,View.OnClickListener {
                    val trashIntent = Intent("com.ixrovel.music.trash.TrashActivity")
                    trashIntent.putExtra(ThemeUtils.EXTRA_TRASH_TYPE, 2)
                    startActivityForResult(trashIntent, 92455)
                }
            )
        } else {
            Utils.showSuccessToast(activity, R.string.music_msg_private)
            closeListener!!.onCloseMusic()
        }

    }
    }

    /**
     * Moves the row inside the NowPlayingCursor, then hands the same cursor back to the adapter so
     * it redraws. For example, a drag from 0 to 3 moves the first queued track to the fourth slot.
     */
    override fun onItemMove(fromPosition: Int, toPosition: Int) {
        val dx = cursor
        if (dx is NowPlayingCursor) {
            dx.moveItem(fromPosition, toPosition)
            dragSwipeAdapter!!.swapCursor(dx)
        }
    }

    /**
     * Sends swipe removals through the same queue removal that moveToPrivateFolder uses.
     */
    override fun onItemRemove(position: Int) {
        onQueueItemRemoved(position)
    }

    override fun onItemLongClick(position: Int) {

    }



    private var lastSeekEventTime: Long = 0
    private var queuePosition = 0
    /**
     * Becomes true after a queue row is tapped in onItemClick.
     */
    private var isQueueItemClicked = false
    @JvmField var tertiaryView: View? = null
    private var songDuration: Long = 0
    private var songTitleView: TextView? = null
    /**
     * Read by the 20118 result branch: the value "TRASH" moves trashList to the trash, and any
     * other value calls moveToPrivateFolder instead.
     */
    private var pendingAction = ""
    /**
     * The items handed to MusicUtils.moveToTrash after the 20118 result comes back with RESULT_OK.
     */
    private var trashList = ArrayList<Any>()
    /**
     * Used as the hold-to-repeat listener of the next button; it forwards the repeat count and the
     * time held to callFastForward.
     */
    private val nextRepeatListener =
        object : RepeatingImageButton.RepeatListener {
            override fun onRepeat(
                v: View,
                howlong: Long,
                repcnt: Int
            ) {
                callFastForward(this@SlidePlayerFragment, repcnt, howlong)
            }
        }

    /**
     * Restores the normal player views that the lyrics view replaces (lyrics and exit hidden;
     * pager, menu and album title shown), restarts playback from the tapped row, then collapses
     * the panel. The !! calls require lyricsLayout, exitView, viewPagerContainer, menuView and
     * albumTitleView to be set.
     */
    override fun onItemClick(position: Int) {
        isQueueItemClicked = true
        lyricsLayout!!.visibility = View.GONE
        exitView!!.visibility = View.GONE
        interactionListener?.showToolbar()
        viewPagerContainer!!.visibility = View.VISIBLE
        secondaryView?.visibility = View.VISIBLE
        menuView!!.visibility = View.VISIBLE
        tertiaryView?.visibility = View.VISIBLE
        albumTitleView!!.visibility=View.VISIBLE

        // Playback restarts only if the service is bound and the adapter exists, while the view
        // changes and the collapse happen in every case; playAll gets the adapter's whole cursor,
        // so the tapped position indexes into that cursor.
        if (MusicUtils.sService != null && dragSwipeAdapter != null) {
            val act = activity
            if (act != null) {
                MusicUtils.playAll(act, dragSwipeAdapter!!.getCursor(), position)
            }
        }
        // Redraws every row after the queue restarts.
        dragSwipeAdapter?.notifyDataSetChanged()

        slidingPanel?.setPanelState(SlidingUpPanelLayout.PanelState.COLLAPSED)
    }

    /**
     * Removes the row, refreshes both pagers, then leaves the player if nothing is left. Example:
     * removing the only remaining song gives count 0, so isPanelExpanded becomes true, a toast
     * appears and the activity handles a back press. Requires dragSwipeAdapter and its cursor to
     * be non-null.
     */
    fun onQueueItemRemoved(position: Int) {
        removeNowPlayingItem(position)
        pagerAdapter?.refresh()
        pagerAdapter2?.refresh()
        val cursor = dragSwipeAdapter!!.getCursor()!!
        val count = cursor.count
        if (count == 0) {
            isPanelExpanded =true
            Utils.showNormalToast(activity, com.ixrovel.themelibrary.R.string.all_songs_removed_from_queue)
            requireActivity().onBackPressed()
        }
    }

    /**
     * Creates the album art worker and, only while the service is bound, fetches the now-playing
     * cursor and registers this fragment as the service's now-playing listener. With no service,
     * cursor keeps its earlier value, so a first call binds nothing.
     */
    override fun onActivityCreated(icicle: Bundle?) {
        super.onCreate(icicle)
        worker = Worker("album art worker")
        if (MusicUtils.sService != null) {
            cursor = getNowPlayingCursor()
            MusicUtils.sService?.setNowPlayingListener(this)
        }
        if (cursor != null) {
            bindCursor(cursor!!)
        }
        // The non-null casts throw if the layout lacks these views; progressBar uses a nullable
        // cast and may stay null.
        currentTimeView =
            rootView!!.findViewById<View>(R.id.currenttime) as TextView
        artistText =
            rootView!!.findViewById<View>(R.id.totaltime) as TextView
        progressBar =
            rootView!!.findViewById<View>(android.R.id.progress) as ProgressBar?

        // By using setRepeatListener() on the buttons, we can
        // press and hold the buttons to repeat.
        val rew =
            rootView!!.findViewById<View>(R.id.prev) as RepeatingImageButton
        rew.setImageResource(R.drawable.round_arrow_back_white_24dp)
        pauseButton =
            rootView!!.findViewById<View>(R.id.pause) as ImageButton?
        if (pauseButton != null) {
            // Gives the pause button initial focus, so D-pad and keyboard input start on it.
            pauseButton!!.requestFocus()
        }
        val ffwd = rootView!!.findViewById<View>(R.id.next) as RepeatingImageButton
        ffwd.setImageResource(R.drawable.round_arrow_forward_white_24dp)
        // nextButton holds the shuffle view and playButton holds the repeat view; their listeners
        // are assigned to match just below.
        nextButton = rootView!!.findViewById(R.id.shuffle)
        playButton = rootView!!.findViewById(R.id.repeat)
        // Each arrow button gets two handlers: a tap goes to the click listener, and holding the
        // button goes to the repeat listener.
        ffwd.setOnClickListener(localPlayClickListener)
        ffwd.setRepeatListener(nextRepeatListener, 260)
        rew.setOnClickListener(nowPlayingClickListener)
        rew.setRepeatListener(rewindListener, 260)
        playButton?.setOnClickListener(previousClickListener)
        nextButton?.setOnClickListener(shuffleClickListener)
        pauseButton?.setOnClickListener(playClickListener)
        // Only a SeekBar gets the change listener; the range is fixed to 0..1000, so progress is
        // set on that scale rather than in milliseconds.
        if (progressBar != null && progressBar is SeekBar) {
            val sbar = progressBar as SeekBar?
            sbar!!.setOnSeekBarChangeListener(seekBarListener)
            progressBar!!.max = 1000
        }
        // The volume button is optional in the layout, so its listener is attached only when the
        // view is found.
        if (rootView != null) {
            if (rootView!!.findViewById<View?>(R.id.music_volume_dialog2) != null) {
                rootView!!.findViewById<View>(R.id.music_volume_dialog2)
                    .setOnClickListener(object : View.OnClickListener {
                        override fun onClick(view: View) {
                            FirebaseAnalyticsUtils.logEventWithParam(
                                context,
                                "Audio_Volume",
                                "Audio_Volume",
                                "Audio_Volume"
                            )
                            VolumeDialog.show(activity)
                        }
                    })
            }
        }
        // Needed so that onCreateOptionsMenu is called for this fragment.
        setHasOptionsMenu(true)
        updateShuffleTint()
        updateRepeatButton()

        // Dark and gradient themes give the queue list a semi-transparent background so the theme
        // shows through.
        if (ThemeUtils.isDarkTheme(context) || ThemeUtils.isGradientTheme(context)) {
            playlistView?.setBackgroundColor(resources.getColor(com.ixrovel.themelibrary.R.color.semi_transparent))
        }
    }

    /**
     * Dispatches on the request code; each branch except 1309 first checks resultCode, and 1312
     * and 20118 show a permission toast when it is not RESULT_OK.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)

        Log.d("musicdata","onActivityResult:spf ${requestCode} ${resultCode}")

        when (requestCode) {
            1 ->
                if (resultCode == Activity.RESULT_OK) {
                    // The id defaults to 0 when the extra is missing, and only an id above 0
                    // copies the current service queue into that playlist.
                    val id = data!!.getLongExtra("PLAYLIST", 0)
                    if (id > 0) {
                        if (MusicUtils.sService != null) {
                            val list = MusicUtils.sService!!.getQueue()
                            if (list != null) {
                                val act = activity
                                if (act != null) {
                                    MusicUtils.addToPlaylist(act, list, id)
                                }
                            } else {
                                Utils.showErrorToast(activity, com.ixrovel.themelibrary.R.string.no_songs_found) /* an error has occured */
                            }
                        }
                    }
                }
            4 -> if (resultCode == Activity.RESULT_OK) {
                if (data != null) {
                    val playListName = data.getStringExtra("mp3_playListName")
                    // The name must be non-empty and an index must have been cached earlier.
                    if (!TextUtils.isEmpty(playListName) && cachedIndex != -1) {
                        onPlaylistItemClick(playListName!!, cachedIndex)
                    }
                }
            }
            // Gates lyrics. Premium users get them at once; without the remote premium modal, or
            // with a threshold of 0, runPremiumCheck runs instead. Example: with a threshold of 5
            // and lastUpdateTime of 3, lyrics apply; at 5 or more, option 1 shows an ad when
            // online ("I" loads an interstitial, any other non-empty type calls showAd, an empty
            // type runs the premium check), option 2 shows an ad dialog, and any other option runs
            // the premium check.
            900 -> {
                if(resultCode==Activity.RESULT_OK){
                    // Any exception, including a null data intent reaching !!, is caught and
                    // ignored, so the result is dropped without a message.
                    try {
                        if(ThemeUtils.isPremiumUser(activity)){
                            applyLyricsIntent(data!!)
                        }else{
                            val premiumThresholdModal = RemotConfigUtils.getPremiumThresholdModal(activity)
                            if(premiumThresholdModal!=null){
                                val threshHoldValue = RemotConfigUtils.getPremiumLyricsThreshold(activity)
                                if(ThemeUtils.isPremiumUser(activity)){
                                    applyLyricsIntent(data!!)
                                }else{
                                    if(threshHoldValue==0L) {
                                        runPremiumCheck()
                                        return
                                    }
                                    if(lastUpdateTime<threshHoldValue) {
                                        applyLyricsIntent(data!!)
                                    }else{
                                        val optionNumber = RemotConfigUtils.getPremiumLyricsOptOption(activity)
                                        if(optionNumber==1L){
                                            if(ThemeUtils.isInternetAvailable()){
                                                val operationType = premiumThresholdModal.lyrics.ad_type
                                                if (!TextUtils.isEmpty(operationType)) {
                                                    if (operationType == "I") {
                                                        loadInterstitialAd(data!!)
                                                    }else{
                                                        showAd(data!!)
                                                    }
                                                } else {
                                                    runPremiumCheck()
                                                }
                                            }else{
                                                ThemeUtils.showNoInternetToast(activity)
                                            }
                                        }else if(optionNumber==2L){
                                            val operationType = premiumThresholdModal.lyrics.ad_type
                                            showAdDialogForLyrics(data!!,operationType!!)
                                        }else{
                                            runPremiumCheck()
                                        }
                                    }
                                }
                            }else{
                                runPremiumCheck()
                                return
                            }
                        }
                    }catch (e:Exception){

                    }
                }

            }

            // Refreshes the list adapter at once, reloads the service queue on a background
            // thread, then dismisses the progress indicator; the task is bound to the activity's
            // lifecycle.
            300 -> {
                if (resultCode == Activity.RESULT_OK) {
                    refreshCursorAdapter()
                    object : CoroutineThread() {
                        override fun doInBackground() {
                            if (MusicUtils.sService != null) {
                                MusicUtils.sService?.reloadQueue()
                            }
                        }

                        override fun onPostExecute() {
                            dismissProgressSafely(this@SlidePlayerFragment)
                        }
                    }.executeForActivityLifeCycle(activity)
                }
            }

            // Checks the permission itself instead of resultCode, and rebuilds the options menu
            // when it is granted.
            1309 -> if (ThemeUtils.isPermissionGranted(activity)) {
                requireActivity().invalidateOptionsMenu()
            }

            // On success, removes the deleted row only when the adapter recorded a position (above
            // -1), then asks the host to close the player.
            1312 -> if (resultCode == Activity.RESULT_OK) {
                Utils.showSuccessToast(activity, com.ixrovel.themelibrary.R.string.song_delete_success)
                if (dragSwipeAdapter!!.deletedPosition > -1) {
                    dragSwipeAdapter!!.notifyItemRemoved(dragSwipeAdapter!!.deletedPosition)
                }
                closeListener!!.onCloseRequested()
            } else {
                Utils.showNormalToast(activity, com.ixrovel.themelibrary.R.string.permission_required)
            }

            // pendingAction decides whether the granted permission is used to move trashList to
            // the trash or to move items to the private folder.
            20118 -> if (resultCode == Activity.RESULT_OK) {
                if (pendingAction == "TRASH") {
                    val fragmentActivity = requireActivity()
                    val list = trashList
                    // Moves the selected songs to the trash off the main thread
                    object : CoroutineThread() {
                        override fun doInBackground() {
                            MusicUtils.moveToTrash(fragmentActivity, list)
                        }

                        override fun onPostExecute() {
                        }
                    }.execute()
                    // Close is requested right away, without waiting for the background trash move
                    // to finish.
                    closeListener!!.onCloseRequested()
                } else {
                    moveToPrivateFolder()
                }
            } else {
                Utils.showNormalToast(activity, com.ixrovel.themelibrary.R.string.permission_required)
            }
        }
    }

    /**
     * Rejects any host that does not implement OnSlidePlayerFragmentInteractionListener by
     * throwing a RuntimeException, so both listeners are set before any other callback uses them.
     */
    override fun onAttach(context: Context) {
        super.onAttach(context)
        if (context !is OnSlidePlayerFragmentInteractionListener) {
            throw RuntimeException("$context must implement OnListFragmentInteractionListener")
        }
        interactionListener = context
        closeListener = context as CloseMusicListener
    }

    /**
     * Adds the slide player menu items before calling the superclass.
     */
    override fun onCreateOptionsMenu(menu: Menu, inflater: MenuInflater) {
        inflater.inflate(R.menu.menu_slide_player, menu)
        super.onCreateOptionsMenu(menu, inflater)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View? {
        // Must be read before inflation, because the index chooses the layout below.
        themeIndex = ThemeUtils.getPlayerThemeIndex(activity)
        hasTheme = themeIndex != 0
        // Indices 1 to 6 map to their own layouts; any other value, for example 0 or 7, falls
        // through to theme 0.
        rootView = when (themeIndex) {
            1 -> {
                inflater.inflate(R.layout.music_player_screen_theme_1, container, false)
            }

            2 -> {
                inflater.inflate(R.layout.music_player_screen_theme_2, container, false)
            }

            3 -> {
                inflater.inflate(R.layout.music_player_screen_theme_3, container, false)
            }

            4 -> {
                inflater.inflate(R.layout.music_player_screen_theme_4, container, false)
            }

            5 -> {
                inflater.inflate(R.layout.music_player_screen_theme_5, container, false)
            }

            6 -> {
                inflater.inflate(R.layout.music_player_screen_theme_6, container, false)
            }

            else -> {
                inflater.inflate(R.layout.music_player_screen_theme_0, container, false)
            }
        }
        // Every theme layout is searched with the same ids, so the same fields are filled
        // whichever layout was inflated.
        adContainer = rootView!!.findViewById(R.id.playerAdViewContainer)
        playlistView = rootView!!.findViewById(R.id.songList)
        bottomPanel = rootView!!.findViewById(R.id.saveButtonId)
        expandArrow = rootView!!.findViewById(R.id.queuetextview)
        val volumeSeekBar = rootView!!.findViewById<SeekBar>(R.id.volume_seekbar)
        lyricsIcon = rootView!!.findViewById(R.id.rl_lyrics)
        editIcon = rootView!!.findViewById(R.id.edit_icon)
        viewPagerContainer = rootView!!.findViewById(R.id.containerviewpager)
        lyricsLayout = rootView!!.findViewById(R.id.lyricsLayout)
        contentView = rootView!!.findViewById(R.id.done)
        editLayout = rootView!!.findViewById(R.id.editlayout)
        val copy = rootView!!.findViewById<View>(R.id.copy)
        emptyView = rootView!!.findViewById(R.id.lyricscbutton)
        // The explicit cast throws if the view is absent or is not a TextView.
        lyricsCopiedView = rootView!!.findViewById<View>(R.id.lyricsCopied) as TextView
        menuView = rootView!!.findViewById(R.id.menuu)
        exitView = rootView!!.findViewById(R.id.exitView)
        albumArtView = rootView!!.findViewById(R.id.exilyrics)
        editText = rootView!!.findViewById(R.id.edit_text)
        val searchIcon = rootView!!.findViewById<ImageView?>(R.id.action_yt_search)
        albumTitleView = rootView!!.findViewById(R.id.songs_name)
        bottomControls = rootView!!.findViewById(R.id.dragView)
        // Only theme 2 tints the lyrics icon; any failure, including a null icon, is swallowed.
        when (themeIndex) {
            2 -> {
                try {
                    val color = Color.parseColor("#FFFFFFFF")
                    lyricsIcon!!.imageTintList = ColorStateList.valueOf(color)
                } catch (e: Exception) {
                }
            }
        }
        // Uses the current queue position from the service, when it exists, to read the song
        // title. Underscores become spaces and the title is sent as the WebViewActivity query with
        // request code 1234. The analytics event is sent either way, and any exception, such as a
        // null cursor, is ignored.
        searchIcon?.setOnClickListener {
            try {
                if (ThemeUtils.isWebSearchAvailable()) {
                    if (MusicUtils.service != null) {
                        cursor!!.moveToPosition(MusicUtils.service!!.getQueuePosition())
                    }
                    val song =
                        cursor!!.getString(cursor!!.getColumnIndexOrThrow("title"))!!
                            .replace("_", " ")
                    val intent = Intent(activity, WebViewActivity::class.java)
                    intent.putExtra("QUERY", song)
                    startActivityForResult(intent, 1234)
                } else ThemeUtils.showWebSearchUnavailable(activity)
                FirebaseAnalyticsUtils.sendEvent(
                    activity, "MUSIC_TO_VIDEO",
                    "MUSIC_TO_VIDEO", "MUSIC_TO_VIDEO"
                )
            } catch (ignored: Exception) {
            }
        }
        setupPlaybackControls()
        // The listener reads slidingPanel at click time, so it may be set up before that field is
        // assigned. It collapses the panel and then runs CollapseDelayTask 900 ms later.
        bottomPanel!!.setOnClickListener {
            slidingPanel?.setPanelState(SlidingUpPanelLayout.PanelState.COLLAPSED)
            android.os.Handler().postDelayed(CollapseDelayTask(this), 900)
        }
        slidingPanel = rootView!!.findViewById(R.id.sliding_layout)
        val linearLayoutManager = LinearLayoutManager(activity)
        playlistView!!.layoutManager = linearLayoutManager
        playlistView!!.setOnCreateContextMenuListener(this)
        // Only state changes matter here; each new state is forwarded to the fragment's own
        // setPanelState, and intermediate slide offsets are ignored.
        slidingPanel!!.addPanelSlideListener(object : SlidingUpPanelLayout.PanelSlideListener {
            override fun onPanelSlide(panel: View?, slideOffset: Float) {
            }

            override fun onPanelStateChanged(
                panel: View?,
                previousState: SlidingUpPanelLayout.PanelState?,
                newState: SlidingUpPanelLayout.PanelState
            ) {
                // The qualified this reaches the fragment from inside the anonymous listener
                // object.
                this@SlidePlayerFragment.setPanelState(newState)
            }
        })
        // The seek bar works in STREAM_MUSIC volume steps: its max and starting progress come from
        // the system, and VolumeSeekListener gets the same AudioManager to apply changes.
        val audioManager = requireActivity().getSystemService(Context.AUDIO_SERVICE) as AudioManager
        volumeSeekBar?.apply {
            max = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC)
            progress = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC)
            setOnSeekBarChangeListener(
                VolumeSeekListener(
                    audioManager
                )
            )
        }
        // Tapping the faded area outside the expanded panel collapses it.
        slidingPanel!!.setFadeOnClickListener {
            slidingPanel!!.setPanelState(SlidingUpPanelLayout.PanelState.COLLAPSED)
        }
        // The now-playing list button logs an event and fully expands the sliding panel.
        rootView!!.findViewById<View>(R.id.action_list).setOnClickListener {
            FirebaseAnalyticsUtils.logEvent(
                context, "Audio_Playlist_Nowplaying",
                "Audio_Playlist_Nowplaying", "Audio_Playlist_Nowplaying"
            )
            slidingPanel!!.setPanelState(SlidingUpPanelLayout.PanelState.EXPANDED)
        }

        // The equalizer view is optional, so its listener is attached only when the inflated
        // layout contains it.
        if (rootView!!.findViewById<View>(R.id.equalizerImageview) != null) {
            rootView!!.findViewById<View>(R.id.equalizerImageview).setOnClickListener {
                if (interactionListener != null) {
                    interactionListener!!.openEqualizer()
                }
            }
        }
        // The action_sleep view triggers togglePlayback2.
        rootView!!.findViewById<View>(R.id.action_sleep).setOnClickListener {
            togglePlayback2()
        }
        // Enters edit mode: the displayed lyrics are copied into the EditText, which replaces the
        // text view. The toolbar and exit view are hidden, and the edit bar and done view are
        // shown.
        editIcon?.setOnClickListener {
            lyricsCopiedView!!.visibility = View.GONE
            editText!!.setText(lyricsCopiedView!!.text)
            editText!!.visibility = View.VISIBLE
            if (interactionListener != null) {
                interactionListener!!.hideToolbar()
            }
            exitView!!.visibility = View.GONE
            editLayout!!.visibility = View.VISIBLE
            contentView!!.visibility = View.VISIBLE
        }
        // Themes 1, 3 and 6 use black text; themes 2, 4, 5 and every other index use white.
        when (themeIndex) {
            1 -> {
                applyTextColor(resources.getColor(R.color.black))
            }

            2 -> {
                applyTextColor(resources.getColor(R.color.white))
            }

            3 -> {
                applyTextColor(resources.getColor(R.color.black))
            }

            4 -> {
                applyTextColor(resources.getColor(R.color.white))
            }

            5 -> {
                applyTextColor(resources.getColor(R.color.white))
            }

            6 -> {
                applyTextColor(resources.getColor(R.color.black))
            }

            else -> {
                applyTextColor(resources.getColor(R.color.white))
            }
        }
        // Loaded after the views are set up; a null result leaves an empty map rather than null.
        adapterCache = ImageSongListDataHolder.getData() ?: HashMap()

        // Stores the edited lyrics, then shows the player again when they are empty
        // or the lyrics view otherwise
        contentView?.setOnClickListener {
            val text = lyricsText!!.trim { it <= ' ' }
            lyricsCopiedView!!.text = editText!!.text.toString()
            val lyrics = lyricsText!!.trim { it <= ' ' }
            // trim with it <= ' ' strips spaces and all control characters from both ends, so text
            // made only of newlines becomes empty.
            lyricsText = editText!!.text.toString().trim { it <= ' ' }
            val secondLyrics = lyricsText!!.trim { it <= ' ' }
            lyricsCopiedView!!.text = lyricsText
            // Saving empty lyrics closes the lyrics mode completely and restores the player views
            // and toolbar, and callSaveLyricsToDb still runs.
            if (lyricsText!!.isEmpty()) {
                interactionListener?.showToolbar()
                callSaveLyricsToDb()
                editText!!.visibility = View.GONE
                editLayout!!.visibility = View.GONE
                lyricsLayout!!.visibility = View.GONE
                exitView!!.visibility = View.GONE
                viewPagerContainer!!.visibility = View.VISIBLE
                emptyView!!.visibility = View.VISIBLE
                secondaryView?.visibility = View.VISIBLE
                viewPagerContainer!!.visibility = View.VISIBLE
                if (menuView != null && interactionListener != null) {
                    interactionListener!!.showToolbar()
                    menuView!!.visibility = View.VISIBLE
                }
                albumTitleView!!.visibility = View.VISIBLE
            } else {
                // Non-empty lyrics stay on screen as read-only text with the exit view visible.
                // The editor and done view are hidden before the save.
                exitView!!.visibility = View.VISIBLE
                interactionListener?.hideToolbar()
                editText!!.visibility = View.GONE
                lyricsCopiedView!!.visibility = View.VISIBLE
                contentView!!.visibility = View.GONE
                editLayout!!.visibility = View.GONE
                callSaveLyricsToDb()
                Log.d("editText", "textEditedoncreate: ${editText!!.text}")
            }
        }
        // Opens LyricsActivity with a "lyrics <title>" keyword for the current queue position. It
        // starts from the activity, so the result with code 900 is delivered to the hosting
        // activity, not to this fragment.
        copy?.setOnClickListener {
            val intent = Intent(context, LyricsActivity::class.java)
            if (MusicUtils.service != null) {
                cursor!!.moveToPosition(MusicUtils.service!!.getQueuePosition())
            }
            val title = cursor!!.getString(
                cursor!!.getColumnIndexOrThrow("title")
            )
            intent.putExtra("keyword", "lyrics $title")
            if (activity != null) requireActivity().startActivityForResult(intent, 900)
            callSaveLyricsToDb()
        }
        // Leaves lyrics mode without saving: it shows the toolbar, hides the lyrics and exit
        // views, and brings back the pager, title and other player views.
        albumArtView?.setOnClickListener {
            if (interactionListener != null) {
                interactionListener!!.showToolbar()
            }
            lyricsLayout!!.visibility = View.GONE
            exitView!!.visibility = View.GONE
            viewPagerContainer!!.visibility = View.VISIBLE
            emptyView!!.visibility = View.VISIBLE
            secondaryView?.visibility = View.VISIBLE
            viewPagerContainer!!.visibility = View.VISIBLE
            if (menuView != null && interactionListener != null) {
                interactionListener!!.showToolbar()
                menuView!!.visibility = View.VISIBLE
            }
            albumTitleView!!.visibility = View.VISIBLE
        }
        // Returns the inflated layout; every view field above points into this hierarchy.
        return rootView
    }
    var panelView: View? = null
    private var overlayView: View? = null
    private lateinit var playPauseButton: ImageButton
    private lateinit var skipNextButton: ImageButton
    private var position: Long = 0

    override fun onDestroy() {
        // The ?. skips this while no Worker exists. Quitting ends Looper.loop() so the background
        // thread's run() can return.
        worker?.quitLooper()
        super.onDestroy()
    }

    override fun onDetach() {
        super.onDetach()
        // Cleared so the fragment keeps no reference to the host's listeners after it is detached.
        interactionListener = null
        closeListener = null
    }

    /**
     * Opens a system media-search chooser for the playing track. It returns true when the chooser
     * starts and also when reading the service throws. It returns false, so the click is not
     * consumed, for recordings with unknown album and artist, for negative ids, and for items that
     * MediaStore flags as not music.
     */
    override fun onLongClick(view: View?): Boolean {
        var currentArtistName = ""
        var currentAlbumName = ""
        var currentTrackName = ""
        var id: Long = 0
        try {
            // With no service bound, the names stay empty and id stays 0, so the MediaStore lookup
            // below still runs, for id 0.
            if (MusicUtils.sService != null) {
                currentArtistName = MusicUtils.sService!!.getArtistName().toString()
                currentAlbumName = MusicUtils.sService!!.getAlbumName().toString()
                currentTrackName = MusicUtils.sService!!.getTrackName().toString()
                id = MusicUtils.sService!!.getAudioId()
            }
        } catch (ignored: Exception) {
            return true
        }

        // Example: album and artist both equal to UNKNOWN_STRING with the title "voice recording
        // 1" matches. The title "Recording 1" does not, because contains is case-sensitive.
        if (MediaStore.UNKNOWN_STRING == currentAlbumName &&
            MediaStore.UNKNOWN_STRING == currentArtistName &&
            currentTrackName.contains("recording")
        ) {
            // not music
            return false
        }
        if (id < 0) {
            return false
        }
        var isMusic = true
        if (id >= 0) {
            val uri = ContentUris.withAppendedId(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, id)
            val _cursor = MusicUtils.query(
                activity, uri,
                arrayOf(MediaStore.Audio.Media.IS_MUSIC), null, null, null
            )
            if (_cursor != null) {
                // A missing row counts as music, so only an explicit IS_MUSIC of 0 stops the
                // search.
                if (!_cursor.moveToFirst() || _cursor.getInt(0) != 0) {
                    isMusic = true
                } else {
                    // Ringtones, alarms, notifications, etc.
                    isMusic = false
                }
                _cursor.close()
            }
        }
        if (!isMusic) {
            // not music
            return false
        }
        val unknown = MediaStore.UNKNOWN_STRING == currentArtistName
        val unknownAlbum = MediaStore.UNKNOWN_STRING == currentAlbumName

        // The query stays null, so the search rests on the artist, album and title extras, and
        // mediasearch is formatted with a null argument.
        val query: String? = null

        val mediaSearchTitle = getString(com.ixrovel.themelibrary.R.string.mediasearch, query)
        val i = Intent()
        i.flags = Intent.FLAG_ACTIVITY_NEW_TASK
        i.action = MediaStore.INTENT_ACTION_MEDIA_SEARCH
        i.putExtra(SearchManager.QUERY, query)
        // The artist and album extras are left out when they hold the unknown placeholder, so the
        // search never receives that string.
        if (!unknown) {
            i.putExtra(MediaStore.EXTRA_MEDIA_ARTIST, currentArtistName)
        }
        if (!unknownAlbum) {
            i.putExtra(MediaStore.EXTRA_MEDIA_ALBUM, currentAlbumName)
        }
        i.putExtra(MediaStore.EXTRA_MEDIA_TITLE, currentTrackName)
        i.putExtra(MediaStore.EXTRA_MEDIA_FOCUS, null as String?)
        startActivity(Intent.createChooser(i, mediaSearchTitle))
        return true
    }

    /**
     * Each id is tested separately and the result always comes from super, so handling an item
     * here does not mark the event as consumed.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        val id: Int = item.itemId
        if (id == R.id.action_share1) {
            shareCurrentTrack()
            FirebaseAnalyticsUtils.logEventWithParam(context, "Audio_Share","Audio_Share","Audio_Share")
        }

        if (id == R.id.player_three_dot) {
            // Opens the options for the song at the service's current position in the queue list
            // adapter. Nothing happens until both the adapter and the service exist.
            if (dragSwipeAdapter != null && MusicUtils.sService != null) dragSwipeAdapter!!.showSongOptions(MusicUtils.sService!!.currentPosition)
        }
        if (id == R.id.battery_optimisation) {
            ThemeUtils.openBatteryOptimizationSettings(activity)
        }

        return super.onOptionsItemSelected(item)
    }

    override fun onPause() {
        super.onPause()
    }

    override fun onPrepareOptionsMenu(menu: Menu) {
        super.onPrepareOptionsMenu(menu)
        try {
            val m1 = menu.findItem(R.id.player_three_dot)
            val m = menu.findItem(R.id.action_share1)
            val cast = menu.findItem(R.id.battery_optimisation)
            Log.d("castdata", "onPrepareOptionsMenu: $themeIndex 0")

            // Themes 0, 2, 4 and 5 get white icons, and every other theme gets black ones.
            if (themeIndex == 0 || themeIndex == 4||themeIndex==5||themeIndex==2) {
                Log.d("castdata", "onPrepareOptionsMenu: if $m1")
                m?.setIcon(resources.getDrawable(com.ixrovel.themelibrary.R.drawable.round_share_white_24dp))
                m1?.setIcon(resources.getDrawable(R.drawable.ic_more_vert_white_24dp))
                cast?.setIcon(resources.getDrawable(com.ixrovel.themelibrary.R.drawable.ic_new_player_background_music))
            } else {
                Log.d("castdata", "onPrepareOptionsMenu: else")
                m1?.setIcon(resources.getDrawable(R.drawable.ic_more_vert_black_24dp))
                m?.setIcon(resources.getDrawable(com.ixrovel.themelibrary.R.drawable.round_share_black_24dp))
                cast?.setIcon(resources.getDrawable(com.ixrovel.themelibrary.R.drawable.ic_new_player_background_music_black))
            }

            // The battery item is visible only while the app is not yet exempt from battery
            // optimisation. If the menu lacks that item, the !! throws and the catch below logs
            // it.
            cast!!.isVisible = !ThemeUtils.isBatteryOptimizationIgnored(activity)

        } catch (ex: Exception) {
            Log.d("castdata", "onPrepareOptionsMenuex: exv ${ex.message}")

        }
    }

    override fun onStart() {
        super.onStart()
        // Reset here so progress handling resumes; onStop sets it back to true.
        isSeeking = false
        val f = IntentFilter()
        // Both actions are delivered to metaChangeReceiver. The filter is copied into a new
        // IntentFilter before registering.
        f.addAction("com.android.music.playstatechanged")
        f.addAction("com.android.music.metachanged")
        BroadcastUtils.registerReceiver(
            activity, metaChangeReceiver,
            IntentFilter(f)
        )

        // The views are refreshed at once, because broadcasts sent while the fragment was stopped
        // never reached the unregistered receiver.
        updateNowPlayingViews()
        refreshPlaybackState()
        scheduleProgressUpdate(1L)
    }

    override fun onStop() {
        isSeeking = true
        // Cancels queued messages with what 1 on messageHandler before the receiver is
        // unregistered.
        messageHandler.removeMessages(1)
        requireActivity().unregisterReceiver(metaChangeReceiver)
        super.onStop()
    }

    override fun onPlaylistRemoved(mediaPlaylistDbModel: MediaPlaylistDbModel?) {
    }

    /**
     * Refreshes the queue list and rebuilds the album-art pager. A null argument shows a database
     * error and returns. Otherwise all work uses the fragment's own cursor field, not the
     * argument, and that field must already be set, as must rootView.
     */
    fun bindCursor(cursor: Cursor?) {
        if (cursor == null) {
            MusicUtils.displayDatabaseError(activity)
            return
        }
        var anInt = 0
        // Rewinds to the first row before updateCursorFields runs and before the list adapter
        // receives the cursor.
        this.cursor!!.moveToFirst()
        updateCursorFields(this.cursor)
        if (dragSwipeAdapter != null) {
            dragSwipeAdapter!!.swapCursor(this.cursor)
            dragSwipeAdapter!!.notifyDataSetChanged()
        }

        viewPager = rootView!!.findViewById<View>(R.id.pager) as ViewPager?
        viewPager2=rootView!!.findViewById(R.id.view_pager2)
        // Theme 6 with a view_pager2 in the layout uses the ViewPager2 carousel. Every other case
        // falls through to the classic ViewPager.
        if (viewPager2 != null && themeIndex==6) {
            // Clipping is turned off and three pages are kept offscreen, so neighbouring pages
            // stay drawn beside the current one.
            viewPager2!!.setClipToPadding(false)
            viewPager2!!.setClipChildren(false)
            viewPager2!!.setOffscreenPageLimit(3)
            // Child 0 of a ViewPager2 is its internal RecyclerView, so turning its overscroll off
            // removes the edge glow.
            viewPager2!!.getChildAt(0).setOverScrollMode(RecyclerView.OVER_SCROLL_NEVER)

            // Pages are spaced 40 px apart by MarginPageTransformer, and applyPageTransform then
            // adjusts each page for its scroll offset.
            val compositeTransformer = CompositePageTransformer().apply {
                addTransformer(MarginPageTransformer(40))
                addTransformer { page, position ->
                    applyPageTransform(page, position)
                }
            }
            viewPager2!!.setPageTransformer(compositeTransformer)

            viewPager2!!.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
            })
            val context = requireActivity()

            pagerAdapter2 = ImagePagerAdapter2(context,object : OnExtractColorFromBitmap {
                override fun onReadyColors(darkColor: Int, lightColor: Int, imgView: ImageView?) {

                    // Colours are forwarded only while the activity is alive and
                    // getPaletteListener finds a listener.
                    if (ThemeUtils.isActivityAlive(activity)) {
                        if (getPaletteListener(this@SlidePlayerFragment) != null) {
                            getPaletteListener(this@SlidePlayerFragment)!!.onReadyColors(darkColor,lightColor,imgView)
                        }
                    }

                }
            })

            viewPager2!!.adapter = pagerAdapter2
        }
        else {
            var leftPadding=0
            var pageMargin=0

            // 52 dp of padding and 62 dp of margin go through dpToPx. Without a live activity, raw
            // pixel values of 52 and 32 are used instead.
            if (ThemeUtils.isActivityAlive(activity)) {
                leftPadding = dpToPx(requireActivity(), 52F)
                pageMargin = dpToPx(requireActivity(), 62F)
            } else {
                leftPadding = 52
                pageMargin = 32
            }

            pagerAdapter = ImagePagerAdapter(
                activity, this@SlidePlayerFragment.cursor, adapterCache, themeIndex,
                object : OnExtractColorFromBitmap {
                    override fun onReadyColors(darkColor: Int, lightColor: Int, imgView: ImageView?) {
                        // Theme 0 paints the panel with a top-to-bottom gradient from the light
                        // colour to black. Theme 2 fades from the light colour into theme2_bg.
                        // Theme 5 tints the image with the dark colour. Other themes change
                        // nothing at this step.
                        when (themeIndex) {
                            0 -> {
                                if (slidingPanel != null) {
                                    val gradientDrawable = GradientDrawable(
                                        GradientDrawable.Orientation.TOP_BOTTOM,
                                        intArrayOf(lightColor, Color.BLACK)
                                    )
                                   slidingPanel!!.background = gradientDrawable
                                }
                            }
                            2 -> {
                                val gradientDrawable = GradientDrawable()
                                // Resources are read only while the fragment is attached, because
                                // resources throws once it is detached.
                                if (isAdded && activity != null) {
                                    gradientDrawable.colors =
                                        intArrayOf(
                                            lightColor,
                                            resources.getColor(R.color.theme2_bg),
                                            resources.getColor(R.color.theme2_bg)
                                        )
                                    // A GradientDrawable runs top to bottom by default, and the
                                    // three colours are spaced evenly. The light colour therefore
                                    // fades into theme2_bg by the middle, and the lower half is
                                    // solid theme2_bg.
                                    gradientDrawable.gradientType = GradientDrawable.LINEAR_GRADIENT
                                    slidingPanel?.background = gradientDrawable
                                }
                            }
                            5 -> {
                                imgView?.setColorFilter(darkColor)
                            }
                        }

                        if (ThemeUtils.isActivityAlive(activity)) {
                            if (getPaletteListener(this@SlidePlayerFragment) != null) {
                                getPaletteListener(this@SlidePlayerFragment)!!.onReadyColors(darkColor,lightColor,imgView)

                                // For theme 0 the gradient is applied again after the palette
                                // listener has run.
                                if (themeIndex==0 && slidingPanel!=null){
                                    val gradientDrawable = GradientDrawable(
                                        GradientDrawable.Orientation.TOP_BOTTOM,
                                        intArrayOf(lightColor, Color.BLACK)
                                    )
                                    slidingPanel!!.background = gradientDrawable
                                }

                            }
                        }

                    }

                })

            if (viewPager != null) {


                // Only themes 0 and 3 add side padding and a page margin, which lets neighbouring
                // art show at the edges.
                if (themeIndex == 0 || themeIndex == 3) {
                    viewPager!!.setClipToPadding(false)
                    viewPager!!.setPadding(leftPadding, 0, leftPadding, 0)
                    viewPager!!.setPageMargin(pageMargin)
                }
                // The pager opens on the service's queue position, or on 0 when there is no
                // service.
                anInt =
                    if (MusicUtils.sService != null) MusicUtils.sService!!.getQueuePosition() else 0
                // The pager is kept invisible while the adapter is set and the page jumps without
                // animation. refreshPagerPosition is posted so that it runs after this layout
                // pass.
                viewPager!!.setVisibility(View.INVISIBLE)
                viewPager!!.adapter = pagerAdapter
                viewPager!!.setCurrentItem(anInt, false)
                viewPager!!.post {
                    refreshPagerPosition(this@SlidePlayerFragment)
                }


            }
        }
    }

    fun setPendingPosition(pos: Long) {
        lastUpdateTime = pos
    }

    fun applyTextColor(textColor: Int) {
        // All three views must already be set, because a null one throws at its !!.
        lyricsCopiedView!!.setTextColor(textColor)
        albumArtView!!.setColorFilter(textColor)
        editText!!.setTextColor(textColor)
    }

    /**
     * Restarts playback from a saved queue while the activity is alive. Example: position 3 plays
     * the list from index 3, and a position of 0 or below starts at index 0. The Long position is
     * narrowed with toInt.
     */
    override fun onNowPlayingModelLoaded(queueModel: NowPlayingQueueModel?) {
        if (queueModel != null) {
            val cursor = queueModel.songList
            if (cursor != null && ThemeUtils.isActivityAlive(
                    activity
                )
            ) {
                if (queueModel.position > 0) {
                    MusicUtils.playAll(
                        activity, cursor,
                        queueModel.position.toInt()
                    )

                } else {
                    MusicUtils.playAll(activity, cursor, 0)
                }


            }
        }
    }


    fun setColorListener(listener: OnExtractColorFromBitmap?) {
        colorExtractor = listener
    }

    /**
     * Owns a minimum-priority background thread that runs its own Looper. The constructor starts
     * the thread and blocks until run() has published the looper, so quitLooper can use looper!!
     * as soon as construction returns.
     */
    private class Worker(name: String) : Runnable {
        private var looper: Looper? = null
        private val lock = Object()

        init {
            val thread = Thread(null, this, name)
            thread.priority = Thread.MIN_PRIORITY
            thread.start()
            synchronized(lock) {
                // Testing the condition in a loop covers spurious wakeups, and it also covers a
                // notifyAll that came before the wait. An interrupt is ignored and the waiting
                // goes on.
                while (looper == null) {
                    try {
                        lock.wait()
                    } catch (ignored: InterruptedException) { }
                }
            }
        }

        fun quitLooper() {
            looper!!.quit()
        }

        override fun run() {
            // The looper is prepared and published under the lock, and notifyAll then wakes the
            // constructor. Looper.loop() blocks this thread until quitLooper is called.
            synchronized(lock) {
                Looper.prepare()
                looper = Looper.myLooper()
                lock.notifyAll()
            }
            Looper.loop()
        }
    }
}
