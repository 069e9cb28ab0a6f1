/*
 * Process-wide holder for one list of playlist video rows; null until set.
 */
package com.ixrovel.music.ytube

import com.ixrovel.music.ytube.homepage.playlistVideoDb.YTPlaylistVideoDbModel

object YtCachingDataHolder {
    @JvmStatic
    var data: ArrayList<YTPlaylistVideoDbModel>? = null
}
