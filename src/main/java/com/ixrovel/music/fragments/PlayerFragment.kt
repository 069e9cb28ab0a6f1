/*
 * Shows and controls the track that MusicUtils.playbackService is playing. onViewCreated binds the
 * views and wires the buttons and seek bar to the service. refreshPlayer reads the current title,
 * artist and album id, and loadArtwork fetches the album art with Glide, extracts dark and light
 * muted colours with Palette and passes them to applyColors. While the fragment is resumed, a
 * main-thread ticker calls updateProgress every 500 ms; updateProgress also notices when the
 * service has switched tracks and reloads everything. userSeeking keeps the ticker off the seek
 * bar during a drag, and onDestroyView nulls every view field, so UI code reaches them through
 * safe calls.
 */
package com.ixrovel.music.fragments

import android.content.ContentUris
import android.content.Context
import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.SeekBar
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.core.graphics.ColorUtils
import androidx.fragment.app.Fragment
import androidx.palette.graphics.Palette
import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition
import com.ixrovel.music.MusicUtils
import com.ixrovel.music.videoplayer.R
import com.ixrovel.themelibrary.ThemeUtils
import com.ixrovel.themelibrary.listener.ReadyColorsListener

/**
 * The player of MusicPlayerActivity (the audio converter's result screen). It shows the track that
 * MediaPlaybackService is playing, with its artwork, a seek bar and play/pause, previous and next,
 * and opens the equalizer and the player themes through the host's PlayerCallbacks. The colours
 * of the artwork go to the ReadyColorsListener so the host can colour its toolbar; themeMode is
 * the player theme the user picked (ThemeUtils.getPlayerTheme).
 */
class PlayerFragment : Fragment() {

    /**
     * Operations the fragment asks of its host. The equalizer and theme buttons call the two open
     * methods, and onResume clears the toolbar title and shows the toolbar.
     */
    interface PlayerCallbacks {
        fun openPlayerTheme()
        fun openEqualizer()
        fun hideToolbar()
        fun showToolbar()
        fun clearToolbarTitle()
    }

    /**
     * Read once in onCreate. applyColors maps it to a background: 0 uses the artwork's dark
     * colour, 2 its light colour, 4 and 5 fixed theme colours, 1 and 3 black, and any other value
     * white.
     */
    var themeMode: Int = 0
        private set

    private var callbacks: PlayerCallbacks? = null
    private var readyColorsListener: ReadyColorsListener? = null

    private var albumArt: ImageView? = null
    private var titleText: TextView? = null
    private var artistText: TextView? = null
    private var positionText: TextView? = null
    private var durationText: TextView? = null
    private var seekBar: SeekBar? = null
    private var playPause: ImageView? = null

    /**
     * Audio id of the track on screen; Long.MIN_VALUE means none. updateProgress compares it with
     * the service's audioId to detect a track change. refreshPlayer stores the new id before it
     * calls updateProgress, so that call does not loop back into refreshPlayer.
     */
    private var shownAudioId = Long.MIN_VALUE
    /**
     * True from onStartTrackingTouch to onStopTrackingTouch. While it is set, updateProgress
     * leaves the position text and seek bar alone, so the ticker does not snap the thumb back
     * under the user's finger.
     */
    private var userSeeking = false
    /**
     * Bound to the main looper, so the ticker runs on the UI thread and can touch views directly.
     */
    private val handler = Handler(Looper.getMainLooper())
    /**
     * Reposts itself 500 ms after each update. onResume starts it, and onPause and onDestroyView
     * remove it, so it polls from resume until pause.
     */
    private val ticker = object : Runnable {
        override fun run() {
            updateProgress()
            handler.postDelayed(this, 500)
        }
    }

    /**
     * The listener receives the artwork's dark and light colours and the image view each time
     * applyColors reaches its end; null stops the hand-off.
     */
    fun setReadyColorsListener(listener: ReadyColorsListener?) {
        readyColorsListener = listener
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // A safe cast: a host that does not implement PlayerCallbacks leaves callbacks null, and
        // the equalizer, theme and toolbar calls then do nothing instead of crashing.
        callbacks = context as? PlayerCallbacks
    }

