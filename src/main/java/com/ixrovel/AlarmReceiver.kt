/*
 * Shows the long sleeping-time toast on every broadcast it receives, then calls
 * onSleepTimerExpired on MusicUtils.service only when that service is non-null.
 */
package com.ixrovel

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.widget.Toast
import com.ixrovel.music.MusicUtils
import com.ixrovel.themelibrary.R

class AlarmReceiver : BroadcastReceiver() {
    override fun onReceive(context: Context?, intent: Intent?) {
        Toast.makeText(context, R.string.sleeping_time, Toast.LENGTH_LONG).show()
        MusicUtils.service?.let {
            it.onSleepTimerExpired()
        }
    }

}
