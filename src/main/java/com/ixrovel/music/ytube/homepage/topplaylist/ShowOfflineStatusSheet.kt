/*
 * Shows the offline-status bottom sheet over the adapter's activity through BottomSheetUtility.
 */
package com.ixrovel.music.ytube.homepage.topplaylist

import ralsalix.loremar.lmvideodownloader.BottomSheetUtility

internal fun showOfflineStatusSheet(adapter: PlaylistVideosAdapter) {
    BottomSheetUtility.showOfflineStatusSheet(adapter.activity)
}
