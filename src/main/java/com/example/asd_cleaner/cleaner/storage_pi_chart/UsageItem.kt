/*
 * Holds a label, a numeric value and a colour int, all private.
 */
package com.example.asd_cleaner.cleaner.storage_pi_chart

data class UsageItem(
    private var label: String,
    private var value: Float,
    private var color: Int
)
