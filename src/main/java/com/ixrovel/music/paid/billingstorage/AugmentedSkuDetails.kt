package com.ixrovel.music.paid.billingstorage

import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * A store product as the purchase screens show it: its id, type and price text, and whether it
 * can still be bought.
 */
@Entity
data class AugmentedSkuDetails(
    val canPurchase: Boolean,
    @PrimaryKey val sku: String,
    val type: String?,
    val price: String?,
    val title: String?,
    val description: String?,
    val originalJson: String?,
    val freeTrial: String?
) {
    /** The names the offer dialog reads: the product id, and the product's details, which this row holds. */
    val skuId: String get() = sku
    val skuDetails: AugmentedSkuDetails get() = this
}
