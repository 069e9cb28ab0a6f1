/*
 * Flips the persisted view_type preference and logs the result on the main dispatcher; it must run
 * in a coroutine, with the fragment attached, since requireActivity throws otherwise.
 */
package com.example.asd_cleaner.cleaner.data.send_receive

import android.util.Log
import com.example.asd_cleaner.cleaner.utils.PreferencesManager
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

// Toggles the stored view type between 0 and 1
suspend fun setGridMode(fragment: SendReceiveFragment) {
    var viewType = PreferencesManager.getInt(fragment.requireActivity(), "view_type")
    when (viewType) {
        0 -> {
            viewType = 1
            PreferencesManager.putInt(fragment.requireActivity(), "view_type", viewType)
        }
        else -> {
            viewType = 0
            PreferencesManager.putInt(fragment.requireActivity(), "view_type", viewType)
        }
    }
    withContext(Dispatchers.Main){
        Log.d("wpdata", "setGrid: $viewType")
    }
}
