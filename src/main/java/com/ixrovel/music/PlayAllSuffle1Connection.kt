/*
 * Once the playback service binds, stores it in MusicUtils.playbackService, switches it to normal
 * shuffle mode and then plays cursor from position through MusicUtils.playFromCursor with its last
 * flag set to true.
 */
package com.ixrovel.music

import android.app.Activity
import android.content.ComponentName
import android.content.ServiceConnection
import android.database.Cursor
import android.os.IBinder

class PlayAllSuffle1Connection(private val activity:Activity,val cursor:Cursor, val position:Int): ServiceConnection {
        override fun onServiceConnected(classname: ComponentName, binder: IBinder) {
        MusicUtils.playbackService = (binder as MediaPlaybackService.MyBinder).getService()
        MusicUtils.playbackService!!.setShuffleMode(MediaPlaybackService.SHUFFLE_NORMAL)
        MusicUtils.playFromCursor(activity,cursor,position, true)
    }
        override fun onServiceDisconnected(classname: ComponentName) {
    }

}
