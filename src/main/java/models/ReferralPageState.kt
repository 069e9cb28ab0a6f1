package models

import android.graphics.Bitmap

/**
 * What ReelsDownloadAsyncTask reads from a post's media file: a frame and its encoded thumbnail,
 * the title, duration, bitrate and size (raw byte count and formatted).
 */
class ReferralPageState {
    var frame: Bitmap? = null
    var thumbnail: String? = null
    var title: String? = null
    var duration: String? = null
    var bitrate: String? = null
    var contentLength: String? = null
    var fileSize: String? = null
}
