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
package com.ixrovel.music.fragment

import android.app.Dialog
import android.content.Intent
import android.database.Cursor
import android.text.SpannableString
import android.text.TextUtils
import android.text.style.UnderlineSpan
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.widget.EditText
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.SeekBar
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import com.google.android.libraries.ads.mobile.sdk.interstitial.InterstitialAdEventCallback
import com.velvodor.fenster.helper.Utils
import com.ixrovel.HiderListener
import com.ixrovel.adapter.ImagePagerAdapter
import com.ixrovel.adapter.ImagePagerAdapter2
import com.ixrovel.adapter.RecyclerListDragSwipeAdapter
import com.ixrovel.adapter.TrackAdapter
import com.ixrovel.asynctask.FetchSavedNowPlayingModel
import com.ixrovel.intrface.PlaylistItemClickListener
import com.ixrovel.intrface.RecyclerItemClickListener
import com.ixrovel.intrface.RecyclerItemListener
import com.ixrovel.lyrics.LyricsVisibilityListener
import com.ixrovel.music.MusicUtils
import com.ixrovel.music.R
import com.ixrovel.slidinguppanel.SlidingUpPanelLayout
import com.ixrovel.themelibrary.AppThemePrefrences
import com.ixrovel.themelibrary.FirebaseAnalyticsUtils
import com.ixrovel.themelibrary.IMovedFilelistener
import com.ixrovel.themelibrary.RemotConfigUtils
import com.ixrovel.themelibrary.ThemeUtils
import com.ixrovel.themelibrary.applyTitleStyle
import com.ixrovel.themelibrary.runOnMainThread
import com.ixrovel.themelibrary.lyricsdb.LyricsModal
import com.ixrovel.themelibrary.ui.AppProgressDialog

/**
 * Acts as the callback target for the adapters, lyrics and playlist helpers named in its
 * supertypes; the state those callbacks touch is held in the fields below.
 */
class SlidePlayerFragment : Fragment(), MusicUtils.Defs, View.OnLongClickListener,
    RecyclerItemClickListener, RecyclerItemListener, FetchSavedNowPlayingModel,
    LyricsVisibilityListener, PlaylistItemClickListener, TrackAdapter.NotifyPlaylistData,
     MusicUtils.UpdatePlaylistListener, RecyclerListDragSwipeAdapter.NowPlayListener, HiderListener,
    IMovedFilelistener {

    private var rootView: View? = null
    private var progressDialog: AppProgressDialog? = null
    /**
     * shareCurrentTrack moves this cursor to the service's queue position and reads its "_data"
     * column, so its rows are expected to follow queue order and carry a file path.
     */
    private var cursor: Cursor? = null

    var slidingPanel: SlidingUpPanelLayout? = null
    private var seekBar: SeekBar? = null
    var exitView: View? = null

    private var contentView: View? = null
    var lyricsLayout: View? = null
    private var lyricsCopiedView: TextView? = null
    var menuView: View? = null
    private var lyricsIcon: ImageView? = null
    var emptyView: View? = null
    var secondaryView: View? = null

    private var albumArtView: ImageView? = null
    var editText: EditText? = null
    private var lastTrackId: Long = 0
    private var lastTrackTime = 0L
    private var editIcon: View? = null
    /**
     * Counts lyrics results with non-empty text. updateLyricsView increments it, stores it under
     * "LYRICS_CLICK_COUNT" and compares it with the remote free-lyrics count to pick the icon.
     */
    private var lastUpdateTime : Long = 0
    /**
     * Returned by getSavedPosition in the companion object.
     */
    private var duration: Long = 0
    private var lyricsText : String? = null
    var albumTitleView: TextView? = null
    private var lyricsModal: LyricsModal? = null
    var viewPagerContainer: View? = null
    private var pagerAdapter: ImagePagerAdapter? = null
    private var pagerAdapter2: ImagePagerAdapter2? = null

    /**
     * Read by getSlideEnabled.
     */
    private var isExpanded: Boolean = false
    /**
     * Read by isTrackLoaded.
     */
    private var trackLoaded = false
    /**
     * Selects the tint colours in updateShuffleTint and updateLyricsView; values 0 to 6 have
     * explicit branches, and any other value falls into the default branches.
     */
    var themeIndex = 0
     private var worker: Worker? = null
    private var nextButton: ImageButton? = null
    /**
     * updateLyricsView calls showToolbar and later onPlayerCollapsed on this listener; while it is
     * null, both calls are skipped.
     */
    private var interactionListener: OnSlidePlayerFragmentInteractionListener? = null

    /**
     * Implemented by the host so it can react to close, collapse and toolbar visibility requests
     * from the panel.
     */
    interface OnSlidePlayerFragmentInteractionListener {
        fun onCloseRequested()
        fun onPlayerCollapsed()
        fun showToolbar()
        fun hideToolbar()
    }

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
            Utils.d(activity, com.ixrovel.themelibrary.R.string.error_sending_failed)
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
    * Accessors that take an instance and read or drive its private state, so outside callers can
    * use that state without the fields being public.
    */
   companion object
    {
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
                    Utils.i(activity, com.ixrovel.themelibrary.R.string.repeat_all_notif)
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
                    Utils.i(activity, com.ixrovel.themelibrary.R.string.repeat_current_notif)
                }
                else -> {
                    // Mode 1 and any unexpected value both go back to off.
                    MusicUtils.service!!.setRepeatMode(0)
                    Utils.i(activity, com.ixrovel.themelibrary.R.string.repeat_off_notif)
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

}
