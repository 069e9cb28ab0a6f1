/*
 * Runs a once-per-second countdown on a TextView and notifies an optional listener when it ends.
 * setDoubleDigitTimerForTextView writes the initial text at once, then starts an Android
 * CountDownTimer whose ticks rewrite the text through runOnUiThread. The initial text leaves
 * values unpadded, while ticks pad them to two digits. onFinish reads timerFinishListener when it
 * fires, so a listener set after the timer starts is still called.
 */
package com.ixrovel.music

import android.app.Activity
import android.os.CountDownTimer
import android.widget.TextView

class CountDownTimerHelper(private val activity: Activity) {

    private var textColor = -13421773
    private var timerFinishListener: TimerFinishListener? = null

    interface TimerFinishListener {
        fun onTimerFinished()
    }

    fun getActivity(): Activity {
        return activity
    }


    fun setDoubleDigitTimerForTextView(
        timeInMillis: Long,
        timeTextView: TextView,
        isShowSecondsLabel : Boolean
    ): CountDownTimer {
        // Example: 3,725,000 ms gives 3725 s, so 25 seconds, 2 minutes and 1 hour. The initial
        // text reads "1h : 2m : 25s", while a tick at the same time reads "01h : 02m : 25s".
        val time = (timeInMillis / 1000).toInt()
        val seconds = time % 60
        val minutes = time / 60 % 60
        // Hours do not wrap at 24, so 90,000 s shows as 25 hours.
        val hours = time / 60 / 60
        val hoursString = toDigitString(hours)
        val minutesString = toDigitString(minutes)
        val secondsString = toDigitString(seconds)
        val timeString = if(isShowSecondsLabel){ "${hoursString}h : ${minutesString}m : ${secondsString}s" }else "$hoursString : $minutesString"
        setTextOnUiThread(activity, timeString, timeTextView)
        // The timer is returned so the caller can cancel it. The interval is 1000 ms and the first
        // tick comes right after start.
        val countDownTimer = object : CountDownTimer(timeInMillis, 1000) {

            override fun onTick(millisUntilFinished: Long) {
                val time = (millisUntilFinished / 1000).toInt()
                val seconds = time % 60
                val minutes = time / 60 % 60
                val hours = time / 60 / 60
                // Format seconds and minutes to be in the recommended format (2 digits)
                val hoursString = padTwoDigits(hours)
                val minutesString = padTwoDigits(minutes)
                val secondsString = padTwoDigits(seconds)
                setTextOnUiThread(
                    activity,
                    if(isShowSecondsLabel){ "${hoursString}h : ${minutesString}m : ${secondsString}s" }else "$hoursString : $minutesString",
                    timeTextView
                )
            }

            // The text is not updated here, so it keeps whatever the last tick wrote.
            override fun onFinish() {
                timerFinishListener?.onTimerFinished()
            }
        }
        countDownTimer.start()
        return countDownTimer
    }

    /**
     * Negative values become "00" and single digits get a leading zero, for example 7 becomes
     * "07".
     */
    private fun padTwoDigits(time: Int): String {
        // Ensure digits are valid or set to zero
        return if (time < 0) {
            "00"  // Set digits to "00" if they are negative
        } else if (time < 10) {
            "0$time"  // Add leading zero for single-digit numbers
        } else {
            "$time"
        }
    }

    /**
     * Same range handling as padTwoDigits, but values below ten keep a single digit, so 7 stays
     * "7".
     */
    private fun toDigitString(time: Int): String {
        // Ensure digits are valid or set to zero
        return if (time < 0) {
            "00"  // Set digits to "00" if they are negative
        } else if (time < 10) {
            "$time"  // Single-digit numbers are left without a leading zero
        } else {
            "$time"
        }
    }

    private fun setTextOnUiThread(
        activity: Activity?,
        time: String,
        textSwitcher: TextView?
    ) {
        // A null activity skips the update, and a null TextView makes the posted block do nothing.
        activity?.runOnUiThread {
            textSwitcher?.text = time
        }
    }

    fun setTimerFinishListener(listener: TimerFinishListener?) {
        timerFinishListener = listener
    }

}
