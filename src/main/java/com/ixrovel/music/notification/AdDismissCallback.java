package com.ixrovel.music.notification;

import com.google.android.gms.ads.FullScreenContentCallback;
import com.ixrovel.themelibrary.ThemeUtils;

/**
 * Clears the global adShowing flag that was set just before the interstitial was shown.
 */
class AdDismissCallback extends FullScreenContentCallback {
    final AdLoadCallback adLoadCallback;
    AdDismissCallback(AdLoadCallback adLoadCallback) {
        this.adLoadCallback = adLoadCallback;
    }

    @Override
    public void onAdDismissedFullScreenContent() {
        super.onAdDismissedFullScreenContent();
        ThemeUtils.adShowing = false;
    }
}
