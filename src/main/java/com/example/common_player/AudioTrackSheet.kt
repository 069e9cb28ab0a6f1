/*
 * Presents an audio-track picker as a dialog that slides in from the right in landscape and from
 * the bottom in portrait, then applies the choice to whichever engine the controller listener
 * exposes. Opening first syncs selectedOption from the player. show() then builds the option list
 * (Auto, each audio track, None), inflates the panel and binds it to an inner RecyclerView
 * adapter. A row tap runs applyTrackSelection, which writes ExoPlayer track-selection parameters
 * when an ExoPlayer is available and otherwise drives the IJK media player by stream index. The
 * dialog field holds the single live instance: show() replaces it, and dismiss() or the dismiss
 * listener clears it.
 */
package com.example.common_player

import android.app.Activity
import android.app.Dialog
import android.content.res.Configuration
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Handler
import android.os.Looper
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.annotation.OptIn
import androidx.core.os.ConfigurationCompat
import androidx.core.view.ViewCompat
import androidx.media3.common.C
import androidx.media3.common.Format
import androidx.media3.common.TrackGroup
import androidx.media3.common.TrackSelectionOverride
import androidx.media3.common.util.UnstableApi
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.velvodor.fenster.ChromeCastUtils
import com.velvodor.fenster.commonplayerlistener.IVideoControllerStateListener
import com.ixrovel.themelibrary.FirebaseAnalyticsUtils
import com.ixrovel.themelibrary.ThemeAppContextImpl
import java.util.Locale
import kotlin.math.max
import kotlin.math.min
import tv.danmaku.ijk.media.player.misc.ITrackInfo

/**
 * Anchored side panel (landscape) / bottom sheet (portrait) for selecting an audio track.
 */

