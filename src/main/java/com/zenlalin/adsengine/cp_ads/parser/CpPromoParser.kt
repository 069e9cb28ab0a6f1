package com.zenlalin.adsengine.cp_ads.parser

import android.graphics.Color
import android.net.Uri
import android.util.Log
import com.zenlalin.adsengine.cp_ads.model.CpPromo
import org.json.JSONObject

/**
 * Parses the "cross_promo_ads" JSON from remote config.
 *
 * Design rules enforced here:
 *  - A malformed individual entry is **skipped** (logged), never crashes the list.
 *  - A completely malformed root (non-JSON string) returns an empty list.
 *  - The whole parse never throws against the caller; the caller decides how to handle
 *    an empty result.
 *
 * Expected JSON shape:
 * ```
 * {
 *   "enabled": true,
 *   "data": [
 *     {
 *       "app_name": "Alpha Vault",
 *       "package_name": "com.example.alpha",
 *       "app_url": "https://play.google.com/store/apps/details?id=com.example.alpha",
 *       "icon_url": "https://...",
 *       "layout_type": "compact",
 *       "bg_color": "#E8F5E9",
 *       "action_button_bg_color": "#2EBB71",
 *       "action_button_text": "Install",
 *       "app_detail": "Encrypted notes...",
 *       "header_title": "Try Next App",
 *       "sub_header": "Secure Notes Done Right",
 *       "app_banner_url": "https://..."
 *     }
 *   ]
 * }
 * ```
 */
internal object CpPromoParser {

    private const val TAG = "CpAdsEngine"
    const val REMOTE_CONFIG_KEY = "cross_promo_ads"

    private val PACKAGE_NAME_REGEX = Regex("^[A-Za-z][A-Za-z0-9_]*(\\.[A-Za-z][A-Za-z0-9_]*)+$")
    private const val TRUSTED_PLAY_STORE_HOST = "play.google.com"
    private const val PLAY_STORE_PATH = "/store/apps/details"
    private val DEFAULT_BG_COLOR = Color.rgb(242, 0, 81)
    private val DEFAULT_BUTTON_COLOR = Color.rgb(200, 53, 113)

