/*
 * Hosts a screen for trimming one video, with optional filtering, before exporting and sharing it.
 * Intent extras supply the source URI, duration and filter; an ExoPlayer previews the video with
 * the filter applied, and a horizontal strip of frame thumbnails carries two draggable handles.
 * Every handle drag, scrub, auto-scroll or strip scroll updates the pixel offsets, and
 * updateTrimLayout turns them into startMs and endMs, which both the looping preview and the
 * export read. Saving either exports right away with a media3 Transformer, or runs the export
 * alongside an interstitial ad and opens the share fragment only after both have finished.
 */
package com.example.common_player.activity

import android.content.Context
import android.content.pm.ActivityInfo
import android.content.res.Configuration
import android.graphics.Outline
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.ViewOutlineProvider
import android.widget.Toast
import androidx.core.content.FileProvider
import androidx.lifecycle.lifecycleScope
import androidx.media3.common.AudioAttributes
import androidx.media3.common.C
import androidx.media3.common.Effect
import androidx.media3.common.MediaItem
import androidx.media3.common.MimeTypes
import androidx.media3.common.Player
import androidx.media3.effect.GlEffect
import androidx.media3.effect.GlShaderProgram
import androidx.media3.exoplayer.ExoPlayer
import androidx.media3.transformer.Composition
import androidx.media3.transformer.EditedMediaItem
import androidx.media3.transformer.Effects
import androidx.media3.transformer.ExportException
import androidx.media3.transformer.ExportResult
import androidx.media3.transformer.Transformer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.example.common_player.R
import com.example.common_player.databinding.ActivityVideoTrimBinding
import com.example.common_player.videofilters.AiEnhancerShaderProgram
import com.example.common_player.videofilters.ArcticBlueShaderProgram
import com.example.common_player.videofilters.BatterySaverShaderProgram
import com.example.common_player.videofilters.CinematicShaderProgram
import com.example.common_player.videofilters.ClearShaderProgram
import com.example.common_player.videofilters.DreamyShaderProgram
import com.example.common_player.videofilters.DuotoneShaderProgram
import com.example.common_player.videofilters.FilmGrainShaderProgram
import com.example.common_player.videofilters.GoldenHourShaderProgram
import com.example.common_player.videofilters.HdrShaderProgram
import com.example.common_player.videofilters.InfraredShaderProgram
import com.example.common_player.videofilters.NeonNightsShaderProgram
import com.example.common_player.videofilters.NightModeShaderProgram
import com.example.common_player.videofilters.NoirShaderProgram
import com.example.common_player.videofilters.RetroVHSShaderProgram
import com.example.common_player.videofilters.SepiaShaderProgram
import com.example.common_player.videofilters.SkinGlowShaderProgram
import com.example.common_player.videofilters.UltraClearShaderProgram
import com.example.common_player.videofilters.VividShaderProgram
import com.example.common_player.videofilters.WarmGlowShaderProgram
import com.example.game_lib.GameThemeUtils
import com.google.android.libraries.ads.mobile.sdk.common.AdLoadCallback
import com.google.android.libraries.ads.mobile.sdk.common.AdRequest
import com.google.android.libraries.ads.mobile.sdk.common.FullScreenContentError
import com.google.android.libraries.ads.mobile.sdk.common.LoadAdError
import com.google.android.libraries.ads.mobile.sdk.interstitial.InterstitialAd
import com.google.android.libraries.ads.mobile.sdk.interstitial.InterstitialAdEventCallback
import com.google.android.libraries.ads.mobile.sdk.nativead.NativeAd
import com.velvodor.fenster.VideoFilter
import com.ixrovel.systemcompat.BackCompatActivity
import com.ixrovel.themelibrary.InterstitialAdPreloadedSnippets
import com.ixrovel.themelibrary.RemotConfigUtils
import com.ixrovel.themelibrary.ThemeUtils
import java.io.File
import java.util.Locale
import kotlin.io.deleteRecursively
import kotlin.math.max
import kotlin.math.min
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Fields move through a fixed order: onCreate reads the extras, setupTimeline derives the pixel
 * geometry after layout, and the touch handlers change only the offsets, so startMs and endMs are
 * recomputed in one place.
 */
class VideoTrimActivity : BackCompatActivity() {

    /**
     * Holds a ready-to-show ad from the shared preload or a fresh load; it is set back to null
     * once shown or failed, so each ad is used at most once.
     */
    private var interstitialAd: InterstitialAd? = null

    /**
     * This flag, adDismissed and trimmedFile form a handshake for the ad path: sharing starts only
     * when the export has finished and the ad is gone, in whichever order those happen.
     */
    private var exportCompleted = false

    private var adDismissed = false

    private var trimmedFile: File? = null

    private lateinit var binding: ActivityVideoTrimBinding
    /**
     * Created in setupPlayer and released in onDestroy; code that runs later checks it for null.
     */
    private var player: ExoPlayer? = null

    private var videoUri: Uri? = null
    /**
     * Trim bounds in milliseconds, written only by updateTrimLayout from the handle offsets and
     * the strip's scroll position; the preview loop and both export paths read them.
     */
    private var startMs = 0L
    private var endMs = 0L
    private var durationMs = 0L


    // Dragging
    private var timelineWidth = 0f

    /**
     * Last raw screen X of the active touch, so each ACTION_MOVE applies only the change since the
     * previous event.
     */
    private var lastTouchX = 0f
    private var leftHandleWidth = 0f

    /**
     * Smallest and largest allowed distance between leftOffset and rightOffset in pixels: the
     * pixel width of 1 s or 60 s of video plus 2 * pad for the strip's padding on both sides.
     */
    private var minSpanPx = 0f
    private var maxSpanPx = 0f

    /**
     * True while a finger is on a handle or the selection; updatePlayheadPosition reads it to pin
     * a paused playhead to the start.
     */
    private var isTouching = false
    private var autoScrolling = false
    /**
     * Direction of the running auto-scroll: -1 scrolls the strip toward earlier frames and 1
     * toward later ones.
     */
    private var scrollDirection = 0

    /**
     * X positions in pixels relative to the frame strip's left edge. leftOffset marks where the
     * selected span starts, and rightOffset includes both pads of width 36dp, so rightOffset -
     * leftOffset - 2 * pad is the selected width on the strip.
     */
    private var leftOffset = 0f
    private var rightOffset = 0f
    /**
     * Width of one thumbnail in pixels; multiplied by the adapter's item count it gives the full
     * scrollable strip width that maps to durationMs.
     */
    private var frameWidth = 0f


