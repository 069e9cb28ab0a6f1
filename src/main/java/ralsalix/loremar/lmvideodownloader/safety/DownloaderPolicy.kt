package ralsalix.loremar.lmvideodownloader.safety

import android.content.Context
import android.net.Uri
import android.util.Log
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import java.util.Locale
import java.util.concurrent.atomic.AtomicBoolean
import kotlin.concurrent.thread

/**
 * Every check here returns false (not blocked, not allowed) when it throws, and a missing Remote
 * Config value always falls back to the built-in sets and flag defaults.
 */
object DownloaderPolicy {

    /* ----------------------- Built-in defaults (fallbacks) ----------------------- */

    /** Platforms whose public video/media posts we will detect and download. */
    private val allowedDefaults = setOf(
        "facebook.com", "fb.watch",
        "instagram.com",
        "twitter.com", "x.com",
        "tiktok.com",
        "snapchat.com",
        "pinterest.com",
        "reddit.com",
        "9gag.com",
        "vimeo.com",
        "dailymotion.com",
        // Free stock / public-domain media
        "pexels.com", "pixabay.com", "mixkit.co", "coverr.co", "wikimedia.org"
    )

    /** Hosts where we never detect or download. */
    private val blockedDefaults = setOf(
        "youtube.com", "youtu.be", "youtube-nocookie.com", "googlevideo.com",
        "netflix.com", "primevideo.com", "hotstar.com", "jiocinema.com",
        "sonyliv.com", "zee5.com", "mxplayer.in", "voot.com"
    )

    /** Adult keywords matched against hosts for blocking. */
    private val adultKeywordDefaults = setOf(
        "porn", "xxx", "xvideo", "xnxx", "xhamster", "hentai", "nsfw",
        "redtube", "youporn", "brazzers", "onlyfans", "chaturbate",
        "camgirl", "spankbang", "eporner", "tube8",
        "desi49", "fsiblog", "masa49", "antarvasna"
    )

    /**
     * Bundled adult-domain list. Loaded once on a background thread
     * from assets/adult_domains.txt via [initAdultList]; never parsed inline.
     */
    private val adultListLoading = AtomicBoolean(false)

    /**
     * Written once by the loader thread and read by any caller. It stays empty until that load
     * finishes or if it fails, so only the blocklist and keywords apply until then.
     */
    @Volatile
    private var adultDomains: Set<String> = emptySet()

    /* ----------------------- Remote Config overrides ----------------------- */

    private val allowedCache = ListCache(allowedDefaults)
    /**
     * Each Remote Config key gets its own cache, so each list remembers its own last raw string.
     */
    private val blockedCache = ListCache(blockedDefaults)
    private val keywordCache = ListCache(adultKeywordDefaults)

    private val adultKeywords: Set<String>
        get() = keywordCache.resolve(remoteString("browser_adult_keywords"))

    private val allowedDomains: Set<String>
        get() = allowedCache.resolve(remoteString("downloader_allowed_domains"))

    private val blockedDomains: Set<String>
        get() = blockedCache.resolve(remoteString("browser_blocked_domains"))

    /** Caches the last-seen Remote-Config string + its parsed set. */
    private class ListCache(private val defaults: Set<String>) {
        @Volatile
        private var lastRaw: String? = null
        @Volatile
        private var cached: Set<String> = defaults

        // A blank value returns the defaults without touching the cache. A value that parses to
        // nothing also falls back to the defaults, so Remote Config can never empty a list.
        @Synchronized
        fun resolve(rcValue: String): Set<String> {
            if (rcValue.isBlank()) return defaults
            // The string is parsed only when it differs from the last one seen, which keeps
            // repeated lookups cheap.
            if (rcValue != lastRaw) {
                val parsed = parseCsv(rcValue)
                cached = if (parsed.isEmpty()) defaults else parsed
                lastRaw = rcValue
            }
            return cached
        }
    }

    private fun parseCsv(csv: String): Set<String> =
        csv.split(',', '\n', ' ')
            .map { it.trim().lowercase(Locale.ROOT)
                .removePrefix("https://").removePrefix("http://")
                .removePrefix("www.").trimEnd('/') }
            .filter { it.isNotEmpty() }
            .toSet()

    /* ----------------------- Public API ----------------------- */

    /** Extracts a lowercase host from [url], or null. Scheme-tolerant. */
    @JvmStatic
    fun host(url: String?): String? = runCatching {
        if (url.isNullOrBlank()) return null
        val safeUrl = if (url.contains("://")) url else "https://$url"
        val host = Uri.parse(safeUrl).host?.lowercase(Locale.ROOT)?.trimEnd('.')
            ?.removePrefix("www.")
        if (host.isNullOrEmpty()) null else host
    }.getOrNull()

    /**
     * Starts parsing the bundled adult-domain asset on a background
     * thread. Idempotent -- only the first call does any work.
     */
    @JvmStatic
    fun initAdultList(context: Context?) {
        if (context == null) return
        // Only the first caller wins this flag and starts the loader thread. Later calls return at
        // once, even if that first load failed.
        if (!adultListLoading.compareAndSet(false, true)) return
        runCatching {
            val appContext = context.applicationContext
            thread(isDaemon = true, name = "adult-list-loader") {
                loadAdultDomains(appContext)
            }
        }.onFailure { Log.e("BrowserPolicy", "init failed", it) }
    }

    private fun loadAdultDomains(context: Context) {
        val loaded = try {
            context.assets.open("adult_domains.txt").bufferedReader().use { reader ->
                reader.lineSequence().mapNotNull { raw -> parseLine(raw) }.toSet()
            }
        } catch (_: Throwable) {
            // Asset missing or unreadable -- fail open: never block on a load failure.
            emptySet()
        }
        adultDomains = loaded
    }

