package com.example.common_player.activity

/**
 * Hides the skip-forward and skip-back animations.
 */
internal fun hideSkipAnimation(activity: CommonPlayerMainActivity) {
    // A null view model leaves both flags unchanged; it is fetched again for each flag.
    activity.getPlayerViewModel()?.skipForwardVisible?.set(false)
    activity.getPlayerViewModel()?.skipBackVisible?.set(false)
}
