/*
 * Gives an audio resource's size as the content length that the extractor's HTTP service reports
 * for its URL, using the extractor's headers.
 */
package com.ixrovel.video.downloader.extractKit.extractor

import com.ixrovel.video.downloader.extractKit.dataholders.AudioResource

internal suspend inline fun Extractor.audioSize(audioResource: AudioResource): Long {
    return httpRequestService.getContentLength(audioResource.url, headers)
}
