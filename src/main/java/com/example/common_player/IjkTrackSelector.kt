package com.example.common_player

import tv.danmaku.ijk.media.player.IjkMediaPlayer
import tv.danmaku.ijk.media.player.misc.ITrackInfo
import java.util.Locale

/**
 * Switches the audio stream that an Ijk player plays.
 */
object IjkTrackSelector {

    fun selectAudio(player: IjkMediaPlayer?, stream: Int) {
        if (player == null || stream < 0) return
        try {
            player.selectTrack(stream)
        } catch (_: Exception) {
        }
    }

    /**
     * The audio stream to play by default: the first one in the device language, else the first
     * audio stream; -1 when the player has none.
     */
    fun findAudioTrackIndex(player: IjkMediaPlayer?): Int {
        val tracks = try {
            player?.trackInfo
        } catch (_: Exception) {
            null
        } ?: return -1
        val language = Locale.getDefault().language
        var first = -1
        tracks.forEachIndexed { index, info ->
            if (info?.trackType == ITrackInfo.MEDIA_TRACK_TYPE_AUDIO) {
                if (first < 0) first = index
                val lang = info.language
                if (!lang.isNullOrEmpty() && (lang.equals(language, true) ||
                        runCatching { Locale(lang).isO3Language }.getOrNull().equals(Locale.getDefault().isO3Language, true))
                ) {
                    return index
                }
            }
        }
        return first
    }

    fun deselectAudio(player: IjkMediaPlayer?, stream: Int) {
        if (player == null || stream < 0) return
        try {
            player.deselectTrack(stream)
        } catch (_: Exception) {
        }
    }
}
