/*
 * Parcelable holder for a notification's type, file paths, item count and serializable photo
 * items, all nullable.
 */
package com.ixrovel.music

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize
import java.io.Serializable

@Parcelize
data class RecentNotificationData(
    var type: Int?,
    var pathList: ArrayList<String>?,
    var count: Int?,
    var photoItemsList: ArrayList<Serializable>?,
) : Parcelable
