/*
 * A serializable holder for a media header's title, artist, album and artwork Uri, all nullable
 * and empty by default.
 */
package com.ixrovel.model

import android.net.Uri

import java.io.Serializable

class MediaHeaderData : Serializable {
    var title: String? = null
    private var artUriString: String? = null
    var artUri: Uri?
        get() = artUriString?.let { Uri.parse(it) }
        set(value) { artUriString = value?.toString() }
    var artist: String? = null
    var album: String? = null
    var detail: String? = null
    var songCount: String? = null
    var artworkUri: Uri?
        get() = artUri
        set(value) { artUri = value }
    var uri: Uri?
        get() = artUri
        set(value) { artUri = value }
}
