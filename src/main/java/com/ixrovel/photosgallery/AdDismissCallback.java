package com.ixrovel.photosgallery;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.ixrovel.themelibrary.AdLoader2.AdLoadListener;
import com.ixrovel.themelibrary.CommonUtils;

/**
 * Resets the shared CommonUtils.isAdShowing flag, which is set before show(), once the full-screen
 * ad is dismissed or fails to show.
 */
class AdDismissCallback extends FullScreenContentCallback {
    final AdLoadListener listener;

    AdDismissCallback(AdLoadListener l) {
        listener = l;
    }

    @Override
    public void onAdDismissedFullScreenContent() {
        super.onAdDismissedFullScreenContent();
        CommonUtils.isAdShowing = false;
    }

    @Override
    public void onAdFailedToShowFullScreenContent(AdError adError) {
        super.onAdFailedToShowFullScreenContent(adError);
        CommonUtils.isAdShowing = false;
    }
}
