/*
 * DelayUtils subclass whose doInBackground shows an interstitial ad for the parent's activity,
 * unless ads are turned off.
 */
package com.ixrovel.music.hamburger;

import com.ixrovel.themelibrary.DelayUtils;
import com.ixrovel.themelibrary.ThemeUtils;

class BaseActivity$19$13 extends DelayUtils {
    final BaseActivity$19 parent;

    BaseActivity$19$13(BaseActivity$19 parent) {
        super();
        this.parent = parent;
    }

    @Override
    public void doInBackground() {
        // When ThemeUtils.adsDisabled is set, the method does nothing.
        if (!ThemeUtils.adsDisabled) {
            BaseActivity.showInterstitialAd(this.parent.activity);
        }
    }
}
