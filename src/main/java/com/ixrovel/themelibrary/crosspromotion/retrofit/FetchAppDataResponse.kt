/*
 * Reads cross-promotion data from remote config and, if any exists, has GetAppData store its
 * uninstalled apps in AppDataHolder; every failure is swallowed.
 */
package com.ixrovel.themelibrary.crosspromotion.retrofit

import android.content.Context
import com.ixrovel.themelibrary.RemotConfigUtils

class FetchAppDataResponse(private val mContext: Context) {
    fun fetchAppData() {
        try {
            RemotConfigUtils.getCpData(mContext)?.let { GetAppData(mContext).filterUninstalledApps(it) }
        } catch (e: Throwable) {

        }
    }

    fun getAppsData() = fetchAppData()
}
