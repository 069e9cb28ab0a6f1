/*
 * Sends embedded-browser telemetry to AnalyticsClient and starts every detail string with the
 * request source. The convenience methods fix a metric type and a detail such as a trigger or a
 * reason, then delegate to reportMetricWithDetail, which wraps the type with j2. resolvePolicy
 * turns a resolution into the policy the browser should use and emits a request metric, plus
 * fallback or error events, along the way. reportInvalidStoreRule examines a policy afterwards.
 * The object holds no state, so its methods can be called in any order.
 */
package com.vungle.ads.internal.embeddedbrowser

import com.vungle.ads.internal.AnalyticsClient
import com.vungle.ads.internal.j2
import com.vungle.ads.internal.k2
import com.vungle.ads.internal.protos.Sdk

/**
 * Reports embedded browser metrics and errors through [AnalyticsClient].
 */
internal object EmbeddedBrowserMetrics {
    /**
     * Passes a null detail, so the event carries only source=... as its detail.
     */
    fun reportMetric(
        metric: Sdk.SDKMetric.SDKMetricType,
        source: e0,
        logEntry: com.vungle.ads.internal.util.t?,
    ) = reportMetricWithDetail(metric, source, logEntry, null)

    fun reportMetricWithDetail(
        metric: Sdk.SDKMetric.SDKMetricType,
        source: e0,
        logEntry: com.vungle.ads.internal.util.t?,
        detail: String?,
    ) {
        AnalyticsClient.a(
            j2(metric),
            logEntry,
            buildMetricDetail(source, detail),
        )
    }

    /**
     * Takes an already built k2 metric rather than wrapping a metric type.
     */
    fun reportMetricEvent(
        metric: k2,
        source: e0,
        logEntry: com.vungle.ads.internal.util.t?,
        detail: String,
    ) = AnalyticsClient.a(
        metric,
        logEntry,
        buildMetricDetail(source, detail),
    )

    /**
     * AnalyticsClient.c takes the built detail before the log entry, which is the reverse of the
     * order used by AnalyticsClient.a.
     */
    fun reportError(
        reason: Sdk.SDKError.Reason,
        source: e0,
        logEntry: com.vungle.ads.internal.util.t?,
        detail: String,
    ) = AnalyticsClient.c(
        reason,
        buildMetricDetail(source, detail),
        logEntry,
    )

    /**
     * The detail becomes source=S;trigger=T, where S is source.a() and T is trigger.a().
     */
    fun reportOpenedTrigger(
        source: e0,
        logEntry: com.vungle.ads.internal.util.t?,
        trigger: e_2,
    ) = reportMetricWithDetail(
        Sdk.SDKMetric.SDKMetricType.EMBEDDED_BROWSER_APP_OPENED,
        source,
        logEntry,
        "trigger=${trigger.a()}",
    )

    fun reportDownloadBlocked(
        source: e0,
        logEntry: com.vungle.ads.internal.util.t?,
    ) = reportMetric(Sdk.SDKMetric.SDKMetricType.EMBEDDED_BROWSER_DOWNLOAD_BLOCKED, source, logEntry)

    fun reportFallback(
        source: e0,
        logEntry: com.vungle.ads.internal.util.t?,
        reason: String,
    ) = reportMetricWithDetail(
        Sdk.SDKMetric.SDKMetricType.EMBEDDED_BROWSER_FALLBACK,
        source,
        logEntry,
        "reason=$reason",
    )

    /** @return the policy to enforce, or null when no policy applies. */
    fun resolvePolicy(
        resolution: c0,
        source: e0,
        logEntry: com.vungle.ads.internal.util.t?,
    ): w? =
        when (resolution) {
            // Nothing to report.
            b0 -> null
            // Disabled: report the request and fall back.
            y -> {
                // The request is recorded before the fallback, so a disabled configuration still
                // counts as a request.
                reportMetric(Sdk.SDKMetric.SDKMetricType.EMBEDDED_BROWSER_REQUEST, source, logEntry)
                reportFallback(source, logEntry, "disabled_config")
                null
            }
            // Unusable config: report an error and fall back.
            is InvalidResolution -> {
                // Three events are sent in order: the request, the error carrying the resolution's
                // reason, and the invalid_index fallback.
                reportMetric(Sdk.SDKMetric.SDKMetricType.EMBEDDED_BROWSER_REQUEST, source, logEntry)
                reportError(
                    Sdk.SDKError.Reason.EMBEDDED_BROWSER_INVALID_INDEX,
                    source,
                    logEntry,
                    "reason=${resolution.reason}",
                )
                reportFallback(source, logEntry, "invalid_index")
                null
            }
            is z -> {
                // This branch alone yields a policy, and it records only the request.
                reportMetric(Sdk.SDKMetric.SDKMetricType.EMBEDDED_BROWSER_REQUEST, source, logEntry)
                resolution.a()
            }
        }

    fun reportInvalidStoreRule(
        policy: w,
        source: e0,
        logEntry: com.vungle.ads.internal.util.t?,
    ) {
        // The checks run in order, so a non-null e() yields invalid_pattern even when b() is also
        // null; if neither check matches, the method returns without reporting.
        val reason =
            when {
                policy.e() != null -> "invalid_pattern"
                policy.d() != null && policy.b() == null -> "missing_ii_url"
                else -> return
            }
        reportError(
            Sdk.SDKError.Reason.EMBEDDED_BROWSER_INVALID_STORE_RULE,
            source,
            logEntry,
            "mode=inline_install;reason=$reason",
        )
    }

    /**
     * With source.a() equal to S, the detail reason=x gives source=S;reason=x, while a null or
     * empty detail gives just source=S.
     */
    fun buildMetricDetail(
        source: e0,
        detail: String?,
    ) = if (detail.isNullOrEmpty()) {
        "source=${source.a()}"
    } else {
        "source=${source.a()};$detail"
    }
}
