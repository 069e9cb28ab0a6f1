package app

import ralsalix.loremar.lmvideodownloader.R

/**
 * Names the downloader's home page uses for its strings.
 */
object Strings {
    val recent_download get() = R.string.recent_download
}
