/*
 * A second shared no-op callback that takes a possibly null TopCountryDataAdapter and ignores it.
 */
package com.ixrovel.music.ytube.homepage

internal object OnBindAdapterHandler2: Function1<TopCountryDataAdapter?, Unit> {
    override operator fun invoke(p1: TopCountryDataAdapter?) {
        // No implementation
    }
}
