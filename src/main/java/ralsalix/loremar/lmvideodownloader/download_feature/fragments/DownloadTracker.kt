/*
 * Once-a-second ticker behind the speed / time-left line of the downloads-in-progress screen.
 * Only one tracker runs at a time; starting it again replaces the earlier callback. The ticker
 * stops by itself when the fragment that started it is no longer added.
 */
package ralsalix.loremar.lmvideodownloader.download_feature.fragments

import android.os.Handler
import android.os.Looper
import androidx.fragment.app.Fragment
import java.lang.ref.WeakReference

object DownloadTracker {
    const val INTERVAL_MS = 1000L

    private val handler = Handler(Looper.getMainLooper())
    private var fragmentRef: WeakReference<Fragment>? = null
    private var callback: (() -> Unit)? = null

    private val tick = object : Runnable {
        override fun run() {
            val fragment = fragmentRef?.get()
            if (fragment == null || !fragment.isAdded) {
                stop()
                return
            }
            try {
                callback?.invoke()
            } catch (ignored: Throwable) {
            }
            handler.postDelayed(this, INTERVAL_MS)
        }
    }

    @JvmStatic
    fun start(fragment: Fragment, onTick: () -> Unit) {
        handler.removeCallbacks(tick)
        fragmentRef = WeakReference(fragment)
        callback = onTick
        handler.postDelayed(tick, INTERVAL_MS)
    }

    @JvmStatic
    fun stop() {
        handler.removeCallbacks(tick)
        fragmentRef = null
        callback = null
    }

    @JvmStatic
    val isRunning: Boolean
        get() = callback != null
}
