/*
 * Shows a horizontal progress dialog that a background thread refreshes every 100 ms from fields
 * set by updateProgress. showProgressDialog creates the dialog and starts that thread;
 * dismissDialog interrupts it and closes the dialog.
 */
package com.ixrovel.themelibrary

import android.app.ProgressDialog
import android.content.Context
import android.os.Handler
import android.os.Looper
import android.view.WindowManager

class DeleteProgressDialog(private val context: Context) {
    private var progressThread: Thread? = null
    private var progressDialog: ProgressDialog? = null

    fun dismissDialog() {
        // An interrupt makes the poller's sleep throw, so run returns.
        progressThread?.interrupt()
        try {
            if (progressDialog != null && progressDialog!!.isShowing) {
                progressDialog!!.dismiss()
            }
        } catch (e: Exception) {
            // Cleared only when dismiss throws.
            progressDialog = null
        }
    }

    fun dismissDelayed() {
        val mHandler = Handler(Looper.getMainLooper())
        // The main looper runs dismissDialog 100 ms later, so callers may be on any thread.
        mHandler.postDelayed({ dismissDialog() }, 100)
    }

    /**
     * Volatile so the poller sees writes from other threads.
     */
    @Volatile
    var progress = 1
        private set
    @Volatile
    var max = 100
        private set
    @Volatile
    var total = 100
        private set

    /**
     * updateProgress(40, 80) shows 40 of 80 at the next poll; (80, 80) ends the loop.
     */
    fun updateProgress(pos: Int, size: Int) {
        progress = pos
        total = size
        max = size
    }

    fun showProgressDialog(title: String) {
        progressDialog = ProgressDialog(context)
        progressDialog?.setMessage(title)
        progressDialog?.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL)
        // Touches pass to windows behind the dialog.
        progressDialog?.window?.setFlags(
            WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE,
            WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE)
        progressDialog?.progress = 0
        progressDialog?.show()
        // Polls the current progress into the dialog until it reaches the total
        progressThread = object : Thread() {
            override fun run() {
                // The loop ends when progress reaches total, e.g. updateProgress(100, 100), or when the dialog is dismissed.
                while (progress < total) {
                    try {
                        sleep(100)
                        progressDialog?.max = max
                        progressDialog?.progress = progress
                    } catch (ex: InterruptedException) {
                        return
                    }
                }
            }
        }
        progressThread?.start()
    }
}
