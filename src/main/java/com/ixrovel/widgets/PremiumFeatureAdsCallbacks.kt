/*
 * Lets the rewarded-ad flow signal its start and end to the caller.
 */
package com.ixrovel.widgets

import com.ixrovel.themelibrary.ui.AppProgressDialog

interface PremiumFeatureAdsCallbacks {
    fun onBeforeAd()
    fun getProgressDialog(): AppProgressDialog?
    fun onAdFinished()
}
