/*
 * Shared no-op callback that takes a possibly null TopCountryDataAdapterCircle and ignores it.
 */
package com.ixrovel.music.ytube.homepage

internal object OnBindCircleHandler: Function1<TopCountryDataAdapterCircle?, Unit> {
    override operator fun invoke(holder: TopCountryDataAdapterCircle?) {
        // No implementation
    }
}
