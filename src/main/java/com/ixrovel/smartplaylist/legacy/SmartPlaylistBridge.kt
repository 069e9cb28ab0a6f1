package com.ixrovel.smartplaylist.legacy

/**
 * Holds the installed implementation of [LegacyVideoPlaylistSource], if any.
 * While it is `null` the video import is skipped.
 */
object SmartPlaylistBridge {
    private var source: LegacyVideoPlaylistSource? = null
    /**
     * Passing null removes the source, so later imports skip video.
     */
    @JvmStatic
    fun setVideoPlaylistSource(implementation: LegacyVideoPlaylistSource?) {
        source = implementation
    }

    @JvmStatic
    fun getSource(): LegacyVideoPlaylistSource? = source
}
