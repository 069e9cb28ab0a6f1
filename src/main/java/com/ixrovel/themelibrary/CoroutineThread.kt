/*
 * Runs a two-step task: doInBackground on the IO dispatcher, then onPostExecute on the main thread
 * once the first step returns. execute launches in a new scope that no lifecycle owns, while
 * executeForActivityLifeCycle launches in the activity's scope and checks again that the activity
 * is alive before delivering.
 */
package com.ixrovel.themelibrary

import android.annotation.SuppressLint
import android.util.Log
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

abstract class CoroutineThread {

    abstract fun doInBackground()
    abstract fun onPostExecute()

    @SuppressLint("SuspiciousIndentation")
    fun execute() {
        try {
            // Each call makes its own scope, so nothing here can cancel the job. The outer try
            // covers only starting the coroutine, not code that runs inside it.
            CoroutineScope(Dispatchers.IO).launch {
                doInBackground()
                try {
                    withContext(Dispatchers.Main) {
                        onPostExecute()
                    }
                } catch (e: Throwable) {
                    // Only errors thrown by onPostExecute reach this log; doInBackground runs
                    // outside this inner try.
                    Log.d("FullScreenPhotos", "execute: $e")
                }
            }
        } catch (e: Throwable) {
        }
    }

    // Runs the task in the activity's lifecycle scope; the result is delivered only while the activity is alive
    @SuppressLint("SuspiciousIndentation")
    fun executeForActivityLifeCycle(activity: FragmentActivity?) {
        try {
            if (ThemeUtils.isActivityAlive(activity)) {
                activity?.lifecycleScope?.let {
                    it.launch(Dispatchers.IO) {
                        doInBackground()
                        withContext(Dispatchers.Main) {
                            // Checked again after the background work, because the activity may
                            // have finished while that work ran.
                            if (ThemeUtils.isActivityAlive(activity)) {
                                onPostExecute()
                            }
                        }
                    }
                }
            }
        } catch (e: Throwable) {
        }
    }


}
