package com.zenlalin.adsengine

/**
 * Parsed from config strings. Unrecognised strings become NATIVE.
 */
enum class ListAdType {
    NATIVE,
    BANNER,
    NONE // Disables ads entirely
}
