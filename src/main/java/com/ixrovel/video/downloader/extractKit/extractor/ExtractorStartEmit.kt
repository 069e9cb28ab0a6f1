/*
 * Builds a callback that passes each AdBlockConverters value straight to the given collector.
 */
package com.ixrovel.video.downloader.extractKit.extractor

import callback.Collector
import model.AdBlockConverters

internal fun Extractor.startEmit(collector: Collector): (AdBlockConverters) -> Unit = { it: AdBlockConverters ->
    collector.emit(it)
}
