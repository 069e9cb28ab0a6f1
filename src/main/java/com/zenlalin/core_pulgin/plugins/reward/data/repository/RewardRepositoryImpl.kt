/*
 * Runs the reward task flow. syncTasks copies task definitions into reward_table, and
 * startRewardTask then adds progress, marks completion, optionally credits coins and opens the
 * reward screen. Every progress update, including its sync, runs on the IO dispatcher in the
 * activity's lifecycle scope under one shared mutex, so concurrent calls apply in turn instead of
 * overwriting each other's counts. observeRewards also syncs before reading, so callers see
 * current task definitions; theme prices come from a separate Remote Config key.
 */
package com.zenlalin.core_pulgin.plugins.reward.data.repository

import android.content.Context
import android.text.TextUtils
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.lifecycleScope
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.zenlalin.core_pulgin.R
import com.zenlalin.core_pulgin.plugins.reward.data.local.RewardDao
import com.zenlalin.core_pulgin.plugins.reward.data.local.RewardPreferenceManager
import com.zenlalin.core_pulgin.plugins.reward.data.local.entity.RewardEntity
import com.zenlalin.core_pulgin.plugins.reward.domain.model.RewardData
import com.zenlalin.core_pulgin.plugins.reward.domain.model.RewardItem
import com.zenlalin.core_pulgin.plugins.reward.domain.model.ThemeData
import com.zenlalin.core_pulgin.plugins.reward.domain.repository.RewardRepository
import com.zenlalin.core_pulgin.plugins.reward.presentation.activity.RewardGainedActivity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.withContext
import org.json.JSONArray
import org.json.JSONObject

/**
 * Tasks come from the Remote Config JSON "reward_task_data" (the built-in list when it is empty)
 * and keep their progress in reward_table; earned coins are kept by RewardPreferenceManager.
 */
