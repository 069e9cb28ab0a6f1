package com.ixrovel.music

import android.content.ComponentName
import android.content.ServiceConnection
import android.os.IBinder
import java.util.Arrays

class PlayAll3Connection(private val shuffle: Boolean,private val position:Int,val ids:LongArray): ServiceConnection {
    override fun onServiceConnected(classname: ComponentName, binder: IBinder) {
        val service = (binder as MediaPlaybackService.MyBinder).getService()
        MusicUtils.playbackService = service
        if (shuffle) {
            service!!.setShuffleMode(MediaPlaybackService.SHUFFLE_NORMAL)
        }
        val curid = service!!.getAudioId()
        val curpos = service.getQueuePosition()
        // A position of -1 means no specific start track. Any other position must index ids, or
        // this throws.
        if (position != -1 && curpos == position && curid == ids[position]) {
            // invoke different handling if the same media is being played
            // already
            val playlist = service.getQueue()
            // If the same track, position and queue are already loaded, it resumes instead of
            // reopening the queue.
            if (Arrays.equals(ids, playlist)) {

                service.play()

                return
            }
        }
        // the arrays don't match or the positions don't match, so
        // assume the same
        // playlist is not being used
        service.openQueue(ids, if (shuffle) -1 else if (position < 0) 0 else position)
        service.play()

    }

    override fun onServiceDisconnected(classname: ComponentName) {
        MusicUtils.playbackService = null
    }

}
