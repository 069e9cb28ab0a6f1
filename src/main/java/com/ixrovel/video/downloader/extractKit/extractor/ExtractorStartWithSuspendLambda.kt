/*
 * A callback that does nothing with the AdBlockConverters value it receives.
 */
package com.ixrovel.video.downloader.extractKit.extractor

import model.AdBlockConverters

internal val startWithSuspendLambda: (AdBlockConverters) -> Unit = { _: AdBlockConverters -> }
