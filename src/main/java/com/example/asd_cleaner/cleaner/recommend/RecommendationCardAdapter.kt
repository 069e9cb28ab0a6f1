/*
 * Shows Recommendation values as clickable cards in a RecyclerView through ListAdapter, which
 * diffs each submitted list against the previous one. onCreateViewHolder sizes every inflated card
 * once, from the inRow flag. CardHolder.bind then styles the card from its kind through toStyle
 * and describe, and reports taps as that kind.
 */
package com.example.asd_cleaner.cleaner.recommend

import android.content.res.ColorStateList
import android.graphics.Color
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.core.graphics.ColorUtils
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.example.asd_cleaner.R

/**
 * Binds recommendation cards, laid out either as fixed-width row tiles or
 * as full-width list rows depending on [inRow].
 */
class RecommendationCardAdapter(
    private val inRow: Boolean,
    private val onClick: (RecKind) -> Unit
) : ListAdapter<Recommendation, RecommendationCardAdapter.CardHolder>(Diff) {

    /**
     * Looks up the five child views once per inflated card, so rebinding only updates them. The
     * layout must contain every one of these ids.
     */
    inner class CardHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        private val iconBg: View = itemView.findViewById(R.id.recIconBg)
        private val icon: ImageView = itemView.findViewById(R.id.recIcon)
        private val chevron: ImageView = itemView.findViewById(R.id.recChevron)
        private val title: TextView = itemView.findViewById(R.id.recTitle)
        private val subtitle: TextView = itemView.findViewById(R.id.recSubtitle)

        fun bind(rec: Recommendation) {
            val style = rec.kind.toStyle()
            val ctx = itemView.context
            // Card background: the theme's bottom_sheet_bg (white if the
            // attribute is missing) blended 14% toward the accent colour.
            val typedValue = TypedValue()
            val sheetBg = if (ctx.theme.resolveAttribute(com.ixrovel.themelibrary.R.attr.bottom_sheet_bg, typedValue, true)) {
                // With resolveRefs true, a non-zero resourceId means the attribute points to a
                // colour resource. Otherwise data already holds the raw colour value.
                if (typedValue.resourceId != 0) ContextCompat.getColor(ctx, typedValue.resourceId) else typedValue.data
            } else {
                Color.WHITE
            }
            itemView.backgroundTintList = ColorStateList.valueOf(
                ColorUtils.blendARGB(sheetBg, style.accentColor, 0.14f)
            )
            iconBg.backgroundTintList = ColorStateList.valueOf(style.accentColor)
            icon.setImageResource(style.icon)
            icon.imageTintList = ColorStateList.valueOf(Color.WHITE)
            chevron.imageTintList = ColorStateList.valueOf(style.accentColor)
            title.text = ctx.getString(style.title)
            subtitle.text = rec.describe(ctx)
            // Joins title and subtitle so a screen reader announces both as one card.
            itemView.contentDescription = "${title.text}, ${subtitle.text}"
            // Each bind replaces the previous listener, so a recycled holder reports the kind it
            // currently shows.
            itemView.setOnClickListener { onClick(rec.kind) }
        }
    }

    private object Diff : DiffUtil.ItemCallback<Recommendation>() {
        /**
         * Kind is the row identity, so a card whose count or size changed is updated in place
         * rather than removed and re-added.
         */
        override fun areItemsTheSame(old: Recommendation, new: Recommendation): Boolean = old.kind == new.kind
        /**
         * Data-class equality compares kind, count and bytes, so any change to one of them
         * triggers a rebind.
         */
        override fun areContentsTheSame(old: Recommendation, new: Recommendation): Boolean = old == new
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CardHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_recommendation_card, parent, false)
        // Converts dp to pixels. For example, at density 2.0 the row tile becomes 320 px wide with
        // a 20 px end margin.
        val dp = parent.resources.displayMetrics.density
        // Inflating with the parent but without attaching gives the RecyclerView's own layout
        // params, which this cast relies on.
        val lp = view.layoutParams as RecyclerView.LayoutParams
        if (inRow) {
            lp.width = (160 * dp).toInt()
            lp.marginEnd = (10 * dp).toInt()
        } else {
            lp.width = ViewGroup.LayoutParams.MATCH_PARENT
            val margin = (5 * dp).toInt()
            lp.setMargins(margin, margin, margin, margin)
        }
        view.layoutParams = lp
        return CardHolder(view)
    }

    override fun onBindViewHolder(holder: CardHolder, position: Int) = holder.bind(getItem(position))
}
