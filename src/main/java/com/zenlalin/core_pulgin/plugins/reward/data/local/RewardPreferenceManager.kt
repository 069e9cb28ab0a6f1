/*
 * Keeps the reward coin balance and a new-session flag in app preferences through
 * AppPreferencesUtils, and shows the balance in a TextView. initialize marks a new session and
 * writes back the current balance, while resetSession clears the flag. getCoins and saveCoins only
 * forward to the total-coins read and write.
 */
package com.zenlalin.core_pulgin.plugins.reward.data.local

import android.content.Context
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.lifecycleScope
import com.zenlalin.core_pulgin.core.utils.AppPreferencesUtils
import com.zenlalin.core_pulgin.plugins.reward.utils.RewardUtils
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class RewardPreferenceManager {

    val defaultCoins = 100L

    fun getTotalEarnedCoins(context: Context?): Long {
        // A null context yields 0; otherwise an unset key yields defaultCoins, so 100.
        return context?.let {
            AppPreferencesUtils.getLongOrDefault(
                "total_earned_coins_prefs_key",
                defaultCoins,
                context
            )
        } ?: 0
    }

    fun getCoins(context: Context?): Long = getTotalEarnedCoins(context)

    fun saveCoins(context: Context, coins: Long): Boolean = saveTotalCoins(context, coins)

    fun resetSession(context: Context) {
        AppPreferencesUtils.putBoolean("is_new_session", false, context)
    }

    /**
     * Run once per process start: opens a new reward session and stores the opening balance, so
     * the default coins of a first start are kept.
     */
    fun initialize(context: Context) {
        AppPreferencesUtils.putBoolean("is_new_session", true, context)
        saveTotalCoins(context, getTotalEarnedCoins(context))
    }

    fun saveTotalCoins(context: Context,updatedTotalCoins: Long): Boolean {
        return AppPreferencesUtils.putLong("total_earned_coins_prefs_key", updatedTotalCoins, context)
    }

    fun setEarnedCoinsToView(
        activity: FragmentActivity,
        rewardTextView: TextView
    ) {
        // The preference read runs on the IO dispatcher and the view update runs on Main, and the
        // job is bound to the activity's lifecycle.
        activity.lifecycleScope.launch(Dispatchers.IO){
            val totalEarnedCoins = getTotalEarnedCoins(activity)
            val earnedCoinsText = RewardUtils.formatCoins(totalEarnedCoins)

            withContext(Dispatchers.Main){
                // A zero or negative balance leaves the view's current text unchanged.
                if (totalEarnedCoins > 0) {
                    rewardTextView.text = earnedCoinsText
                }
            }
        }
    }

}
