package com.ixrovel.smartplaylist.playback

import android.os.Handler
import android.os.Looper
import androidx.fragment.app.FragmentActivity
import com.example.common_player.playvideo.playLocalForResult
import com.velvodor.fenster.helper.ExoPlayerDataHolder
import com.ixrovel.music.MusicUtils
import com.ixrovel.smartplaylist.SmartPlaylistHost
import com.ixrovel.smartplaylist.data.MediaType
import com.ixrovel.smartplaylist.data.SmartPlaylistItemEntity
import com.ixrovel.themelibrary.smartqueue.SmartQueue
import com.ixrovel.themelibrary.smartqueue.SmartQueueController
import java.lang.ref.WeakReference

/**
 * Plays a mixed audio/video selection as consecutive same-type runs, each
 * through the audio or the video player, and moves between runs through
 * [SmartQueue].
 */
internal object SmartPlaybackSession : SmartQueueController {

    /** A maximal run of consecutive same-type items in the queue. */
    private data class Run(val type: MediaType, val from: Int, val to: Int) {
        /**
         * The bounds are inclusive, so a run from 2 to 4 has length 3.
         */
        val length get() = to - from + 1
    }

    private val handler = Handler(Looper.getMainLooper())
    private var activityRef: WeakReference<FragmentActivity>? = null
    private var queueItems: List<SmartPlaylistItemEntity> = emptyList()
    private var runs: List<Run> = emptyList()
    private var runIndex = -1
    private var shuffled = false
    private var active = false
    private var lastSwitchTime = 0L

    @JvmStatic
    fun startSession(
        activity: FragmentActivity,
        items: List<SmartPlaylistItemEntity>,
        startIndex: Int = 0,
        shuffle: Boolean = false,
    ) {
        if (items.isEmpty()) return
        val builtRuns = buildRuns(items)
        // All-one-type: play directly, no session.
        if (builtRuns.size <= 1) {
            stopSession(returnToPlaylist = false)
            SmartPlaybackRouter.playItems(activity, items, startIndex, shuffle)
            return
        }
        queueItems = items
        runs = builtRuns
        shuffled = shuffle
        activityRef = WeakReference(activity)
        active = true
        lastSwitchTime = 0L
        SmartQueue.setController(this)
        // startIndex is clamped into range. For example, 9 with 5 items starts at item 4.
        val startItem = if (shuffle) (items.indices.random()) else startIndex.coerceIn(items.indices)
        // The item index becomes a run plus an offset within it. With runs 0..2 and 3..5, item 4
        // gives run 1, offset 1.
        runIndex = runs.indexOfFirst { startItem in it.from..it.to }.coerceAtLeast(0)
        playRun(runs[runIndex], if (shuffle) -1 else startItem - runs[runIndex].from)
    }

    @JvmStatic
    fun stopSession(returnToPlaylist: Boolean) {
        active = false
        queueItems = emptyList()
        runs = emptyList()
        runIndex = -1
        SmartQueue.clearController(this)
        val activity = getCurrentActivity()
        activityRef = null
        // The activity is read before the reference is cleared, so the posted callback can still
        // reach it.
        if (returnToPlaylist) handler.post { notifyHostReturnToPlaylist(activity) }
    }

    private fun buildRuns(items: List<SmartPlaylistItemEntity>): List<Run> {
        val result = mutableListOf<Run>()
        var runStart = 0
        // The loop runs to items.size inclusive so the final run gets closed. For example, A, A, V
        // gives (AUDIO 0..1) and (VIDEO 2..2).
        for (i in 1..items.size) {
            if (i == items.size || items[i].type != items[runStart].type) {
                result.add(Run(items[runStart].type, runStart, i - 1))
                runStart = i
            }
        }
        return result
    }

    private fun getCurrentActivity(): FragmentActivity? = activityRef?.get()?.takeIf {
        !it.isFinishing && !it.isDestroyed
    }

