package com.ixrovel.themelibrary

import android.app.Activity
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * Runs the subclass's callback on the main thread once the delay has passed. Subclasses override
 * whichever callback they name; all of them are called in turn. With an activity the run is tied
 * to its lifecycle and skipped once the activity is gone. The returned Job cancels a pending run.
 */
abstract class DelayUtils {

    open fun execute() {}
    open fun doInBackground() {}
    open fun onPostExecute() {}
    open fun onComplete() {}
    open fun onCompleted() {}
    open fun onDelayComplete() {}
    open fun onDelayCompleted() {}
    open fun onDelayFinished() {}

    private fun runCallbacks() {
        execute()
        doInBackground()
        onPostExecute()
        onComplete()
        onCompleted()
        onDelayComplete()
        onDelayCompleted()
        onDelayFinished()
    }

    fun start(activity: Activity?, delayMillis: Long): Job {
        val scope = (activity as? LifecycleOwner)?.lifecycleScope ?: CoroutineScope(Dispatchers.Main)
        return scope.launch(Dispatchers.Main) {
            delay(delayMillis)
            if (activity == null || ThemeUtils.isActivityAlive(activity)) {
                runCallbacks()
            }
        }
    }

    fun start(delayMillis: Long): Job = start(null, delayMillis)

    fun schedule(activity: Activity?, delayMillis: Long): Job = start(activity, delayMillis)

    fun startDelay(activity: Activity?, delayMillis: Long): Job = start(activity, delayMillis)

    fun startDelay(delayMillis: Long): Job = start(null, delayMillis)

    fun startForActivity(activity: Activity?, delayMillis: Long): Job = start(activity, delayMillis)

    fun startWithLifecycle(activity: Activity?, delayMillis: Long): Job = start(activity, delayMillis)

    fun executeForActivity(activity: Activity?, delayMillis: Long): Job = start(activity, delayMillis)

    fun execute(activity: Activity?, delayMillis: Long): Job = start(activity, delayMillis)

    fun execute(delayMillis: Long): Job = start(null, delayMillis)

    fun executeAfterDelay(delayMillis: Long): Job = start(null, delayMillis)

    fun runAfterDelay(delayMillis: Long): Job = start(null, delayMillis)

    fun runAfterDelay(activity: Activity?, delayMillis: Long): Job = start(activity, delayMillis)
}