    /** Handles `host␣domain` (hosts-file, e.g. `0.0.0.0 abc.com`) and bare `domain` lines. */
    private fun parseLine(line: String): String? {
        val trimmed = line.substringBefore('#').trim()
        if (trimmed.isEmpty()) return null
        val parts = whitespace.split(trimmed)
        val domain = (if (parts.size >= 2) parts[1] else parts[0])
            .lowercase(Locale.ROOT)
            .removePrefix("www.")
        if (!domain.contains('.') || domain == "0.0.0.0" || domain == "127.0.0.1") return null
        return domain
    }

    private val whitespace = Regex("\\s+")

    @JvmStatic
    fun isBlocked(url: String?): Boolean {
        return try {
            val host = host(url) ?: return false
            if (matchesDomain(host, blockedDomains)) return true
            if (matchesDomain(host, adultDomains)) return true
            // This is a substring match, so "xxx" blocks any host containing it, subdomains
            // included.
            adultKeywords.any { host.contains(it) }
        } catch (t: Throwable) {
            Log.e("BrowserPolicy", "isBlocked failed", t)
            false
        }
    }

    /** Blocked if either the page URL OR the later-resolved media URL is blocked. */
    @JvmStatic
    fun isPageOrMediaBlocked(pageUrl: String?, mediaUrl: String?): Boolean =
        isBlocked(pageUrl) || isBlocked(mediaUrl)

    @JvmStatic
    fun isDownloadAllowed(pageUrl: String?, mediaUrl: String?): Boolean {
        return try {
            if (isPageOrMediaBlocked(pageUrl, mediaUrl)) return false
            // Blocking covers both URLs, but the allowlist is judged on the page host. The media
            // host is used only when the page has no host.
            val host = host(pageUrl) ?: host(mediaUrl) ?: return false
            matchesDomain(host, allowedDomains)
        } catch (t: Throwable) {
            Log.e("BrowserPolicy", "isDownloadAllowed failed", t)
            false
        }
    }

    /**
     * Safety-lock flag. When true, [isPageBlocked] also blocks any domain that is
     * not on the allowed list. Remotely controlled via `browser_only_allowed_sites`
     * (a Firebase Remote Config boolean); the hardcoded default is false, so normal
     * open browsing works and the lock only engages if the remote switch is
     * explicitly turned on. Read on every call (not cached).
     */
    @JvmStatic
    fun onlyAllowedSites(): Boolean {
        return remoteFlag("browser_only_allowed_sites", false)
    }

    /**
     * Page-navigation gate: blocks a URL if it matches any blocklist / adult
     * keyword, or -- only when the `browser_only_allowed_sites` safety lock is
     * on -- any domain that is NOT on the allowed list (allowedDomains plus the
     * Google Play domains).
     */
    @JvmStatic
    fun isPageBlocked(url: String?): Boolean {
        return try {
            if (isBlocked(url)) return true
            // With the lock off, any host not blocked passes. Only the lock makes the allowlist
            // decide navigation.
            if (!onlyAllowedSites()) return false
            val host = host(url) ?: return false
            !(matchesDomain(host, allowedDomains) || matchesDomain(host, playStoreDomains))
        } catch (t: Throwable) {
            Log.e("BrowserPolicy", "isPageBlocked failed", t)
            false
        }
    }

    /** Turn search-engine Safe Search on/off. Read live from Remote Config. */
    @JvmStatic
    fun safeSearchEnabled(): Boolean {
        return remoteFlag("browser_safe_search_enabled", true)
    }

    /**
     * The page URL fills both slots, so scanning depends only on the page.
     */
    @JvmStatic
    fun shouldScan(pageUrl: String?): Boolean =
        scanEnabled() && isDownloadAllowed(pageUrl, pageUrl)

    /**
     * Kill-switch flag for scanning. Read from Remote Config on every
     * call -- never cached.
     */
    @JvmStatic
    fun scanEnabled(): Boolean {
        return remoteFlag("downloader_scan_enabled", true)
    }

    /* ----------------------- internals ----------------------- */

    /** Google Play store domains. When the onlyAllowedSites lock is
     *  on, these are treated as allowed. */
    private val playStoreDomains = setOf("play.google.com")

    /**
     * Walks up the host's suffixes. "m.vimeo.com" tries "m.vimeo.com", then "vimeo.com", then
     * "com", so a listed domain covers all its subdomains.
     */
    private fun matchesDomain(host: String, set: Set<String>): Boolean {
        if (set.isEmpty()) return false
        var h = host
        while (true) {
            if (h in set) return true
            val dot = h.indexOf('.')
            if (dot < 0) return false
            h = h.substring(dot + 1)
        }
    }

    /** Reads a Remote Config string flag, falling back to "" on any failure. */
    private fun remoteString(key: String): String = runCatching {
        // The value is trimmed. Any failure returns "", which makes lists use their defaults and
        // flags use their default.
        FirebaseRemoteConfig.getInstance().getString(key).trim()
    }.getOrDefault("")

    /**
     * Reads a boolean flag from Remote Config. RC flags usually hold "true"/
     * "false" or "1"/"0"; this also accepts yes/no. Returns [default] for any
     * unset, blank, or unrecognised value -- so with no live RC value we always
     * fall back to the safe hardcoded default.
     */
    private fun remoteFlag(key: String, default: Boolean): Boolean =
        when (remoteString(key).lowercase(Locale.ROOT)) {
            "true", "1", "yes" -> true
            "false", "0", "no" -> false
            else -> default
        }
}