class RewardRepositoryImpl(
    private val firebaseRemoteConfig: FirebaseRemoteConfig,
    private val rewardDao: RewardDao
) : RewardRepository {

    /**
     * Coin totals live in preferences, not in reward_table.
     */
    private val preferenceManager = RewardPreferenceManager()

    override fun startRewardTask(
        activity: FragmentActivity,
        taskType: String,
        watchedDurationOrFileOperatedCount: Long,
        isShowDialog: Boolean,
        fromReward: Boolean,
        rewardAdCount: Long,
        autoClaim: Boolean
    ) {
        // The lock covers sync, read and write together; withLock unlocks in finally, so each
        // early return@launch below still releases it.
        activity.lifecycleScope.launch(Dispatchers.IO) { rewardMutex.withLock {
            syncTasks(activity)
            // Unknown task types are ignored.
            val entity = rewardDao.getRewardByType(taskType) ?: return@launch
            // A finished task gains no more progress until it is reset.
            if (!entity.jobNotCompleted) return@launch
            entity.taskProgress += watchedDurationOrFileOperatedCount
            // Example: WATCH_VIDEO with target 10 and progress 7 plus 2 minutes reaches 9, which
            // is saved, and the call ends; one more minute completes it.
            if (entity.taskProgress < entity.taskTarget) {
                rewardDao.updateReward(entity)
                return@launch
            }
            entity.jobNotCompleted = false
            val earnedCoins = entity.rewardCoins
            // Without autoClaim the task stays completed but unclaimed, and its coins are added
            // later when saveRewardData stores it as claimed.
            if (autoClaim) {
                addCoins(activity, earnedCoins)
                entity.rewardClaimed = true
                // WATCH_AD repeats: once credited it goes back to unfinished with zero progress,
                // so the next ad starts a new round.
                if (taskType == "WATCH_AD") {
                    entity.jobNotCompleted = true
                    entity.rewardClaimed = false
                    entity.taskProgress = 0L
                }
            }
            rewardDao.updateReward(entity)
            // The screen shows the coins earned even when they are not yet credited, and it is
            // skipped if the activity is finishing or destroyed.
            if (isShowDialog) {
                withContext(Dispatchers.Main) {
                    if (!activity.isFinishing && !activity.isDestroyed) {
                        RewardGainedActivity.start(activity, RewardGainedActivity.Params(earnedCoins), fromReward, rewardAdCount)
                    }
                }
            }
        } }
    }

    override fun updateReward(
        activity: FragmentActivity,
        taskType: String,
        count: Long,
        isShowDialog: Boolean,
        fromReward: Boolean,
        rewardAdCount: Long,
        autoClaim: Boolean
    ) = startRewardTask(activity, taskType, count, isShowDialog, fromReward, rewardAdCount, autoClaim)

    /**
     * Watch time counts in whole minutes toward a WATCH_VIDEO task.
     */
    fun trackRewardActivity(activity: FragmentActivity, taskType: String, timeSpentMillis: Long, fromReward: Boolean, userId: Long) {
        // Example: 150,000 ms is 2 minutes; anything under a minute does nothing, and leftover
        // seconds are dropped, not carried over.
        val minutes = timeSpentMillis / 60_000L
        if (minutes > 0) {
            // Always asks for the screen on completion and never claims automatically.
            startRewardTask(activity, taskType, minutes, true, fromReward, 0L, false)
        }
    }

    override fun observeRewards(context: Context?): Flow<List<RewardData>> = flow {
        if (context != null) {
            // Syncing first gives every configured task a row before the read.
            val rewardName = syncTasks(context)
            val items = rewardDao.getRewardList().map { RewardItem.fromRewardEntity(it) }
            // Emits one list holding a single group; with a null context the flow completes
            // without emitting.
            emit(listOf(RewardData(rewardName, items)))
        }
    }.flowOn(Dispatchers.IO)

    override fun observeThemes(context: Context?): Flow<Map<Long, ThemeData>> = flow {
        val themes = LinkedHashMap<Long, ThemeData>()
        val json = firebaseRemoteConfig.getString("reward_theme_data")
        if (!TextUtils.isEmpty(json)) {
            // One malformed entry discards every theme, so the flow emits an empty map rather than
            // a partial one.
            try {
                val array = JSONArray(json)
                for (i in 0 until array.length()) {
                    val item = array.getJSONObject(i)
                    val theme = ThemeData(item.optLong("tag"), item.optLong("rewardCoins"))
                    // Keyed by tag; a later entry with the same tag replaces an earlier one.
                    themes[theme.tag] = theme
                }
            } catch (e: Exception) {
                themes.clear()
            }
        }
        emit(themes)
    }.flowOn(Dispatchers.IO)

    override fun redeemCoins(context: Context, redeemedCoin: Long) {
        val total = preferenceManager.getTotalEarnedCoins(context)
        // Redeeming more than the total leaves zero, never a negative balance.
        preferenceManager.saveTotalCoins(context, (total - redeemedCoin).coerceAtLeast(0L))
    }

    /**
     * Coins are added once, when the saved entity is claimed and the stored one was not.
     */
    override fun saveRewardData(context: Context, rewardData: RewardEntity) {
        val stored = rewardDao.getRewardByType(rewardData.rewardType)
        // Example: stored unclaimed and saved claimed with 50 coins adds 50; saving the same
        // claimed entity again adds nothing. A task with no stored row counts as unclaimed.
        if (rewardData.rewardClaimed && stored?.rewardClaimed != true) {
            addCoins(context, rewardData.rewardCoins)
        }
        // An unfinished task is always saved with zero progress.
        if (rewardData.jobNotCompleted) {
            rewardData.taskProgress = 0L
        }
        // Inserts when the task has no row yet, otherwise overwrites the row by key.
        if (stored == null) rewardDao.insertReward(rewardData) else rewardDao.updateReward(rewardData)
    }

    private fun addCoins(context: Context, coins: Long) {
        preferenceManager.saveTotalCoins(context, preferenceManager.getTotalEarnedCoins(context) + coins)
    }

    /**
     * Brings reward_table in line with the task list, keeping each task's progress and claim
     * state, and returns the list's name.
     */
    private fun syncTasks(context: Context): String {
        val json = firebaseRemoteConfig.getString("reward_task_data")
        var rewardName = context.getString(R.string.daily_task)
        val tasks = ArrayList<RewardEntity>()
        if (!TextUtils.isEmpty(json)) {
            try {
                val root = JSONObject(json)
                // Missing fields fall back: name to the daily_task string, title by type, coins to
                // 0, target to 1 (and never below 1), sequence and priority to the entry's index.
                rewardName = root.optString("rewardName", rewardName)
                val array = root.optJSONArray("tasks") ?: JSONArray()
                for (i in 0 until array.length()) {
                    val task = array.getJSONObject(i)
                    val type = task.optString("taskType")
                    // Entries without a taskType are skipped, since the type is the row key.
                    if (type.isEmpty()) continue
                    tasks.add(
                        RewardEntity(
                            rewardType = type,
                            rewardTitle = task.optString("title", defaultTitle(context, type)),
                            rewardCoins = task.optLong("coins"),
                            taskTarget = task.optLong("target", 1L).coerceAtLeast(1L),
                            rewardClickSequence = task.optInt("sequence", i),
                            priority = task.optInt("priority", i)
                        )
                    )
                }
            } catch (e: Exception) {
                // Any parse error drops all parsed tasks, so the built-in list is used instead of
                // a partial one.
                tasks.clear()
            }
        }
        if (tasks.isEmpty()) {
            // Example: WATCH_VIDEO, the third entry, gets 30 coins, target 10, and sequence and
            // priority 2.
            DEFAULT_TASKS.forEachIndexed { i, (type, coins, target) ->
                tasks.add(RewardEntity(type, defaultTitle(context, type), coins, target, rewardClickSequence = i, priority = i))
            }
        }
        val newTasks = ArrayList<RewardEntity>()
        for (task in tasks) {
            // Existing rows keep their progress, completion and claim flags; only the definition
            // fields are refreshed, and rows for tasks no longer listed stay in the table.
            val stored = rewardDao.getRewardByType(task.rewardType)
            if (stored == null) {
                newTasks.add(task)
            } else {
                stored.rewardTitle = task.rewardTitle
                stored.rewardCoins = task.rewardCoins
                stored.taskTarget = task.taskTarget
                stored.rewardClickSequence = task.rewardClickSequence
                stored.priority = task.priority
                rewardDao.updateReward(stored)
            }
        }
        // New tasks are written in one batch.
        if (newTasks.isNotEmpty()) rewardDao.insertRewards(newTasks)
        return rewardName
    }

    private fun defaultTitle(context: Context, taskType: String): String {
        // Unknown types use the type string itself as the title.
        val res = when (taskType) {
            "WELCOME_BONUS" -> R.string.reward_task_welcome_bonus
            "WATCH_AD" -> R.string.reward_task_watch_ad
            "WATCH_VIDEO" -> R.string.reward_task_watch_video
            "VIDEO_DOWNLOADER" -> R.string.reward_task_download
            "IMAGE_FILE_HIDER" -> R.string.reward_task_hide_image
            "VIDEO_FILE_HIDER" -> R.string.reward_task_hide_video
            else -> return taskType
        }
        return context.getString(res)
    }

    /**
     * Held in the companion, so the lock and defaults are shared by every repository instance.
     */
    companion object {
        /** Serialises task progress updates so each read-modify-write of a row completes in turn. */
        private val rewardMutex = Mutex()

        /** Task type, coins, and the count (minutes for WATCH_VIDEO) that completes it. */
        private val DEFAULT_TASKS = listOf(
            Triple("WELCOME_BONUS", 50L, 1L),
            Triple("WATCH_AD", 20L, 1L),
            Triple("WATCH_VIDEO", 30L, 10L),
            Triple("VIDEO_DOWNLOADER", 50L, 1L),
            Triple("IMAGE_FILE_HIDER", 30L, 1L),
            Triple("VIDEO_FILE_HIDER", 30L, 1L)
        )
    }
}
