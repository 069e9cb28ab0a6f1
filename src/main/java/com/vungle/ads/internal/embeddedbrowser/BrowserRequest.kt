/*
 * Holds the values for one browser open: the URL, policy, log entry, source, orientation and an
 * optional app-opened callback. toString prints every field, including the callback.
 */
package com.vungle.ads.internal.embeddedbrowser

/**
 * URL plus the per-open context of an embedded browser request.
 */
data class BrowserRequest(
    val url: String,
    val policy: w,
    val logEntry: com.vungle.ads.internal.util.t?,
    val source: e0,
    val requestedOrientation: Int,
    val onAppOpened: (() -> Unit)?,
) {
    override fun toString(): String =
        "Request(url=$url, policy=$policy, logEntry=$logEntry, source=$source, " +
            "requestedOrientation=$requestedOrientation, onAppOpened=$onAppOpened)"
}
