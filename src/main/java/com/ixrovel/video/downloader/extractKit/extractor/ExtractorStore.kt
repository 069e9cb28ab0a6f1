/*
 * Creates a new Ktor cookie storage that accepts every cookie each time it is called.
 */
package com.ixrovel.video.downloader.extractKit.extractor

import io.ktor.client.plugins.cookies.AcceptAllCookiesStorage

internal val store = { AcceptAllCookiesStorage() }
