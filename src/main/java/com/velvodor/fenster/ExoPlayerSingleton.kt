package com.velvodor.fenster

import com.velvodor.fenster.commonplayerlistener.IVideoControllerStateListener

/**
 * The one playback engine shared process-wide (the player screen, the floating window and the
 * background service hand it to each other). Each set replaces the previous one.
 */
class ExoPlayerSingleton {

    companion object {
        /** The companion itself, for Java callers that reach it through a static field. */
        @JvmField
        val a: Companion = this

        @JvmField
        val INSTANCE: Companion = this

        var listener: IVideoControllerStateListener? = null

        @get:JvmName("currentListenerValue")
        @set:JvmName("currentListenerAssign")
        var currentListener: IVideoControllerStateListener?
            get() = listener
            set(value) {
                listener = value
            }

        fun setCurrentListener(mIVideoControllerStateListener: IVideoControllerStateListener?) {
            listener = mIVideoControllerStateListener
        }

        fun getCurrentListener(): IVideoControllerStateListener? = listener

        /** Replaces the shared engine; null forgets it (after [release]). */
        fun setPlayer(player: IVideoControllerStateListener?) {
            listener = player
        }

        fun e(player: IVideoControllerStateListener?) = setPlayer(player)

        /**
         * Releases the ExoPlayer of the shared engine. It leaves the engine in place; callers that
         * start another one follow with setPlayer(null).
         */
        fun releasePlayer() {
            listener?.getExoPlayer()?.release()
        }

        fun release() = releasePlayer()

        fun c() = releasePlayer()
    }
}
