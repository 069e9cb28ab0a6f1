/*
 * Gives an image resource's size as the content length that the extractor's HTTP service reports
 * for its URL, using the extractor's headers.
 */
package com.ixrovel.video.downloader.extractKit.extractor

import com.ixrovel.video.downloader.extractKit.dataholders.ImageResource

internal suspend inline fun Extractor.imageSize(imageResource: ImageResource): Long {
    return httpRequestService.getContentLength(imageResource.url, headers)
}
