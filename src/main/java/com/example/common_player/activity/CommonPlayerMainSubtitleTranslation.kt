/*
 * Downloads the translation module through the provider gateway. On success it passes the language
 * code, path and language name to notifyPlaybackEvent. On failure it only logs, so no playback
 * event fires.
 */
package com.example.common_player.activity

import android.util.Log
import com.example.common_player.subtitle_translation.LanguageOption
import com.example.common_player.subtitle_translation.TranslateFeatureProvider

internal fun CommonPlayerMainActivity.startSubtitleTranslation(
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
