/*
 * Implements TranslateFeatureGateway by passing initialize straight to
 * SubtitleTranslateDownloader, so ready means the subtitle_translate module is installed.
 */
package com.ixrovel.music

import android.content.Context
import com.example.common_player.subtitle_translation.TranslateFeatureGateway

class TranslateFeatureGatewayImpl : TranslateFeatureGateway {
    override fun initialize(
        context: Context,
        onReady: () -> Unit,
        onError: (String) -> Unit
    ) {
        SubtitleTranslateDownloader.ensureInstalled(
            context,
            onReady,
            onError
        )
    }
}