    /**
     * Parse [jsonString] into a list of [CpPromo] items.
     *
     * [jsonString] may be null when the remote config key is absent — handled safely.
     * Never throws; returns empty list on any structural failure.
     */
    @JvmStatic
    fun parse(jsonString: String?): List<CpPromo> {
        if (jsonString.isNullOrBlank()) {
            Log.w(TAG, "[Parser] JSON is null or blank, returning empty list")
            return emptyList()
        }
        return runCatching {
            Log.d(TAG, "[Parser] Parsing cross promo JSON (length: ${jsonString.length})")
            val root = JSONObject(jsonString)
            // The feature is switched off only when "enabled" is present and false. A missing key
            // counts as enabled.
            if (root.has("enabled") && !root.optBoolean("enabled", true)) {
                Log.d(TAG, "[Parser] 'enabled' is set to false in cross promo JSON root. Returning empty list.")
                // Because runCatching is inline, this return leaves parse() directly and bypasses
                // the onFailure log.
                return emptyList()
            }
            val dataArray = root.optJSONArray("data") ?: run {
                Log.w(TAG, "[Parser] 'data' array not found in JSON root")
                return emptyList()
            }
            val result = mutableListOf<CpPromo>()
            for (i in 0 until dataArray.length()) {
                // Entries that are not JSON objects, such as strings or nulls, are skipped without
                // a log line.
                val obj = dataArray.optJSONObject(i) ?: continue
                val packageName = obj.optString("package_name").trim()
                val appUrl = obj.optString("app_url").trim()
                // The name is cut to 80 characters before the blank check below, so a name of only
                // spaces is still rejected.
                val appName = obj.optString("app_name").trim().take(80)
                // At least two dot-separated segments are required, each starting with a letter.
                // "com.example.alpha" passes, while "alpha" and "1app.x" fail.
                if (!PACKAGE_NAME_REGEX.matches(packageName)) {
                    Log.w(TAG, "[Parser] Skipping index $i: invalid package_name format '$packageName'")
                    continue
                }
                // Only the exact Play Store link for the package the entry itself names is accepted
                val appUri = runCatching { Uri.parse(appUrl) }.getOrNull()
                if (appUri == null ||
                    appUri.scheme != "https" ||
                    appUri.host != TRUSTED_PLAY_STORE_HOST ||
                    appUri.path != PLAY_STORE_PATH ||
                    appUri.getQueryParameter("id") != packageName
                ) {
                    Log.w(
                        TAG,
                        "[Parser] Skipping '$packageName': app_url '$appUrl' is not a valid Play Store link for this package",
                    )
                    continue
                }
                // This check runs after the URL checks, so every skip log can still name the
                // package.
                if (appName.isBlank()) {
                    Log.w(TAG, "[Parser] Skipping '$packageName': app_name is blank")
                    continue
                }
                // Text fields are trimmed and then cut to fixed lengths (140/70/100/30). Blank
                // button text falls back to "Get it Now". Image URLs outside the allowed hosts
                // become "".
                val promo = CpPromo(
                    appName             = appName,
                    packageName         = packageName,
                    layoutType          = obj.optString("layout_type", "compact").trim(),
                    appUrl              = appUrl,
                    iconUrl             = sanitizeImageUrl(obj.optString("icon_url").trim()),
                    appBannerUrl        = sanitizeImageUrl(obj.optString("app_banner_url").trim()),
                    appDetail           = obj.optString("app_detail").trim().take(140),
                    headerTitle         = obj.optString("header_title").trim().take(70),
                    subHeader           = obj.optString("sub_header").trim().take(100),
                    actionButtonText    = obj.optString("action_button_text").trim().take(30).ifBlank { "Get it Now" },
                    bgColor             = parseColor(obj.optString("bg_color"), DEFAULT_BG_COLOR),
                    actionButtonBgColor = parseColor(obj.optString("action_button_bg_color"), DEFAULT_BUTTON_COLOR),
                )
                result.add(promo)
                Log.d(TAG, "[Parser] Parsed valid promo: $appName ($packageName), layout: ${promo.layoutType}")
            }
            Log.d(TAG, "[Parser] Finished parsing. Total valid promos: ${result.size}")
            result
        }.onFailure {
            // Any exception thrown while building the list, including invalid JSON syntax, ends
            // here and yields an empty list.
            Log.e(TAG, "[Parser] Failed to parse cross promo JSON", it)
        }.getOrDefault(emptyList())
    }

    /**
     * Parses a colour string (e.g. "#0D47A1") into an Android colour.
     * Returns the [fallback] if the string is blank or unparseable.
     */
    private fun parseColor(colorString: String, fallback: Int): Int {
        if (colorString.isBlank()) return fallback
        // Color.parseColor throws on unknown formats, so the fallback covers values such as
        // "red-ish" or "#12".
        return runCatching { Color.parseColor(colorString.trim()) }.getOrDefault(fallback)
    }

    private fun sanitizeImageUrl(url: String): String {
        if (url.isBlank()) return ""
        val uri = runCatching { Uri.parse(url) }.getOrNull() ?: return ""
        val host = uri.host ?: return ""
        // Only https is accepted, and the host must equal or end with one of the listed names.
        // Anything else becomes "", which means no image.
        val isTrustedHost = uri.scheme == "https" && (
            host == TRUSTED_IMAGE_HOST ||
                host.endsWith(".adsvendor.example") ||
                host.endsWith("googleusercontent.com") ||
                host.endsWith("googleapis.com")
            )
        // The original string is returned unchanged, not the parsed Uri.
        return if (isTrustedHost) url else ""
    }

    private const val TRUSTED_IMAGE_HOST = "img.adsvendor.example"
}
