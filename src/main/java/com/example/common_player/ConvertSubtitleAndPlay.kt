/*
 * Reads a subtitle file from a plain path or a content URI and converts it with the subtitle
 * parser at the given frame rate. The result is cached as an SRT file, and then, on the main
 * thread, it is added as a subtitle track or embedded subtitles are cleared.
 */
package com.example.common_player

import android.net.Uri
import androidx.media3.common.MimeTypes
import com.velvodor.fenster.subtitle.parser.SubtitleParsers
import com.ixrovel.themelibrary.ThemeAppContextImpl
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun convertSubtitleAndPlay(
    currentPath: String,
    fps: Float,
    currentIndex: Int,
    owner: ExoPlayerImplement,
    language: String
) {
    // Any failure while reading or converting yields null, which leads to clearing embedded
    // subtitles instead of throwing.
    val converted = runCatching {
        val ctx = ThemeAppContextImpl.appContext
        // Paths without "://" are read as files only when readable; all other paths go through the
        // content resolver.
        val raw = if (!currentPath.contains("://")) {
            File(currentPath).takeIf { it.canRead() }?.readBytes()
        } else {
            ctx?.contentResolver?.openInputStream(Uri.parse(currentPath))?.use { it.readBytes() }
        }
        runCatching {
            val text = SubtitleParsers.a(raw, currentPath, fps)
            if (text != null && ctx != null) {
                val dir = File(ctx.cacheDir, "converted_subtitles").apply { mkdirs() }
                // The file name comes from the path's hash code, so converting the same path again
                // overwrites the earlier file.
                val out = File(dir, "sub_${currentPath.hashCode()}.srt")
                out.writeText(text, Charsets.UTF_8)
                out
            } else null
        }.getOrNull()
    }.getOrNull()
    withContext(Dispatchers.Main) {
        // A stale result is dropped, for example one started for index 2 after the subtitle index
        // has moved to 3.
        if (currentIndex != getSubtitleIndex(owner)) return@withContext
        val f = converted
        if (f != null) {
            val fileUri = Uri.fromFile(f)
            addSubtitleTrack(owner, fileUri, MimeTypes.APPLICATION_SUBRIP, language)
        } else {
            clearEmbeddedSubtitles(owner)
        }
    }
}
