package com.ixrovel.themelibrary.coroutines

import android.util.Log
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Runs a small job off the caller's stack: either a [View] task on the main thread after a
 * delay, or an [OnCoroutineScope] job (pre-execute on main, work on IO, post-execute on main).
 */
class Presenter private constructor(
    private val view: View?,
    private val delayMillis: Long,
    private val job: OnCoroutineScope?
) {
    constructor(view: View, delayMillis: Long) : this(view, delayMillis, null)

    constructor(job: OnCoroutineScope) : this(null, 0L, job)

    interface View {
        fun onTaskRun()
    }

    interface OnCoroutineScope {
        fun onPreExecute() {}
        fun doInBackground()
        fun onPostExecute() {}
    }

    fun execute() {
        scope.launch {
            try {
                if (view != null) {
                    if (delayMillis > 0) delay(delayMillis)
                    view.onTaskRun()
                }
                if (job != null) {
                    job.onPreExecute()
                    withContext(Dispatchers.IO) { job.doInBackground() }
                    job.onPostExecute()
                }
            } catch (t: Throwable) {
                Log.e("Presenter", "task failed", t)
            }
        }
    }

    private companion object {
        val scope = CoroutineScope(SupervisorJob() + Dispatchers.Main)
    }
}
