/*
 * Caches the value from getTotalMemoryGb and reads it through the app context on first use.
 */
package com.ixrovel.themelibrary

import android.content.Context

object MemoryAvailabilityManager {

    private var cachedMemory: Int? = null


    fun getAvailableMemory(): Int {
        return cachedMemory
            ?: readMemory(ThemeAppContextImpl.getAppContext())
    }

    /**
     * Always re-reads the value and overwrites the cache, even when a value is already cached.
     */
    fun readMemory(context: Context?): Int {
        val memory = getTotalMemoryGb(context)
        cachedMemory = memory
        return memory!!
    }

}
