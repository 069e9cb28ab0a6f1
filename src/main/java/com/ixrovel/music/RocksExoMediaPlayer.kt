/*
 * Wraps one ExoPlayer, built in the constructor, with this object registered as its listener. It
 * exposes play, pause, seek, stop and volume calls, and loads media by path. Player errors and
 * state changes are passed to an optional Handler as numeric message codes. After a successful
 * load it broadcasts that an audio-effect session has opened. release drops the player:
 * null-checked methods then do nothing or return 0, while getAudioSessionId, seekTo, stop and the
 * load path must only be called while a player exists.
 */
package com.ixrovel.music

import android.content.Context
import android.content.Intent
import android.media.audiofx.AudioEffect
import android.net.Uri
import android.os.Handler
import android.util.Log
import android.widget.Toast
import androidx.annotation.OptIn
import androidx.media3.common.MediaItem
import androidx.media3.common.PlaybackException
import androidx.media3.common.PlaybackParameters
import androidx.media3.common.Player
import androidx.media3.common.Timeline
import androidx.media3.common.util.UnstableApi
import androidx.media3.exoplayer.ExoPlayer
import com.ixrovel.themelibrary.R
import es.dmoral.toasty.Toasty

@OptIn(UnstableApi::class)
class RocksExoMediaPlayer(private val mContext: Context) :
    Player.Listener {
    /**
     * When null, errors and state changes are not reported to anyone.
     */
    private var handler: Handler? = null
    private var player: ExoPlayer? = null

    /**
     * Returns 0 once the player has been released.
     */
    fun getDuration(): Long {
        return player?.duration ?: 0
    }
    fun getAudioSessionId(): Int {
        return player!!.audioSessionId
    }

    fun getPlayer(): ExoPlayer? {
        return player
    }

    fun hasPlayer(): Boolean {
        return player != null
    }

    init {
        initPlayer()
    }

    private fun initPlayer() {
        player = ExoPlayer.Builder(mContext).build()
        player!!.addListener(this)
    }

    fun pause() {
        if (player != null) {
            player!!.pause()
        }
    }

    fun play() {
        // Sets playWhenReady, so playback begins as soon as the prepared media is ready instead of
        // needing a separate start call.
        if (player != null) {
            player!!.playWhenReady = true
        }
    }

    fun getCurrentPosition(): Long {
        return if (player != null) {
            player!!.currentPosition
        } else {
            0
        }
    }

    /**
     * Returns the requested position as passed in, not the position the player ends up at.
     */
    fun seekTo(whereto: Long): Long {
        player!!.seekTo(whereto.toInt().toLong())
        return whereto
    }

    fun setMediaPath(path: String) {
        try {
            // Create Media3 Media Item
            val mediaItem = if (path.startsWith("content://")) {
                MediaItem.fromUri(Uri.parse(path))
            } else {
                MediaItem.fromUri(path)
            }

            // Set Media Item and Prepare
            player!!.setMediaItem(mediaItem)
            player!!.prepare()
        } catch (e: StackOverflowError) {
            Toasty.error(
                mContext,
                mContext.getString(R.string.error_something_went_wrong), Toast.LENGTH_LONG
            ).show()
        } catch (e: Exception) {
            Toasty.error(
                mContext,
                mContext.getString(R.string.error_something_went_wrong), Toast.LENGTH_LONG
            ).show()
            return
        }

        // Inform the system we are wanting to play some audio
        val audioEffectIntent = Intent(AudioEffect.ACTION_OPEN_AUDIO_EFFECT_CONTROL_SESSION)
        audioEffectIntent.putExtra(
            AudioEffect.EXTRA_AUDIO_SESSION,
            getAudioSessionId()
        )
        audioEffectIntent.putExtra(
            AudioEffect.EXTRA_PACKAGE_NAME,
            mContext.packageName
        )
        mContext.sendBroadcast(audioEffectIntent)
    }

    fun setHandler(handler: Handler?) {
        this.handler = handler
    }

    /**
     * The volume is applied on the player's application thread, and any Throwable from posting the
     * change or setting the volume is ignored.
     */
    fun setVolume(volume: Float) {
        try {
            val looper = player?.applicationLooper ?: return
            Handler(looper).post {
                try {
                    player?.volume = volume
                } catch (e: Throwable) {
                }
            }
        } catch (e: Throwable) {
        }
    }

    fun stop() {
        player!!.stop()
    }

    /**
     * Message 3 is sent 2000 ms after the error, and only when a handler is set.
     */
    override fun onPlayerError(error: PlaybackException) {

        if (handler != null) {
            handler!!.sendMessageDelayed(
                handler!!.obtainMessage(
                    3
                ), 2000
            )
        }
    }

    override fun onPlaybackParametersChanged(playbackParameters: PlaybackParameters) {

    }

    /**
     * READY sends 8; ENDED sends 1 and then 2 in that order; other states send nothing.
     */
    override fun onPlayerStateChanged(playWhenReady: Boolean, playbackState: Int) {

        when (playbackState) {
            Player.STATE_READY -> if (handler != null) {
                handler!!.sendEmptyMessage(
                    8
                )
            }

            Player.STATE_ENDED -> if (handler != null) {
                handler!!.sendEmptyMessage(
                    1
                )
                handler!!.sendEmptyMessage(
                    2
                )
            }
        }
    }

    override fun onTimelineChanged(timeline: Timeline, @Player.TimelineChangeReason reason: Int) {

    }

    override fun onLoadingChanged(isLoading: Boolean) {

    }

    /**
     * Only logs the discontinuity reason.
     */
    override fun onPositionDiscontinuity(@Player.DiscontinuityReason reason: Int) {

        Log.e("onPositionDiscontinuity", "" + reason)
    }

    /**
     * Calling it twice is harmless; afterwards hasPlayer returns false and getPlayer returns null.
     */
    fun release() {
        if (player != null) {
            val closeIntent = Intent(AudioEffect.ACTION_CLOSE_AUDIO_EFFECT_CONTROL_SESSION)
            closeIntent.putExtra(AudioEffect.EXTRA_AUDIO_SESSION, player!!.audioSessionId)
            closeIntent.putExtra(AudioEffect.EXTRA_PACKAGE_NAME, mContext.packageName)
            mContext.sendBroadcast(closeIntent)
            player!!.release()
            player = null
        }
    }

    override fun onRepeatModeChanged(@Player.RepeatMode repeatMode: Int) {

    }
    override fun onShuffleModeEnabledChanged(shuffleModeEnabled: Boolean) {
    }
}
