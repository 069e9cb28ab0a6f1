package com.ixrovel.music

import android.app.Activity
import android.content.Intent
import android.net.Uri
import androidx.fragment.app.Fragment
import com.ixrovel.MusicDeeplinkingActivity
import com.ixrovel.music.videoplayer.DeeplinkActivity

/**
 * Opens a media file handed to the app in the app's own player screens: audio in the music
 * deep-link screen, video in the video deep-link screen.
 */
class FileActionResultLauncher(private val activity: Activity?, private val fragment: Fragment?) {

    fun startMusicPlayer(uri: Uri?) = open(uri, MusicDeeplinkingActivity::class.java)

    fun startVideoPlayer(uri: Uri?) = open(uri, DeeplinkActivity::class.java)

    private fun open(uri: Uri?, screen: Class<out Activity>) {
        val context = activity ?: fragment?.activity ?: return
        if (uri == null) return
        val intent = Intent(context, screen)
        intent.action = Intent.ACTION_VIEW
        intent.data = uri
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
        context.startActivity(intent)
    }
}
