/*
 * Full-screen ad callback that, on dismissal, sets the static CommonUtils.isInterstitialShowing
 * flag back to false.
 */
package com.ixrovel.photosgallery;

import com.google.android.gms.ads.FullScreenContentCallback;
import com.ixrovel.themelibrary.AdLoader2;
import com.ixrovel.themelibrary.CommonUtils;

class InterstitialDismissCallback extends FullScreenContentCallback {
    final AdLoader2.InterstitialListener listener;
    InterstitialDismissCallback(AdLoader2.InterstitialListener listener){
        this.listener = listener;
    }

    @Override
    public void onAdDismissedFullScreenContent() {
        super.onAdDismissedFullScreenContent();
        // The flag is static, so this reset is seen by every reader of it, not only this
        // callback's owner.
        CommonUtils.isInterstitialShowing = false;
    }
}
