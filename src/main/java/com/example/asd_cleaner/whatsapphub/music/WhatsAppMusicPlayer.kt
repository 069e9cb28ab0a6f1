/*
 * Starts playback of a list of audio items through the shared music service, preferring a queue of
 * MediaStore audio ids over single uris. play resolves each item's file path and looks up which
 * paths MediaStore already indexes; it plays at once when nothing needs indexing, otherwise it
 * asks the media scanner to index the rest first. startPlayback queries MediaStore again to build
 * the id queue, and when the tapped track has no id it plays that track alone through
 * playUnindexed. withService reuses MusicUtils.service or binds and stores it there, and any
 * failed service call falls back to the system chooser.
 */
package com.example.asd_cleaner.whatsapphub.music

import android.app.Activity
import android.content.ComponentName
import android.content.ContentUris
import android.content.Context
import android.content.ServiceConnection
import android.media.MediaScannerConnection
import android.net.Uri
import android.os.Handler
import android.os.IBinder
import android.os.Looper
import android.provider.MediaStore
import android.util.Log
import com.example.asd_cleaner.cleaner.data.MediaItem
import com.example.asd_cleaner.cleaner.openAudioWithChooser
import com.example.asd_cleaner.whatsapphub.move.MediaMover
import com.example.asd_cleaner.whatsapphub.move.PrivateVaultLauncher
import com.ixrovel.music.MediaPlaybackService
import com.ixrovel.music.MusicUtils
import com.ixrovel.themelibrary.ThemeUtils
import java.io.File
import java.util.concurrent.atomic.AtomicInteger

/**
 * Plays WhatsApp audio in the Rocks music player like a normal library song.
 *
 * Files MediaStore already indexes play as a queue of audio ids; unindexed files are
 * scanned first, and a tapped track that still has no id is played alone by its uri.
 */
object WhatsAppMusicPlayer {

    private const val TAG = "wphub"

    /**
     * startIndex must be a valid index into tracks, because tracks[startIndex] is read for logging
     * before any other check.
     */
    fun play(activity: Activity, tracks: List<MediaItem.Audio>, startIndex: Int) {
        if (tracks.isEmpty()) return

        // Resolve every track's on-disk path.
        val paths = tracks.map { PrivateVaultLauncher.resolvePath(activity, it.uri) }

        // Which files does MediaStore already index? (maps _data path -> audio id)
        val indexed = queryAudioIds(activity, paths.filterNotNull().distinct()).toMap()
        // Paths that resolved but have no id yet; tracks whose path is null are never scanned and
        // can only play through an id parsed from their uri.
        val unindexed = paths.filterNotNull().filter { it !in indexed }

        // Diagnostic: verify the tapped path is real.
        val tappedPath = paths.getOrNull(startIndex)
        Log.d(TAG, "play: uri=${tracks[startIndex].uri}")
        Log.d(TAG, "play: path=$tappedPath exists=${tappedPath?.let { File(it).exists() }}")
        Log.d(TAG, "play: ${indexed.size} indexed, ${unindexed.size} to scan, ${paths.count { it == null }} unresolved")
        Log.d(TAG, "play: audioPermission=${ThemeUtils.hasAudioPermission(activity)}")

        // With no paths to scan, including the case where no path resolved at all, playback starts
        // right away; otherwise it waits for the scanner callbacks.
        if (unindexed.isEmpty()) {
            startPlayback(activity, tracks, paths, startIndex)
        } else {
            scanUnindexed(activity, tracks, paths, unindexed, startIndex)
        }
    }

    // -------------------- MediaStore lookup --------------------

    private fun queryAudioIds(context: Context, paths: List<String>): Map<String, Long> {
        if (paths.isEmpty()) return emptyMap()
        val out = LinkedHashMap<String, Long>()
        // Batching keeps each IN clause's bound arguments under SQLite's host-parameter limit, so
        // 900 paths become three queries of 400, 400 and 100.
        paths.chunked(400).forEach { chunk ->
            val placeholders = chunk.joinToString(",") { "?" }
            try {
                context.contentResolver.query(
                    MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,
                    arrayOf(MediaStore.Audio.Media._ID, MediaStore.Audio.Media.DATA),
                    "${MediaStore.Audio.Media.DATA} IN ($placeholders)",
                    chunk.toTypedArray(),
                    null
                )?.use { c ->
                    while (c.moveToNext()) {
                        // Rows without a DATA value are skipped, and if two rows share a path the
                        // later id wins.
                        val path = c.getString(1) ?: continue
                        out[path] = c.getLong(0)
                    }
                }
            } catch (e: Exception) {
                // A failed chunk adds no ids but later chunks are still queried, so those tracks
                // are treated as unindexed.
                Log.d(TAG, "queryAudioIds: exp ${e.message}")
            }
        }
        return out
    }

    // -------------------- MediaStore scan --------------------

