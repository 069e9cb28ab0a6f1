/*
 * Requests the translation module download through the provider gateway. Only a successful
 * download forwards the chosen language code, name and external path to notifyPlaybackEvent. An
 * error is just logged.
 */
package com.example.common_player.activity

import android.util.Log
import com.example.common_player.subtitle_translation.LanguageOption
import com.example.common_player.subtitle_translation.TranslateFeatureProvider

internal fun CommonPlayerMainActivity.startSubtitleTranslationFromOption(
    item: LanguageOption,
    externalPath: String,
) {
    val provider = TranslateFeatureProvider.gateway

    provider.downloadModule(
        activity = this,
        success = {
            Log.d("translate_tag", "module downloaded: ${Thread.currentThread().name}")
            notifyPlaybackEvent(item.languageCode, externalPath, item.languageName)
        },
        error = {
            Log.d("translate_tag", "module failed: ")
        }
    )
}
