package com.velvodor.fenster

import com.velvodor.fenster.commonplayerlistener.IVideoControllerStateListener

class ExoPlayerSingleton {

    companion object {
        /**
         * One listener is shared process-wide, and each set replaces the previous one.
         */
        var listener: IVideoControllerStateListener? = null
        fun setCurrentListener(mIVideoControllerStateListener: IVideoControllerStateListener?) {
            this.listener = mIVideoControllerStateListener
        }

        fun getCurrentListener(): IVideoControllerStateListener? {
            return listener
        }


        fun releasePlayer()
        {
            // Does nothing when no listener is set, and it leaves the listener in place.
            this.listener?.getExoPlayer()?.release()
        }
    }
}