    /** Polls the music service until it has a current track, then opens the playlists screen. */
    private fun waitForPlayer(activity: FragmentActivity, attempt: Int) {
        // This gives up silently after 20 polls 100 ms apart, about 2 s, without opening the
        // playlists screen.
        if (attempt >= 20) return
        val service = MusicUtils.service
        if (service == null || service.getAudioId() == -1L) {
            handler.postDelayed({ waitForPlayer(activity, attempt + 1) }, 100L)
            return
        }
        (activity as? SmartPlaylistHost)?.openPlaylists()
    }

    private fun playRun(run: Run, startOffset: Int) {
        val activity = getCurrentActivity() ?: return
        val runItems = queueItems.subList(run.from, run.to + 1)
        // A run always holds at least one item, so this range is valid. A shuffle offset of -1 is
        // clamped to 0.
        val offset = startOffset.coerceIn(0, runItems.lastIndex)

        val launch: () -> Unit = {
            when (run.type) {
                MediaType.AUDIO -> {
                    val playOffset = if (shuffled) -1 else offset
                    MusicUtils.playAll(activity, runItems.map { it.mediaId }.toLongArray(), playOffset, shuffled)
                    waitForPlayer(activity, 0)
                }

                MediaType.VIDEO -> {
                    // Pause the music player before the video starts.
                    try {
                        // The video launches even if pausing the music service throws.
                        MusicUtils.service?.pause()
                    } catch (_: Throwable) {
                    }
                    // Shuffled runs start at a random item within the video list;
                    // others start at the given offset.
                    val playOffset = if (shuffled && runItems.isNotEmpty()) {
                        (0..runItems.lastIndex).random()
                    } else {
                        offset
                    }
                    val videos = runItems.map { it.toVideoFileInfo() }
                    ExoPlayerDataHolder.setVideoList(videos)
                    playLocalForResult(
                        activity,
                        runItems[playOffset].lastPlayedDuration,
                        playOffset,
                        1287,
                        false,
                    )
                    handler.post { notifyHostUpdated(activity) }
                }
            }
        }
        // Players start on the main thread, immediately if already there, otherwise by posting.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            launch()
        } else {
            handler.post(launch)
        }
    }

    /**
     * Moves to the next or previous run. Returns true when a run was started
     * (or a switch happened just before), false when there is no run to move
     * to; running off the end going forward automatically ends the session.
     */
    private fun advance(forward: Boolean, fromController: Boolean): Boolean {
        if (!isActive()) return false
        // Ignore switch requests within 700 ms of the last one.
        val now = System.currentTimeMillis()
        // Returning true inside the 700 ms window reports the request as handled. For example, a
        // second request 300 ms later does nothing.
        if (now - lastSwitchTime < 700) return true
        lastSwitchTime = now

        val next = if (forward) runIndex + 1 else runIndex - 1
        if (next in runs.indices) {
            runIndex = next
            val run = runs[next]
            // Going back starts at the last item of the previous run, so playback continues
            // backward without a jump.
            playRun(run, if (forward) 0 else run.length - 1)
            return true
        }
        // Boundary reached. A forward request from the controller wraps to the
        // first run; an automatic forward advance ends the session.
        return if (forward && fromController) {
            runIndex = 0
            playRun(runs[0], 0)
            true
        } else {
            // Stepping back from the first run only returns false, and the session stays active.
            if (forward) stopSession(returnToPlaylist = true)
            false
        }
    }

    /**
     * A controller forward request, which wraps past the last run.
     */
    override fun isReady(): Boolean = advance(forward = true, fromController = true)

    /**
     * A controller backward request.
     */
    override fun isPaused(): Boolean = advance(forward = false, fromController = true)

    override fun flush() = stopSession(returnToPlaylist = false)

    /**
     * An automatic forward advance, which ends the session after the last run.
     */
    override fun hasPendingWork(): Boolean = advance(forward = true, fromController = false)

    /**
     * The session also counts as inactive once the activity is finishing, destroyed or collected.
     */
    override fun isActive(): Boolean = active && runs.isNotEmpty() && getCurrentActivity() != null

    private fun notifyHostUpdated(activity: FragmentActivity) {
        (activity as? SmartPlaylistHost)?.refreshPlaylists()
    }

    private fun notifyHostReturnToPlaylist(activity: FragmentActivity?) {
        (activity as? SmartPlaylistHost)?.refreshPlaylists()
    }
}
