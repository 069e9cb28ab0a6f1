package com.ixrovel.music.paid.billingstorage

import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * A verified purchase kept until it is acknowledged, in the form PurchaseTypeConverter writes.
 */
@Entity(tableName = "purchase_table")
data class CachedPurchase(@PrimaryKey val data: String)
