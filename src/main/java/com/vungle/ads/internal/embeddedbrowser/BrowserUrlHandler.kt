/*
 * Decides whether an ad URL should leave the embedded browser and starts that hand-off.
 * shouldOpenExternally requires isExternalUrl, which rejects URLs without a host, store URLs and
 * URLs matched by the policy's d() pattern, and then openInInstalledApp, which asks the system for
 * a non-browser app. Custom schemes take a separate path: hasCustomScheme checks scheme syntax and
 * excludes known web schemes, and openCustomScheme also requires a whitelist match. Both launchers
 * return false instead of throwing when no app accepts the link.
 */
package com.vungle.ads.internal.embeddedbrowser

import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import java.net.URI

/** External-link and custom-scheme routing helpers for the embedded browser. */
internal object BrowserUrlHandler {
    /**
     * Open a web link in an installed app. Returns true when the link was handed off to an
     * installed app. Does nothing below API 30.
     */
    fun shouldOpenExternally(
        context: Context,
        url: String?,
        policy: w,
    ): Boolean = url != null && isExternalUrl(url, policy) && openInInstalledApp(context, url)

    // A web destination must have a host.
    fun isExternalUrl(
        url: String,
        policy: w,
    ): Boolean =
        t.c(url) && runCatching { URI(url).host }.getOrNull() != null &&
            !isStoreUrl(url, policy) && policy.d()?.containsMatchIn(url) != true

    // Store hosts matched when a URL pattern is set on the policy.
    private val MARKET_HOSTS = setOf("play.google.com", "market.android.com", "play.app.goo.gl")

    fun isStoreUrl(
        url: String,
        policy: w,
    ): Boolean =
        if (!t.c(url)) {
            false
        } else if (policy.d() != null) {
            // A URL that cannot be parsed yields a null host, which is not in the set, so the
            // result is false.
            runCatching { URI(url).host }.getOrNull()?.lowercase() in MARKET_HOSTS
        } else {
            policy.a()?.containsMatchIn(url) == true
        }

    /**
     * Detect a custom (non-web) application scheme. A scheme must start with a letter followed by
     * `[A-Za-z0-9+.-]*`; anything else (a colon in text, a relative URL) is not a scheme. Known
     * web / raw schemes are excluded.
     */
    fun hasCustomScheme(url: String): Boolean {
        val colon = url.indexOf(':')
        // A missing colon, or a colon at position 0 as in :foo, means there is no scheme.
        if (colon <= 0) return false
        val scheme = url.substring(0, colon)
        return scheme.matches(SCHEME_PATTERN) && scheme.lowercase() !in KNOWN_SCHEMES
    }

    // Schemes that are never treated as custom.
    private val KNOWN_SCHEMES =
        setOf("http", "https", "about", "data", "javascript", "file", "content", "intent", "blob", "ws", "wss", "ftp")

    // Valid URI scheme syntax.
    private val SCHEME_PATTERN = Regex("[A-Za-z][A-Za-z0-9+.-]*")

    /**
     * Open [url] in an installed app only when its scheme is in [schemeWhitelist]
     * (case-insensitive). Returns true when an app was started, false otherwise.
     */
    fun openCustomScheme(
        activity: EmbeddedBrowserActivity,
        url: String,
        schemeWhitelist: Set<String>,
    ): Boolean {
        if (!hasCustomScheme(url)) return false
        val scheme = url.substringBefore(':').lowercase()
        // The scheme is lowercased but the set lookup is exact, so whitelist entries only match if
        // they are lowercase.
        if (scheme !in schemeWhitelist) return false
        val intent =
            Intent(Intent.ACTION_VIEW, Uri.parse(url))
                .addCategory(Intent.CATEGORY_BROWSABLE)
        if (activity !is Activity) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        return try {
            activity.startActivity(intent)
            com.vungle.ads.internal.util.u.a("EmbeddedBrowser", "custom scheme opened in an installed app")
            true
        } catch (e: ActivityNotFoundException) {
            false
        } catch (e: Exception) {
            com.vungle.ads.internal.util.u.c("EmbeddedBrowser", "custom-scheme open failed: ${e.javaClass.simpleName}")
            false
        }
    }

    fun openInInstalledApp(
        context: Context,
        url: String,
    ): Boolean {
        // FLAG_ACTIVITY_REQUIRE_NON_BROWSER was added in API 30, so on earlier versions this
        // returns false and the link stays in the embedded browser.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.R) return false
        val intent =
            Intent(Intent.ACTION_VIEW, Uri.parse(url))
                .addCategory(Intent.CATEGORY_BROWSABLE)
                .addFlags(Intent.FLAG_ACTIVITY_REQUIRE_NON_BROWSER)
        // Starting an activity from a context that is not an Activity requires
        // FLAG_ACTIVITY_NEW_TASK.
        if (context !is Activity) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        return try {
            context.startActivity(intent)
            com.vungle.ads.internal.util.u.a("EmbeddedBrowser", "url opened in an installed app")
            true
        } catch (e: ActivityNotFoundException) {
            false
        } catch (e: Exception) {
            com.vungle.ads.internal.util.u.c("EmbeddedBrowser", "app-open check failed: ${e.javaClass.simpleName}")
            false
        }
    }
}
