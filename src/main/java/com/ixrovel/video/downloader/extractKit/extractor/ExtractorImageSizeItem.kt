/*
 * Fetches one image format's size from its URL using the extractor's headers.
 */
package com.ixrovel.video.downloader.extractKit.extractor

import format.ImageFormat

internal suspend fun Extractor.getImageSize(
    image: ImageFormat
): Long = requestService.fetchSize(image.url, headers)
