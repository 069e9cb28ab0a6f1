/*
 * Keeps only the feed apps whose package is not installed and stores that list in AppDataHolder.
 */
package com.ixrovel.themelibrary.crosspromotion.retrofit

import android.content.Context

class GetAppData(context: Context) {

    private val appContext: Context = context
    /**
     * The installed-app list is fetched again for each package checked; a failed query counts as
     * not installed.
     */
    private fun isPackageInstalled(context: Context, target: String): Boolean {
        try {
            val packages = context.packageManager.getInstalledApplications(0)
            return packages.any { it.packageName == target }
        }catch (e:Exception){

        }
        return false
    }

    fun filterUninstalledApps(model: AppDataResponse): ArrayList<AppDataResponse.AppInfoData> {
        // A null package name throws, which aborts the whole call before AppDataHolder is updated.
        val installedApps = model.appDataList.filter { app ->
            !isPackageInstalled(appContext, app.packageName ?: throw NullPointerException())
        }
        val notInstalledList = ArrayList(installedApps)
        AppDataHolder.setObjectList(notInstalledList)
        return notInstalledList
    }
}
