package com.example.common_player.subtitle_translation

import android.content.Context

/**
 * Reached only through TranslateFeatureProvider.gateway.
 */
interface TranslateFeatureGateway {
    /**
     * Initializes the underlying translation engine.
     */
    fun initialize(context: Context, onReady: () -> Unit, onError: (String) -> Unit)

    /** The translate module for the player screen: the same install as [initialize]. */
    fun downloadModule(activity: Context, success: () -> Unit, error: (String) -> Unit) =
        initialize(activity, success, error)
}
