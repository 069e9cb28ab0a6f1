package com.ixrovel.themelibrary.bannerPluginLib.core

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.widget.FrameLayout

/**
 * Banner container that loads its ad and, when a refresh rate is given, loads again that many
 * seconds after each load finished — but only while it is attached and visible.
 */
internal abstract class BaseAdView(context: Context, private val refreshRateSec: Long?) : FrameLayout(context) {

    private val handler = Handler(Looper.getMainLooper())
    private var visibleToUser = false
    private var loading = false

    private val refreshRunnable = Runnable { startLoad() }

    /** Loads one ad; [onDone] must run when the load ended (loaded or failed). */
    protected abstract fun loadAd(onDone: () -> Unit)

    private fun startLoad() {
        if (loading) return
        loading = true
        loadAd {
            loading = false
            scheduleRefresh()
        }
    }

    private fun scheduleRefresh() {
        handler.removeCallbacks(refreshRunnable)
        val seconds = refreshRateSec ?: return
        if (seconds > 0 && visibleToUser) handler.postDelayed(refreshRunnable, seconds * 1000L)
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        startLoad()
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        handler.removeCallbacks(refreshRunnable)
    }

    override fun onVisibilityAggregated(isVisible: Boolean) {
        super.onVisibilityAggregated(isVisible)
        visibleToUser = isVisible
        if (isVisible) scheduleRefresh() else handler.removeCallbacks(refreshRunnable)
    }
}
