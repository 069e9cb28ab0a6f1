/*
 * Room database schema at version 1 with RewardEntity as its only table and no DAO accessors;
 * CoreModule builds it.
 */
package com.zenlalin.core_pulgin.core.base

import androidx.room.Database
import androidx.room.RoomDatabase

import com.zenlalin.core_pulgin.plugins.reward.data.local.entity.RewardEntity

@Database(
    entities = [RewardEntity::class],
    version = 1
)
abstract class CoreDatabase : RoomDatabase() {
    companion object
}
