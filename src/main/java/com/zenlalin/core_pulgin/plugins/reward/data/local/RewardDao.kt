/*
 * Room access object for reward_table: reads every row, one row by reward type, pending rows
 * ordered by reward_click_sequence, and rows filtered on the claimed or completion flag, and
 * writes rows by bulk insert, update or single insert.
 */
package com.zenlalin.core_pulgin.plugins.reward.data.local

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Update
import com.zenlalin.core_pulgin.plugins.reward.data.local.entity.RewardEntity

@Dao
interface RewardDao {


    @Query("SELECT * FROM reward_table")
    fun getAllRewards(): List<RewardEntity>


    // Fetch a single reward
    @Query("SELECT * FROM reward_table WHERE reward_type = :rewardType LIMIT 1")
    fun getRewardByType(rewardType: String): RewardEntity?

    @Query("SELECT * FROM reward_table WHERE job_not_completed = 1 ORDER BY reward_click_sequence")
    fun getPendingRewards(): List<RewardEntity>

    @Query("SELECT * FROM reward_table WHERE reward_claimed = :isRewardClaimed")
    fun getClaimedTask(isRewardClaimed:Boolean =true): List<RewardEntity>

    /**
     * With the default true, this returns the rows whose job_not_completed is false.
     */
    @Query("SELECT * FROM reward_table WHERE job_not_completed != :taskCompletionStatus")
    fun getCompletedRewardTask(taskCompletionStatus:Boolean =true): List<RewardEntity>

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insertRewards(rewards: List<RewardEntity>)

    @Update(onConflict = OnConflictStrategy.REPLACE)
    fun updateReward(reward: RewardEntity)

    @Query("SELECT * FROM reward_table")
    fun getRewardList(): List<RewardEntity>

    /**
     * This uses Room's default ABORT strategy, so inserting a row whose key already exists throws.
     */
    @Insert
    fun insertReward(rewards: RewardEntity)

}
