/*
 * Runs one app-wide sleep timer: init stores the context and creates the shared Handler, the
 * attach methods register the listeners, and scheduleSleep posts stopRunnable after a delay. When
 * it fires, it pauses playback, reports View.GONE to the visibility listener, shows a toast and
 * stops the background service.
 */
package com.example.common_player.handler

import android.content.Context
import android.os.Handler
import android.util.Log
import android.view.View

import com.example.base.utils.saveIntPreference
import com.example.common_player.backgroundservice.CommonServiceUtils
import com.example.common_player.listener.VideoTupleVisibilityListener
import com.velvodor.fenster.commonplayerlistener.IVideoControllerStateListener
import com.ixrovel.themelibrary.R

import es.dmoral.toasty.Toasty

class SleepTimerVideoForCommon {
    companion object {
        lateinit var mContext: Context

        private var mIVideoControllerStateListener: IVideoControllerStateListener? = null

        private var mVideoTupleVisibilityListener: VideoTupleVisibilityListener? = null

        // Common
        var handler: Handler? = null
        /**
         * Any exception from pausing, toasting or stopping the service is caught and ignored.
         */
        var stopRunnable: Runnable? = Runnable {
            try {
                mIVideoControllerStateListener?.pause()
                mVideoTupleVisibilityListener?.onVisibilityChange(View.GONE)
                Toasty.success(
                    mContext,
                    mContext.getString(R.string.sleep_timer_stopped_video)).show()
                CommonServiceUtils.stopService(mContext)
            } catch (e: Exception) {
                // ignore
            }
        }

        fun init(context: Context) {
            mContext = context
            // The Handler is created only once, so a later init call keeps the existing one and
            // any stop already posted on it.
            if (handler == null) handler = Handler()
        }

        fun attachControllerListener(listener: IVideoControllerStateListener?) {
            mIVideoControllerStateListener = listener
        }

        fun attachVisibilityListener(listener: VideoTupleVisibilityListener?) {
            mVideoTupleVisibilityListener = listener
        }
        // start or restart a single-shot timer
        fun scheduleSleep(timeToWait: Int) {
            try {
                if (stopRunnable != null) {
                    // The earlier pending stop is removed first, so only one timer is live; a
                    // delay of 1000 ms or less just cancels.
                    handler?.removeCallbacks(stopRunnable!!)
                    if (timeToWait > 1000) {
                        // Example: 1800000 ms saves 30 (minutes, integer division) and fires after
                        // 30 minutes; 90000 ms saves 1.
                        saveIntPreference("SLEEP_TIME", timeToWait / 60000)
                        handler?.postDelayed(stopRunnable!!, timeToWait.toLong())
                    } else {
                        cancelTimer()
                    }

                }
            } catch (e: Exception) {
                Log.e("Error", e.toString())
            }
        }

        // cancel any pending timer
        fun cancelTimer() {
            handler?.removeCallbacks(stopRunnable!!)

        }
    }

}
