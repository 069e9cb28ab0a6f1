package com.zenlalin.core_pulgin.core.utils

object AppConstant {
    /**
     * A var, so it can be reassigned at runtime.
     */
    var appRestartAction = "com.ixrovel.music.videoplayer.ACTION_APP_RESTART"
}
