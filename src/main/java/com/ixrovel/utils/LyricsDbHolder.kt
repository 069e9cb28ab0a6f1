/*
 * An enum-backed singleton that holds one shared lyrics map keyed by Int.
 */
package com.ixrovel.utils

enum class LyricsDbHolder {
    INSTANCE;
    private var lyricsMap: HashMap<Int,String>? = null
    companion object {

        /**
         * Creates the map lazily. After setLyricsMap(null), the next call returns a new empty map,
         * so this never returns null.
         */
        @JvmStatic
        fun getLyricsMap(): HashMap<Int,String> {
            if (INSTANCE.lyricsMap == null) {
                INSTANCE.lyricsMap = HashMap()
            }
            return INSTANCE.lyricsMap!!
        }

        @JvmStatic
        fun setLyricsMap(objectList: HashMap<Int,String>?) {
            INSTANCE.lyricsMap = objectList
        }

    }
}
