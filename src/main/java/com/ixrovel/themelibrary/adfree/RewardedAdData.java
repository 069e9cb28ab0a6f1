package com.ixrovel.themelibrary.adfree;

import com.google.gson.annotations.SerializedName;

/**
 * Rewarded-ad settings served in the remote config key "reward_ad_data_new" (JSON parsed by Gson
 * in RemotConfigUtils.getRewardedAdData). Every value is 0/false when the key leaves it out.
 */
public class RewardedAdData {

    /** Whether watching rewarded ads can earn ad-free time. */
    @SerializedName(value = "enabled", alternate = {"is_enabled", "isEnabled"})
    private boolean enabled;

    /** Hours of ad-free use granted after a reward. */
    @SerializedName(value = "free_hours", alternate = {"freeHours"})
    private long freeHours;

    /** Rewarded ads that count towards one reward before the counter restarts. */
    @SerializedName(value = "max_ad_count", alternate = {"maxAdCount"})
    private long maxAdCount;

    /** Most coins a user can hold on the theme screen. */
    @SerializedName(value = "max_coins", alternate = {"maxCoins"})
    private long maxCoins;

    /** Coins granted for one rewarded ad. */
    @SerializedName(value = "coins", alternate = {"reward_coins"})
    private long coins;

    /** Value (minutes of ad-free use) granted for one rewarded ad from the side menu. */
    @SerializedName(value = "reward_value", alternate = {"rewardValue"})
    private long rewardValue;

    /** Length of a reward in minutes; 0 or less hides the reward offer. */
    @SerializedName(value = "reward_duration", alternate = {"rewardDuration"})
    private long rewardDuration;

    /** Milliseconds to wait for a rewarded ad to load before giving up. */
    @SerializedName(value = "ad_time_out", alternate = {"adTimeOut", "ad_timeout"})
    private long adTimeOut;

    /** Heading of the ad-free offer (shown in the default locale). */
    @SerializedName(value = "title")
    private String title;

    /** Text under the heading (shown in the default locale). */
    @SerializedName(value = "description", alternate = {"desc"})
    private String description;

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }

    /** Rewarded ads to watch for one reward (same as {@link #getMaxAdCount()}). */
    public long getAdCount() {
        return maxAdCount;
    }

    /** Ad-free hours one reward gives (same as {@link #getFreeHours()}). */
    public long getFreeTime() {
        return freeHours;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public long getFreeHours() {
        return freeHours;
    }

    public long getMaxAdCount() {
        return maxAdCount;
    }

    public long getMaxCoins() {
        return maxCoins;
    }

    public long getCoins() {
        return coins;
    }

    public long getRewardValue() {
        return rewardValue;
    }

    public long getRewardDuration() {
        return rewardDuration;
    }

    public long getAdTimeOut() {
        return adTimeOut;
    }
}
