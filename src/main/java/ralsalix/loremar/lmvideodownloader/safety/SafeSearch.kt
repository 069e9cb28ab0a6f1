package ralsalix.loremar.lmvideodownloader.safety

import android.net.Uri
import android.os.SystemClock
import java.util.Locale

/**
 * Rewrites web-search URLs to their restricted-mode variant so only
 * Safe-Search-filtered results are shown.
 *
 * The rewrite is skipped when the URL already carries the safe value (no-op
 * return null), and a repeat of the same rewrite within 3 seconds returns null
 * to guard against a tight redirect loop.
 */
object SafeSearch {

    private val googleHostRegex = Regex("(^|\\.)google\\.[a-z.]{2,6}$")

    @Volatile private var lastResult: String? = null
    @Volatile private var lastTime: Long = 0L

    /** Build a Google search URL with Safe Search forced on. */
    @JvmStatic
    fun buildSearchUrl(query: String?): String =
        "https://www.google.com/search?q=" + Uri.encode(query ?: "") + "&safe=active"

    /**
     * Returns the Safe-Search-restricted variant of [url] if the host is a known
     * search engine and a restricted param should be added, or null if no
     * rewrite is needed (unknown host, already restricted, disabled, or a fast
     * repeat of the same rewrite). Fully guarded.
     */
    @JvmStatic
    fun safeSearchRedirect(url: String?): String? {
        return try {
            if (url.isNullOrBlank() || !DownloaderPolicy.safeSearchEnabled()) return null
            val rewritten = rewriteUrl(url)
            // elapsedRealtime is monotonic, so wall-clock changes can't stretch or shorten the
            // 3000 ms window.
            val now = SystemClock.elapsedRealtime()
            // Loop guard: if we just produced this same rewrite, stop to avoid a
            // reload ping-pong.
            if (rewritten != null && rewritten == lastResult && now - lastTime < 3000L) {
                null
            } else {
                // A null result leaves the guard state untouched, so only consecutive identical
                // rewrites are suppressed.
                if (rewritten != null) {
                    lastResult = rewritten
                    lastTime = now
                }
                rewritten
            }
        } catch (_: Throwable) {
            null
        }
    }

    private fun isGoogleHost(host: String): Boolean = googleHostRegex.containsMatchIn(host)

    /** Pure URL-to-rewritten-URL transform. Returns null if no rewrite applies. */
    private fun rewriteUrl(url: String): String? {
        val uri = Uri.parse(url)
        if (!uri.isHierarchical) return null
        val host = uri.host?.lowercase(Locale.ROOT) ?: return null
        val path = uri.path.orEmpty()

        // Decide which safe param to force, idempotently.
        val (key, value) = when {
            isGoogleHost(host) && (path.startsWith("/search") || path.startsWith("/images")) ->
                "safe" to "active"

            host.endsWith("bing.com") &&
                (path.startsWith("/search") || path.startsWith("/images") || path.startsWith("/videos")) ->
                "adlt" to "strict"

            host.endsWith("duckduckgo.com") && uri.getQueryParameter("q") != null ->
                "kp" to "1"

            host.endsWith("search.yahoo.com") ->
                "vm" to "r"

            host.contains("yandex.") && path.startsWith("/search") ->
                "family" to "yes"

            else -> return null
        }

        // A URL that already carries the safe value yields null. This ends the normal redirect
        // cycle after one rewrite.
        if (uri.getQueryParameter(key) == value) return null // already restricted -> no-op

        // Rebuilds the query with every copy of the key removed and the other parameters kept in
        // order, then appends the key once. For example "?q=cat&safe=off" becomes
        // "?q=cat&safe=active".
        val builder = uri.buildUpon().clearQuery()
        uri.queryParameterNames.filter { it != key }.forEach { name ->
            uri.getQueryParameters(name).forEach { v -> builder.appendQueryParameter(name, v) }
        }
        builder.appendQueryParameter(key, value)
        return builder.build().toString()
    }
}
