/*
 * Fetches one video format's size from its URL using the extractor's headers.
 */
package com.ixrovel.video.downloader.extractKit.extractor

import format.VideoFormat

internal suspend fun Extractor.getVideoSize(
    video: VideoFormat
): Long = requestService.fetchSize(video.url, headers)
