/*
 * Keeps one app-wide sleep timer that pauses music once its delay runs out. init must run first,
 * because it stores the context and creates the Handler that the other calls use. startSleepTimer
 * cancels any pending pause, saves the delay in minutes to preferences and posts the pause
 * runnable. stopSleepTimer and scheduleTimer cancel or post that same runnable without touching
 * preferences.
 */
package com.ixrovel

import android.content.Context
import android.content.Intent
import android.os.Handler
import android.util.Log
import com.velvodor.fenster.helper.Utils
import com.ixrovel.music.MediaPlaybackService
import com.ixrovel.music.MusicUtils
import com.ixrovel.themelibrary.AppThemePrefrences
import com.ixrovel.themelibrary.R
import es.dmoral.toasty.Toasty

object SleepTimerUtils {
    @JvmStatic
    fun init(context: Context) {
        appContext = context
        // The Handler is created only once, so later init calls keep the same handler and its
        // pending callbacks. The no-argument Handler() binds to the calling thread's Looper, so
        // init must run on a looper thread.
        if (timerHandler == null) {
            timerHandler = Handler()
        }
    }

    @JvmField
    var appContext: Context? = null
    private var timerHandler: Handler? = null
    /**
     * Every post uses this one runnable instance, which lets removeCallbacks find and cancel it.
     * When it fires, it pauses the bound service and shows a toast, or sends a pause command
     * intent if no service is bound.
     */
    private val sleepRunnable = Runnable {
        val musicService = MusicUtils.playbackService
        if (musicService != null) {
            musicService.pause()
            // appContext!! throws if init was never called.
            Toasty.success(
                appContext!!,
                appContext!!.getString(R.string.sleep_timer_stopped_music)
            ).show()
        } else {
            // No bound service: ask the playback service to pause through a command intent
            val service = Intent(appContext, MediaPlaybackService::class.java)
            service.action = "com.android.music.musicservicecommand"
            service.putExtra("command", "pause")
            Utils.startServiceCompat(appContext, service)
        }
    }

    @JvmStatic
    fun startSleepTimer(timeTowait: Int) {
        try {
            // Removing any earlier pending pause keeps at most one timer from this call path.
            timerHandler!!.removeCallbacks(sleepRunnable)
            // A delay of 2000 ms or less counts as a cancel. 1,800,000 ms saves 30, while 90,000
            // ms saves 1 because integer division truncates.
            if (timeTowait > 2000) {
                AppThemePrefrences.setIntPreference(
                    appContext, "SLEEP_TIME", timeTowait / 60000
                )
                timerHandler!!.postDelayed(sleepRunnable, timeTowait.toLong())
            } else {
                stopSleepTimer()
            }
        } catch (e: Exception) {
            // Exceptions are logged and swallowed, for example when timerHandler is still null, so
            // no timer is set.
            Log.e("Error", e.toString())
        }
    }

    @JvmStatic
    fun stopSleepTimer() {
        // The null check lets this run safely before init.
        if (timerHandler != null) {
            timerHandler!!.removeCallbacks(sleepRunnable)
        }
    }

    /** Same as init, for the settings screen. */
    @JvmStatic
    fun initialize(context: Context) = init(context)

    /** Same as startSleepTimer. */
    @JvmStatic
    fun startTimer(timeTowait: Int) = startSleepTimer(timeTowait)

    /** Same as stopSleepTimer. */
    @JvmStatic
    fun cancelTimer() = stopSleepTimer()

    /**
     * Unlike startSleepTimer, this neither removes a pending pause nor saves the preference. If a
     * pause is already pending, it adds a second one. It throws if init has not run.
     */
    fun scheduleTimer(timeTowait: Int) {
        if (timeTowait > 2000) {
            timerHandler!!.postDelayed(sleepRunnable, timeTowait.toLong())
        }
    }
}
