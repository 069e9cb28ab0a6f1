/*
 * Keeps the last result a background load delivered, so starting the loader again hands that
 * result back at once and reloads only if the content changed; resetting clears it and stopping cancels any running
 * load.
 */
package com.ixrovel.loader

import android.content.Context

import androidx.loader.content.AsyncTaskLoader

abstract class WrappedAsyncTaskLoader<D : Any?>(context: Context):
    AsyncTaskLoader<D>(context) {

    private var lastResult: D? = null

    override fun deliverResult(data: D?) {
        if (isReset) {
            // An async query came in while the loader is reset
            return
        }
        // Cached so a later start can redeliver it without a new load.
        lastResult = data
        super.deliverResult(data)
    }

    override fun onReset() {
        super.onReset()
        onStopLoading()
        lastResult = null
    }

    override fun onStartLoading() {
        super.onStartLoading()
        if (lastResult != null) {
            deliverResult(lastResult)
        }
        if (takeContentChanged() || lastResult == null) {
            forceLoad()
        }
    }

    override fun onStopLoading() {
        super.onStopLoading()
        cancelLoad()
    }
}
