/*
 * Turns a Purchase into one string: its original JSON and signature, joined by a pipe.
 */
package com.ixrovel.music.paid.billingstorage

import androidx.room.TypeConverter
import com.android.billingclient.api.Purchase

class PurchaseTypeConverter {

    @TypeConverter
    fun toStorageString(purchase: Purchase): String = "${purchase.originalJson}|${purchase.signature}"
}
