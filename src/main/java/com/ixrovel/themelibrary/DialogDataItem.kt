/*
 * Wraps a nullable list of DataItem records in one value.
 */
package com.ixrovel.themelibrary

import androidx.annotation.Keep

@Keep
data class DialogDataItem(
    val item: List<DataItem>?
)
