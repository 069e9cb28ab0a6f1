/*
 * A WebChromeClient for a WebView that overrides only the progress callback, with an empty body.
 */
package com.example.game_lib

import android.webkit.WebChromeClient
import android.webkit.WebView

class WebViewChromeClient: WebChromeClient() {

    override fun onProgressChanged(view: WebView, newProgress: Int) {
        // Loading progress is not used.
    }
}
