/*
 * Ad listener whose load-failure callback only passes the error on to the base AdListener and adds
 * no handling of its own.
 */
package com.example.game_lib

import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.LoadAdError

class AdFailureListener : AdListener() {
    override fun onAdFailedToLoad(loadAdError: LoadAdError) {
        super.onAdFailedToLoad(loadAdError)
    }
}
