/*
 * Drives a two-step overlay inflated into container. startFlow shows a welcome message whose
 * button moves on to scanning, and startFlowSkippingWelcome goes straight to scanning.
 * setScanResult can deliver the totals before or after the scanning step starts. Whichever of the
 * two comes second shows the result with a start button, because showScanning and setScanResult
 * each check the other's state. Pressing start removes the overlay, restores the list, and reports
 * onToggled(false) and then onDismissed. Each show reports onToggled(true).
 */
package com.ixrovel.music.fragments

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import com.ixrovel.music.videoplayer.R

/**
 * First-run overlay of the folder home: a welcome step, then a scanning step that turns into the
 * scan result once the folder list has loaded. The folder list is hidden while the overlay shows.
 */
class WelcomeFlowController(
    private val container: View,
    private val list: View?,
    private val onDismissed: () -> Unit,
    private val onToggled: (Boolean) -> Unit
) {
    private var overlay: View? = null
    private var message: TextView? = null
    private var action: Button? = null
    private var scanning = false
    /**
     * Holds the totals, so a result that arrives before the scanning step is shown later instead
     * of being lost.
     */
    private var result: Pair<Int, Int>? = null

    fun startFlow() {
        show()
        message?.setText(R.string.welcome_flow_message)
        action?.setText(R.string.welcome_flow_continue)
        action?.setOnClickListener { showScanning() }
    }

    fun startFlowSkippingWelcome() {
        show()
        showScanning()
    }

    fun setScanResult(totalVideos: Int, folderCount: Int) {
        result = Pair(totalVideos, folderCount)
        if (scanning) showResult()
    }

    fun dispose() {
        // dispose alone calls neither onToggled nor onDismissed; finish adds both.
        overlay?.let { (container as? ViewGroup)?.removeView(it) }
        overlay = null
        container.visibility = View.GONE
        list?.visibility = View.VISIBLE
    }

    private fun show() {
        // The overlay is inflated once and reused. If container is not a ViewGroup, nothing is
        // inflated, message and action stay null, and the steps only change visibility.
        if (overlay == null && container is ViewGroup) {
            val view = LayoutInflater.from(container.context).inflate(R.layout.welcome_flow_overlay, container, false)
            container.addView(view)
            overlay = view
            message = view.findViewById(R.id.welcome_flow_message)
            action = view.findViewById(R.id.welcome_flow_action)
        }
        container.visibility = View.VISIBLE
        list?.visibility = View.GONE
        onToggled(true)
    }

    private fun showScanning() {
        scanning = true
        message?.setText(R.string.welcome_flow_scanning)
        action?.visibility = View.GONE
        if (result != null) showResult()
    }

    private fun showResult() {
        val (total, folders) = result ?: return
        message?.text = container.context.getString(R.string.welcome_flow_result, total, folders)
        action?.visibility = View.VISIBLE
        action?.setText(R.string.welcome_flow_start)
        action?.setOnClickListener { finish() }
    }

    private fun finish() {
        dispose()
        onToggled(false)
        onDismissed()
    }
}
