/*
 * Holds one purchase option with its display strings, the mutable select flag the adapter
 * rewrites, and its DiffUtil rules.
 */
package com.valvivia.premium

import android.content.Context
import androidx.recyclerview.widget.DiffUtil

data class ProductItems(
    val name: String,
    var select: Boolean,
    val tag: String?,
    val price: String,
    val offer: String,
    val perTime: String,
    val enableFreeTrail: String,
    val productId: String,
    val save: String,
    val subType: String,
    val offerDays :String
) {

    companion object {
        private val diffCallback = object : DiffUtil.ItemCallback<ProductItems>() {
            override fun areItemsTheSame(oldItem: ProductItems, newItem: ProductItems): Boolean {
                // Rows match by name, so two items sharing a name count as the same item.
                return oldItem.name == newItem.name
            }

            override fun areContentsTheSame(oldItem: ProductItems, newItem: ProductItems): Boolean {
                // Data-class equality covers every field, select included, so a selection change
                // rebinds the row.
                return oldItem == newItem
            }

        }

        fun getItemCallback() = diffCallback
    }

    fun getLocalizedName(context: Context): String {
        // The prefixes match case-insensitively, and a name that matches none is returned
        // unchanged.
        return when {
            name.startsWith("One time", true) -> context.getString(R.string.one_time_purchase)
            name.startsWith("Life time", true) -> context.getString(R.string.life_time)
            name.startsWith("Monthly", true) -> context.getString(R.string.monthly)
            name.startsWith("Yearly", true) -> context.getString(R.string.yearly)
            else -> name
        }
    }

    fun getPriceLabel(context:Context):String{
        return when{
            // The one-time and lifetime labels have no slash and no leading space.
            name.startsWith("One time", true) -> "$offer ${context.getString(R.string.one_time_purchase)} "
            name.startsWith("Life time", true) -> "$offer ${context.getString(R.string.life_time)} "
            // For example, name "Monthly" with offer "$9.99" gives " $9.99/" plus the month string
            // and a space. The replace is case-insensitive and replaces every occurrence.
            name.startsWith("Monthly", true) -> " $offer/${name.replace("Monthly",context.getString(R.string.month), true)} "
            name.startsWith("Yearly", true) -> " $offer/${name.replace("Yearly",context.getString(R.string.year ), true)} "
            else -> " $offer/${this.getLocalizedName(context)} "
        }
    }
}
