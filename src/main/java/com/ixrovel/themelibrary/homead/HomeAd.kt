package com.ixrovel.themelibrary.homead

import android.app.Activity
import com.ixrovel.themelibrary.RemotConfigUtils
import com.ixrovel.themelibrary.ThemeAppContextImpl
import com.ixrovel.themelibrary.ThemeUtils
import com.ixrovel.themelibrary.crosspromotion.HomeAdHolder
import com.ixrovel.themelibrary.crosspromotion.bindHomeAdHolder
import com.ixrovel.themelibrary.crosspromotion.retrofit.AppDataResponse

/** Row of the home page's cross-promotion card (native_home_ad_layout). */
typealias HomeAdViewHolder = HomeAdHolder

/** Fills a home cross-promotion card. */
object HomeAdBinder {
    @JvmStatic
    fun bindHomeAd(activity: Activity, appInfo: AppDataResponse.AppInfoData, holder: HomeAdHolder, isBanner: Boolean) {
        bindHomeAdHolder(activity, appInfo, holder, isBanner)
    }
}

/** Where the home page's cross-promoted app comes from: remote config "cp_data". */
object HomeAdRepository {
    object HomeAdConfigProvider {
        /** The first promoted app that is not installed on this device, or null. */
        @JvmStatic
        fun getHomeAdData(): AppDataResponse.AppInfoData? {
            val context = ThemeAppContextImpl.getAppContext() ?: return null
            val apps = RemotConfigUtils.getCpData(context)?.appDataList ?: return null
            return apps.firstOrNull { app ->
                val pkg = app.packageName
                pkg.isNullOrEmpty() || !ThemeUtils.isPackageInstalled(context, pkg)
            }
        }
    }
}
