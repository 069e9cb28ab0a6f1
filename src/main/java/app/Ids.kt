package app

import ralsalix.loremar.lmvideodownloader.R

/**
 * Names the downloader's home page uses for its view ids.
 */
object Ids {
    val app_icon1 get() = R.id.app_icon1
    val app_icon2 get() = R.id.app_icon2
    val app_icon3 get() = R.id.app_icon3
    val rvBookMark get() = R.id.rvBookMark
    val rvRecent get() = R.id.rvRecent
    val recentHeader get() = R.id.recentHeader
}
