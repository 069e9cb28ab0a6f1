/*
 * An enum singleton that caches the confirm-pack list.
 */
package com.ixrovel.themelibrary.paidDataClass

import com.ixrovel.themelibrary.ThemeUtils

enum class PremiumConfirmingDataHolder {
    INSTANCE;

    private var dataList: ArrayList<Any>? = null

    companion object {

        fun getDataList(): ArrayList<Any>? {
            if (INSTANCE.dataList==null)
            {
                // The cache loads lazily on the first read. Calling setDataList(null) makes the
                // next read reload it from ThemeUtils.
                INSTANCE.dataList= ThemeUtils.getConfirmPackList()
            }
            return INSTANCE.dataList
        }

        fun setDataList(objectList: ArrayList<Any>?) {
            INSTANCE.dataList = objectList
        }
    }

}