    override fun onDetach() {
        super.onDetach()
        callbacks = null
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // If there is no activity, themeMode stays 0, which gives the dark-artwork background.
        activity?.let { themeMode = ThemeUtils.getPlayerTheme(it) }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.converter_player_fragment, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The fields are assigned again on every view creation because onDestroyView clears them.
        albumArt = view.findViewById(R.id.cpf_album_art)
        titleText = view.findViewById(R.id.cpf_title)
        artistText = view.findViewById(R.id.cpf_artist)
        positionText = view.findViewById(R.id.cpf_position)
        durationText = view.findViewById(R.id.cpf_duration)
        seekBar = view.findViewById(R.id.cpf_seek)
        playPause = view.findViewById(R.id.cpf_play_pause)

        playPause?.setOnClickListener {
            // Toggles according to the service's current state. With no service the click does
            // nothing, but updateProgress still resets the icon.
            MusicUtils.playbackService?.let { if (it.isPlaying) it.pause() else it.play() }
            updateProgress()
        }
        // After prev or next, the title and artwork reload at once instead of waiting for the
        // ticker to notice the new audioId.
        view.findViewById<View>(R.id.cpf_prev).setOnClickListener { MusicUtils.playbackService?.prev(); refreshPlayer() }
        view.findViewById<View>(R.id.cpf_next).setOnClickListener { MusicUtils.playbackService?.next(true); refreshPlayer() }
        view.findViewById<View>(R.id.cpf_equalizer).setOnClickListener { callbacks?.openEqualizer() }
        view.findViewById<View>(R.id.cpf_theme).setOnClickListener { callbacks?.openPlayerTheme() }
        // The bar works in thousandths of the track: progress p maps to duration * p / 1000 ms.
        // For example, p = 250 on a 200 000 ms track seeks to 50 000 ms, shown as 0:50.
        seekBar?.max = 1000
        seekBar?.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(bar: SeekBar?, progress: Int, fromUser: Boolean) {
                // Programmatic updates from updateProgress also fire this. Only drags change the
                // position text, which previews the time under the thumb without seeking.
                if (!fromUser) return
                val service = MusicUtils.playbackService ?: return
                val duration = service.duration()
                // A duration of zero or less leaves the text unchanged.
                if (duration > 0) positionText?.text = formatTime(duration * progress / 1000)
            }

            override fun onStartTrackingTouch(bar: SeekBar?) {
                userSeeking = true
            }

            override fun onStopTrackingTouch(bar: SeekBar?) {
                // Cleared first, so the updateProgress call below may redraw the position and
                // thumb from the service after the seek.
                userSeeking = false
                val service = MusicUtils.playbackService ?: return
                val duration = service.duration()
                // The seek happens once, on release, not on each progress change; a null bar seeks
                // to 0.
                if (duration > 0) service.seek(duration * (bar?.progress ?: 0) / 1000)
                updateProgress()
            }
        })
        // Fills the screen at once; onResume refreshes again and starts the ticker.
        refreshPlayer()
    }

    override fun onResume() {
        super.onResume()
        // Coming back from the equalizer, the toolbar loses its title and shows again.
        callbacks?.clearToolbarTitle()
        callbacks?.showToolbar()
        refreshPlayer()
        // post rather than postDelayed, so the first update runs at once instead of after 500 ms.
        handler.post(ticker)
    }

    override fun onPause() {
        super.onPause()
        // Stops polling the service while the fragment is not in the foreground.
        handler.removeCallbacks(ticker)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // The ticker is removed here as well, and the view fields are dropped so the fragment does
        // not hold the destroyed view hierarchy.
        handler.removeCallbacks(ticker)
        albumArt = null
        titleText = null
        artistText = null
        positionText = null
        durationText = null
        seekBar = null
        playPause = null
    }

    /** Re-reads the playing track from the service: title, artist, artwork, colours and progress. */
    fun refreshPlayer() {
        // This is also reached from click listeners and from updateProgress; without a view there
        // is nothing to fill.
        if (view == null) return
        val service = MusicUtils.playbackService
        // With no service the screen shows empty text and zero progress, and albumId -1 sends a
        // null uri to Glide.
        shownAudioId = service?.audioId ?: Long.MIN_VALUE
        titleText?.text = service?.trackName ?: ""
        artistText?.text = service?.artistName ?: ""
        loadArtwork(service?.albumId ?: -1L)
        updateProgress()
    }

    private fun updateProgress() {
        val service = MusicUtils.playbackService
        if (service != null && service.audioId != shownAudioId) {
            // The service moved on to another track (end of track, next from the notification).
            refreshPlayer()
            return
        }
        // The icon shows pause while playing and play otherwise, so it offers the opposite of the
        // current state.
        val playing = service?.isPlaying == true
        playPause?.setImageResource(
            if (playing) R.drawable.ic_pause_circle_filled_white_48dp else R.drawable.ic_play_circle_filled_white_48dp)
        // Without a service both times are 0, so both labels read 0:00 and the bar sits at 0.
        val duration = service?.duration() ?: 0L
        val position = service?.position() ?: 0L
        durationText?.text = formatTime(duration)
        if (!userSeeking) {
            positionText?.text = formatTime(position)
            // Progress is the position in thousandths of the duration: 50 000 ms of 200 000 ms
            // gives 250. The Long product is formed before the division, and a zero duration gives
            // 0 instead of dividing by zero.
            seekBar?.progress = if (duration > 0) (position * 1000 / duration).toInt() else 0
        }
    }

    private fun loadArtwork(albumId: Long) {
        // The artwork view may already be gone. The Glide target captures this non-null reference.
        val image = albumArt ?: return
        // Album art is looked up under the MediaStore album-art content URI, keyed by album id. A
        // negative id means no album, so the uri is null.
        val uri: Uri? = if (albumId >= 0)
            ContentUris.withAppendedId(Uri.parse("content://media/external/audio/albumart"), albumId) else null
        // Glide.with(this) ties the request to this fragment's lifecycle.
        Glide.with(this).asBitmap().load(uri).into(object : CustomTarget<Bitmap>() {
            override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
                image.setImageBitmap(resource)
                // Palette generates asynchronously and reports back through the listener. A
                // missing dark or light muted swatch falls back to DEFAULT_DARK or DEFAULT_LIGHT.
                Palette.from(resource).generate { palette ->
                    val dark = palette?.getDarkMutedColor(DEFAULT_DARK) ?: DEFAULT_DARK
                    val light = palette?.getLightMutedColor(DEFAULT_LIGHT) ?: DEFAULT_LIGHT
                    applyColors(dark, light, image)
                }
            }

            override fun onLoadFailed(errorDrawable: Drawable?) {
                // A failed load shows the square placeholder and still colours the screen with the
                // default pair, so the host still gets a colour pair.
                image.setImageResource(R.drawable.place_holder_sq)
                applyColors(DEFAULT_DARK, DEFAULT_LIGHT, image)
            }

            override fun onLoadCleared(placeholder: Drawable?) {}
        })
    }

    /** Colours the screen for the player theme and hands the artwork colours to the host. */
    private fun applyColors(dark: Int, light: Int, image: ImageView) {
        // The Glide and Palette callbacks can arrive after the view or context is gone, so both
        // are checked first.
        val root = view ?: return
        val context = context ?: return
        val background = when (themeMode) {
            0 -> dark
            2 -> light
            4 -> ContextCompat.getColor(context, R.color.theme4_bg)
            5 -> ContextCompat.getColor(context, R.color.theme5_bg)
            1, 3 -> Color.BLACK
            else -> Color.WHITE
        }
        root.setBackgroundColor(background)
        // A luminance above 0.5 counts as a light background and gets the dark text pair. For
        // example, Color.BLACK has luminance 0 and gets white main text, and Color.WHITE has 1 and
        // gets the dark pair.
        val onLight = ColorUtils.calculateLuminance(background) > 0.5
        val main = if (onLight) 0xFF212121.toInt() else Color.WHITE
        val second = if (onLight) 0xFF616161.toInt() else 0xFFBDBDBD.toInt()
        titleText?.setTextColor(main)
        artistText?.setTextColor(second)
        positionText?.setTextColor(second)
        durationText?.setTextColor(second)
        // The equalizer and theme controls are looked up as TextViews and get the main colour,
        // while the transport buttons are tinted with a colour filter.
        root.findViewById<TextView>(R.id.cpf_equalizer)?.setTextColor(main)
        root.findViewById<TextView>(R.id.cpf_theme)?.setTextColor(main)
        listOf(R.id.cpf_prev, R.id.cpf_play_pause, R.id.cpf_next).forEach {
            root.findViewById<ImageView>(it)?.setColorFilter(main)
        }
        // The host gets the artwork colours, not the themed background, whatever themeMode is.
        readyColorsListener?.onReadyColors(dark, light, image)
    }

    /**
     * Works in whole seconds and clamps negatives to 0, showing hours only when there are any. For
     * example, 75 000 ms gives 1:15 and 3 725 000 ms gives 1:02:05.
     */
    private fun formatTime(millis: Long): String {
        val totalSeconds = (millis / 1000).coerceAtLeast(0)
        val hours = totalSeconds / 3600
        val minutes = (totalSeconds % 3600) / 60
        val seconds = totalSeconds % 60
        return if (hours > 0) String.format("%d:%02d:%02d", hours, minutes, seconds)
        else String.format("%d:%02d", minutes, seconds)
    }

    companion object {
        /**
         * Used when the palette lacks a muted swatch or the artwork fails to load.
         */
        private const val DEFAULT_DARK = 0xFF263238.toInt()
        private const val DEFAULT_LIGHT = 0xFFECEFF1.toInt()

        @JvmStatic
        fun newInstance(): PlayerFragment = PlayerFragment()
    }
}
