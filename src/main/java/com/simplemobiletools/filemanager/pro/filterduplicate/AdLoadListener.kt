/*
 * Ad listener whose only override, the load-failure callback, passes the error straight to the
 * base AdListener.
 */
package com.simplemobiletools.filemanager.pro.filterduplicate

import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.LoadAdError

class AdLoadListener : AdListener() {
    override fun onAdFailedToLoad(loadAdError: LoadAdError) {
        super.onAdFailedToLoad(loadAdError)
    }
}
