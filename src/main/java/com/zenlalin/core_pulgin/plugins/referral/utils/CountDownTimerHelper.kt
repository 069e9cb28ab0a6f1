/*
 * Shows a remaining time in two views, first at once and then once a minute through a platform
 * CountDownTimer, and calls the optional finish listener when it runs out. The listener is read
 * only at finish, so one set after startTimer still fires.
 */
package com.zenlalin.core_pulgin.plugins.referral.utils

import android.app.Activity
import android.os.CountDownTimer
import android.widget.TextView

/**
 * Counts down to zero once a minute, writing whole hours and the minutes left into two views.
 */
class CountDownTimerHelper(private val activity: Activity) {

    private var timerFinishListener: TimerFinishListener? = null

    interface TimerFinishListener {
        fun onTimerFinished()
    }

    fun setTimerFinishListener(listener: TimerFinishListener?) {
        timerFinishListener = listener
    }

    fun startTimer(timeInMillis: Long, hoursView: TextView, minutesView: TextView): CountDownTimer {
        showTime(timeInMillis, hoursView, minutesView)
        // Negative input is clamped to zero, so the timer finishes straight away.
        val timer = object : CountDownTimer(timeInMillis.coerceAtLeast(0L), 60_000L) {
            override fun onTick(millisUntilFinished: Long) {
                showTime(millisUntilFinished, hoursView, minutesView)
            }

            override fun onFinish() {
                timerFinishListener?.onTimerFinished()
            }
        }
        timer.start()
        return timer
    }

    private fun showTime(millis: Long, hoursView: TextView, minutesView: TextView) {
        // Example: 5,430,000 ms is 90 whole minutes, shown as 01 and 30; seconds are dropped, so
        // 59,999 ms shows 00 and 00.
        val totalMinutes = (millis.coerceAtLeast(0L) / 60_000L).toInt()
        // Posted to the UI thread so timer callbacks and callers on other threads can both update
        // the views.
        activity.runOnUiThread {
            hoursView.text = String.format("%02d", totalMinutes / 60)
            minutesView.text = String.format("%02d", totalMinutes % 60)
        }
    }
}
