package com.ixrovel.music.paid.billingstorage

import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * A product the user holds through a purchase.
 */
@Entity
data class Entitlement(@PrimaryKey val sku: String)
