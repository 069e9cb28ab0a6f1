/*
 * A function object that builds a fresh WebView from the given context on every call.
 */
package com.vungle.ads.internal.embeddedbrowser

import android.content.Context
import android.webkit.WebView

/** Creates a plain [WebView] for the given context. */
internal object AndroidWebViewFactory : (Context) -> WebView {
    override fun invoke(context: Context): WebView = WebView(context)
}
