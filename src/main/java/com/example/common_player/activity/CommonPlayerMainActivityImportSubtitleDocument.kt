/*
 * Attaches a chosen subtitle file to the currently playing video and remembers it. When the
 * activity is alive and the current index lies within the video list, it passes the path to the
 * activity. It then stores the subtitle-on state as the default and saves the path under a key
 * made from the video's file-path hash. A null path or an out-of-range index shows a read-error
 * toast. Exceptions are swallowed.
 */
package com.example.common_player.activity

import com.example.base.utils.setBooleanPref
import com.example.base.utils.setStringPref
import com.ixrovel.themelibrary.ThemeUtils

internal class CommonPlayerMainActivityImportSubtitleDocument(
    private val activity: CommonPlayerMainActivity,
    private val subtitlePath: String?,
) {

    operator fun invoke() {
        runCatching {
            if (!ThemeUtils.isActivityAlive(activity)) return@runCatching
            val totalMedia = activity.videoList
            val playerIndex = activity.currentIndex
            if (subtitlePath == null || playerIndex !in totalMedia.indices) {
                activity.resourceProvider.showNormalToast(
                    activity.getString(com.example.common_player.R.string.subtitle_read_error)
                )
            } else {
                activity.renameAndAnnounce(subtitlePath, true)
                setBooleanPref(activity, "DEFAULT_SUBTITLE", activity.isSubtitleOn)
                setStringPref(
                    "${activity.videoList[activity.currentIndex].file_path.hashCode()}",
                    subtitlePath
                )
            }
        }
    }
}
