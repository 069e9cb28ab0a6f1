/*
 * Passes reward actions straight through to the RewardRepository given at construction, adding no
 * state of its own. Claiming coins saves the given RewardEntity, and starting a task always
 * forwards autoClaim as true.
 */
package com.zenlalin.core_pulgin.plugins.reward.domain.use_case

import android.content.Context
import android.util.Log

import androidx.fragment.app.FragmentActivity

import com.zenlalin.core_pulgin.plugins.reward.data.local.entity.RewardEntity
import com.zenlalin.core_pulgin.plugins.reward.domain.repository.RewardRepository

import kotlinx.coroutines.flow.Flow

class RewardUseCase(
    private val repository: RewardRepository
) {
    fun claimRewardCoins(context: Context, rewardData: RewardEntity){
        Log.d("sync_tag", "claimRewardCoins: ")
        repository.saveRewardData(context, rewardData)
    }
    /**
     * The watchAd string becomes the repository's taskType argument, and callers of this method
     * cannot set autoClaim to false.
     */
    fun startRewardTask(activity: FragmentActivity, watchAd: String,  watchedDurationOrFileOperatedCount: Long
                        , isShowDialog: Boolean, fromReward: Boolean, rewardAdCount: Long){
        repository.startRewardTask(activity, watchAd, watchedDurationOrFileOperatedCount, isShowDialog, fromReward, rewardAdCount, true)
    }
    fun observeRewards(context: Context?): Flow<*> {
        return repository.observeRewards(context)
    }
    fun redeemCoins(context: Context, redeemedCoin: Long){
        repository.redeemCoins(context, redeemedCoin)
    }

}
