/*
 * Shows a long slow-connectivity toast only when connectionWaitSeconds is from 0 through 14, e.g.
 * 3 shows, 15 does not.
 */
package com.example.game_lib

import android.widget.Toast

fun showSlowInternetToast(activity: GamePlayActivity) {
        if (activity.connectionWaitSeconds()>= 0 && activity.connectionWaitSeconds()<15){
            Toast.makeText(activity, activity.getString(R.string.game_slow_connectivity_check_internet),Toast.LENGTH_LONG).show()
        }
}
