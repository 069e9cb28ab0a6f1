package com.ixrovel.lyrics

import android.app.Activity
import android.webkit.WebChromeClient
import android.webkit.WebView

class ProgressChromeClient internal constructor(private val activity: Activity) : WebChromeClient() {
    /**
     * Scales WebView progress by 100. For example, 45 is passed on as 4500.
     */
    override fun onProgressChanged(view: WebView, newProgress: Int) { activity.setProgress(newProgress * 100) }
}