    private var nativeAd: NativeAd? = null

    /**
     * Filter chosen on the earlier screen; the same value feeds the preview effect, the thumbnails
     * and the export so all three match.
     */
    private var filter: VideoFilter = VideoFilter.NONE
    private val minDurationMs = 1000L
    private val maxDurationMs = 60_000L
    /**
     * Length of the first selection, chosen in onCreate from the video length and capped at
     * durationMs in setupTimeline.
     */
    private var initialWindowMs = 20_000L
    /**
     * mainHandler only drives auto-scroll; stopAutoScroll clears every pending message on it, so
     * the playback loop runs on its own handler and survives that clear.
     */
    private val mainHandler = Handler(Looper.getMainLooper())


    private val playbackHandler = Handler(Looper.getMainLooper())

    /**
     * A touch within 100 px of either screen edge of the strip starts auto-scroll; each
     * auto-scroll tick moves the strip by scrollStepPx.
     */
    private val edgeThresholdPx = 100

    private val scrollStepPx = 20

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Locks the activity to its current orientation so the timeline geometry is not rebuilt by
        // rotation while the user edits.
        requestedOrientation = if (resources.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
        } else {
            ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        }

        binding = ActivityVideoTrimBinding.inflate(layoutInflater)
        setContentView(binding.root)
        // Deletes earlier exports in cache/trim on a background coroutine before any new file is
        // written.
        clearTrimCache()
        hideSystemUI()

        videoUri = intent.getStringExtra("VIDEO_URI")?.let { android.net.Uri.parse(it) }
        durationMs = intent.getLongExtra("VIDEO_DURATION", 0)
        // An unknown or missing filter name falls back to NONE instead of crashing, because
        // valueOf throws on names that are not in the enum.
        val filterName = intent.getStringExtra("VIDEO_FILTER") ?: "NONE"
        filter = try {
            VideoFilter.valueOf(filterName)
        } catch (e: Exception) {
            VideoFilter.NONE
        }

        // Without a URI or with a duration of 0 or less, no timeline can be built, so the screen
        // closes at once.
        if (videoUri == null || durationMs <= 0) {
            finish()
            return
        }


        // Chooses the first selection length by video length: 45 s gives 5 s, 90 s gives 10 s, 400
        // s gives 20 s and 600 s gives 60 s.
        initialWindowMs = when {
            durationMs < 60_000L -> 5_000L

            durationMs < 3 * 60_000L -> 10_000L

            durationMs < 500_000L -> 20_000L
            else -> 60_000L
        }

        // setupPlayer must run before the playback loop is posted, because that loop stops
        // rescheduling itself while player is null.
        setupPlayer()
        setupUi()
        setupTimeline()



