/*
 * Keeps one process-wide map of ImageModal rows keyed by Long in companion-object state that every
 * caller shares. The map starts null, and addSong only stores once setImageMap or setSongListMap
 * has supplied a map.
 */
package com.ixrovel.edit

class ImageSongListDataHolder {
    companion object {
        private var songListMap: HashMap<Long, ImageModal>? = null
        fun getSongListMap(): HashMap<Long, ImageModal>? {
            return songListMap
        }

        fun setSongListMap(songListMap: HashMap<Long, ImageModal>?) {
            ImageSongListDataHolder.songListMap = songListMap
        }

        fun getData(): HashMap<Long, ImageModal>? = getSongListMap()

        fun setImageMap(map: HashMap<Long, ImageModal>?) = setSongListMap(map)

        fun hasData(): Boolean = hasSongListMap()

        fun hasSongListMap(): Boolean {
            return getSongListMap() != null
        }

        /**
         * While the map is null, this call does nothing.
         */
        fun addSong(key: Long, value: ImageModal) {
            getSongListMap()?.put(key, value)
        }
    }
}
