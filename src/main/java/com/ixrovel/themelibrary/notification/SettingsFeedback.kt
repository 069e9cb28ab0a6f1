package com.ixrovel.themelibrary.notification

import android.content.Context
import android.os.Build
import android.os.VibrationEffect
import android.os.Vibrator
import android.os.VibratorManager
import android.widget.Toast

/**
 * Small user-feedback helpers for the notification settings screen:
 * a short vibration pulse and a confirmation toast.
 */
object SettingsFeedback {

    /** The most recent confirmation toast, cancelled before the next one shows. */
    private var lastToast: Toast? = null

    /** Fires a short vibration pulse. */
    @JvmStatic
    fun vibrate(context: Context) {
        try {
            // API 31 and up gets the vibrator through VibratorManager, and older versions use the
            // deprecated VIBRATOR_SERVICE.
            val vibrator = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                val manager = context.getSystemService(Context.VIBRATOR_MANAGER_SERVICE)
                        as? VibratorManager
                manager?.defaultVibrator
            } else {
                @Suppress("DEPRECATION")
                context.getSystemService(Context.VIBRATOR_SERVICE) as? Vibrator
            }
            if (vibrator == null || !vibrator.hasVibrator()) return
            // VibrationEffect exists from API 26, and both branches give a 150 ms pulse.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                vibrator.vibrate(VibrationEffect.createOneShot(150, VibrationEffect.DEFAULT_AMPLITUDE))
            } else {
                @Suppress("DEPRECATION")
                vibrator.vibrate(150)
            }
        } catch (e: Throwable) {
            // Vibration is best-effort; failures are ignored.
        }
    }

    /**
     * Shows a short toast, cancelling the previous feedback toast first.
     */
    @JvmStatic
    fun showToast(context: Context, text: CharSequence) {
        // Cancelling first stops rapid taps from queueing toasts one after another.
        lastToast?.cancel()
        // applicationContext keeps the toast from holding an Activity reference.
        val toast = Toast.makeText(context.applicationContext, text, Toast.LENGTH_SHORT)
        toast.show()
        lastToast = toast
    }
}
