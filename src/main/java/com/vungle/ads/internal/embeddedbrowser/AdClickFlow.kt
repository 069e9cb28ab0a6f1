/*
 * Routes an ad click through a fixed sequence. The click is dropped if a browser is already
 * active; otherwise the market link is tried, then an installed app for the destination, then the
 * embedded browser through the coordinator, and finally the external handler. Each successful step
 * fires its callbacks and returns, so onAdClick runs at most once per click.
 */
package com.vungle.ads.internal.embeddedbrowser

import android.content.Context

/**
 * Single internal entry point for dispatching an ad-click destination into the embedded browser
 * or an external handler.
 */
internal object AdClickFlow {
    /**
     * Route the click according to [resolution]. [onAdClick] is called unless the click is
     * consumed while the browser is already active. [onAdLeftApplication] is called when the
     * click opens outside the ad, or is handed to [coordinator] for the browser path.
     */
    fun handleAdClick(
        context: Context,
        destinationUrl: String?,
        marketUrl: String?,
        resolution: c0,
        source: e0,
        logEntry: com.vungle.ads.internal.util.t?,
        adPresenter: com.vungle.ads.internal.ui.m?,
        coordinator: n,
        owner: Any,
        onAdClick: () -> Unit,
        onAdLeftApplication: () -> Unit,
    ) {
        // Only one embedded browser may be active; a repeated click is consumed.
        if (resolution is z && coordinator.c()) {
            com.vungle.ads.internal.util.u.a("EmbeddedBrowserClickFlow", "browser already active, click consumed")
            return
        }
        // A market link that opens successfully takes precedence.
        if (marketUrl != null &&
            com.vungle.ads.internal.util.m.a(marketUrl, null, context, logEntry, adPresenter, true)
        ) {
            onAdClick()
            onAdLeftApplication()
            return
        }
        // A destination that an installed app can open skips the browser.
        val policy = EmbeddedBrowserMetrics.resolvePolicy(resolution, source, logEntry)
        if (policy != null && BrowserUrlHandler.shouldOpenExternally(context, destinationUrl, policy)) {
            EmbeddedBrowserMetrics.reportOpenedTrigger(source, logEntry, e_2.CLICK_URL)
            onAdClick()
            onAdLeftApplication()
            return
        }
        // On the browser path the coordinator receives onAdLeftApplication, so this method does
        // not call it when the browser opens.
        val opened = policy != null && coordinator.a(
            context, policy, source, logEntry, owner, destinationUrl, onAdLeftApplication,
        )
        onAdClick()
        // Fall back to the external handler when the browser did not open.
        if (!opened &&
            com.vungle.ads.internal.util.m.a(null, destinationUrl, context, logEntry, null, true)
        ) {
            onAdLeftApplication()
        }
    }
}
