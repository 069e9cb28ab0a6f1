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
}
