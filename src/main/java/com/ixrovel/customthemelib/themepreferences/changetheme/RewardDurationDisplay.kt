/*
 * Writes the given duration, formatted as text, into the reward time view.
 */
package com.ixrovel.customthemelib.themepreferences.changetheme

import timeformat.DurationFormatter

fun ChangeAppTheme.displayRewardDuration(duration: Long) {
    binding.rewardTimeText.text = DurationFormatter.format(duration)
}
