/*
 * Click handler that closes the drawer, then through runAfterAd tries to open the promoted app
 * described by the parent's promotion data. If that app cannot be launched, its store page is
 * opened instead.
 */
package com.ixrovel.music.hamburger;

import android.view.View;

import com.ixrovel.themelibrary.FirebaseAnalyticsUtils;
import com.ixrovel.themelibrary.crosspromotion.retrofit.AppDataResponse;

class BaseActivity$19$12 implements View.OnClickListener {
    final BaseActivity$19 parent;

    BaseActivity$19$12(com.ixrovel.music.hamburger.BaseActivity$19 parent) {
        this.parent = parent;
    }

    @Override
    public void onClick(View v) {
        this.parent.activity.closeDrawer2();
        BaseActivity.runAfterAd(this.parent.activity, () -> openAppPromotion());
    }

    private void openAppPromotion() {
        // With no promotion data, nothing is launched and no HAM_AD event is sent, but the
        // app_promotion event below is still logged.
        if (BaseActivity$19.getPromotionData(this.parent) != null) {
            AppDataResponse.AppInfoData data = BaseActivity$19.getPromotionData(this.parent).getAppDataList();
            if (data != null) {
                try {
                    // The package manager builds the launch intent from the promoted package name.
                    this.parent.activity.startActivity(this.parent.activity.getPackageManager().getLaunchIntentForPackage(data.getPackageName()));
                } catch (Exception e) {
                    // App could not be launched, fall back to its store page
                    BaseActivity$19.openPromotedAppInStore(this.parent, data);
                }
                // HAM_AD is logged after either the launch or the store fallback, but only when
                // app data was present.
                FirebaseAnalyticsUtils.logEventIfEnabled(this.parent.activity, "HAM_AD", "HAM_AD", "HAM_AD");
            }
        }
        // This runs on every click, whether or not anything was opened.
        FirebaseAnalyticsUtils.logHamEvent(this.parent.activity, "app_promotion");
    }
}
