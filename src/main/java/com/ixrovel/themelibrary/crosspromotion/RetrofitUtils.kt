package com.ixrovel.themelibrary.crosspromotion

import com.ixrovel.themelibrary.ThemeAppContextImpl
import com.ixrovel.themelibrary.crosspromotion.retrofit.AppDataHolder
import com.ixrovel.themelibrary.crosspromotion.retrofit.AppDataResponse
import com.ixrovel.themelibrary.crosspromotion.retrofit.FetchAppDataResponse

/**
 * Hands out the promoted apps (the cross-promotion feed from remote config, less installed apps)
 * one after another: each call gives the next app not yet shown, and once all were shown the
 * round starts again. The feed is loaded on first use.
 */
class RetrofitUtils {
    companion object {
        @JvmField
        val INSTANCE = this

        @JvmStatic
        fun getAppInfoData(): AppDataResponse.AppInfoData? {
            var apps = AppDataHolder.getObjectList()
            if (apps == null) {
                ThemeAppContextImpl.getAppContext()?.let { FetchAppDataResponse(it).fetchAppData() }
                apps = AppDataHolder.getObjectList()
            }
            if (apps.isNullOrEmpty()) return null
            synchronized(apps) {
                if (apps.all { it.isShown }) apps.forEach { it.isShown = false }
                val next = apps.first { !it.isShown }
                next.isShown = true
                return next
            }
        }

        val appData: AppDataResponse.AppInfoData?
            @JvmName("appDataValue") get() = getAppInfoData()

        fun getCachedAppInfo() = getAppInfoData()
        fun getAppData() = getAppInfoData()
        fun getAppInfo() = getAppInfoData()
        fun fetchAppInfo() = getAppInfoData()
        fun getHomeAdData() = getAppInfoData()
        fun getPromoAppData() = getAppInfoData()
        fun getPremiumAppsInfoSuspend() = getAppInfoData()
    }
}
