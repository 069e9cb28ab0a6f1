// Stand-in for the Google Mobile Ads next-gen SDK (not served): told when a rewarded ad grants its reward (never here).
package com.google.android.libraries.ads.mobile.sdk.rewarded;

public interface OnUserEarnedRewardListener {
    void onUserEarnedReward(RewardItem rewardItem);
}
