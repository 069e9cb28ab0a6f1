/*
 * Shared no-op callback that takes a possibly null TopCountryDataMoodAdapter and ignores it.
 */
package com.ixrovel.music.ytube.homepage

internal object OnBindMoodHandler : Function1<TopCountryDataMoodAdapter?, Unit> {
    override operator fun invoke(p1: TopCountryDataMoodAdapter?) {
        // No implementation
    }
}