        playbackHandler.post(playbackRunnable)
        // The ad is prepared early so it can be ready by the time the user taps save.
        if (!ThemeUtils.isAdsDisabledForUser(this)) {
            preloadInterstitialAd()
        }

    }

    /**
     * Reuses an ad already loaded by the shared preloader when there is one; otherwise it starts a
     * load that fills interstitialAd later.
     */
    private fun preloadInterstitialAd() {
        if (InterstitialAdPreloadedSnippets.hasPreloadedAd()) {
            // Use the already loaded ad
            interstitialAd = InterstitialAdPreloadedSnippets.getPreloadedAd()
        } else {
            // If not loaded yet, load it now
            loadInterstitialAd()
        }
    }

    /**
     * Reads the ad unit id from remote config on the IO dispatcher, then switches to Main for the
     * load call. An empty id skips loading and leaves interstitialAd null.
     */
    private fun loadInterstitialAd() {
        lifecycleScope.launch(Dispatchers.IO) {
            val adUnitId = RemotConfigUtils.getClipInterstitialAdId(this@VideoTrimActivity)

            withContext(Dispatchers.Main) {
                if (adUnitId.isNotEmpty()) {
                    InterstitialAd.load(
                        AdRequest.Builder(adUnitId).build(),
                        object : AdLoadCallback<InterstitialAd> {
                            override fun onAdLoaded(ad: InterstitialAd) {
                                interstitialAd = ad
                            }

                            override fun onAdFailedToLoad(adError: LoadAdError) {
                                interstitialAd = null
                            }
                        }
                    )
                }
            }
        }
    }


    /**
     * Runs onAdFinished at once when there is no ad. Otherwise it runs the callback only after the
     * ad is dismissed or fails to show, so the caller's next step always waits for the ad to end.
     */
    private fun showInterstitialThen(onAdFinished: () -> Unit) {

        if (interstitialAd == null) {
            onAdFinished()
            return
        }

        interstitialAd?.adEventCallback = object : InterstitialAdEventCallback {

            override fun onAdShowedFullScreenContent() {

                // The shared flag lets other code know a full-screen ad is covering the app; both
                // end callbacks clear it again.
                GameThemeUtils.isFullScreenAdShowing = true
            }

            override fun onAdDismissedFullScreenContent() {
                interstitialAd = null
                GameThemeUtils.isFullScreenAdShowing = false
                onAdFinished()
            }

            override fun onAdFailedToShowFullScreenContent(
                adError: FullScreenContentError
            ) {
                interstitialAd = null
                GameThemeUtils.isFullScreenAdShowing = false
                onAdFinished()
            }
        }
        // The callback is attached before show so that no show or dismiss event is missed.
        interstitialAd?.show(this)
    }

    /**
     * Runs every 30 ms on the main looper and keeps playback inside [startMs, endMs]: passing the
     * end or being before the start seeks back to startMs, which loops the selection. It also
     * moves the playhead on each tick.
     */
    private val playbackRunnable = object : Runnable {
        override fun run() {
            player?.let { p ->

                if (p.isPlaying) {
                    if (p.currentPosition >= endMs) {
                        p.seekTo(startMs)
                    }
                    if (p.currentPosition < startMs) {
                        p.seekTo(startMs)
                    }
                }

                updatePlayheadPosition()
                // Rescheduling happens only inside the let, so the loop ends if player becomes
                // null; onDestroy also clears it from playbackHandler.
                playbackHandler.postDelayed(this, 30)
            }
        }
    }


    /**
     * Builds the preview player with the same effect the export will use, starts paused, and keeps
     * the play button icon in step with the playing state.
     */
    private fun setupPlayer() {
        val attrs = AudioAttributes.Builder()
            .setUsage(C.USAGE_MEDIA)
            .setContentType(C.AUDIO_CONTENT_TYPE_MOVIE)
            .build()

        // Passing true lets ExoPlayer manage audio focus for the media/movie attributes.
        player = ExoPlayer.Builder(this).setAudioAttributes(attrs, true).build()
        binding.playerView.player = player

        player?.setMediaItem(MediaItem.fromUri(videoUri!!))



        // createEffect returns null for NONE, and then no effect list is set, so the raw video
        // plays.
        val effect = createEffect(filter)
        if (effect != null) {
            player?.setVideoEffects(listOf(effect))
        }

        player?.prepare()
        player?.playWhenReady = false
        binding.btnPlayPause.setOnClickListener {

            player?.let { p ->
                if (p.isPlaying) {
                    p.pause()
                } else {

                    // Play restarts from startMs when the position is outside the selection, for
                    // example after the handles moved past it.
                    if (p.currentPosition >= endMs || p.currentPosition < startMs) {
                        p.seekTo(startMs)
                    }
                    p.play()
                }
            }
        }

        player?.addListener(object : Player.Listener {
            override fun onIsPlayingChanged(isPlaying: Boolean) {
                if (isPlaying) {
                    binding.btnPlayPause.setImageResource(R.drawable.pause_icon_trim)
                } else {
                    binding.btnPlayPause.setImageResource(R.drawable.play_icon_trim)
                }
                updatePlayheadPosition()
            }
            override fun onPlaybackStateChanged(state: Int) {
                // When the source reaches its end, for example because endMs equals durationMs,
                // playback jumps back to startMs so the preview keeps looping.
                if (state == Player.STATE_ENDED) {

                    player?.seekTo(startMs)
                    player?.play()
                }
            }
        })
    }

    /**
     * Builds the frame strip and the first selection. It is posted so that the recycler and handle
     * widths are measured before any pixel math.
     */
    private fun setupTimeline() {
        binding.frameRecycler.layoutManager = LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false)
        binding.frameRecycler.post {
            // 36dp of horizontal padding on each side of the strip; at density 3 this is 108 px.
            val pad = 36f * resources.displayMetrics.density
            timelineWidth = binding.frameRecycler.width.toFloat()
            val recyclerWidth = timelineWidth - pad * 2

            val timestamps = buildFrameTimestamps(durationMs)
            // Up to 70 s, all frames fit the padded width, truncated to whole pixels: with a 1080
            // px strip and pad 108, recyclerWidth is 864 and 20 frames give 43 px each, so the
            // full strip is 860 px.
            frameWidth = if (durationMs <= 70_000L) {

                (recyclerWidth / timestamps.size).toInt().toFloat()
            } else {

                // Beyond 70 s, the scale makes 60 s of video span recyclerWidth, so the strip is
                // wider than the screen and scrolls: 120 s over 25 frames gives 69.12 px per frame
                // and 1728 px in total.
                recyclerWidth / maxDurationMs * durationMs / timestamps.size
            }


            binding.frameRecycler.adapter = FrameAdapter(
                this, videoUri!!, timestamps, frameWidth.toInt(), filter
            )

            val fullWidth = timestamps.size * frameWidth


            leftHandleWidth = binding.leftHandle.width.toFloat()
            // pad2 + leftHandleWidth always equals pad, so each span below adds exactly two pads
            // to the pixel width of its duration.
            val pad2 = pad - leftHandleWidth





            val ratio = if (durationMs > 0) fullWidth / durationMs else 0f
            // Converts the duration limits to pixels: with 860 px for 30 s, ratio is about 0.0287
            // px/ms, so minSpanPx is about 28.7 + 216 = 244.7 and maxSpanPx about 1720 + 216 =
            // 1936.
            minSpanPx = minDurationMs * ratio + (leftHandleWidth + pad2) * 2
            maxSpanPx = maxDurationMs * ratio + (leftHandleWidth + pad2) * 2



            // Pixel width of the first selection; for a 30 s clip the 5 s window gives about 143.3
            // + 216 = 359.3 px, capped at the strip width.
            val initialSpanPx = (minOf(initialWindowMs, durationMs) * ratio) + (leftHandleWidth + pad2) * 2

            leftOffset = 0f
            rightOffset = initialSpanPx.coerceAtMost(timelineWidth)

            updateTrimLayout()

            // Each touch handler returns true so it receives the whole gesture, including the MOVE
            // and UP events.
            binding.leftHandle.setOnTouchListener { v, e ->
                v.performClick()
                handleHandleTouch(e, true)
            }
            binding.rightHandle.setOnTouchListener { v, e ->
                v.performClick()
                handleHandleTouch(e, false)
            }
            binding.selectedRange.setOnTouchListener { v, e ->
                v.performClick()
                handleScrubTouch(e)
            }

            binding.frameRecycler.addOnScrollListener(object : RecyclerView.OnScrollListener() {
                override fun onScrolled(rv: RecyclerView, dx: Int, dy: Int) {
                    updateTrimLayout()
                }
                override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                    updatePlayheadPosition()
                }
            })
        }
    }

    /**
     * Drags one handle. The left offset stays within [max(0, right - maxSpanPx), right -
     * minSpanPx] and the right offset within [left + minSpanPx, min(timelineWidth, left +
     * maxSpanPx)], so the selection stays between 1 s and 60 s and inside the visible strip.
     */
    private fun handleHandleTouch(e: MotionEvent, leftHandle: Boolean): Boolean {
        when (e.action) {
            MotionEvent.ACTION_DOWN -> {
                lastTouchX = e.rawX
                isTouching = true

                // Stops playback during the drag so the preview can show the frame at the moving
                // start.
                player?.playWhenReady = false
            }
            MotionEvent.ACTION_MOVE -> {
                val dx = e.rawX - lastTouchX
                lastTouchX = e.rawX

                if (leftHandle) {

                    leftOffset = (leftOffset + dx).coerceIn(max(0f, rightOffset - maxSpanPx), rightOffset - minSpanPx)
                    // -1f tells updateAutoScrollDirection that the right edge is not being
                    // dragged, so only the left edge and finger position are checked.
                    updateAutoScrollDirection(e.rawX, leftOffset, -1f, dx)
                } else {

                    rightOffset = (rightOffset + dx).coerceIn(leftOffset + minSpanPx, min(timelineWidth, leftOffset + maxSpanPx))
                    updateAutoScrollDirection(e.rawX, -1f, rightOffset, dx)
                }
                updateTrimLayout()
                // Seeks after updateTrimLayout so the preview shows the start computed from the
                // new offsets.
                player?.seekTo(startMs)
            }

            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                isTouching = false
                stopAutoScroll()
            }
        }
        return true
    }


    /**
     * Moves the whole selection while keeping its width. Once it reaches either side of the
     * visible strip, the finger's motion scrolls the frame strip instead, so the selection can
     * slide across a timeline longer than the screen.
     */
    private fun handleScrubTouch(e: MotionEvent): Boolean {
        when (e.action) {
            MotionEvent.ACTION_DOWN -> {
                lastTouchX = e.rawX
                isTouching = true

                player?.playWhenReady = false
            }
            MotionEvent.ACTION_MOVE -> {
                val dx = e.rawX - lastTouchX
                lastTouchX = e.rawX

                val currentWidth = rightOffset - leftOffset
                val maxLeftOffset = timelineWidth - currentWidth
                val newLeftOffset = leftOffset + dx
                // At the left side, a negative dx scrolls the strip back while leftOffset stays at
                // 0; the right side works the same with maxLeftOffset.
                if (newLeftOffset < 0f) {

                    binding.frameRecycler.scrollBy(dx.toInt(), 0)
                    leftOffset = 0f
                } else if (newLeftOffset > maxLeftOffset) {

                    binding.frameRecycler.scrollBy(dx.toInt(), 0)
                    leftOffset = maxLeftOffset
                } else {
                    leftOffset = newLeftOffset
                }
                rightOffset = leftOffset + currentWidth
                updateAutoScrollDirection(e.rawX, leftOffset, rightOffset, dx)
                updateTrimLayout()
                player?.seekTo(startMs)
            }

            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                isTouching = false
                stopAutoScroll()
            }
        }
        return true
    }


    /**
     * Starts or stops auto-scroll from the finger and edge positions. A finger within 100 px of
     * either screen edge of the strip wins first; otherwise an edge pushed to 0 or timelineWidth
     * while moving outward also scrolls. A value of -1f for leftX or rightX marks that edge as not
     * being checked.
     */
    private fun updateAutoScrollDirection(
        rawX: Float,
        leftX: Float,
        rightX: Float,
        dx: Float
    ) {
        val location = IntArray(2)
        // rawX is in screen coordinates, so the strip's bounds are taken on screen as well before
        // they are compared.
        binding.frameRecycler.getLocationOnScreen(location)

        val screenLeft = location[0]
        val screenRight = screenLeft + timelineWidth


        when {

            rawX < screenLeft + edgeThresholdPx -> startAutoScroll(-1)
            rawX > screenRight - edgeThresholdPx -> startAutoScroll(1)

            leftX != -1f && dx < 0 && leftX <= 0f -> startAutoScroll(-1)
            rightX != -1f && dx > 0 && rightX >= timelineWidth -> startAutoScroll(1)

            else -> stopAutoScroll()
        }
    }

    /**
     * Starts a loop that scrolls the strip 20 px every 16 ms and re-runs updateTrimLayout, so the
     * selection's times shift while the handles stay put. A request for the direction already
     * running is ignored, so repeated MOVE events do not stack loops.
     */
    private fun startAutoScroll(direction: Int) {
        if (autoScrolling && scrollDirection == direction) return

        autoScrolling = true
        scrollDirection = direction

        mainHandler.post(object : Runnable {
            override fun run() {
                // The loop ends on its own once stopAutoScroll clears the flag, even if a run was
                // already queued.
                if (!autoScrolling) return

                val canScroll = if (direction == -1) {
                    binding.frameRecycler.canScrollHorizontally(-1)
                } else {
                    binding.frameRecycler.canScrollHorizontally(1)
                }

                if (canScroll) {
                    binding.frameRecycler.scrollBy(direction * scrollStepPx, 0)


                    updateTrimLayout()


                    // The loop stops when the strip can no longer scroll that way, which keeps the
                    // tick from spinning at either end.
                    mainHandler.postDelayed(this, 16)
                } else {

                    stopAutoScroll()
                }
            }
        })
    }

    /**
     * Clears every pending message on mainHandler, which removes the queued scroll tick; the
     * playback loop is on playbackHandler and keeps running.
     */
    private fun stopAutoScroll() {
        autoScrolling = false
        mainHandler.removeCallbacksAndMessages(null)
    }


    /**
     * Places the playhead at the share of the selection already played. sL and sR reduce to
     * leftOffset + pad and rightOffset - pad, the inner edges of the selection: halfway through a
     * selection from 0 to 359.3 with pad 108 puts it at about 179.6.
     */
    private fun updatePlayheadPosition() {
        val p = player ?: return
        val trimDuration = (endMs - startMs).toFloat()
        // An empty or inverted selection, for example before the first layout pass, leaves the
        // playhead where it is instead of dividing by zero.
        if (trimDuration <= 0f) return


        // While the user touches or the strip scrolls and playback is paused, progress is 0 so the
        // playhead stays on the selection start; during playback it tracks the position, clamped
        // to [0, 1].
        val progress = if (isTouching || autoScrolling || binding.frameRecycler.scrollState != RecyclerView.SCROLL_STATE_IDLE) {
            if (!p.isPlaying) 0f else ((p.currentPosition - startMs).toFloat() / trimDuration).coerceIn(0f, 1f)
        } else {

            ((p.currentPosition - startMs).toFloat() / trimDuration).coerceIn(0f, 1f)
        }

        val pad = 36f * resources.displayMetrics.density
        val handleWidth = binding.leftHandle.width.toFloat()
        // The handle width is 0 before layout, and the pixel math would then be wrong, so the
        // playhead waits for a later call.
        if (handleWidth == 0f) return
        val pad2 = pad - handleWidth

        val sL = leftOffset + pad2 + handleWidth
        val sR = rightOffset - handleWidth - pad2

        val playheadX = sL + progress * (sR - sL)

        binding.playbackIndicator.visibility = View.VISIBLE
        binding.playbackIndicator.x = playheadX
    }

    /**
     * Lays out the handles, selection box and dimmed overlays from the offsets, then turns offsets
     * plus scroll into times. newStart reduces to (scrollX + leftOffset) / fullWidth * durationMs
     * and newEnd to (scrollX + rightOffset - 2 * pad) / fullWidth * durationMs, so offsets 0 and
     * 359.3 on an 860 px, 30 s strip give about 0 and 5000 ms.
     */
    private fun updateTrimLayout() {
        val pad = 36f * resources.displayMetrics.density
        val scrollX = binding.frameRecycler.computeHorizontalScrollOffset().toFloat()
        val itemCount = binding.frameRecycler.adapter?.itemCount ?: 0
        val fullWidth = frameWidth * itemCount
        if (fullWidth <= 0) return

        val handleWidth = binding.leftHandle.width.toFloat()
        // padW is the part of the pad not covered by the handle; each handle sits at its offset
        // shifted inward by padW.
        val padW = pad - handleWidth
        val leftHandleScreenX = leftOffset + padW
        val rightHandleScreenX = rightOffset - handleWidth - padW

        // Handles
        binding.leftHandle.x = leftHandleScreenX
        binding.leftHandle.y = 0f
        binding.leftHandle.layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT
        binding.leftHandle.requestLayout()

        binding.rightHandle.x = rightHandleScreenX
        binding.rightHandle.y = 0f
        binding.rightHandle.layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT
        binding.rightHandle.requestLayout()

        // Selection box
        binding.selectedRange.x = leftHandleScreenX
        binding.selectedRange.y = 0f
        // The selection box spans from the left handle's left edge to the right handle's right
        // edge.
        binding.selectedRange.layoutParams.width = (rightHandleScreenX + handleWidth - leftHandleScreenX).toInt()
        binding.selectedRange.layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT
        binding.selectedRange.requestLayout()

        // Overlays
        val sL = leftHandleScreenX + handleWidth
        val sR = rightHandleScreenX
        // The left overlay covers everything left of the left handle and the right overlay
        // everything right of the right handle; max(0, ...) keeps the widths from going negative.
        binding.leftOverlay.layoutParams.width = max(0f, leftHandleScreenX).toInt()
        binding.leftOverlay.requestLayout()

        binding.rightOverlay.x = sR + handleWidth
        binding.rightOverlay.layoutParams.width = max(0f, timelineWidth - (sR + handleWidth)).toInt()
        binding.rightOverlay.requestLayout()


        // Both times are clamped to [0, durationMs], since float rounding or scroll positions near
        // the ends can land slightly outside it.
        var newStart = ((scrollX + sL - pad) / fullWidth * durationMs).toLong().coerceIn(0, durationMs)
        var newEnd = ((scrollX + sR - pad) / fullWidth * durationMs).toLong().coerceIn(0, durationMs)

        // Enforces at least 1 s whenever the video is that long: on a 30 s clip, 29500 to 29800 ms
        // cannot grow past the end, so it becomes 29000 to 30000.
        if (newEnd - newStart < minDurationMs && durationMs >= minDurationMs) {
            if (newStart + minDurationMs <= durationMs) {
                newEnd = newStart + minDurationMs
            } else {

                newStart = (durationMs - minDurationMs).coerceAtLeast(0)
                newEnd = durationMs
            }
        }


        startMs = newStart
        endMs = newEnd


        binding.tvStartTime.text = formatTime(startMs)
        binding.tvEndTime.text = formatTime(endMs)
        binding.tvDuration.text = formatTime(endMs - startMs)


        // Times at the left and right edges of the visible part of the strip, shown as the
        // timeline's end labels.
        val timelineStartMs = (scrollX / fullWidth * durationMs).toLong().coerceIn(0, durationMs)
        val timelineEndMs = ((scrollX + timelineWidth - 2 * pad) / fullWidth * durationMs).toLong().coerceIn(0, durationMs)

        binding.tvTimelineStart.text = formatTime(timelineStartMs)
        binding.tvTimelineEnd.text = formatTime(timelineEndMs)


        binding.tvHandleStart.text = formatTime(startMs)
        binding.tvHandleEnd.text = formatTime(endMs)

        // Posted so the labels are measured with their new text before they are centered over the
        // handles.
        binding.tvHandleStart.post { updateThumbLabels(padW, handleWidth) }


        updatePlayheadPosition()
    }

    /**
     * Centers each time label over its handle and clamps it inside the header row. The end label
     * is pushed right so it stays at least 6 px clear of the start label, and each timeline edge
     * label is hidden while a handle label comes near it. The pad argument is padW from
     * updateTrimLayout.
     */
    private fun updateThumbLabels(pad: Float, handleWidth: Float) {
        val gap = 6f


        val tvHandleStartWidth = binding.tvHandleStart.width.toFloat()
        val tvHandleEndWidth = binding.tvHandleEnd.width.toFloat()
        val tvTimelineStartWidth = binding.tvTimelineStart.width.toFloat()
        val tvTimelineEndWidth = binding.tvTimelineEnd.width.toFloat()
        val rowWidth = binding.timelineHeaderLayout.width.toFloat()

        if (rowWidth <= 0) return


        val leftHandleCenterX = (leftOffset + pad) + (handleWidth / 2f)
        val rightHandleCenterX = (rightOffset - handleWidth - pad) + (handleWidth / 2f)


        var targetX1 = leftHandleCenterX - (tvHandleStartWidth / 2f)
        var targetX2 = rightHandleCenterX - (tvHandleEndWidth / 2f)


        targetX1 = targetX1.coerceIn(0f, rowWidth - tvHandleStartWidth)
        targetX2 = targetX2.coerceIn(0f, rowWidth - tvHandleEndWidth)

        // Applied after clamping, so when the handles are close together the end label can move
        // past the clamp.
        if (targetX2 < targetX1 + tvHandleStartWidth + gap) {
            targetX2 = targetX1 + tvHandleStartWidth + gap
        }


        binding.tvHandleStart.x = targetX1
        binding.tvHandleEnd.x = targetX2


        // INVISIBLE rather than GONE keeps the label's width, so the next pass can still measure
        // it.
        if (targetX1 <= (tvTimelineStartWidth / 2f) + 2) {
            binding.tvTimelineStart.visibility = View.INVISIBLE
        } else {
            binding.tvTimelineStart.visibility = View.VISIBLE
        }


        if (targetX2 + tvHandleEndWidth >= rowWidth - (tvTimelineEndWidth / 2f) - 2) {
            binding.tvTimelineEnd.visibility = View.INVISIBLE
        } else {
            binding.tvTimelineEnd.visibility = View.VISIBLE
        }
    }

    /**
     * Rounds the video containers' corners with a 16dp outline. The two mode buttons only swap
     * which of them has the selected background.
     */
    private fun setupUi() {
        val radius = (resources.displayMetrics.density * 16).toFloat() // 16dp in px
        val provider = object : ViewOutlineProvider() {
            override fun getOutline(view: View, outline: Outline) {
                outline.setRoundRect(0, 0, view.width, view.height, radius)
            }
        }

        binding.videoCardContainer.outlineProvider = provider
        binding.videoCardContainer.clipToOutline = true

        binding.videoContainer.outlineProvider = provider
        binding.videoContainer.clipToOutline = true

        binding.btnBack.setOnClickListener { finish() }
        binding.btnSave.setOnClickListener { exportOrShowAd() }
        binding.btnCaptureVideo.setOnClickListener {
            binding.btnCaptureVideo.setBackgroundResource(R.drawable.bg_trim_toggle_selected)
            binding.btnInterceptGif.background = null
        }

        binding.btnInterceptGif.setOnClickListener {

            binding.btnInterceptGif.setBackgroundResource(R.drawable.bg_trim_toggle_selected)
            binding.btnCaptureVideo.background = null
        }
    }

    /**
     * Immersive flags hide the status and navigation bars; a swipe from the edge shows them again.
     */
    private fun hideSystemUI() {
        @Suppress("DEPRECATION")
        window.decorView.systemUiVisibility = (View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                or View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                or View.SYSTEM_UI_FLAG_FULLSCREEN
                or View.SYSTEM_UI_FLAG_IMMERSIVE)
    }


    /**
     * Posted so the recycler has its new width before the timeline is rebuilt.
     */
    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)

        binding.root.post {
            refreshTimelineLayout()
        }
    }

    /**
     * Rebuilds the strip at the new width while keeping the chosen times. It repeats
     * setupTimeline's frame-width and span math, then turns startMs and endMs back into offsets,
     * which is the inverse of updateTrimLayout's formulas, so the handles land on the same
     * moments.
     */
    private fun refreshTimelineLayout() {
        val pad = 36f * resources.displayMetrics.density


        timelineWidth = binding.frameRecycler.width.toFloat()
        val recyclerWidth = timelineWidth - pad * 2


        val timestamps = buildFrameTimestamps(durationMs)


        frameWidth = if (durationMs <= 70_000L) {
            (recyclerWidth / timestamps.size).toInt().toFloat()
        } else {
            recyclerWidth / maxDurationMs * durationMs / timestamps.size
        }


        binding.frameRecycler.adapter = FrameAdapter(
            this,
            videoUri!!,
            timestamps,
            frameWidth.toInt(),
            filter
        )


        val fullWidth = timestamps.size * frameWidth


        leftHandleWidth = binding.leftHandle.width.toFloat()
        val pad2 = pad - leftHandleWidth

        val ratio = if (durationMs > 0) fullWidth / durationMs else 0f

        maxSpanPx = maxDurationMs * ratio + (leftHandleWidth + pad2) * 2
        minSpanPx = minDurationMs * ratio + (leftHandleWidth + pad2) * 2


        val scrollX = binding.frameRecycler.computeHorizontalScrollOffset().toFloat()

        // The +2 * pad in rightOffset matches the two pads that updateTrimLayout subtracts when it
        // computes endMs.
        leftOffset = (startMs.toFloat() / durationMs) * fullWidth - scrollX
        rightOffset = (endMs.toFloat() / durationMs) * fullWidth + 2 * pad - scrollX

        updateTrimLayout()
    }

    /**
     * Exports the selection without an ad: shows the loading overlay, clips [startMs, endMs] with
     * the same filter as the preview, encodes H.264 video with AAC audio into cache/trim, and
     * opens the share screen when the export finishes.
     */
    private fun exportAndShare() {
        binding.loadingOverlay.visibility = View.VISIBLE

        // Each export gets a millisecond-stamped file name, so repeated saves do not overwrite an
        // earlier file that may still be shared.
        val cacheDir = File(cacheDir, "trim")
        if (!cacheDir.exists()) cacheDir.mkdirs()

        val outFile = File(cacheDir, "trimmed_${System.currentTimeMillis()}.mp4")

        val mediaItem = MediaItem.Builder()
            .setUri(videoUri!!)
            .setClippingConfiguration(
                MediaItem.ClippingConfiguration.Builder()
                    .setStartPositionMs(startMs)
                    .setEndPositionMs(endMs)
                    .build()
            )
            .build()

        val editedItem = EditedMediaItem.Builder(mediaItem)
            .apply {
                val effect = createEffect(filter)
                if (effect != null) {
                    // The filter goes into the video effect list with no audio processors; for
                    // NONE the item keeps default effects.
                    setEffects(Effects(emptyList(), listOf(effect)))
                }
            }
            .build()

        val transformer = Transformer.Builder(this)
            .setVideoMimeType(MimeTypes.VIDEO_H264)
            .setAudioMimeType(MimeTypes.AUDIO_AAC)
            .build()

        transformer.addListener(object : Transformer.Listener {
            override fun onCompleted(
                composition: Composition,
                exportResult: ExportResult
            ) {
                // Transformer callbacks can arrive after the user leaves, so UI work is skipped
                // when the activity is finishing or destroyed.
                if (!isFinishing && !isDestroyed) {
                    binding.loadingOverlay.visibility = View.GONE
                    player?.pause()
                    shareTrimmedVideo(outFile)
                }
            }

            override fun onError(
                composition: Composition,
                exportResult: ExportResult,
                exportException: ExportException
            ) {
                if (!isFinishing && !isDestroyed) {
                    binding.loadingOverlay.visibility = View.GONE
                    Toast
                        .makeText(
                            this@VideoTrimActivity,
                            getString(com.ixrovel.themelibrary.R.string.export_failed),
                            Toast.LENGTH_SHORT
                        )
                        .show()
                    super.onError(composition, exportResult, exportException)
                }
            }
        })

        transformer.start(editedItem, outFile.absolutePath)
    }

    /**
     * Exposes the file through a FileProvider content URI and shows it in a share fragment. If the
     * provider cannot map the file, getUriForFile throws, and that case ends in a toast with no
     * fragment.
     */
    private fun shareTrimmedVideo(file: File) {
        if (isFinishing || isDestroyed) return

        val contentUri: Uri? = try {
            FileProvider.getUriForFile(
                this,
                "com.ixrovel.music.videoplayer.provider",
                file
            )
        } catch (e: Exception) {
            e.printStackTrace()
            null
        }

        if (contentUri == null) {
            Toast.makeText(
                this,
                getString(com.ixrovel.themelibrary.R.string.failed_to_share_video),
                Toast.LENGTH_SHORT
            ).show()
            return
        }

        val fragment = VideoShareFragment.newInstance(
            contentUri.toString(),
            file.absolutePath
        )

        // commitAllowingStateLoss lets the commit go through even when it follows an export
        // callback that arrives after state has been saved.
        supportFragmentManager.beginTransaction()
            .setCustomAnimations(
                android.R.anim.fade_in,
                android.R.anim.fade_out,
                android.R.anim.fade_in,
                android.R.anim.fade_out
            )
            .replace(R.id.fragmentContainer, fragment)
            .addToBackStack(null)
            .commitAllowingStateLoss()
    }

    /**
     * Back from the share screen closes the whole activity instead of returning to the trimmer;
     * other back-stack entries are popped normally.
     */
    override fun onBackPressed() {
        val fragment = supportFragmentManager.findFragmentById(R.id.fragmentContainer)
        if (fragment is VideoShareFragment) {
            finish()
            return
        }

        if (supportFragmentManager.backStackEntryCount > 0) {
            supportFragmentManager.popBackStack()
        } else {
            super.onBackPressed()
        }
    }



    /**
     * Pausing here keeps audio from playing while the screen is hidden.
     */
    override fun onPause() {
        super.onPause()
        player?.pause()
    }

    /**
     * Splits milliseconds into fields and shows hours only when there are any: 65000 gives 01:05
     * and 3725000 gives 01:02:05.
     */
    private fun formatTime(ms: Long): String {
        val s = ms / 1000
        val sec = s % 60
        val min = s / 60 % 60
        val hr = s / 3600
        return if (hr > 0) String.format(Locale.getDefault(), "%02d:%02d:%02d", hr, min, sec)
        else String.format(Locale.getDefault(), "%02d:%02d", min, sec)
    }


    /**
     * Picks the thumbnail count by length (20 up to 70 s, up to 80 past 30 min) and spaces the
     * times evenly from 0 to durationMs inclusive. Each value is scaled by 1000, so for 70000 ms
     * over 20 frames the second value is 3684000 and the last is 70000000.
     */
    private fun buildFrameTimestamps(durationMs: Long): List<Long> {
        val frameCount = when {
            durationMs <= 70_000 -> 20
            durationMs <= 300_000 -> 25
            durationMs <= 600_000 -> 35
            durationMs <= 1_800_000 -> 50
            else -> 80
        }
        // Dividing by frameCount - 1 makes the last frame land exactly on durationMs.
        return List(frameCount) { i ->
            ((durationMs * i) / (frameCount - 1)) * 1000
        }
    }

    /**
     * Maps each filter to a GlEffect that builds its shader program when the pipeline asks for
     * one, so each player or export gets its own program instance. NONE gives null, and callers
     * then skip setting effects.
     */
    private fun createEffect(filter: VideoFilter): Effect? = when (filter) {
        VideoFilter.NONE -> null

        VideoFilter.VIVID -> GlEffect { ctx, useHdr -> createVividProgram(ctx, useHdr) }
        VideoFilter.NOIR -> GlEffect { ctx, useHdr -> createNoirProgram(ctx, useHdr) }
        VideoFilter.SEPIA -> GlEffect { ctx, useHdr -> createSepiaProgram(ctx, useHdr) }
        VideoFilter.NIGHT_MODE -> GlEffect { ctx, useHdr -> createNightModeProgram(ctx, useHdr) }
        VideoFilter.DREAMY -> GlEffect { ctx, useHdr -> createDreamyProgram(ctx, useHdr) }
        VideoFilter.RETRO_VHS -> GlEffect { ctx, useHdr -> createRetroVhsProgram(ctx, useHdr) }
        VideoFilter.GOLDEN_HOUR -> GlEffect { ctx, useHdr -> createGoldenHourProgram(ctx, useHdr) }
        VideoFilter.NEON_NIGHTS -> GlEffect { ctx, useHdr -> createNeonNightsProgram(ctx, useHdr) }
        VideoFilter.DUOTONE -> GlEffect { ctx, useHdr -> createDuotoneProgram(ctx, useHdr) }
        VideoFilter.FILM_GRAIN -> GlEffect { ctx, useHdr -> createFilmGrainProgram(ctx, useHdr) }
        VideoFilter.AI_ENHANCER -> GlEffect { ctx, useHdr -> createAiEnhancerProgram(ctx, useHdr) }
        VideoFilter.SKIN_GLOW -> GlEffect { ctx, useHdr -> createSkinGlowProgram(ctx, useHdr) }
        VideoFilter.INFRARED -> GlEffect { ctx, useHdr -> createInfraredProgram(ctx, useHdr) }
        VideoFilter.WARM_GLOW    -> GlEffect { ctx, useHdr -> createWarmGlowProgram(ctx, useHdr)    }
        VideoFilter.HDR          -> GlEffect { ctx, useHdr -> createHdrProgram(ctx, useHdr)         }
        VideoFilter.CLEAR        -> GlEffect { ctx, useHdr -> createClearProgram(ctx, useHdr)       }
        VideoFilter.ULTRA_CLEAR  -> GlEffect { ctx, useHdr -> createUltraClearProgram(ctx, useHdr) }
        VideoFilter.ARCTIC_BLUE  -> GlEffect { ctx, useHdr -> createArcticBlueProgram(ctx, useHdr) }
        VideoFilter.CINEMATIC    -> GlEffect { ctx, useHdr -> createCinematicProgram(ctx, useHdr)   }
        VideoFilter.BATTERY_SAVER-> GlEffect { ctx, useHdr -> createBatterySaverProgram(ctx, useHdr)}
    }

    /**
     * Each factory passes on only the HDR flag supplied by the pipeline; the context argument is
     * not used.
     */
    private fun createVividProgram(ctx: Context, useHdr: Boolean): GlShaderProgram = VividShaderProgram(useHdr)
    private fun createNoirProgram(ctx: Context, useHdr: Boolean): GlShaderProgram = NoirShaderProgram(useHdr)
    private fun createSepiaProgram(ctx: Context, useHdr: Boolean): GlShaderProgram = SepiaShaderProgram(useHdr)
    private fun createNightModeProgram(ctx: Context, useHdr: Boolean): GlShaderProgram = NightModeShaderProgram(useHdr)
    private fun createDreamyProgram(ctx: Context, useHdr: Boolean): GlShaderProgram = DreamyShaderProgram(useHdr)
    private fun createRetroVhsProgram(ctx: Context, useHdr: Boolean): GlShaderProgram = RetroVHSShaderProgram(useHdr)
    private fun createGoldenHourProgram(ctx: Context, useHdr: Boolean): GlShaderProgram = GoldenHourShaderProgram(useHdr)
    private fun createNeonNightsProgram(ctx: Context, useHdr: Boolean): GlShaderProgram = NeonNightsShaderProgram(useHdr)
    private fun createDuotoneProgram(ctx: Context, useHdr: Boolean): GlShaderProgram = DuotoneShaderProgram(useHdr)
    private fun createFilmGrainProgram(ctx: Context, useHdr: Boolean): GlShaderProgram = FilmGrainShaderProgram(useHdr)
    private fun createAiEnhancerProgram(ctx: Context, useHdr: Boolean): GlShaderProgram = AiEnhancerShaderProgram(useHdr)
    private fun createSkinGlowProgram(ctx: Context, useHdr: Boolean): GlShaderProgram = SkinGlowShaderProgram(useHdr)
    private fun createInfraredProgram(ctx: Context, useHdr: Boolean): GlShaderProgram = InfraredShaderProgram(useHdr)
    private fun createWarmGlowProgram(ctx: Context, useHdr: Boolean): GlShaderProgram = WarmGlowShaderProgram(useHdr)

    private fun createHdrProgram(ctx: Context, useHdr: Boolean): GlShaderProgram = HdrShaderProgram(useHdr)
    private fun createClearProgram(ctx: Context, useHdr: Boolean): GlShaderProgram = ClearShaderProgram(useHdr)
    private fun createUltraClearProgram(ctx: Context, useHdr: Boolean): GlShaderProgram = UltraClearShaderProgram(useHdr)
    private fun createArcticBlueProgram(ctx: Context, useHdr: Boolean): GlShaderProgram = ArcticBlueShaderProgram(useHdr)
    private fun createCinematicProgram(ctx: Context, useHdr: Boolean): GlShaderProgram = CinematicShaderProgram(useHdr)
    private fun createBatterySaverProgram(ctx: Context, useHdr: Boolean): GlShaderProgram = BatterySaverShaderProgram(useHdr)
    /**
     * Releases the player and clears both handlers so that no queued scroll or playback tick
     * touches released objects, then asks for the trim cache to be cleared.
     */
    override fun onDestroy() {
        super.onDestroy()
        player?.release()
        nativeAd?.destroy()
        mainHandler.removeCallbacksAndMessages(null)
        playbackHandler.removeCallbacksAndMessages(null)
        clearTrimCache()
    }

    /**
     * Deletes the whole cache/trim folder on the IO dispatcher and logs any failure instead of
     * throwing.
     */
    private fun clearTrimCache() {
        lifecycleScope.launch(Dispatchers.IO) {
            try {
                val dir = File(cacheDir, "trim")
                if (dir.exists()) {
                    dir.deleteRecursively()
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    /**
     * Save entry point. With the game theme on, ads allowed and an ad loaded, the export and the
     * ad run side by side and sharing waits for both; otherwise it exports and shares right away.
     */
    fun exportOrShowAd() {


        val shouldShowAd = ThemeUtils.isGameThemeEnabled() &&
                !ThemeUtils.isAdsDisabledForUser(this) &&
                interstitialAd != null

        if (shouldShowAd) {

            player?.pause()


            // Resets the handshake so flags left over from an earlier save cannot open the share
            // screen too early.
            exportCompleted = false
            adDismissed = false
            trimmedFile = null


            // The export starts before the ad is shown, so encoding goes on while the ad is on
            // screen.
            exportForAd()


            // The dismissal step is launched on Main because ad callbacks may arrive on another
            // thread, and showShareIfReady touches views.
            showInterstitialThen {
                adDismissed = true
                lifecycleScope.launch(Dispatchers.Main) {
                    showShareIfReady()
                }
            }

        } else {

            exportAndShare()
        }
    }


    /**
     * Same clip, filter and encoding as exportAndShare, but on success it only records the file
     * and marks the export done, so sharing waits for the ad as well. On failure exportCompleted
     * stays false, so the share screen never opens for that save.
     */
    private fun exportForAd() {
        binding.loadingOverlay.visibility = View.VISIBLE

        val cacheDir = File(cacheDir, "trim")
        if (!cacheDir.exists()) cacheDir.mkdirs()

        val outFile = File(cacheDir, "trimmed_${System.currentTimeMillis()}.mp4")

        val mediaItem = MediaItem.Builder()
            .setUri(videoUri!!)
            .setClippingConfiguration(
                MediaItem.ClippingConfiguration.Builder()
                    .setStartPositionMs(startMs)
                    .setEndPositionMs(endMs)
                    .build()
            )
            .build()

        val editedItem = EditedMediaItem.Builder(mediaItem)
            .apply {
                val effect = createEffect(filter)
                if (effect != null) {
                    setEffects(Effects(emptyList(), listOf(effect)))
                }
            }
            .build()

        val transformer = Transformer.Builder(this)
            .setVideoMimeType(MimeTypes.VIDEO_H264)
            .setAudioMimeType(MimeTypes.AUDIO_AAC)
            .build()

        transformer.addListener(object : Transformer.Listener {
            override fun onCompleted(
                composition: Composition,
                exportResult: ExportResult
            ) {
                // Sets both values before the check in showShareIfReady, so an ad already
                // dismissed leads straight to sharing.
                if (!isFinishing && !isDestroyed) {
                    exportCompleted = true
                    trimmedFile = outFile


                    showShareIfReady()
                }
            }

            override fun onError(
                composition: Composition,
                exportResult: ExportResult,
                exception: ExportException
            ) {
                if (!isFinishing && !isDestroyed) {
                    binding.loadingOverlay.visibility = View.GONE
                    Toast.makeText(
                        this@VideoTrimActivity,
                        getString(com.ixrovel.themelibrary.R.string.export_failed_reason, exception.message),
                        Toast.LENGTH_SHORT
                    ).show()
                }
            }
        })

        transformer.start(editedItem, outFile.absolutePath)
    }

    /**
     * Shares only when the export has finished, the ad is gone and the activity is still alive; it
     * is called from both callbacks, so whichever finishes second shares the file.
     */
    private fun showShareIfReady() {
        if (!isFinishing && !isDestroyed && exportCompleted && adDismissed) {
            binding.loadingOverlay.visibility = View.GONE
            trimmedFile?.let { shareTrimmedVideo(it) }
        }
    }

}
