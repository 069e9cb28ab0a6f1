/*
 * Maps one row of reward_table per task type, keyed by reward_type. The defaults describe a fresh
 * task: a target of one, no progress, unfinished and unclaimed. Fields are mutable, so the
 * repository can change progress and flags on a loaded row and write it back.
 */
package com.zenlalin.core_pulgin.plugins.reward.data.local.entity

import androidx.annotation.Keep
import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey

@Keep
@Entity(tableName = "reward_table")
data class RewardEntity(
    @PrimaryKey
    @ColumnInfo(name = "reward_type")
    var rewardType: String = "",
    @ColumnInfo(name = "reward_title")
    var rewardTitle: String = "",
    @ColumnInfo(name = "reward_coins")
    var rewardCoins: Long = 0L,
    @ColumnInfo(name = "task_target")
    var taskTarget: Long = 1L,
    @ColumnInfo(name = "task_progress")
    var taskProgress: Long = 0L,
    @ColumnInfo(name = "job_not_completed")
    var jobNotCompleted: Boolean = true,
    @ColumnInfo(name = "reward_claimed")
    var rewardClaimed: Boolean = false,
    @ColumnInfo(name = "reward_click_sequence")
    var rewardClickSequence: Int = 0,
    @ColumnInfo(name = "priority")
    var priority: Int = 0
)
