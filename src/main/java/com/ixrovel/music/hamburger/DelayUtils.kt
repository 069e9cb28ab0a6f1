package com.ixrovel.music.hamburger

import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.lifecycleScope

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

abstract class DelayUtils {
    fun delay(activity: FragmentActivity?, delayTime: Long) {
        // A null activity skips the callback, and destroying the activity cancels the scope, so it
        // may never fire.
        activity?.lifecycleScope?.launch(Dispatchers.IO) {
            // Wait on the IO dispatcher
            delay(delayTime)

            // Switch to the main dispatcher to run the callback
            withContext(Dispatchers.Main) {
                onDelayFinished()
            }
        }
    }

    /**
     * Invoked on the main thread.
     */
    abstract fun onDelayFinished()

}
