/*
 * Turns playlist data into display text and styled badge views. The count helpers pick plural
 * strings by quantity, and formatMediaSummary joins the video and song counts. The two duration
 * helpers split milliseconds into hour, minute and second fields by truncating division. bindBadge
 * maps a SmartPlaylistType to a private BadgeStyle and then applies its text, tinted background,
 * text colour and optional icon to a TextView.
 */
package com.ixrovel.smartplaylist.ui

import android.content.Context
import android.view.View
import android.widget.TextView

import androidx.annotation.ColorRes
import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import androidx.core.content.ContextCompat

import com.ixrovel.smartplaylist.R
import com.ixrovel.smartplaylist.data.SmartPlaylistType

import java.util.concurrent.TimeUnit

/** Formatting helpers for playlist counts, durations and type badges. */
object SmartPlaylistFormat {

    /**
     * The count is passed twice: once to choose the plural form and once as the format argument.
     */
    fun formatItemCount(context: Context, count: Int): String =
        context.resources.getQuantityString(R.plurals.sp_items, count, count)

    fun formatSongCount(context: Context, count: Int): String =
        context.resources.getQuantityString(R.plurals.sp_songs, count, count)

    fun formatVideoCount(context: Context, count: Int): String =
        context.resources.getQuantityString(R.plurals.sp_videos, count, count)

    /** Video/song count summary, or a placeholder text when both counts are zero. */
    fun formatMediaSummary(context: Context, videoCount: Int, audioCount: Int): String {
        // Video comes before songs, and a zero or negative count is left out. For example, 3
        // videos and 0 songs gives only the video phrase with no separator.
        val parts = buildList {
            if (videoCount > 0) add(formatVideoCount(context, videoCount))
            if (audioCount > 0) add(formatSongCount(context, audioCount))
        }
        // The placeholder is used only when neither count is positive.
        return if (parts.isEmpty()) context.getString(R.string.sp_no_media_added_yet)
        else parts.joinToString(separator = context.getString(R.string.sp_count_separator))
    }

    /** Total duration as hours and minutes. */
    fun formatTotalDuration(context: Context, totalMs: Long): String {
        // toMinutes truncates. For example, 3,725,000 ms is 62 minutes, which gives hours 1 and
        // minutes 2. Anything under a minute shows as 0 minutes with the minutes-only string.
        val totalMinutes = TimeUnit.MILLISECONDS.toMinutes(totalMs)
        val hours = totalMinutes / 60
        val minutes = totalMinutes % 60
        return if (hours > 0) {
            context.getString(
                com.ixrovel.themelibrary.R.string.sp_total_duration_hours_minutes,
                hours,
                minutes
            )
        } else {
            context.getString(
                com.ixrovel.themelibrary.R.string.sp_total_duration_minutes,
                minutes
            )
        }
    }

    /**
     * Format milliseconds as `MM:SS` (or `H:MM:SS` past 60min), without wrapping parens/brackets.
     */
    fun formatDuration(millis: Long): String {
        // Zero and negative durations short-circuit to a fixed zero time.
        if (millis <= 0L) return "00:00"
        // Seconds are truncated. For example, 3,725,000 ms is 3725 s, which gives "1:02:05", while
        // 59,999 ms is 59 s, which gives "00:59".
        val totalSeconds = TimeUnit.MILLISECONDS.toSeconds(millis)
        val hours = totalSeconds / 3600
        val minutes = (totalSeconds % 3600) / 60
        val seconds = totalSeconds % 60
        return if (hours > 0) {
            // String.format uses the default locale, so the digits follow that locale.
            String.format("%d:%02d:%02d", hours, minutes, seconds)
        } else {
            String.format("%02d:%02d", minutes, seconds)
        }
    }

    /**
     * Shared bind for the per-type video / music / mixed playlist badges. [showIcon] adds
     * the leading type icon; otherwise no compound drawable is shown.
     */
    fun bindBadge(
        badge: TextView,
        type: SmartPlaylistType,
        longForm: Boolean = false,
        showIcon: Boolean = false
    ) {
        val ctx = badge.context
        // EMPTY hides the badge and returns before any styling, so the badge's previous text and
        // colours stay in place.
        if (type == SmartPlaylistType.EMPTY) {
            badge.visibility = View.GONE
            return
        }
        badge.visibility = View.VISIBLE
        // Any type other than VIDEO and MUSIC falls into the mixed style, which reuses the video
        // icon.
        val style = when (type) {
            SmartPlaylistType.VIDEO -> BadgeStyle(
                if (longForm) R.string.sp_type_video_playlist else R.string.sp_type_video,
                R.drawable.sp_bg_badge_playlist_card,
                R.color.sp_badge_video_bg,
                R.color.sp_badge_video_text,
                R.drawable.ic_playlist_item_video
            )
            SmartPlaylistType.MUSIC -> BadgeStyle(
                if (longForm) R.string.sp_type_music_playlist else R.string.sp_type_music,
                R.drawable.sp_bg_badge_playlist_card,
                R.color.sp_badge_music_bg,
                R.color.sp_badge_music_text,
                R.drawable.ic_playlist_item_music
            )
            else -> BadgeStyle(
                if (longForm) R.string.sp_type_mixed_playlist else R.string.sp_type_mixed,
                R.drawable.sp_bg_badge_playlist_card,
                R.color.sp_badge_mixed_bg,
                R.color.sp_badge_mixed_text,
                R.drawable.ic_playlist_item_video
            )
        }
        badge.setText(style.textRes)
        // mutate() gives this badge its own drawable state, so setTint does not recolour other
        // views that use the same drawable resource.
        val bg = ContextCompat.getDrawable(ctx, style.bgRes)?.mutate()
        val bgColor = ContextCompat.getColor(ctx, style.bgColorRes)
        bg?.setTint(bgColor)
        badge.background = bg
        val textColor = ContextCompat.getColor(ctx, style.colorRes)
        badge.setTextColor(textColor)
        // An iconRes of 0 would mean no icon, so it is checked even when showIcon is true.
        if (showIcon && style.iconRes != 0) {
            val icon = ContextCompat.getDrawable(ctx, style.iconRes)?.mutate()
            icon?.setTint(textColor)
            // The icon is tinted with the text colour and placed at the start edge, which honours
            // RTL layouts.
            badge.setCompoundDrawablesRelativeWithIntrinsicBounds(icon, null, null, null)
            badge.compoundDrawablePadding =
                badge.resources.getDimensionPixelSize(R.dimen.sp_space_4)
        } else {
            // Any icon left from an earlier bind with showIcon is cleared.
            badge.setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, null, null)
        }
    }

    /**
     * The per-type resources bindBadge needs. textRes already reflects the short or long label
     * choice.
     */
    private data class BadgeStyle(
        @StringRes val textRes: Int,
        @DrawableRes val bgRes: Int,
        @ColorRes val bgColorRes: Int,
        @ColorRes val colorRes: Int,
        @DrawableRes val iconRes: Int
    )
}
