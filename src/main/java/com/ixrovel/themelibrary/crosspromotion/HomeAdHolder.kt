/*
 * Looks up the views of one cross-promotion card once, when the holder is made, so binding a row
 * only sets their contents.
 */
package com.ixrovel.themelibrary.crosspromotion

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.core.view.ViewCompat
import androidx.recyclerview.widget.RecyclerView
import com.ixrovel.themelibrary.R

/**
 * Row of a cross-promotion card (native_home_ad_layout and its grid form) that bindHomeAd fills.
 */
class HomeAdHolder(view: View) : RecyclerView.ViewHolder(view) {
    /**
     * In layouts without card_view, the row root serves as the card.
     */
    val cardView: View = view.findViewById<View>(R.id.card_view) ?: view
    /**
     * requireViewById throws IllegalArgumentException if the id is missing, so these four views
     * are mandatory; banner_image is optional and null when absent.
     */
    val iconImage: ImageView = ViewCompat.requireViewById<ImageView>(view, R.id.icon)
    val appNameView: TextView = ViewCompat.requireViewById<TextView>(view, R.id.app_name)
    val appDetailView: TextView = ViewCompat.requireViewById<TextView>(view, R.id.app_detail)
    val installButton: View = ViewCompat.requireViewById<View>(view, R.id.button)
    val bannerImage: ImageView? = view.findViewById(R.id.banner_image)
}
