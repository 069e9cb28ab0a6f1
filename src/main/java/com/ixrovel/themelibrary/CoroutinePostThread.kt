package com.ixrovel.themelibrary

import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * Posts [runOnUi] to the main thread from any thread, bound to the activity's lifecycle: nothing
 * runs once the activity is gone.
 */
abstract class CoroutinePostThread {

    abstract fun runOnUi()

    fun start(activity: FragmentActivity?) {
        if (!ThemeUtils.isActivityAlive(activity)) return
        activity!!.lifecycleScope.launch(Dispatchers.Main) {
            if (ThemeUtils.isActivityAlive(activity)) runOnUi()
        }
    }
}
