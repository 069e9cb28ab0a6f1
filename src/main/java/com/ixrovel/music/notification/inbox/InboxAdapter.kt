/*
 * Turns a list of inbox notifications into a flat RecyclerView list: an optional welcome card
 * first, then day headers with their notifications, plus one native-ad slot that the base adapter
 * fills. setItems rebuilds the Row list and refreshes everything. Every adapter position is then
 * turned into a row index by stepping over the ad slot, so getItemViewType, bindContentViewHolder
 * and getNotification all share one mapping. Item holders bind text, read state, the
 * call-to-action, artwork and a Glide image, and report taps through Listener. The companion picks
 * fallback artwork from a notification's landing type, else from its category.
 */
package com.ixrovel.music.notification.inbox

import android.text.TextUtils
import android.text.format.DateUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.ixrovel.music.history.BaseAdapterWithNativeAd
import com.ixrovel.music.notification.NotificationUtils
import com.ixrovel.music.videoplayer.R
import com.ixrovel.themelibrary.ThemeUtils
import java.util.Calendar
import java.util.Locale

/**
 * RecyclerView adapter for the notification inbox. Composes an optional welcome row, day-section
 * headers with their notifications, and an optional native-ad row.
 */
class InboxAdapter(
    activity: FragmentActivity,
    private val listener: Listener
) : BaseAdapterWithNativeAd<RecyclerView.ViewHolder>(activity, false) {

    /** Callbacks for clicks in the inbox list. */
    interface Listener {
        /**
         * Called both for a tap on the row itself and for a tap on the call-to-action button that
         * offer and game rows show.
         */
        fun onNotificationClicked(item: InboxNotification)
        /**
         * anchor is the more button that was tapped, so a popup can be placed against it.
         */
        fun onNotificationMoreClicked(item: InboxNotification, anchor: View)
        fun onWelcomeClicked()
        fun onWelcomeClosed()
    }

    /**
     * Single source of truth for what the list shows and in what order: an optional welcome card,
     * then day-section headers, each followed by its notifications in their incoming order.
     */
    private sealed class Row {
        /**
         * Holds no data, so one shared object stands for the card at the top of the list.
         */
        object Welcome : Row()
        data class Header(val title: String) : Row()
        data class Item(val notification: InboxNotification) : Row()
    }

    /**
     * Replaced as a whole by setItems and never edited in place. While it is empty there is no
     * Item row, so no ad slot is counted either.
     */
    private var rows: List<Row> = emptyList()

    fun setItems(items: List<InboxNotification>, showWelcome: Boolean) {
        // The welcome row is put ahead of the first header, so when shown it is always data index
        // 0.
        rows = if (showWelcome) listOf(Row.Welcome) + buildRows(items) else buildRows(items)
        // A full refresh is used because headers and the ad slot can move whenever the list
        // changes.
        notifyDataSetChanged()
    }

    // region Ad Handling

    private val shouldShowAd: Boolean
        get() = hasItemRows() && ThemeUtils.MAX_MEDIA_TO_LOAD_AD >= 0 && ((adEnabled && adLoaded) || (!adLoaded && crossPromoInfo != null))

    /** Adapter position at which the native ad is shown. */
    private fun getAdInsertLimit(): Int = Math.min(ThemeUtils.MAX_MEDIA_TO_LOAD_AD, rows.size)

    /**
     * Positions after the ad slot shift back by one to reach their row. Example: with
     * MAX_MEDIA_TO_LOAD_AD at 3 and 10 rows, the ad sits at position 3. Positions 0 to 2 map to
     * rows 0 to 2, and position 4 maps to row 3. With only 2 rows the limit drops to 2, so the ad
     * becomes the last position.
     */
    private fun toDataPosition(x: Int): Int =
        if (shouldShowAd && x > getAdInsertLimit()) x - 1 else x

    /**
     * The slot exists only when there is at least one notification row and MAX_MEDIA_TO_LOAD_AD is
     * not negative. On top of that, either a loaded ad must be enabled, or no ad is loaded but
     * crossPromoInfo is present.
     */
    private fun isAdPosition(x: Int): Boolean = shouldShowAd && x == getAdInsertLimit()

    /**
     * A list holding only the welcome card or headers counts as empty here, so no ad is shown for
     * it.
     */
    private fun hasItemRows(): Boolean = rows.any { it is Row.Item }

    /** Groups notifications under day-section headers. */
    private fun buildRows(items: List<InboxNotification>): List<Row> {
        // Without an activity the section labels can't be resolved, so the items come back
        // ungrouped, with no headers.
        val context = activity ?: return items.map { Row.Item(it) }
        // Midnight at the start of today, in the device's default time zone.
        val startOfToday = Calendar.getInstance().apply {
            set(Calendar.HOUR_OF_DAY, 0)
            set(Calendar.MINUTE, 0)
            set(Calendar.SECOND, 0)
            set(Calendar.MILLISECOND, 0)
        }.timeInMillis
        // Yesterday starts 24 hours before today's midnight. The this-week range starts 6 days
        // before it, so with today as day D, an item from day D-3 is labelled earlier this week
        // and one from day D-7 is labelled older.
        val startOfYesterday = startOfToday - 24L * 60 * 60 * 1000
        val thisWeekMillis = startOfToday - 6L * 24 * 60 * 60 * 1000

        val rows = mutableListOf<Row>()
        var currentSection: String? = null
        for (item in items) {
            // The checks run from the newest cutoff down, so each item lands in the most recent
            // section whose start it is not before.
            val section = when {
                item.createdAt >= startOfToday -> context.getString(com.ixrovel.themelibrary.R.string.label_Today)
                item.createdAt >= startOfYesterday -> context.getString(com.ixrovel.themelibrary.R.string.label_Yesterday)
                item.createdAt >= thisWeekMillis -> context.getString(com.ixrovel.themelibrary.R.string.inbox_earlier_this_week)
                else -> context.getString(com.ixrovel.themelibrary.R.string.inbox_older)
            }
            // A header is added only when the label differs from the previous item's label. Input
            // sorted newest first, as the DAO queries return it, therefore gives one header per
            // section. Unsorted input adds a new header each time the label changes back.
            if (section != currentSection) {
                rows.add(Row.Header(section))
                currentSection = section
            }
            rows.add(Row.Item(item))
        }
        return rows
    }

    /** Returns the notification for an adapter position, or null for ad/header/welcome rows. */
    fun getNotification(position: Int): InboxNotification? {
        // Negative positions and the ad slot have no row. Headers, the welcome card and
        // out-of-range positions give null through the safe cast.
        if (position < 0 || isAdPosition(position)) return null
        return (rows.getOrNull(toDataPosition(position)) as? Row.Item)?.notification
    }

    // endregion

    // region Adapter Core

    override fun getItemCount(): Int = rows.size + (if (shouldShowAd) 1 else 0)

    override fun getItemViewType(position: Int): Int {
        if (isAdPosition(position)) {
            // The ad slot takes its view type from the base class, which is asked with
            // MAX_MEDIA_TO_LOAD_AD as the position instead of the adapter position.
            return super.getItemViewType(ThemeUtils.MAX_MEDIA_TO_LOAD_AD)
        }
        // A position with no row, which getOrNull turns into null, falls through to the item type.
        return when (rows.getOrNull(toDataPosition(position))) {
            Row.Welcome -> WELCOME_VIEW_TYPE
            is Row.Header -> HEADER_VIEW_TYPE
            else -> ITEM_VIEW_TYPE
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // The base class creates the holder. For view types 4 and 2, its side padding is then
        // replaced.
        val viewHolder = super.onCreateViewHolder(parent, viewType)
        if (viewType == 4 || viewType == 2) {
            // Ad view types get narrower, RTL-aware side padding.
            val insetDp = if (viewType == 2) 8f else 4f
            // The padding is 16 dp less the inset, converted to pixels. At density 2, type 2 gets
            // (16 - 8) x 2 = 16 px per side and type 4 gets (16 - 4) x 2 = 24 px. Top and bottom
            // padding are kept.
            val sidePadding = ((16f - insetDp) * parent.resources.displayMetrics.density).toInt()
            viewHolder.itemView.setPaddingRelative(
                sidePadding,
                viewHolder.itemView.paddingTop,
                sidePadding,
                viewHolder.itemView.paddingBottom
            )
        }
        return viewHolder
    }

    override fun bindContentViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // Uses the same position-to-row mapping as getItemViewType. The welcome row and missing
        // rows bind nothing, and the safe casts skip a holder of an unexpected type instead of
        // throwing.
        when (val row = rows.getOrNull(toDataPosition(position))) {
            is Row.Header -> (holder as? HeaderHolder)?.titleView?.text = row.title
            is Row.Item -> (holder as? ItemHolder)?.bind(row.notification)
            else -> Unit
        }
    }

    override fun createContentViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        // Any view type other than welcome and header, including ones this adapter doesn't define,
        // gets the notification layout.
        return when (viewType) {
            WELCOME_VIEW_TYPE -> WelcomeHolder(inflater.inflate(R.layout.item_inbox_welcome, parent, false))
            HEADER_VIEW_TYPE -> HeaderHolder(inflater.inflate(R.layout.item_inbox_header, parent, false))
            else -> ItemHolder(inflater.inflate(R.layout.item_inbox_notification, parent, false))
        }
    }

    // endregion

    // region View Holders

    private class HeaderHolder(view: View) : RecyclerView.ViewHolder(view) {
        val titleView: TextView = view.findViewById(R.id.header)
    }

    /**
     * Inner, so its handlers can reach the adapter's listener. The welcome card carries no data,
     * so both handlers are set once, when the holder is created.
     */
    private inner class WelcomeHolder(view: View) : RecyclerView.ViewHolder(view) {
        init {
            view.findViewById<View>(R.id.welcome).setOnClickListener { listener.onWelcomeClicked() }
            view.findViewById<View>(R.id.welcome_close).setOnClickListener { listener.onWelcomeClosed() }
        }
    }

    private inner class ItemHolder(view: View) : RecyclerView.ViewHolder(view) {
        /**
         * The views are looked up once per holder and reused on every bind as the holder is
         * recycled.
         */
        private val thumbView = view.findViewById<View>(R.id.thumb)
        private val imageView = view.findViewById<ImageView>(R.id.image)
        private val categoryIconView = view.findViewById<ImageView>(R.id.category_icon)
        private val unreadDotView = view.findViewById<View>(R.id.unread_dot)
        private val titleView = view.findViewById<TextView>(R.id.title)
        private val timeView = view.findViewById<TextView>(R.id.time)
        private val bodyView = view.findViewById<TextView>(R.id.body)
        private val ctaView = view.findViewById<View>(R.id.cta)
        private val ctaTextView = view.findViewById<TextView>(R.id.cta_text)
        private val moreButton = view.findViewById<ImageView>(R.id.more)

        init {
            // Clip the thumbnail to the outline of its background.
            thumbView.clipToOutline = true
        }

        /** Bind one inbox notification and wire its primary tap, image and more button. */
        fun bind(item: InboxNotification) {
            val category = item.inboxCategory

            titleView.text = item.title
            bodyView.text = item.body
            // TextUtils.isEmpty treats a null body and an empty body alike, and in both cases the
            // body line collapses.
            bodyView.visibility = if (TextUtils.isEmpty(item.body)) View.GONE else View.VISIBLE
            // Relative time at minute resolution, measured against the clock at bind time. The
            // text stays as it is until the row is bound again.
            timeView.text = DateUtils.getRelativeTimeSpanString(
                item.createdAt, System.currentTimeMillis(), DateUtils.MINUTE_IN_MILLIS
            )

            unreadDotView.visibility = if (item.isRead) View.GONE else View.VISIBLE
            // Only offers and games get a call-to-action button.
            val ctaLabel = when (category) {
                InboxCategory.OFFER -> com.ixrovel.themelibrary.R.string.inbox_cta_offer
                InboxCategory.GAME -> com.ixrovel.themelibrary.R.string.inbox_cta_game
                else -> 0
            }
            // A label of 0 means the category has no call-to-action.
            if (ctaLabel != 0) {
                ctaTextView.setText(ctaLabel)
                ctaView.visibility = View.VISIBLE
                ctaView.setOnClickListener { onRowClick(this@InboxAdapter, item, it) }
            } else {
                ctaView.visibility = View.GONE
                // Holders are recycled, so the listener from an earlier offer or game binding is
                // removed along with hiding the button.
                ctaView.setOnClickListener(null)
            }

            val thumbnail = getThumbnail(item)
            thumbView.setBackgroundResource(thumbnail.backgroundRes)
            categoryIconView.setImageResource(thumbnail.iconRes)

            // A blank URL is treated the same as no URL.
            val imageUrl = item.iconUrl?.takeIf { it.isNotBlank() }
            // Glide runs only while the activity is alive. With no image URL the view is cleared,
            // so a recycled holder drops the picture from its previous item.
            activity?.takeIf { ThemeUtils.isActivityAlive(it) }?.let { activity ->
                when {
                    // Load the notification's own image when it has one.
                    imageUrl != null -> Glide.with(activity)
                        .load(imageUrl)
                        .centerCrop()
                        .into(imageView)
                    else -> Glide.with(activity).clear(imageView)
                }
            }
            // The handlers are set on each bind so that they capture the notification now shown,
            // not the one the holder first displayed.
            itemView.setOnClickListener { onItemClick(this@InboxAdapter, item, it) }
            moreButton.setOnClickListener { onMoreClick(this@InboxAdapter, item, it) }
        }

        private fun onRowClick(adapter: InboxAdapter, item: InboxNotification, v: View) {
            adapter.listener.onNotificationClicked(item)
        }

        private fun onItemClick(adapter: InboxAdapter, item: InboxNotification, v: View) {
            adapter.listener.onNotificationClicked(item)
        }

        private fun onMoreClick(adapter: InboxAdapter, item: InboxNotification, v: View) {
            // The tapped view is passed on as the popup anchor.
            adapter.listener.onNotificationMoreClicked(item, v)
        }
    }

    companion object {
        /**
         * View type ids for the content rows. They are kept apart from 4 and 2, which
         * onCreateViewHolder treats specially.
         */
        private const val WELCOME_VIEW_TYPE = 7300
        private const val HEADER_VIEW_TYPE = 7301
        private const val ITEM_VIEW_TYPE = 7302

        // Fallback artwork per category: icon and background.
        private val gameThumbnail = Thumbnail(R.drawable.ic_inbox_thumb_game, R.drawable.bg_inbox_thumb_game)
        private val musicThumbnail = Thumbnail(R.drawable.ic_inbox_thumb_music, R.drawable.bg_inbox_thumb_music)
        private val videoThumbnail = Thumbnail(R.drawable.ic_inbox_thumb_video, R.drawable.bg_inbox_thumb_video)
        private val languageThumbnail = Thumbnail(R.drawable.ic_inbox_thumb_language, R.drawable.bg_inbox_thumb_language)
        private val downloadThumbnail = Thumbnail(R.drawable.ic_inbox_thumb_download, R.drawable.bg_inbox_thumb_download)
        private val offerThumbnail = Thumbnail(R.drawable.ic_inbox_thumb_offer, R.drawable.bg_inbox_thumb_offer)
        private val updateThumbnail = Thumbnail(R.drawable.ic_inbox_thumb_update, R.drawable.bg_inbox_thumb_update)
        private val themeThumbnail = Thumbnail(R.drawable.ic_inbox_thumb_theme, R.drawable.bg_inbox_thumb_theme)

        /**
         * Thumbnail artwork for a notification, chosen from its landing type, else from its
         * category.
         */
        fun getThumbnail(item: InboxNotification): Thumbnail {
            // The landing type is trimmed and upper-cased in the root locale before matching. For
            // example, " gpn " becomes GPN and picks the game artwork. A null or unmatched landing
            // type falls back to the category, where TRENDING and OTHER get the video artwork.
            return when (item.landingType?.trim()?.uppercase(Locale.ROOT)) {
                NotificationUtils.gameKey,
                NotificationUtils.gameScreenKey,
                "gpn".uppercase(Locale.ROOT) -> gameThumbnail
                NotificationUtils.ltoScreenKey,
                NotificationUtils.premiumKey -> offerThumbnail
                NotificationUtils.updateKey -> updateThumbnail
                "DOWNLOAD_COMPLETE" -> downloadThumbnail
                NotificationUtils.themeKey -> themeThumbnail
                NotificationUtils.appLanguageKey -> languageThumbnail
                NotificationUtils.cTrendingPlaylistKey,
                NotificationUtils.trendingNativeSearchKey,
                NotificationUtils.trendingPlaylistKey -> musicThumbnail
                else -> when (item.inboxCategory) {
                    InboxCategory.GAME -> gameThumbnail
                    InboxCategory.OFFER -> offerThumbnail
                    InboxCategory.UPDATE -> updateThumbnail
                    else -> videoThumbnail
                }
            }
        }

        /**
         * Pairs the category icon drawable with the background drawable of the thumbnail.
         */
        class Thumbnail(
            val iconRes: Int,
            val backgroundRes: Int
        )
    }

    // endregion
}
