/*
 * Writes a reward amount into ChangeAppTheme's reward text, formatted by RewardUtils.formatReward.
 */
package com.ixrovel.customthemelib.themepreferences.changetheme

import com.zenlalin.core_pulgin.plugins.reward.utils.RewardUtils

internal fun ChangeAppTheme.showRewardAmount(reward: Long) {
    binding.rewardText.text = RewardUtils.formatReward(reward)
}