@OptIn(UnstableApi::class)
class AudioTrackSheet(
    private val activity: Activity,
    private val controllerListener: IVideoControllerStateListener?,
    private val onTrackChanged: (() -> Unit)? = null
) {
    /**
     * Main-thread handler used only for the delayed close after a row tap; dismiss() purges it so
     * a pending close cannot outlive the panel.
     */
    private val handler = Handler(Looper.getMainLooper())
    /**
     * Null whenever no panel is live; cleared by dismiss() and by the dismiss listener set in
     * show().
     */
    private var dialog: Dialog? = null
    private val accentColor = Color.parseColor("#FF3C00")
    /**
     * Choice the adapter highlights; written by syncSelectionFromPlayer before opening and by
     * applyTrackSelection on each tap.
     */
    private var selectedOption: Option = Option.Auto

    /**
     * List entries appear in display order: Auto, then the audio tracks, then None.
     */
    sealed class Option {
        object Auto : Option()
        object None : Option()
        /**
         * Audio track option. The track group is null for IJK tracks.
         *
         * @param streamIndex absolute stream index from [ITrackInfo], set for IJK only
         */
        data class AudioTrack(
            val groupIndex: Int,
            val trackIndex: Int,
            val mediaTrackGroup: TrackGroup?,
            val streamIndex: Int,
            val title: String,
            val subtitle: String
        ) : Option()
    }

    fun isShowing(): Boolean = dialog?.isShowing == true

    fun openForCurrentOrientation() {
        // Reads the player first so the highlighted row matches what is actually playing rather
        // than the last tap.
        syncSelectionFromPlayer()
        val isLandscape = activity.resources.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE
        show(isLandscape, animate = true)
    }

    /**
     * Can be called again while open, for example to switch layout on rotation, and rebuilds the
     * options and the view each time instead of reusing the old ones.
     */
    fun show(isLandscape: Boolean, animate: Boolean) {
        // Replace existing instance safely.
        dialog?.run {
            try {
                // Removing the old listener first stops the old dialog's dismiss callback, which
                // assigns null to dialog, from clearing the field after it holds the new instance.
                setOnDismissListener(null)
                if (!animate) {
                    // Without animation, the replaced panel vanishes at once instead of playing
                    // its exit animation over the new one.
                    window?.setWindowAnimations(0)
                }
                if (isShowing) {
                    dismiss()
                }
            } catch (_: Throwable) { }
        }
        // Checked after tearing down the old panel, so a finishing activity ends with no dialog
        // shown.
        if (activity.isFinishing || activity.isDestroyed) return

        val view = activity.layoutInflater.inflate(R.layout.dialog_audio_track, null)
        dialog = Dialog(activity, R.style.RatioPanelDialogTheme)

        val d = activity.resources.displayMetrics.density
        // Converts dp to pixels by truncation: at density 2.75, dp(400) = 1100.
        fun dp(i: Int): Int = (i * d).toInt()

        val options = buildOptions()

        // Wrap the content in a frame.
        val container = FrameLayout(activity)
        container.addView(view, FrameLayout.LayoutParams(
            FrameLayout.LayoutParams.MATCH_PARENT,
            FrameLayout.LayoutParams.MATCH_PARENT
        ))
        dialog?.setContentView(container)

        // Tapping outside closes the panel and runs the dismiss listener like any other close.
        dialog?.setCanceledOnTouchOutside(true)
        dialog?.window?.run {
            setBackgroundDrawable(ColorDrawable(android.graphics.Color.TRANSPARENT))
            val lp = attributes
            if (isLandscape) {
                setWindowAnimations(if (animate) R.style.RatioPanelAnimRight else 0)
                lp.gravity = Gravity.END
                val dm = activity.resources.displayMetrics
                val longEdge = max(dm.widthPixels, dm.heightPixels)
                // Panel width is the smaller of 400dp and 55% of the long screen edge. At density
                // 2.0 with a 2400 px edge, min(800, 1320) = 800 px; at density 3.0 with a 1280 px
                // edge, min(1200, 704) = 704 px.
                lp.width = min(dp(400), (longEdge * 0.55f).toInt())
                lp.height = ViewGroup.LayoutParams.MATCH_PARENT
            } else {
                setWindowAnimations(if (animate) R.style.RatioPanelAnimBottom else 0)
                lp.gravity = Gravity.BOTTOM
                lp.width = ViewGroup.LayoutParams.MATCH_PARENT
                // Portrait sheet is a fixed 350dp tall; the app context must already be set, since
                // the !! throws otherwise.
                lp.height = ChromeCastUtils.dpToPx(350f, ThemeAppContextImpl.getAppContext()!!).toInt()
            }
            // Reassigning the attributes makes the window apply the new gravity and size.
            attributes = lp
        }

        populateTrackList(view, options)

        // Clears the field when the panel closes by back press or an outside tap, so isShowing()
        // reports false afterwards.
        dialog?.setOnDismissListener {
            dialog = null
        }

        try {
            // Guarded again and wrapped in try, since showing on a window that is going away
            // throws and must not crash the player.
            if (!activity.isFinishing && !activity.isDestroyed) {
                dialog?.show()
                // Ensure window insets are applied.
                ViewCompat.requestApplyInsets(container)
            }
        } catch (_: Throwable) { }
    }

    fun dismiss() {
        try {
            // Drops the pending 200 ms close from a row tap so it cannot run against a later
            // panel.
            handler.removeCallbacksAndMessages(null)
            dialog?.setOnDismissListener(null)
            if (dialog?.isShowing == true) dialog?.dismiss()
        } catch (_: Throwable) {
            // ignore
        } finally {
            // Runs even if dismissing throws, so a failed close still leaves the sheet reporting
            // not shown.
            dialog = null
        }
    }

    /**
     * Binds each Option to a row; as an inner class, it reads and writes the sheet's
     * selectedOption directly.
     */
    private inner class AudioTrackAdapter(
        private val items: List<Option>
    ) : RecyclerView.Adapter<AudioTrackAdapter.TrackViewHolder>() {

        override fun getItemCount(): Int = items.size

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): TrackViewHolder {
            val view = LayoutInflater.from(parent.context).inflate(R.layout.item_audio_track_row, parent, false)
            return TrackViewHolder(view)
        }

        override fun onBindViewHolder(holder: TrackViewHolder, position: Int) {
            val option = items[position]
            val isSelected = isSelected(option)

            when (option) {
                is Option.Auto -> {
                    holder.title.text = activity.getString(R.string.audio_track_auto)
                    holder.subtitle.text = activity.getString(R.string.audio_track_auto_desc)
                    holder.icon.setImageResource(R.drawable.ic_audio_track_waveform)
                }
                is Option.None -> {
                    holder.title.text = activity.getString(R.string.audio_track_none)
                    holder.subtitle.text = activity.getString(R.string.audio_track_none_desc)
                    holder.icon.setImageResource(R.drawable.ic_audio_track_mute)
                }
                is Option.AudioTrack -> {
                    holder.title.text = option.title
                    holder.subtitle.text = option.subtitle
                    holder.icon.setImageResource(R.drawable.ic_audio_track_waveform)
                }
            }

            // Every row is styled explicitly in both branches because recycled holders keep the
            // previous row's backgrounds, tint and radio.
            if (isSelected) {
                holder.container.setBackgroundResource(R.drawable.bg_orient_row_selected_repeat_mode)
                holder.iconContainer.setBackgroundResource(R.drawable.bg_repeat_icon_container_selected)
                holder.icon.setColorFilter(accentColor)
                holder.radio.setImageResource(R.drawable.ic_orient_radio_selected)
            } else {
                holder.container.setBackgroundResource(R.drawable.bg_orient_row_unselected)
                holder.iconContainer.setBackgroundResource(R.drawable.bg_repeat_icon_container_unselected)
                holder.icon.setColorFilter(Color.WHITE)
                holder.radio.setImageResource(R.drawable.ic_orient_radio_unselected)
            }

            // The choice is applied first, then all rows are rebound so the radio moves, and the
            // panel closes 200 ms later so the change is visible before it goes.
            holder.container.setOnClickListener {
                applyTrackSelection(option)
                notifyDataSetChanged()
                handler.postDelayed({ dismiss() }, 200)
            }
        }

        /**
         * Auto and None match by type only. Tracks match by group and track index, ignoring title
         * and subtitle; for IJK options both indices equal the stream index.
         */
        private fun isSelected(option: Option): Boolean {
            return when {
                option is Option.Auto && selectedOption is Option.Auto -> true
                option is Option.None && selectedOption is Option.None -> true
                option is Option.AudioTrack && selectedOption is Option.AudioTrack -> {
                    val s = selectedOption as Option.AudioTrack
                    s.groupIndex == option.groupIndex && s.trackIndex == option.trackIndex
                }
                else -> false
            }
        }

        inner class TrackViewHolder(view: View) : RecyclerView.ViewHolder(view) {
            /**
             * Each id must exist in the row layout; the !! turns a missing view into a crash at
             * holder creation.
             */
            val container: View = view.findViewById<View>(R.id.item_audio_track_container)!!
            val iconContainer: View = view.findViewById<View>(R.id.container_audio_track_icon)!!
            val icon: ImageView = view.findViewById<ImageView>(R.id.img_audio_track_icon)!!
            val title: TextView = view.findViewById<TextView>(R.id.txt_audio_track_title)!!
            val subtitle: TextView = view.findViewById<TextView>(R.id.txt_audio_track_sub)!!
            val radio: ImageView = view.findViewById<ImageView>(R.id.radio_audio_track)!!
        }
    }

    private fun populateTrackList(dialogView: View, options: List<Option>) {
        // The close button is optional in the layout, hence the safe call, while the list itself
        // is required.
        val btnClose = dialogView.findViewById<ImageView>(R.id.btn_audio_track_close)
        val rvTracks = dialogView.findViewById<RecyclerView>(R.id.rv_audio_tracks)!!

        btnClose?.setOnClickListener { dismiss() }

        val adapter = AudioTrackAdapter(options)
        rvTracks.layoutManager = LinearLayoutManager(activity)
        rvTracks.adapter = adapter
    }

    private fun buildOptions(): List<Option> {
        val list = mutableListOf<Option>()

        // Auto always comes first and None always last, with zero or more tracks between; with no
        // player at all, only these two remain.
        val auto = Option.Auto
        list.add(auto)

        // Use the proper active engine to enumerate audio tracks
        val player = controllerListener?.getExoPlayer()
        if (player != null) {
            // ExoPlayer path: enumerate audio tracks from Tracks
            val tracks = player.currentTracks
            // Counts only supported audio tracks across all groups, so fallback titles are
            // numbered 1, 2, 3 even if unsupported tracks or other groups sit between them.
            var audioIndex = 0
            for (groupIndex in tracks.groups.indices) {
                val group = tracks.groups[groupIndex]
                if (group.type != C.TRACK_TYPE_AUDIO) continue

                for (trackIndex in 0 until group.length) {
                    // Tracks the renderers report as unsupported are left out of the list.
                    if (group.isTrackSupported(trackIndex)) {
                        val format = group.getTrackFormat(trackIndex)
                        val title = resolveTrackTitle(format, audioIndex + 1)
                        val subtitle = buildTrackLabel(format)
                        // streamIndex -1 marks an ExoPlayer option, which is selected by group and
                        // track index instead.
                        list.add(
                            Option.AudioTrack(
                                groupIndex = groupIndex,
                                trackIndex = trackIndex,
                                mediaTrackGroup = group.mediaTrackGroup,
                                streamIndex = -1,
                                title = title,
                                subtitle = subtitle
                            )
                        )
                        audioIndex++
                    }
                }
            }
        } else {
            // IJK path: use getTrackInfo() indexes
            val ijkPlayer = controllerListener?.getIjkVideoView()
            val mp = ijkPlayer?.ijkMediaPlayer
            val trackInfo = mp?.trackInfo
            if (trackInfo != null) {
                var audioIndex = 1
                // index is the position in the full track info array, which also covers non-audio
                // streams; it serves as the group, track and stream index for IJK options.
                for ((index, info) in trackInfo.withIndex()) {
                    if (info.trackType == ITrackInfo.MEDIA_TRACK_TYPE_AUDIO) {
                        // Falls back to a numbered title using audioIndex, which counts audio
                        // streams only and starts at 1.
                        val lang = formatLanguageName(info.language)
                            ?: activity.getString(com.ixrovel.themelibrary.R.string.audio_track_number, audioIndex)
                        // Every IJK entry gets the plural string with a fixed count of 2 as its
                        // subtitle.
                        val channelDesc = activity.resources.getQuantityString(
                            com.ixrovel.themelibrary.R.plurals.audio_channels_count,
                            2,
                            2
                        )
                        list.add(
                            Option.AudioTrack(
                                groupIndex = index,
                                trackIndex = index,
                                mediaTrackGroup = null,
                                streamIndex = index,
                                title = lang,
                                subtitle = channelDesc
                            )
                        )
                        audioIndex++
                    }
                }
            }
        }

        // "None" option disables audio track
        val none = Option.None
        list.add(none)

        return list
    }

    /**
     * Rebuilds selectedOption from player state. Disabled audio means None, and the first audio
     * group carrying an override gives that override's lowest listed track. Anything else means
     * Auto.
     */
    private fun syncSelectionFromPlayer() {
        val player = controllerListener?.getExoPlayer()
        if (player != null) {
            val params = player.trackSelectionParameters
            // Check if audio track type is disabled
            if (params.disabledTrackTypes.contains(C.TRACK_TYPE_AUDIO)) {
                selectedOption = Option.None
                return
            }
            // Check for overrides
            val tracks = player.currentTracks
            for (groupIndex in tracks.groups.indices) {
                val group = tracks.groups[groupIndex]
                if (group.type != C.TRACK_TYPE_AUDIO) continue

                // Overrides are keyed by media track group, so audio groups without one are passed
                // over.
                val override = params.overrides[group.mediaTrackGroup]
                if (override != null) {
                    for (trackIndex in 0 until group.length) {
                        if (override.trackIndices.contains(trackIndex)) {
                            val format = group.getTrackFormat(trackIndex)
                            selectedOption = Option.AudioTrack(
                                groupIndex = groupIndex,
                                trackIndex = trackIndex,
                                mediaTrackGroup = group.mediaTrackGroup,
                                streamIndex = -1,
                                title = resolveTrackTitle(format, trackIndex + 1),
                                subtitle = buildTrackLabel(format)
                            )
                            return
                        }
                    }
                }
            }
            selectedOption = Option.Auto
        } else {
            // IJK: check selected audio track
            val ijkPlayer = controllerListener?.getIjkVideoView()
            val mp = ijkPlayer?.ijkMediaPlayer
            // -1 stands both for no selected audio stream and for a missing IJK player.
            val current = mp?.getSelectedTrack(ITrackInfo.MEDIA_TRACK_TYPE_AUDIO) ?: -1
            // Any selected stream is shown as Auto; no selected stream is shown as None.
            selectedOption = if (current != -1) Option.Auto else Option.None
        }
    }

    /**
     * Stores the choice first so the adapter's rebind right after reflects it. It then pushes the
     * choice to the active engine, logs an event and notifies the caller.
     */
    private fun applyTrackSelection(option: Option) {
        selectedOption = option
        val player = controllerListener?.getExoPlayer()

        if (player != null) {
            // ExoPlayer path
            val builder = player.trackSelectionParameters.buildUpon()
            when (option) {
                is Option.Auto -> {
                    builder.setTrackTypeDisabled(C.TRACK_TYPE_AUDIO, false)
                    // Removing audio overrides lets the track selector choose freely again.
                    builder.clearOverridesOfType(C.TRACK_TYPE_AUDIO)
                }
                is Option.None -> {
                    // Existing audio overrides are left untouched here; both other branches clear
                    // them when re-enabling audio.
                    builder.setTrackTypeDisabled(C.TRACK_TYPE_AUDIO, true)
                }
                is Option.AudioTrack -> {
                    builder.setTrackTypeDisabled(C.TRACK_TYPE_AUDIO, false)
                    // Cleared before setting so only one audio override remains. An option with no
                    // track group ends up with no override, giving the same parameters as Auto.
                    builder.clearOverridesOfType(C.TRACK_TYPE_AUDIO)
                    option.mediaTrackGroup?.let { group ->
                        builder.setOverrideForType(
                            TrackSelectionOverride(group, listOf(option.trackIndex))
                        )
                    }
                }
            }
            // Assigning the built parameters is what makes the player re-select tracks.
            player.trackSelectionParameters = builder.build()
        } else {
            // IJK path
            val ijkPlayer = controllerListener?.getIjkVideoView()
            val mp = ijkPlayer?.ijkMediaPlayer
            when (option) {
                is Option.Auto -> {
                    // Auto passes whatever index the selector's search returns straight to
                    // selectAudio.
                    val bestAudio = IjkTrackSelector.findAudioTrackIndex(mp)
                    IjkTrackSelector.selectAudio(mp, bestAudio)
                }
                is Option.None -> {
                    // Deselects only when a stream is selected; -1 means there is nothing to turn
                    // off.
                    val current = mp?.getSelectedTrack(ITrackInfo.MEDIA_TRACK_TYPE_AUDIO) ?: -1
                    if (current != -1) {
                        IjkTrackSelector.deselectAudio(mp, current)
                    }
                }
                is Option.AudioTrack -> {
                    // IJK options carry the absolute stream index taken from track info.
                    IjkTrackSelector.selectAudio(mp, option.streamIndex)
                }
            }
        }

        // Track analytics
        try {
            // Analytics failures are swallowed so they never stop the callback below.
            FirebaseAnalyticsUtils.sendEvent(activity, "dual_audio_used")
        } catch (_: Throwable) { }

        // Invoked after every selection, whichever engine handled it.
        onTrackChanged?.invoke()
    }

    /**
     * Priority order: localized language name, then trimmed label, then a stereo string for
     * two-channel tracks, then a numbered title. For example, language "und" with label "
     * Commentary " yields "Commentary".
     */
    private fun resolveTrackTitle(format: Format, trackNumber: Int): String {
        val languageName = formatLanguageName(format.language)
        if (languageName != null) return languageName

        val label = format.label
        if (!label.isNullOrBlank()) return label.trim()

        if (format.channelCount == 2) {
            return activity.getString(androidx.media3.ui.R.string.exo_track_stereo)
        }

        return activity.getString(com.ixrovel.themelibrary.R.string.audio_track_number, trackNumber)
    }

    /**
     * Build a human-readable label for an audio track format.
     */
    private fun buildTrackLabel(format: Format): String {
        val parts = mutableListOf<String>()

        // Add label info
        val label = format.label?.trim()
        val languageName = formatLanguageName(format.language)
        // The label is added only when a language name exists and differs from it; without a
        // language name the title already shows the label, so it is not repeated.
        if (!label.isNullOrEmpty() && languageName != null && !label.equals(languageName, ignoreCase = true)) {
            parts.add(label)
        }

        // Add bitrate
        if (format.bitrate > 0) {
            // Bitrate is in bits per second. Values of 100 000 and up print as Mbps with two
            // decimals, and lower ones as whole kbps: 128 000 gives "0.13 Mbps", 96 000 gives "96
            // kbps". Non-positive bitrates are skipped by the check above.
            val mbps = format.bitrate / 1_000_000f
            if (mbps >= 0.1f) {
                parts.add(String.format(Locale.US, "%.2f Mbps", mbps))
            } else {
                parts.add("${format.bitrate / 1000} kbps")
            }
        }

        // Add channel info
        when (format.channelCount) {
            // One and two channels use the plural string, six and eight map to the 5.1 and 7.1
            // strings, and other positive counts use the plural; non-positive counts add nothing.
            1 -> parts.add(activity.resources.getQuantityString(
                com.ixrovel.themelibrary.R.plurals.audio_channels_count, 1, 1))
            2 -> parts.add(activity.resources.getQuantityString(
                com.ixrovel.themelibrary.R.plurals.audio_channels_count, 2, 2))
            6 -> parts.add(activity.getString(com.ixrovel.themelibrary.R.string.surround_5_1))
            8 -> parts.add(activity.getString(com.ixrovel.themelibrary.R.string.surround_7_1))
            else -> if (format.channelCount > 0) {
                parts.add(activity.resources.getQuantityString(
                    com.ixrovel.themelibrary.R.plurals.audio_channels_count,
                    format.channelCount,
                    format.channelCount))
            }
        }

        // Sample rate is used only as a last resort, via integer division: 48 000 gives "48 kHz",
        // and 44 100 gives "44 kHz".
        if (parts.isEmpty() && format.sampleRate > 0) {
            parts.add("${format.sampleRate / 1000} kHz")
        }

        // Parts are joined with a bullet separator; an empty list falls back to a generic
        // audio-track string.
        return if (parts.isNotEmpty()) parts.joinToString(" • ") else activity.getString(com.ixrovel.themelibrary.R.string.audio_track)
    }

    /**
     * Returns null for blank, "und" or "unknown" codes and for codes the locale lookup cannot
     * name, so callers fall back to labels or numbers.
     */
    private fun formatLanguageName(lang: String?): String? {
        if (lang.isNullOrBlank() || lang.equals("und", ignoreCase = true)
            || lang.equals("unknown", ignoreCase = true)
        ) {
            return null
        }

        return try {
            // Uses the first configured UI locale, falling back to the default locale.
            val currentLocale = ConfigurationCompat.getLocales(activity.resources.configuration)[0]
                ?: Locale.getDefault()
            val displayName = Locale(lang).getDisplayLanguage(currentLocale)
            // A display name equal to the input code means the code was not resolved, so it is
            // treated as missing.
            if (displayName.isNullOrBlank() || displayName.equals(lang, ignoreCase = true)) {
                null
            } else {
                // Capitalized in the display locale because some locales return lowercase language
                // names, for example French gives "anglais".
                displayName.replaceFirstChar { char ->
                    char.uppercase(currentLocale)
                }
            }
        } catch (_: Throwable) {
            // Any exception from the locale lookup is treated as no name.
            null
        }
    }
}
