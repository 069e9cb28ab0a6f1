/*
 * Keeps one shared RewardedAd slot in an eagerly created single instance, so callers set and read
 * the same ad.
 */
package com.ixrovel.themelibrary;

import com.google.android.libraries.ads.mobile.sdk.rewarded.RewardedAd;

public class RewardedAdSingletone {

    private static RewardedAdSingletone instance = new RewardedAdSingletone();

    /**
     * Public and mutable; null until setRewardedAd stores an ad.
     */
    public RewardedAd rewardedAd = null;

    private RewardedAdSingletone() {
    }

    public static RewardedAdSingletone getInstance() {
        return instance;
    }

    public void setRewardedAd(RewardedAd rewardedAd) {
        this.rewardedAd = rewardedAd;
    }
}
