/*
 * Fetches one audio format's size from its URL using the extractor's headers.
 */
package com.ixrovel.video.downloader.extractKit.extractor

import format.AudioFormat

internal suspend fun Extractor.getAudioSize(
    audio: AudioFormat
): Long = requestService.fetchSize(audio.url, headers)
