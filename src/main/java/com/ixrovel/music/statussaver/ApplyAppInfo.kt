/*
 * Extension on FavouriteStatusFragment that fills its appInfo property from
 * RetrofitUtils.getAppInfo().
 */
package com.ixrovel.music.statussaver

import com.ixrovel.themelibrary.crosspromotion.RetrofitUtils

fun FavouriteStatusFragment.applyAppInfo() {
    appInfo = RetrofitUtils.getAppInfo()
}
