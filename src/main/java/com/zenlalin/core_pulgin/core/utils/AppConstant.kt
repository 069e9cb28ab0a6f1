package com.zenlalin.core_pulgin.core.utils

object AppConstant {
    /**
     * A var, so it can be reassigned at runtime.
     */
    var appRestartAction = "com.ixrovel.music.videoplayer.ACTION_APP_RESTART"

    /**
     * Sent locally when a referral gift was claimed, so screens showing premium state refresh.
     */
    var REFERRAL_BROADCAST_ACTION = "com.ixrovel.music.videoplayer.ACTION_REFERRAL_GIFT_CLAIMED"

    /** Sent locally when the app theme changed, so open screens apply it. */
    var THEME_CHANGED_ACTION = "com.ixrovel.music.videoplayer.ACTION_THEME_CHANGED"
}
