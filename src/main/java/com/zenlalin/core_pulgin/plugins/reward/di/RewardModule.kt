/*
 * Hilt module, installed in the singleton component, that wires the reward feature. The Room
 * database and Firebase Remote Config feed RewardRepositoryImpl. That repository is then handed to
 * both the reward and theme use cases.
 */
package com.zenlalin.core_pulgin.plugins.reward.di

import android.app.Application

import androidx.room.Room

import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.zenlalin.core_pulgin.plugins.reward.data.local.RewardDatabase
import com.zenlalin.core_pulgin.plugins.reward.data.repository.RewardRepositoryImpl
import com.zenlalin.core_pulgin.plugins.reward.domain.repository.RewardRepository
import com.zenlalin.core_pulgin.plugins.reward.domain.use_case.RewardUseCase
import com.zenlalin.core_pulgin.plugins.reward.domain.use_case.ThemeUseCase

import dagger.Module
import dagger.Provides
import dagger.hilt.InstallIn
import dagger.hilt.components.SingletonComponent
import javax.inject.Singleton

@Module
@InstallIn(SingletonComponent::class)
object RewardModule {
    @Provides
    fun provideRemoteConfig(): FirebaseRemoteConfig = FirebaseRemoteConfig.getInstance()

    @Provides
    @Singleton
    fun provideRewardDatabase(app: Application): RewardDatabase =
        Room.databaseBuilder(app, RewardDatabase::class.java, "reward_db")
            .build()

    /**
     * Binds the implementation to the RewardRepository interface, taking its DAO from the shared
     * database.
     */
    @Provides
    fun provideRewardRepository(
        db: RewardDatabase,
        remoteConfigInstance: FirebaseRemoteConfig
    ): RewardRepository =
        RewardRepositoryImpl(
            firebaseRemoteConfig = remoteConfigInstance,
            rewardDao = db.rewardDao()
        )


    @Provides
    fun provideRewardUseCase(repository: RewardRepository) = RewardUseCase(repository)

    @Provides
    fun provideThemeUseCase(repository: RewardRepository) = ThemeUseCase(repository)
}
