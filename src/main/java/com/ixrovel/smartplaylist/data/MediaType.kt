package com.ixrovel.smartplaylist.data

/** Kind of a playlist item; stored by [name] in SmartPlaylistItemEntity.mediaType. */
enum class MediaType {
    VIDEO,
    AUDIO;

    companion object {
        /** Anything other than "AUDIO" reads as VIDEO, as in MediaFormats. */
        @JvmStatic
        fun from(value: String?): MediaType = if (value == AUDIO.name) AUDIO else VIDEO
    }
}
