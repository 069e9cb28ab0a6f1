/*
 * Once the playback service binds, stores it in MusicUtils.playbackService and starts playback
 * from cursor at position through MusicUtils.playFromCursor, passing false where the shuffle
 * variant passes true.
 */
package com.ixrovel.music

import android.app.Activity
import android.content.ComponentName
import android.content.ServiceConnection
import android.database.Cursor
import android.os.IBinder

class PlayAll1Connection(val activity:Activity,val cursor:Cursor, val position:Int): ServiceConnection {
        override fun onServiceConnected(classname: ComponentName, binder: IBinder) {
        MusicUtils.playbackService = (binder as MediaPlaybackService.MyBinder).getService()
        MusicUtils.playFromCursor(activity,cursor,position, false)
    }
        override fun onServiceDisconnected(classname: ComponentName) {
    }

}
