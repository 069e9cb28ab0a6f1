/*
 * Defines the inbox tab filters, each pairing a string resource label with an optional category,
 * and stores the user's tab order in theme preferences as comma-separated enum names. getOrder
 * reads that list back and appends any filters it lacks, so each filter appears exactly once.
 */
package com.ixrovel.music.notification.inbox

import android.content.Context
import com.ixrovel.themelibrary.AppThemePrefrences
import com.ixrovel.themelibrary.R

/**
 * ALL and UNREAD carry no category; they filter by something other than the stored category.
 */
enum class InboxFilter(val label: Int, val category: InboxCategory? = null) {
    ALL(R.string.rec_chip_all),
    OFFER(R.string.offer, InboxCategory.OFFER),
    GAME(R.string.game, InboxCategory.GAME),
    UPDATE(R.string.update, InboxCategory.UPDATE),
    TRENDING(R.string.trending, InboxCategory.TRENDING),
    OTHER(R.string.tips, InboxCategory.OTHER),
    UNREAD(R.string.inbox_tab_unread);

    companion object {
        fun findByName(name: String?): InboxFilter? = entries.firstOrNull { it.name == name }

        /** Saved tab order first, followed by any filters missing from it. */
        fun getOrder(context: Context): List<InboxFilter> {
            val raw = AppThemePrefrences.readStringOrDefault(
                context, "INBOX_TAB_ORDER", null
            )
            // Trimming, skipping unknown names and removing duplicates turn "GAME, BOGUS,GAME"
            // into [GAME]; with no saved value the list is empty, so the order falls back to
            // declaration order.
            val saved = raw?.split(',')?.mapNotNull { findByName(it.trim()) }?.distinct().orEmpty()
            return saved + entries.filterNot { it in saved }
        }

        fun saveOrder(context: Context, order: List<InboxFilter>) {
            AppThemePrefrences.saveString(
                context,
                "INBOX_TAB_ORDER",
                order.joinToString(",") { it.name }
            )
        }
    }
}
