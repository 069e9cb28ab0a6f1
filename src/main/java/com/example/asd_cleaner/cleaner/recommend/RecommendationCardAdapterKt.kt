/*
 * Supplies the presentation helpers the card adapter calls on every bind. toStyle picks a kind's
 * title, icon and colours, describe builds the subtitle, and formatSize renders byte totals.
 */
package com.example.asd_cleaner.cleaner.recommend

import android.content.Context
import com.ixrovel.themelibrary.R
import java.util.Locale

/**
 * The when has no else branch, so it compiles only while it covers every RecKind, and a new kind
 * needs its own branch here.
 */
fun RecKind.toStyle(): RecStyle = when (this) {
    RecKind.LARGE_VIDEOS -> RecStyle(R.string.rec_large_videos, com.example.asd_cleaner.R.drawable.ic_rec_video, 0xFFFDE8EA.toInt(), 0xFFF0525C.toInt())
    RecKind.OLD_SENT_MEDIA -> RecStyle(R.string.rec_old_sent_media, com.example.asd_cleaner.R.drawable.ic_rec_clock, 0xFFE4F5EC.toInt(), 0xFF15A45C.toInt())
    RecKind.LARGE_PHOTOS -> RecStyle(R.string.rec_large_photos, com.example.asd_cleaner.R.drawable.ic_rec_photo, 0xFFE0F4F4.toInt(), 0xFF0F9C9C.toInt())
    RecKind.OLD_VOICE_NOTES -> RecStyle(R.string.rec_old_voice_notes, com.example.asd_cleaner.R.drawable.ic_rec_mic, 0xFFEFEAFD.toInt(), 0xFF7C4DFF.toInt())
    RecKind.LARGE_DOCUMENTS -> RecStyle(R.string.rec_large_documents, com.example.asd_cleaner.R.drawable.ic_rec_doc, 0xFFE4EEFC.toInt(), 0xFF1E6FE8.toInt())
    RecKind.GIFS_STICKERS -> RecStyle(R.string.rec_gifs_stickers, com.example.asd_cleaner.R.drawable.ic_rec_sticker, 0xFFFDE7F6.toInt(), 0xFFDB3FC4.toInt())
}

/**
 * Old sent media shows a fixed 30-day figure in place of the file count. Every other kind shows
 * its count.
 */
fun Recommendation.describe(context: Context): String =
    if (kind == RecKind.OLD_SENT_MEDIA) context.getString(R.string.rec_days_size, 30, bytes.formatSize())
    else context.getString(R.string.rec_files_size, count, bytes.formatSize())

/** Formats a byte count as B, KB, MB or GB (1024-based, US locale). */
fun Long.formatSize(): String {
    val kb = 1024.0
    val mb = kb * 1024
    val gb = mb * 1024
    val b = this.toDouble()
    // Thresholds are checked from largest to smallest. For example, 1536 bytes is 1.5 KB and
    // rounds to "2 KB", while 1610612736 bytes gives "1.5 GB".
    return when {
        b >= gb -> "%.1f GB".format(Locale.US, b / gb)
        b >= mb -> "%d MB".format(Locale.US, Math.round(b / mb))
        b >= kb -> "%d KB".format(Locale.US, Math.round(b / kb))
        else -> "$this B"
    }
}
