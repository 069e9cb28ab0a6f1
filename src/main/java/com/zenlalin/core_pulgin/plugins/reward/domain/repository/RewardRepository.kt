/*
 * Declares the reward operations a data source must supply: starting or updating a reward task
 * from an activity, saving or redeeming coins, and exposing rewards and themes as Flows whose
 * element type is left open.
 */
package com.zenlalin.core_pulgin.plugins.reward.domain.repository

import android.content.Context

import androidx.fragment.app.FragmentActivity

import com.zenlalin.core_pulgin.plugins.reward.data.local.entity.RewardEntity

import kotlinx.coroutines.flow.Flow

interface RewardRepository {
    fun startRewardTask(activity: FragmentActivity, taskType: String,  watchedDurationOrFileOperatedCount: Long, isShowDialog: Boolean, fromReward: Boolean, rewardAdCount: Long, autoClaim: Boolean)
    fun updateReward(activity: FragmentActivity, taskType: String, count: Long, isShowDialog: Boolean, fromReward: Boolean, rewardAdCount: Long, autoClaim: Boolean)
    /**
     * The Flow is star-projected, so collectors receive elements as Any? and must cast them.
     */
    fun observeRewards(context: Context?): Flow<*>
    fun observeThemes(context: Context?): Flow<*>
    fun redeemCoins(context: Context,redeemedCoin: Long)
    fun saveRewardData(context: Context, rewardData: RewardEntity)
}
