/*
 * Full-screen ad callback that runs the base dismissal handler and then clears the shared
 * CommonUtils.isAdShowing flag, so other code sees that no ad is on screen.
 */
package com.ixrovel.music.hamburger;

import com.google.android.gms.ads.FullScreenContentCallback;
import com.ixrovel.themelibrary.CommonUtils;

class AdDismissCallback extends FullScreenContentCallback {
    final BaseActivity activity;

    AdDismissCallback(BaseActivity instance) {
        activity = instance;
    }

    @Override
    public void onAdDismissedFullScreenContent() {
        super.onAdDismissedFullScreenContent();
        CommonUtils.isAdShowing = false;
    }
}