    private fun scanUnindexed(
        activity: Activity,
        tracks: List<MediaItem.Audio>,
        paths: List<String?>,
        unindexed: List<String>,
        startIndex: Int
    ) {
        // Each scanner callback decrements this count and only the one that reaches zero calls
        // finish, so three paths count 2, 1, 0 and playback starts once, whatever order the
        // callbacks arrive in.
        val pending = AtomicInteger(unindexed.size)
        val finish = {
            activity.runOnUiThread {
                // Playback is skipped if the activity began finishing while the scan ran.
                if (activity.isFinishing) return@runOnUiThread
                startPlayback(activity, tracks, paths, startIndex)
            }
        }
        MediaScannerConnection.scanFile(
            activity.applicationContext,
            unindexed.toTypedArray(), null
        ) { result, uri ->
            Log.d(TAG, "scan result: $result -> $uri")
            if (pending.decrementAndGet() == 0) finish()
        }
    }

    // -------------------- Playback --------------------

    private fun startPlayback(activity: Activity, tracks: List<MediaItem.Audio>, paths: List<String?>, startIndex: Int) {
        // Re-resolve which are indexed now.
        val indexed = queryAudioIds(activity, paths.filterNotNull().distinct())

        // Each track takes its MediaStore id by path, else an id parsed from its uri, else null;
        // the list stays aligned with tracks.
        val resolvedIds = tracks.mapIndexed { i, t ->
            paths[i]?.let { indexed[it] } ?: parseAudioId(t.uri)
        }
        val playable = resolvedIds.filterNotNull()

        val tapped = resolvedIds.getOrNull(startIndex)
        Log.d(TAG, "startPlayback: queue=${playable.size} tapped=$tapped")

        // A null tapped id falls back to playing just the tapped track by uri, even when other
        // tracks have ids.
        if (tapped == null || playable.isEmpty()) {
            tracks.getOrNull(startIndex)?.let { playUnindexed(activity, it) }
            return
        }

        // Position of the tapped track within the queue of resolved ids.
        val tappedIndex = resolvedIds.take(startIndex).count { it != null }
        // Runs immediately when the service is already known, otherwise after binding completes.
        withService(activity) { svc ->
            try {
                svc.openQueue(playable.toLongArray(), tappedIndex)
                svc.play()
                schedulePlaybackLog(svc)
                activity.startActivity(WhatsAppMusicPlayerActivity.createIntent(activity))
            } catch (e: Exception) {
                Log.d(TAG, "startPlayback: exp ${e.message}")
                // Any error from the service calls hands the tapped uri to the system chooser
                // instead.
                tracks.getOrNull(startIndex)?.let { openAudioWithChooser(activity, it.uri) }
            }
        }
    }

    private fun playUnindexed(activity: Activity, track: MediaItem.Audio) {
        Log.d(TAG, "playUnindexed: ${track.uri}")
        withService(activity) { svc ->
            try {
                svc.setTitle(track.name)
                // The track is opened by its uri string rather than an id, so it plays alone
                // without a queue.
                svc.openPath(track.uri.toString())
                svc.play()
                schedulePlaybackLog(svc)
                activity.startActivity(WhatsAppMusicPlayerActivity.createIntent(activity))
            } catch (e: Exception) {
                Log.d(TAG, "playUnindexed: exp ${e.message}")
                openAudioWithChooser(activity, track.uri)
            }
        }
    }

    private fun schedulePlaybackLog(svc: MediaPlaybackService) {
        // A one-off diagnostic on the main looper 1.5 seconds after play is called.
        Handler(Looper.getMainLooper()).postDelayed({ logPlaybackState(svc) }, 1500)
    }

    private fun logPlaybackState(svc: MediaPlaybackService) {
        try {
            Log.d(TAG, "state: playing=${svc.isPlaying()} audioId=${svc.getAudioId()} pos=${svc.position()} dur=${svc.duration()} track=${svc.getTrackName()} path=${svc.getPath()}")
        } catch (e: Exception) {
            Log.d(TAG, "state: exp ${e.message}")
        }
    }

    private fun parseAudioId(uri: Uri?): Long? {
        return try {
            // An id is taken only from MediaStore uris containing "/audio/"; a last segment that
            // is not a number makes parseId throw, which yields null.
            if (uri != null && MediaMover.isMediaStoreUri(uri) && uri.toString().contains("/audio/")) ContentUris.parseId(uri) else null
        } catch (e: Exception) {
            null
        }
    }

    // -------------------- Service wiring --------------------

    private fun withService(activity: Activity, block: (MediaPlaybackService) -> Unit) {
        // If a service is already stored, block runs synchronously and no binding happens.
        MusicUtils.service?.let { block(it); return }
        MusicUtils.bindToService(activity, object : ServiceConnection {
            override fun onServiceConnected(name: ComponentName?, service: IBinder?) {
                // A binder of another type leaves block unrun; a matching one is stored globally
                // so later calls and the player activity reuse it.
                val svc = (service as? MediaPlaybackService.MyBinder)?.getService() ?: return
                MusicUtils.service = svc
                block(svc)
            }
            override fun onServiceDisconnected(name: ComponentName?) {}
        })
    }
}
