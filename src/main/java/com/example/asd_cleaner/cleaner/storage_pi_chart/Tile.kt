/*
 * One legend entry: an optional label, a hex colour string and a mutable visibility flag.
 */
package com.example.asd_cleaner.cleaner.storage_pi_chart

data class Tile(val label: String?, val colorHex: String, var isVisible: Boolean)
