package com.ixrovel.smartplaylist.playback

import android.content.Context
import android.widget.Toast
import androidx.fragment.app.FragmentActivity
import com.example.common_player.playvideo.playLocalForResult
import com.velvodor.fenster.helper.ExoPlayerDataHolder
import com.velvodor.fenster.model.VideoFileInfo
import com.ixrovel.music.MusicUtils
import com.ixrovel.smartplaylist.R
import com.ixrovel.smartplaylist.SmartPlaylistHost
import com.ixrovel.smartplaylist.data.MediaFormats
import com.ixrovel.smartplaylist.data.MediaType
import com.ixrovel.smartplaylist.data.SmartPlaylistItemEntity

/** Routes Smart Playlist item playback to the app's existing local player engines. */
object SmartPlaybackRouter {

    /**
     * Adds the audio items of [tracks] to the music player's queue, either as
     * next or at the end depending on [playNext]. Video items are skipped.
     */
    @JvmStatic
    fun playTracks(context: Context, tracks: List<SmartPlaylistItemEntity>, playNext: Boolean) {
        // Only audio items are queued. Their mediaId values go to the music service in their
        // original order.
        val audioIds = tracks.filter { it.type == MediaType.AUDIO }.map { it.mediaId }.toLongArray()
        // Empty input returns silently. The toast shows only when items were given but none of
        // them was audio.
        if (audioIds.isEmpty()) {
            if (tracks.isNotEmpty()) {
                Toast.makeText(context, R.string.sp_queue_only_songs, Toast.LENGTH_SHORT).show()
            }
            return
        }
        // Queueing needs a bound music service. Without one, nothing is queued and the user sees a
        // toast instead.
        if (MusicUtils.service == null) {
            Toast.makeText(context, R.string.sp_queue_needs_player, Toast.LENGTH_SHORT).show()
            return
        }
        try {
            if (playNext) MusicUtils.playNext(context, audioIds) else MusicUtils.addToQueue(context, audioIds)
        } catch (_: Throwable) {
            Toast.makeText(context, R.string.sp_queue_needs_player, Toast.LENGTH_SHORT).show()
        }
    }

    /** Normalises a tapped item to its media type and the context list to play from. */
    @JvmStatic
    fun playItems(
        activity: FragmentActivity,
        items: List<SmartPlaylistItemEntity>,
        startIndex: Int,
        shuffle: Boolean = false,
    ) {
        if (items.isEmpty()) return
        // An out-of-range startIndex falls back to the first item rather than failing.
        val target = if (shuffle) items.random() else items.getOrNull(startIndex) ?: items.first()
        // The target always matches its own mediaType, so this list is never empty. A mixed
        // selection plays only the target's kind.
        val context = items.filter { it.mediaType == target.mediaType }
        // Single-start tap (not shuffle): resolve the target's position in the
        // *filtered* context list, clamped to a valid index. Shuffle uses -1.
        val tapIndex = if (shuffle) -1 else context.indexOfFirst { it.filePath == target.filePath }.coerceAtLeast(0)
        when (target.type) {
            MediaType.VIDEO -> {
                // Shuffled VIDEO session: random start over the filtered video list.
                val videoIndex = if (shuffle && context.isNotEmpty()) (0..context.lastIndex).random() else tapIndex.coerceAtLeast(0)
                playVideo(activity, context, videoIndex)
            }

            MediaType.AUDIO -> {
                // Single-start tap: resolved tap position; shuffle session keeps startIndex = -1.
                val audioIndex = if (shuffle) -1 else tapIndex
                playAudio(activity, context, audioIndex, shuffle)
            }
        }
    }

    private fun playAudio(
        activity: FragmentActivity,
        tracks: List<SmartPlaylistItemEntity>,
        startIndex: Int,
        shuffle: Boolean,
    ) {
        if (tracks.isEmpty()) return
        val ids = tracks.map { it.mediaId }.toLongArray()
        // Non-shuffle: start at the resolved tap position in the filtered list.
        // Shuffle: startIndex = -1.
        MusicUtils.playAll(activity, ids, startIndex, shuffle)
        (activity as? SmartPlaylistHost)?.openPlaylists()
    }

    private fun playVideo(
        activity: FragmentActivity,
        videos: List<SmartPlaylistItemEntity>,
        index: Int,
    ) {
        if (videos.isEmpty()) return
        // The player receives the whole list, so index selects the start within it and must be a
        // valid position in videos.
        val videoFiles = videos.map { it.toVideoFileInfo() }
        // Hand the whole video list to the player before launching it.
        ExoPlayerDataHolder.setVideoList(videoFiles)
        playLocalForResult(
            activity,
            videos[index].lastPlayedDuration,
            index,
            1287,
            false,
        )
    }
}

/**
 * A missing path becomes an empty string, and missing file info gives zero duration and size.
 * addedAt is the time of conversion.
 */
internal fun VideoFileInfo.toPlaylistEntity(): SmartPlaylistItemEntity {
    val path = file_path.orEmpty()
    return SmartPlaylistItemEntity(
        mediaType = MediaType.VIDEO.name,
        filePath = path,
        title = file_name,
        durationMs = getFileInfo()?.duration ?: 0L,
        sizeBytes = getFileInfo()?.size ?: 0L,
        format = MediaFormats.of(path),
        lastPlayedDuration = lastPlayedDuration ?: 0L,
        resolution = resolution,
        mediaId = row_ID,
        addedAt = System.currentTimeMillis(),
    )
}

/**
 * fileLocation reuses filePath. isDirectory is always false, because an entity here stands for a
 * single file.
 */
internal fun SmartPlaylistItemEntity.toVideoFileInfo(): VideoFileInfo = VideoFileInfo().apply {
    row_ID = mediaId
    file_path = filePath
    file_name = title
    lastPlayedDuration = this@toVideoFileInfo.lastPlayedDuration
    resolution = this@toVideoFileInfo.resolution.orEmpty()
    fileLocation = filePath
    isDirectory = false
}
