/*
 * Holds, as an enum singleton, the filtered list of promoted apps for the whole process;
 * GetAppData sets it, and readers get the same list reference or null.
 */
package com.ixrovel.themelibrary.crosspromotion.retrofit

enum class AppDataHolder {
    INSTANCE;

    /**
     * Holds the promoted apps that are not installed on the device.
     */
    private var objectList: ArrayList<AppDataResponse.AppInfoData>? = null

    companion object {
        fun getObjectList(): ArrayList<AppDataResponse.AppInfoData>? {
            return INSTANCE.objectList
        }

        fun setObjectList(objectList: ArrayList<AppDataResponse.AppInfoData>?) {
            INSTANCE.objectList = objectList
        }

        fun setCachedApps(objectList: ArrayList<AppDataResponse.AppInfoData>?) = setObjectList(objectList)

        fun setAppData(objectList: ArrayList<AppDataResponse.AppInfoData>?) = setObjectList(objectList)
    }
}
