/*
 * Defines two quick filter values: RECENT and MOST_PLAYED.
 */
package com.ixrovel.smartplaylist.ui.home

enum class QuickFilter {
    RECENT,
    MOST_PLAYED,
}
