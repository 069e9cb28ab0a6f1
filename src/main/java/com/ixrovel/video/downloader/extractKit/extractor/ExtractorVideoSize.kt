/*
 * Gives a video resource's size as the content length that the extractor's HTTP service reports
 * for its URL, using the extractor's headers.
 */
package com.ixrovel.video.downloader.extractKit.extractor

import com.ixrovel.video.downloader.extractKit.dataholders.VideoResource

internal suspend inline fun Extractor.videoSize(videoResource: VideoResource): Long {
    return httpRequestService.getContentLength(videoResource.url, headers)
}
