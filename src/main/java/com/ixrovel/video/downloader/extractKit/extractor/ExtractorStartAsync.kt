/*
 * Runs the extractor's extract with the given progress callback and suspends until it returns.
 */
package com.ixrovel.video.downloader.extractKit.extractor

import ralsalix.loremar.lmvideodownloader.extractKit.ProgressCallback

internal suspend inline fun Extractor.startAsyncTask(callback: ProgressCallback) {
        extract(callback)
        }
