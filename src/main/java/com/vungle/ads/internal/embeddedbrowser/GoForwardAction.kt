/*
 * A callable bound to one WebView, and each call moves it forward in history.
 */
package com.vungle.ads.internal.embeddedbrowser

import android.webkit.WebView

/** Moves the given WebView forward in its history. */
internal class GoForwardAction(private val webView: WebView) : () -> Unit {
    override fun invoke() = webView.goForward()
}
