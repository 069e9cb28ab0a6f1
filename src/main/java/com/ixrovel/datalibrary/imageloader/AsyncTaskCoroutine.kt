/*
 * Runs a subclass's doInBackground on the IO dispatcher between onPreExecute and onPostExecute on
 * the main thread. execute launches in a scope built from Dispatchers.Main and a private Job. It
 * then waits delayMillis on IO and hands the result to the main looper.
 */
package com.ixrovel.datalibrary.imageloader

import android.os.Handler
import android.os.Looper
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlin.coroutines.CoroutineContext

abstract class AsyncTaskCoroutine<T> constructor(private val delayMillis: Long = 0) :
    CoroutineScope {

    private val job: Job = Job()

    abstract fun onPreExecute()

    abstract fun onPostExecute(result: T)

    abstract fun doInBackground(): T

    override val coroutineContext: CoroutineContext get() = Dispatchers.Main + job

    private suspend fun doSomeBackgroundWork(): T {
        return withContext(Dispatchers.IO) {
            val result = doInBackground()
            // The delay runs after doInBackground, so delivery of the result is held back by
            // delayMillis; the default of 0 adds no wait.
            delay(delayMillis)
            return@withContext result
        }
    }

    private fun postResult(result: T) {
        // Posting queues onPostExecute as a later main-thread message instead of running it inside
        // the coroutine.
        Handler(Looper.getMainLooper()).post {
            onPostExecute(result)
        }
    }

    fun execute(): Job = launch {
        onPreExecute()
        val result = doSomeBackgroundWork()
        postResult(result)
    }
}
