// Stand-in for the Google Mobile Ads next-gen SDK (not served): every load answers on the main looper that no ad was filled.
package com.google.android.libraries.ads.mobile.sdk.rewarded;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.google.android.libraries.ads.mobile.sdk.common.Ad;
import com.google.android.libraries.ads.mobile.sdk.common.AdLoadCallback;
import com.google.android.libraries.ads.mobile.sdk.common.AdRequest;
import com.google.android.libraries.ads.mobile.sdk.common.LoadAdError;

public interface RewardedAd extends Ad {
    static void load(AdRequest adRequest, AdLoadCallback<RewardedAd> adLoadCallback) {
        new Handler(Looper.getMainLooper()).post(() -> adLoadCallback.onAdFailedToLoad(
                new LoadAdError(LoadAdError.ErrorCode.NO_FILL, "No fill.", null)));
    }

    RewardedAdEventCallback getAdEventCallback();

    void setAdEventCallback(RewardedAdEventCallback adEventCallback);

    void show(Activity activity, OnUserEarnedRewardListener onUserEarnedRewardListener);
}
