/*
 * Serializable record of a stream URL with a time. Equality and hashCode use both fields, so one
 * URL with two times gives two distinct entries.
 */
package com.ixrovel.music

import java.io.Serializable

class NetworkStreamHistoryDataClass(val url: String, var time: Long): Serializable {

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is NetworkStreamHistoryDataClass) return false

        return this.url == other.url && this.time == other.time
    }

    override fun hashCode(): Int {
        // time is a var, so changing it on an entry already in a hash collection changes its hash.
        var result = url.hashCode()
        result = 31 * result + time.hashCode()
        return result
    }

    override fun toString(): String {
        return "NetworkStreamHistoryDataClass(url=$url, time=$time)"
    }
}
