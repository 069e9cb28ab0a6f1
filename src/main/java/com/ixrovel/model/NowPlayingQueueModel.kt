/*
 * A mutable snapshot of a playback queue: the current song name and position, the song array, seek
 * position, repeat and shuffle modes, and a queue id.
 */
package com.ixrovel.model

import java.util.Arrays

class NowPlayingQueueModel {
     @JvmField var songName :String?=null
     @JvmField var position :Long=0
    @JvmField var songList:LongArray?=null

    @JvmField var seekPos=0L

    @JvmField var repeatMode=0
    @JvmField var shuffleMode=0

    @JvmField var queueId:Long=0

    @JvmField var path: String? = null
    @JvmField var duration = 0L

    /**
     * Arrays.toString prints the song array's elements, or null, instead of an identity hash;
     * queueId is not included in the text.
     */
    override fun toString(): String {
        return "NowPlayingQueueModel{" +
                "songsname='" + songName + '\''.toString() +
                ", Postion=" + position +
                ", songList=" + Arrays.toString(songList) +
                ", seekPos=" + seekPos +
                ", repeatMode=" + repeatMode +
                ", shuffleMode=" + shuffleMode +
                '}'
    }
}
