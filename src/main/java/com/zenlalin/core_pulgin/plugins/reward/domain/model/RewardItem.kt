/*
 * A task row of the rewards list, converted to and from the stored RewardEntity so the screen
 * model and the database row stay in step. The two sides store completion with opposite sense:
 * taskCompletionStatus true becomes jobNotCompleted false, and back again. sortSequence is stored
 * as rewardClickSequence. viewType is not stored, so an item read back always has the default 1,
 * the task-row type EarnCoinAdapter expects.
 */
package com.zenlalin.core_pulgin.plugins.reward.domain.model

import androidx.annotation.Keep
import com.zenlalin.core_pulgin.core.base.data.AppData
import com.zenlalin.core_pulgin.plugins.reward.data.local.entity.RewardEntity

@Keep
data class RewardItem(
    val taskType: String = "",
    val title: String = "",
    val rewardCoins: Long = 0L,
    val taskTarget: Long = 1L,
    val taskProgress: Long = 0L,
    var taskCompletionStatus: Boolean = false,
    var isRewardClaimed: Boolean = false,
    val sortSequence: Int = 0,
    val priority: Int = 0,
    override var viewType: Int = 1
) : AppData() {

    fun toRewardEntity() = RewardEntity(
        rewardType = taskType,
        rewardTitle = title,
        rewardCoins = rewardCoins,
        taskTarget = taskTarget,
        taskProgress = taskProgress,
        jobNotCompleted = !taskCompletionStatus,
        rewardClaimed = isRewardClaimed,
        rewardClickSequence = sortSequence,
        priority = priority
    )

    companion object {
        fun fromRewardEntity(entity: RewardEntity) = RewardItem(
            taskType = entity.rewardType,
            title = entity.rewardTitle,
            rewardCoins = entity.rewardCoins,
            taskTarget = entity.taskTarget,
            taskProgress = entity.taskProgress,
            taskCompletionStatus = !entity.jobNotCompleted,
            isRewardClaimed = entity.rewardClaimed,
            sortSequence = entity.rewardClickSequence,
            priority = entity.priority
        )
    }
}
