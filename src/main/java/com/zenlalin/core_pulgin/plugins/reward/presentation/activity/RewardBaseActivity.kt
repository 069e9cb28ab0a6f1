/*
 * Gives each coins screen a way to show the stored coin balance in a TextView.
 */
package com.zenlalin.core_pulgin.plugins.reward.presentation.activity

import android.widget.TextView
import androidx.lifecycle.lifecycleScope
import com.zenlalin.core_pulgin.plugins.reward.data.local.RewardPreferenceManager
import com.zenlalin.core_pulgin.plugins.reward.utils.RewardUtils
import dagger.hilt.android.AndroidEntryPoint
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Base of the coins screens: shows the current coin balance.
 */
@AndroidEntryPoint
abstract class RewardBaseActivity : Hilt_RewardBaseActivity() {

    /**
     * Reads the total on the IO dispatcher and sets the formatted text on Main, inside
     * lifecycleScope so it stops with the activity. Overlapping calls each write, and the last one
     * to finish wins.
     */
    fun showCoinCount(coinCountView: TextView) {
        lifecycleScope.launch(Dispatchers.IO) {
            val coins = RewardPreferenceManager().getTotalEarnedCoins(this@RewardBaseActivity)
            withContext(Dispatchers.Main) {
                coinCountView.text = RewardUtils.formatCoins(coins)
            }
        }
    }
}
